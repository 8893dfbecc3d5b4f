/*
 * Shows one gold task: its page loads in a WebView from the taskUrl extra, and a bottom button
 * either asks the user to take the task or goes straight to the submit screen. Intent extras read
 * in initReplaceView decide the button's text, whether it can be clicked, and the action that
 * follows. Taking a task sends request 4022 through HttpMessageTool, and a 4022 message arriving
 * in OnMessage opens SubmitActivity and closes this screen. Links stay in the WebView only while
 * their host matches the task URL's host. Page scripts can call JsInterface methods under the name
 * task.
 */
package com.sydevel.takeadvantage.activity.earnmoney;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.easemob.easeui.ui.EaseShowBigImageActivity;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.entity.request.GoldTaskReceiveRequest;
import com.sydevel.takeadvantage.entity.result.GoldTaskReceiveResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;

import java.io.File;

/**
 * 
 * @todo [金币任务详情 ]
 * 
 */
public class GoldTaskDetails extends HeadBaseActivity {

	private RelativeLayout submit_rl;
	private ProgressBar topBar;
	private MyWebViewClient client;
	private LinearLayout error_page;
	private TextView loading;
	private String taskId;
	private WebView webView;
	/**
	 * goldTaskId goes into the receive request, while taskId is passed on for action 2; action 1
	 * means the task must be taken first, and action 2 means go straight to submitting.
	 */
	private String goldTaskId, joinCount, residuenum, type, action;// 参与人数,剩余数量
	private Handler mHandler = new Handler();
	private TextView submit_text, text1;
	private String mUrl = null;
	private SweetAlertDialog  mReceiveTaskDlg ; // 领取任务提示

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setText("金币任务");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_rl:
			// Action 1 asks for confirmation before sending the receive request. Action 2 skips
			// the request and opens SubmitActivity with taskId. Any other action does nothing.
			if (action.equals("1")){
				// 领取任务
				SweetAlertDialogUtil.SweetAlertDlgOnClick mReceiveTaskDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

					@Override
					public void onClick(int aiClick) {
						switch (aiClick) {
						// Choice 1 is the confirm button: it sends the request and closes the
						// dialog, and the result is handled in OnMessage.
						case 1:
							RequestTaskReceive();
							mReceiveTaskDlg.dismissWithAnimation();
							break;
						case 2:
							mReceiveTaskDlg.dismissWithAnimation();
							break;
						}
					}
				};

