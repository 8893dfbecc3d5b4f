/*
 * Shows one image with pinch and drag zoom from PhotoViewAttacher, taking it either from a URL or
 * from a Bitmap passed in the launching intent. The header's right button sends result code 10
 * back with the incoming "result" integer and closes the screen, while the left button closes it
 * without setting a result.
 */
package com.sydevel.takeadavantage.activity.myprize;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class OpenNewShowLargeImageActivity extends HeadBaseActivity {
	Bitmap strImg;
	String ImgUrl;
	int result;
	private ImageView image_show;
	private PhotoView iv_photo;
	private PhotoViewAttacher attacher;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// login_text and btn_left share the close action.
		case R.id.login_text:
		case R.id.btn_left:
			this.CloseActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void appHead(View view) {
		top_text.setText("预览");
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		btn_right.setVisibility(View.VISIBLE);
	}

	@Override
	public void initReplaceView() {

		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.showforimg, null);
		base_content.addView(view);
		Intent intent = this.getIntent();
		// ImgUrl defaults to an empty string, so a missing URL falls back to the Bitmap passed as
		// "Img".
		Bundle bundle = intent.getExtras(); 
		strImg = bundle.getParcelable("Img");
		ImgUrl = bundle.getString("ImgUrl", "");
		result = bundle.getInt("result");
		
		iv_photo = (PhotoView)findViewById(R.id.image_show);
		
		attacher = new PhotoViewAttacher(iv_photo);
		if(ImgUrl.isEmpty()){
			iv_photo.setImageBitmap(strImg);
		}else{
			ImageLoaderUtil.loadImage(ImgUrl, iv_photo);
		}
		btn_right.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.bt_shanchu));
		btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("result", result);
				// Returns the same "result" value the screen was started with, under result code
				// 10, to the opener's onActivityResult.
				setResult(10, intent); 
				CloseActivity();
			}

		});
	}
}
