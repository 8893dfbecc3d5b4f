/*
 * Shows one web page inside the app. A WebChromeClient drives the top progress bar, and a
 * WebViewClient keeps every link inside this WebView while toggling the loading text and the error
 * page. onKeyDown walks the page history before the back key reaches the activity.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;

/**
 * 房间页面：shows the web page of a joinable room, the "url" extra (CanEntryRoom's urlJump).
 */
public class CanUrlJump extends HeadBaseActivity {

	private WebView moWebView;
	private ProgressBar moTopBar;
	private TextView moLoading;
	private LinearLayout moErrorPage;

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setText("房间详情");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View loView = View.inflate(this, R.layout.webview, null);
		base_centent.addView(loView);

		moLoading = (TextView) loView.findViewById(R.id.loading);
		moTopBar = (ProgressBar) loView.findViewById(R.id.topProgressBar);
		moErrorPage = (LinearLayout) loView.findViewById(R.id.error_page);
		moWebView = (WebView) loView.findViewById(R.id.webView);
		moWebView.getSettings().setJavaScriptEnabled(true);
		moWebView.getSettings().setDomStorageEnabled(true);
		moWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress below 100 shows the bar again, so each new navigation brings it back.
				if (newProgress == 100) {
					moTopBar.setVisibility(View.GONE);
				} else {
					moTopBar.setVisibility(View.VISIBLE);
					moTopBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		moWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation in this view instead
				// of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				moLoading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				moLoading.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				moErrorPage.setVisibility(View.VISIBLE);
			}
		});

		// Either missing extras or a missing "url" gives null here.
		String lstrUrl = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("url");
		// With nothing to load, the error page replaces the loading text and no request is made.
		if (lstrUrl == null || lstrUrl.isEmpty()) {
			moLoading.setVisibility(View.GONE);
			moErrorPage.setVisibility(View.VISIBLE);
			return;
		}
		if (!lstrUrl.startsWith("http")) {
			lstrUrl = "http://" + lstrUrl;
		}
		moWebView.loadUrl(lstrUrl);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			CloseActivity();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先回退网页
		if (keyCode == KeyEvent.KEYCODE_BACK && moWebView != null && moWebView.canGoBack()) {
			moWebView.goBack();
			return true;
		}
		// With no page history left, the key falls through to the normal back handling.
		return super.onKeyDown(keyCode, event);
	}
}