				mReceiveTaskDlg = SweetAlertDialogUtil.sweetChoose(mContext, "", mReceiveTaskDlgListener, 1);
				mReceiveTaskDlg.show();
				mReceiveTaskDlg.showTitleTextView(false);
				mReceiveTaskDlg.setCustomImage(com.easemob.easeui.R.drawable.ic_launcher);
				mReceiveTaskDlg.showContentText(true);
				mReceiveTaskDlg.setContentText("是否领取任务?");
				mReceiveTaskDlg.setContentText2("领取后请按任务步骤要求提交内容");
				mReceiveTaskDlg.setCancelText("取消");
				mReceiveTaskDlg.setCancelBgColor(Color.WHITE);
				mReceiveTaskDlg.setCancelTextColor(Color.BLACK);
				mReceiveTaskDlg.setConfirmText("领取", Color.BLACK, Color.WHITE);	
			} else if (action.equals("2")) {
				// 跳转到提交界面
				Bundle bundles = new Bundle();
				bundles.putString("goldTaskId2Submit", taskId);
				bundles.putString("action", "2");
				OpenActivity(mContext, SubmitActivity.class, bundles);
				CloseActivity();
			}
			break;
		case R.id.btn_left:
			CloseActivity();
			break;
		}
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_gold_task_details, null);
		// Set first because the click handlers and OnMessage pass mContext to OpenActivity.
		mContext = this;
		base_centent.addView(view);
		AppManager.getAppManager().addActivity(this);
		// Missing extras become empty strings rather than null, so the equals checks below never
		// meet null; getExtras itself must not return null.
		goldTaskId = this.getIntent().getExtras().getString("goldTaskId", "");
		joinCount = this.getIntent().getExtras().getString("joinCount", "");
		residuenum = this.getIntent().getExtras().getString("Residuenum", "");
		action = this.getIntent().getExtras().getString("action", "");
		topBar = (ProgressBar) findViewById(R.id.topProgressBar);
		taskId = this.getIntent().getExtras().getString("taskId", "");
		submit_rl = (RelativeLayout) findViewById(R.id.submit_rl);
		submit_rl.setOnClickListener(this);
		type = this.getIntent().getExtras().getString("type", "");
		// Type 0 greys the button out and makes it unclickable; 1 and any other value leave it
		// clickable. The listener is set first because setting a click listener makes a view
		// clickable again.
		if (type.equals("1")) {
			submit_rl.setClickable(true);
		} else if (type.equals("0")) {
			submit_rl.setClickable(false);
			submit_rl.setBackgroundColor(Color.parseColor("#D0D0D0"));
		} else {
			submit_rl.setClickable(true);
		}
		submit_text = (TextView) findViewById(R.id.submit_text);
		submit_text.setText(this.getIntent().getExtras().getString("content", ""));
		text1 = (TextView) findViewById(R.id.text1);
		text1.setText(this.getIntent().getExtras().getString("endTimeContent", ""));
		webView = (WebView) findViewById(R.id.details_webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		error_page = (LinearLayout) findViewById(R.id.error_page);
		loading = (TextView) findViewById(cn.pedant.SweetAlert.R.id.loading);
		
		mUrl =  this.getIntent().getExtras().getString("taskUrl", "");
		// Page script reaches JsInterface through the global object named task.
		webView.addJavascriptInterface(new JsInterface(this), "task");
		client = new MyWebViewClient();
		// With no URL nothing loads and neither client is installed.
		if(mUrl == null ||mUrl.isEmpty())
			return ;
		
		client.shouldOverrideUrlLoading(webView, mUrl);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
	}

	/**
	 * 图片点击事件
	 */
	public void registerImageClickAction() {
	}

	class MyWebViewClient extends WebViewClient {

		private static final String WEIXINPACKAGENAME = "com.tencent.mm";
		private static final String WEIXINLUNCHACTIVITY = "com.tencent.mm.ui.LauncherUI";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (("" + url.charAt(0)).equals("h")) {
				if (isTaskHost(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						// 无可用浏览器
					}
				}
			} else {
				if (url.startsWith("tel")) {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					startActivity(intent);
				} else {
					String foramtUrl = "http://" + url;
					if (url.indexOf(mUrl) != -1 && isTaskHost(foramtUrl)) {
						view.loadUrl(foramtUrl);
					}
				}
			}
			return true;
		}

		/**
		 * A URL with no parsable host never matches.
		 */
		private boolean isTaskHost(String url) {
			String host = Uri.parse(url).getHost();
			return host != null && host.equalsIgnoreCase(Uri.parse(mUrl).getHost());
		}

		private void startWeixinApp() {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName(WEIXINPACKAGENAME, WEIXINLUNCHACTIVITY);
			intent.setComponent(cn);
			startActivity(intent);
		}

		/**
		 * Hides the loading text that onPageStarted showed.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			loading.setVisibility(View.GONE);

		}

		/**
		 * Any load error swaps the WebView for the error page; nothing here swaps it back.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			webView.setVisibility(View.GONE);
			error_page.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Reject pages with invalid certificates
			handler.cancel();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
			loading.setVisibility(View.VISIBLE);
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the top bar is hidden. Below that it is made visible only when it is
			// INVISIBLE, and its progress is updated either way.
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

	/**
	 * Its annotated methods run when page script calls them on the object named task, on a WebView
	 * background thread rather than the main thread.
	 */
	private class JsInterface {
		private Context mContext;

		public JsInterface(Context context) {
			this.mContext = context;
		}

		@JavascriptInterface
		public void clickOnAndroid(String url) {
			// A path naming an existing local file is passed as a file Uri under uri; anything
			// else is passed as remotepath with an empty secret.
			Intent intent = new Intent(mContext, EaseShowBigImageActivity.class);
			File file = new File(url);
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				intent.putExtra("uri", uri);
			} else {
				// No local file; pass the remote path instead
				intent.putExtra("secret", "");
				intent.putExtra("remotepath", url);
			}
			mContext.startActivity(intent);
		}

		@JavascriptInterface
		public void openUrl(String url, String isOpen) {
			// Opens ErnieRecordActivity with the URL as tmpUrl2 and a fixed prize of 50. isOpen is
			// true only when the argument is exactly on; null gives false.
			Bundle bundle = new Bundle();
			bundle.putInt("prize", 50);
			bundle.putString("tmpUrl2", url);
			if (isOpen != null && isOpen.equals("on")) {
				bundle.putBoolean("isOpen", true);
			} else {
				bundle.putBoolean("isOpen", false);
			}
			AppManager.getAppManager().OpenActivity(GoldTaskDetails.this, ErnieRecordActivity.class, bundle);
		}

	}


	/**
	 * 
	 * @todo [领取任务]
	 */
	private void RequestTaskReceive() {
		// Builds the request from the logged-in user's id and token plus goldTaskId, turns it into
		// JSON with Gson, and sends it with 4022 as both the message code and the tag.
		GoldTaskReceiveRequest goldTaskReceiveRequest = new GoldTaskReceiveRequest();
		goldTaskReceiveRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		goldTaskReceiveRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		goldTaskReceiveRequest.p.goldTaskId = goldTaskId;
		String json = NewOnce.newGson().toJson(goldTaskReceiveRequest);
		HttpMessageTool.GetInst().Request("4022", json, "4022");

	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// Replies are ignored while the activity is not resumed.
		if (!IsResumed())
			return;
		if (astrMessage.equals("4022")) {
			GoldTaskReceiveResult goldTaskReceiveResult = NewOnce.gson().fromJson(astrJson, GoldTaskReceiveResult.class);
			Bundle bundle = new Bundle();
			// Action 1 forwards the reply's answer field as taskId2Submit, and action 2 reuses
			// taskId. Either way SubmitActivity opens and this screen closes; any other action
			// opens it with an empty bundle.
			if (action.equals("1")) {
				String taskId2Submit = goldTaskReceiveResult.p.answer;
				bundle.putString("taskId2Submit", taskId2Submit);
				bundle.putString("action", "1");
			} else if (action.equals("2")) {
				String goldTaskId2Submit = taskId;
				bundle.putString("goldTaskId2Submit", goldTaskId2Submit);
				bundle.putString("action", "2");
			}
			OpenActivity(mContext, SubmitActivity.class, bundle);
			CloseActivity();
		}
	}

}
