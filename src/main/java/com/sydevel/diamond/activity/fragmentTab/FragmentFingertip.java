/*
 * Shows one web page in a tab, with a loading text, a top progress bar and an error view.
 * onCreateView reads the start address from a string resource and, if it is not empty, loads it
 * through MyWebViewClient's own link rule before attaching the clients. MyWebViewClient loads
 * every link itself and always returns true, so the WebView never navigates on its own.
 */
package com.sydevel.diamond.activity.fragmentTab;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.utils.LogUtil;

public class FragmentFingertip extends FragmentBase {
	private String mUrl;
	private WebView webView;
	private LinearLayout error_page;
	private TextView loading;

	private ProgressBar topBar;// 顶部进度条
	private MyWebViewClient client;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_finger, null);
		error_page = (LinearLayout) view.findViewById(R.id.error_page);
		loading = (TextView) view.findViewById(R.id.loading);
		topBar = (ProgressBar) view.findViewById(R.id.topProgressBar);
		webView = (WebView) view.findViewById(R.id.ernie_record_webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		client = new MyWebViewClient();
		mUrl = getActivity().getResources().getText(R.string.FINGERTIP_NEWSPAPER_URL).toString();
		// An empty address leaves the WebView blank with no clients attached.
		if (mUrl == null || mUrl.isEmpty())
			return view;
		// Called directly so the first page goes through the same prefix and load rule; the client
		// set on the WebView below is a separate instance.
		client.shouldOverrideUrlLoading(webView, mUrl);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		return view;
	}

	@Override
	public void onMessage(String astrMessage, String astrJson) {

	}

	@Override
	public boolean OnClick(View aoView) {
		return false;
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String foramtUrl = (url.charAt(0) + "");
			if (!foramtUrl.equals("h")) {
				foramtUrl = "http://" + url;
				if (url.indexOf(mUrl) == -1) {
					return true;
				}
				view.loadUrl(foramtUrl);
			} else {
				view.loadUrl(url);
			}
			LogUtil.i(url + "---" + view);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loading.setVisibility(View.GONE);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// On a load error the WebView is hidden and the error page takes its place.
			webView.setVisibility(View.GONE);
			error_page.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// 证书无效时不继续加载
			handler.cancel();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			loading.setVisibility(View.VISIBLE);
		}

	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				// 网页加载完成
				topBar.setVisibility(View.GONE);
			} else {
				// 加载中
				if (View.INVISIBLE == topBar.getVisibility()) {
					topBar.setVisibility(View.VISIBLE);
				}
				topBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
