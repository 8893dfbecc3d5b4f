/*
 * Stand-in for the Baidu cloud video player demo's AdvancedPlayActivity: plays the "MediaUrl" extra in
 * a platform VideoView with media controls, the address shown beneath it.
 */
package com.baidu.cloud.videoplayer.demo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

public class AdvancedPlayActivity extends Activity {
	private VideoView moVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String lstrUrl = getIntent().getStringExtra("MediaUrl");

		LinearLayout loRoot = new LinearLayout(this);
		loRoot.setOrientation(LinearLayout.VERTICAL);
		moVideoView = new VideoView(this);
		loRoot.addView(moVideoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		TextView loUrlText = new TextView(this);
		loUrlText.setText(lstrUrl == null ? "" : lstrUrl);
		loRoot.addView(loUrlText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(loRoot);

		if (!TextUtils.isEmpty(lstrUrl)) {
			moVideoView.setMediaController(new MediaController(this));
			moVideoView.setVideoURI(Uri.parse(lstrUrl));
			moVideoView.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		moVideoView.pause();
	}

	@Override
	protected void onDestroy() {
		moVideoView.stopPlayback();
		super.onDestroy();
	}
}
