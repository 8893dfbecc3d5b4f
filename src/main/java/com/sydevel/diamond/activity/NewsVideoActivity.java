/*
 * Reads the news extras once, shows the title and play count, and plays mediaUrl in a VideoView
 * with standard controls. The share button builds a page address from the stored newsUrl,
 * newsImgUrl and newsId, and opens NewShareActivity with it under "ShareUrl". Playback pauses in
 * onPause and is released in onDestroy.
 */
package com.sydevel.diamond.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.NewShareActivity;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;

/**
 * Plays a news video (its media address comes from the "10002" reply the caller got) with its title
 * and play count; the share button shares the news page.
 * Extras: newsId, mediaUrl, newsTitle, newsUrl, newsImgUrl, clickCount.
 */
public class NewsVideoActivity extends DiamondBaseActivity {

	private VideoView mVideoView;
	private int mNewsId;
	private String mNewsUrl;
	private String mNewsImgUrl;

	@Override
	public void initReplaceView() {
		// This screen's frame is diamond_base_content from the DiamondBaseActivity layout, not
		// base_content.
		FrameLayout base_content = (FrameLayout) findViewById(R.id.diamond_base_content);
		View view = View.inflate(mContext, R.layout.activity_news_video, null);
		base_content.addView(view);

		Bundle loExtras = getIntent().getExtras();
		// getInt gives 0 when newsId is absent, and that 0 would then end up in the share address.
		mNewsId = loExtras.getInt("newsId");
		mNewsUrl = loExtras.getString("newsUrl");
		mNewsImgUrl = loExtras.getString("newsImgUrl");
		String lstrMediaUrl = loExtras.getString("mediaUrl");

		ImageView loBack = (ImageView) findViewById(R.id.news_video_back);
		ImageView loShare = (ImageView) findViewById(R.id.news_video_share);
		TextView loTitle = (TextView) findViewById(R.id.news_video_title);
		TextView loCount = (TextView) findViewById(R.id.news_video_count);
		mVideoView = (VideoView) findViewById(R.id.news_video_view);
		setOnClicks(loBack, loShare);

		loTitle.setText(loExtras.getString("newsTitle"));
		// For example, clickCount 35 shows 35人观看.
		loCount.setText(loExtras.getInt("clickCount") + "人观看");

		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setVideoURI(Uri.parse(lstrMediaUrl));
		mVideoView.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_video_back:
			CloseActivity();
			break;
		case R.id.news_video_share:
			// The same page VideoWebViewActivity shares: the news address, else the share page of
			// the news with or without picture.
			String lstrShareUrl;
			// An empty newsUrl is treated like a missing one.
			if (mNewsUrl != null && !mNewsUrl.isEmpty()) {
				lstrShareUrl = mNewsUrl;
			} else if (mNewsImgUrl != null && !mNewsImgUrl.isEmpty()) {
				// Which share page is used depends on whether the news has a picture; with newsId
				// 7 the address ends in "&id=7".
				lstrShareUrl = Constant.DMS_URL + getResources().getText(R.string.NEWS_SHARE_URL).toString() + "&id=" + mNewsId;
			} else {
				lstrShareUrl = Constant.DMS_URL + getResources().getText(R.string.NEWS_NO_IMG_SHARE_URL).toString() + "&id=" + mNewsId;
			}
			Bundle bundle = new Bundle();
			bundle.putString("ShareUrl", lstrShareUrl);
			AppManager.getAppManager().OpenActivity(this, NewShareActivity.class, bundle);
			break;
		default:
			break;
		}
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
