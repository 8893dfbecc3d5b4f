/*
 * Shows one picture at full size. initReplaceView looks through extras img1 to img14 and loads the
 * first one present into the image view through ImageLoaderUtil; the back button closes the
 * screen.
 */
package com.sydevel.diamond.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;

/**
 * 钻石敬烟 detail: the tapped cigarette picture, large. DiamondOfferCigaretteActivity passes it under
 * one of the keys img1..img14 (the grid position's key).
 */
public class OfferCigaretteDetailActvity extends HeadBaseActivity {

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setImageResource(R.drawable.back_arrow);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("钻石敬烟");
		top_text.setTextColor(Color.WHITE);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.activity_offer_cigarette_detail, null);
		base_content.addView(view);
		ImageView loImage = (ImageView) findViewById(R.id.offer_cigarette_detail_img);
		Bundle loExtras = getIntent().getExtras();
		// Reading the extra as a CharSequence also accepts a String value; if no key is present,
		// the image stays empty.
		for (int i = 1; i <= 14; i++) {
			CharSequence lstrUrl = loExtras.getCharSequence("img" + i);
			if (lstrUrl != null) {
				ImageLoaderUtil.loadImage(lstrUrl.toString(), loImage);
				// Stops after one load, so a later key can't replace the picture.
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		default:
			break;
		}
	}
}
