/*
 * Plays the MediaUrl video in a VideoView with standard controls, starting it as soon as the view
 * is built. Playback pauses when the screen leaves the foreground, and the player is released on
 * destroy.
 */
package com.sydevel.diamond.activity;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sydevel.diamond.R;

/**
 * Plays the video of an exposé (RevelationMineActivity). Extra "MediaUrl": the video's address.
 */
public class VideoPreviewActivity extends DiamondBaseActivity {

	private VideoView mVideoView;

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.diamond_base_content);
		View view = View.inflate(mContext, R.layout.activity_video_preview, null);
		base_content.addView(view);
		mVideoView = (VideoView) findViewById(R.id.video_preview_view);
		mVideoView.setMediaController(new MediaController(this));
		// The extra has to be present; there is no fallback address.
		mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("MediaUrl")));
		mVideoView.start();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The null check covers a pause before the view was found.
		if (mVideoView != null) {
			mVideoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		super.onDestroy();
	}
}
