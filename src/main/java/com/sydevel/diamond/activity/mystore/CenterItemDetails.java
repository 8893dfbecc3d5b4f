/*
 * Shows one web page in a WebView under the app's header bar. The header arrow and the hardware
 * back key share one path: step back through the page's own history first, and close the screen
 * only when no history is left.
 */
package com.sydevel.diamond.activity.mystore;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;

/**
 * An event's page from the events list (CenterListAdapter). Extra "url": the page's address.
 * Back steps back in the page's history, then closes the screen.
 */
public class CenterItemDetails extends HeadBaseActivity {

	private WebView center_web;

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setImageResource(R.drawable.back_arrow);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("活动详情");
		top_text.setTextColor(Color.WHITE);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.activity_center_item_details, null);
		base_content.addView(view);
		center_web = (WebView) findViewById(R.id.center_item_web);
		// With this client, links load inside this WebView instead of leaving the app, so GoBack
		// has a history to walk.
		center_web.setWebViewClient(new WebViewClient());
		center_web.getSettings().setJavaScriptEnabled(true);
		// The wide viewport and overview mode together scale the page to fit the screen width.
		center_web.getSettings().setUseWideViewPort(true);
		center_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		center_web.getSettings().setLoadWithOverviewMode(true);
		center_web.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			GoBack();
			break;
		default:
			break;
		}
	}

	private void GoBack() {
		if (center_web.canGoBack()) {
			center_web.goBack();
		} else {
			CloseActivity();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the base activity never closes the screen while
		// the page still has history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (center_web != null) {
			// Releases the WebView's resources once the screen goes away.
			center_web.destroy();
		}
		super.onDestroy();
	}
}
