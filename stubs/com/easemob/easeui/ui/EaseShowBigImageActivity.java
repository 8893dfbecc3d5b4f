/*
 * Stand-in for EaseUI's EaseShowBigImageActivity: shows the picture named by the "uri" extra full
 * screen; given a "remotepath" instead (a picture not on the device), it shows that address, since
 * nothing is downloaded here. A tap closes it.
 */
package com.easemob.easeui.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class EaseShowBigImageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri loUri = getIntent().getParcelableExtra("uri");
		View loView;
		if (loUri != null) {
			ImageView loImage = new ImageView(this);
			loImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			loImage.setImageURI(loUri);
			loView = loImage;
		} else {
			TextView loText = new TextView(this);
			String lstrPath = getIntent().getStringExtra("remotepath");
			loText.setText(lstrPath == null ? "" : lstrPath);
			loView = loText;
		}
		loView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(loView);
	}
}
