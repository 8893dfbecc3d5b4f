/*
 * Shows a product detail web page and turns two of its links into native screens. initReplaceView
 * reads the launch extras, sets up the WebView and calls initUrl, which builds the start address
 * and keeps it in webUrl. ZxingWebViewClient passes every link to checkUrl, which opens the
 * exchange or wallet screen instead of loading it. The header back button and the back key follow
 * one rule: step back in web history unless the page on show is webUrl, in which case the activity
 * closes.
 */
package com.sydevel.diamond.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.percent.MyWalletActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ZxingWebActivity extends HeadBaseActivity {
	private WebView mWebView;
	/**
	 * Start address; back navigation compares the current page with it to choose between closing
	 * and going back.
	 */
	private String webUrl;
	private String mUrl;
	private String mImage;
	private String mCoin;
	private int mCoinType;
	
	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setImageResource(R.drawable.back_arrow);
		btn_left.setOnClickListener(this);
		top_text.setText("商品详情");
		top_text.setTextColor(Color.WHITE);
	}

	@Override
	public void initReplaceView() {
		if (getIntent().getExtras() != null) {
			mUrl = getIntent().getExtras().getString("url", "");
			mImage = getIntent().getExtras().getString("img","");
			mCoinType = getIntent().getExtras().getInt("coinType",0);
			mCoin = getIntent().getExtras().getString("coin","");
		}

		FrameLayout base_centent = (FrameLayout) this.findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_zxing_webview, null);
		base_centent.addView(view);

		mWebView = (WebView) view.findViewById(R.id.zxing_web);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDisplayZoomControls(false);
		// Wide viewport with overview mode lays the page out at its own width, then zooms out to
		// fit the screen.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setWebViewClient(new ZxingWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient());
		//加载网址
		initUrl();

	}

	private void initUrl() {
		// Values are appended unencoded; for example img "a.png", coinType 2 and coin "10" give
		// DMS_URL plus the resource path plus "image=a.png&cointype=2&coin=10".
		webUrl = Constant.DMS_URL + getResources().getString(R.string.zxing_good_detail) + "image=" + mImage + "&cointype=" + mCoinType + "&coin=" +mCoin;
		LogUtil.e("------------------------webUrl=" + webUrl);
		mWebView.loadUrl(webUrl);
	}

	class ZxingWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading a link that checkUrl turned into a
			// native screen.
			return checkUrl(url) ?true : super.shouldOverrideUrlLoading(view, url);
		}
	}

	//判断链接是否是要跳转的界面
	private boolean checkUrl(String url) {
		try {
			// Decoding first lets an escaped link still match by suffix; an encoding failure falls
			// through to false.
			String mUrl = URLDecoder.decode(url, "utf-8");
			if (mUrl.endsWith("goExchange")) {//兑换页面
				if (UserDataMgr.isLogin()) { //如果已经登陆
					Bundle loBundle = new Bundle();
					loBundle.putBoolean("isFromHome",true);
					OpenActivity(mContext,ExchangeGiftActivity.class,loBundle);
					return true;
				} else { //没有登录

					// Logged out, only a toast is shown, and the false return lets the WebView
					// load the exchange link as a page.
					Toast.makeText(mContext, "未登录", Toast.LENGTH_SHORT).show();
				}
			} else if (mUrl.endsWith("myWallet")) {//钱包界面
				OpenActivity(mContext, MyWalletActivity.class);
				return true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.btn_left:
				if (mWebView.canGoBack()) {
					// Even with history behind it, the start page closes the activity instead of
					// stepping back.
					if (mWebView.getUrl().equals(webUrl)) {
						CloseActivity();
					} else {
						mWebView.goBack();
					}
				} else {
					CloseActivity();
				}
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				if (mWebView.getUrl().equals(webUrl)) {
					CloseActivity();
				} else {
					mWebView.goBack();
				}
			}else {
				CloseActivity();
			}
			// The back key is always consumed here.
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
