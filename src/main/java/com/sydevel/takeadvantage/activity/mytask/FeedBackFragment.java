/*
 * Serves as one page of the feedback screen in two forms chosen by type. Type 1 inflates the same
 * form as FeedBackActivity: the 200-count limit, the remaining counter, emoji filtering and a
 * one-time submission as message "1025". Any other type loads a frequently-asked-questions page
 * into a WebView, including the 0 left by the no-argument constructor. In web mode, a top progress
 * bar, a loading label and an error page follow the WebView callbacks. The hosting activity
 * forwards replies to onMessage, which shows a success dialog and then asks AppManager to finish
 * an activity.
 */
package com.sydevel.takeadvantage.activity.mytask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.entity.request.FeedBack;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.EmojiUtil;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 反馈
 */
public class FeedBackFragment extends FragmentBase implements FragmentState,
		View.OnClickListener {
	Activity activity;
	private boolean commit = true;

	private String userId;
	private String tokenId;
	private EditText editComments;
	private TextView rechargeBtn;
	private String content;
	private TextView editNum;
	int type;
	private static final int MAX_COUNT = 200;
	SweetAlertDialog sad;
	private Timer timer;
	private static Long MILLISECOND = 500L;
	View view;
	private RelativeLayout grow_bottom;
	WebView webView;
	LinearLayout error_page;
	MyWebViewClient client;
	String mUrl = null;
	TextView loading;
	boolean hasOpen = false;
	private ProgressBar topBar;

	public FeedBackFragment() {
		super();
	}

	/**
	 * type decides in onCreateView whether this instance shows the form or the web page.
	 */
	public FeedBackFragment(Activity activity, int type) {
		super();
		this.activity = activity;
		this.type = type;
	}

	/**
	 * Runs only for type 1, after view has been inflated, because every lookup goes through view.
	 */
	public void initView() {
		editComments = (EditText) view.findViewById(R.id.edit_comments);
		rechargeBtn = (TextView) view.findViewById(R.id.recharge_btn);
		userId = GetUserIdUtil.getUserId(getActivity());
		tokenId = GetUserIdUtil.getTokenId(getActivity());
		rechargeBtn.setOnClickListener(this);
		editNum = (TextView) view.findViewById(R.id.edit_num);
		editComments.addTextChangedListener(mTextWatcher);
		editComments.setSelection(editComments.length());
		setLeftCount();
	}

	@Override
	public void onMessage(String astrMessage, String astrJson) {
		if (astrMessage.equals("1025")) {
			timer = new Timer();
			TimerTask task = new TimerTask() {
				public void run() {
					// Runs on the Timer's background thread 500 ms after the success dialog is
					// tapped; which activity is finished is decided by AppManager.
					AppManager.getAppManager().finishActivity();
				}
			};
			SweetAlertDialogUtil.sweetSuccess(getActivity(), "", "提交成功！",
					new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
						@Override
						public void onClick(int aiClick) {
							timer.schedule(task, MILLISECOND);
							dimiss();
						}
					}, 1, 1).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// inflate a layout
		if (type == 1) {
			view = inflater.inflate(R.layout.activity_feedback, null);
			initView();
			return view;
		} else {
			view = inflater.inflate(R.layout.activity_ernie_record, null);
			loadWebView();
			return view;
		}

	}

	private void loadWebView() {
		loading = (TextView) view.findViewById(cn.pedant.SweetAlert.R.id.loading);
		topBar = (ProgressBar) view.findViewById(R.id.topProgressBar);
		topBar.setVisibility(View.GONE);
		webView = (WebView) view.findViewById(R.id.ernie_record_webView);
		error_page = (LinearLayout) view.findViewById(R.id.error_page);
		grow_bottom = (RelativeLayout) view.findViewById(R.id.grow_bottom);
		grow_bottom.setVisibility(View.GONE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		client = new MyWebViewClient();
		// The page address is the configured base URL followed by a string resource.
		mUrl = Constant.CFG_VERSION_CONECTURL
				+ getActivity()
						.getResources()
						.getText(
								R.string.FREQUENTLY_ASKED_QUESTIONS)
						.toString();
		if (mUrl != null && !mUrl.isEmpty()) {
			client.shouldOverrideUrlLoading(webView, mUrl);
			webView.setWebChromeClient(new FeedBackFragment.MyWebChromeClient());
			// A fresh MyWebViewClient is attached for later navigation and page events; client
			// only served the first load above.
			webView.setWebViewClient(new MyWebViewClient());
		}
	}

	/**
	 * Counts codes 1 to 126 as half and all others as one, rounded: "a" gives 0.5, which rounds to
	 * 1.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	/**
	 * 刷新剩余输入字数
	 */
	private void setLeftCount() {
		editNum.setText(String.valueOf((MAX_COUNT - getInputCount())));
	}

	/**
	 * 获取用户输入的char数
	 * 
	 * @return 用户输入的char数
	 */
	private long getInputCount() {
		return calculateLength(editComments.getText().toString());
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		// Same trimming as in FeedBackActivity: detach, delete before the caret until
		// calculateLength is at most 200, restore the caret, re-attach, refresh the counter.
		public void afterTextChanged(Editable s) {
			editStart = editComments.getSelectionStart();
			editEnd = editComments.getSelectionEnd();
			editComments.removeTextChangedListener(mTextWatcher);
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			editComments.setSelection(editStart);
			editComments.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
	SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

		@Override
		public void onClick(int aiClick) {
			sad.dismiss();
		}
	};

	@Override
	public boolean isFragment_state() {
		return false;
	}

	@Override
	public void setFragment_state(boolean fragment_state) {
	}

	@Override
	public boolean OnClick(View view) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_btn:
			String text = editComments.getText().toString().trim();
			// Trims, then strips emoji; if nothing is left, the prompt is shown and stored in sad
			// so the onClick field can dismiss it.
			content = EmojiUtil.filterEmoji(text);
			if (TextUtils.isEmpty(content)) {
				sad = SweetAlertDialogUtil.sweetChoose(getActivity(),
						"请输入您的宝贵意见", onClick, 1);
				sad.show();
				sad.setCustomImage(R.drawable.empty_message_dialog);
				return;
			}
			// requestFeedBack runs only on the first non-empty submit, since commit is set false
			// and nothing here sets it back.
			if (commit) {
				requestFeedBack();
				commit = false;
			}
			break;
		}
	}

	private void requestFeedBack() {
		FeedBack fb = NewOnce.newFeedBack();
		if (fb != null) {
			fb.setC("1025");
			FeedBack.Paramet paramet = NewOnce.newParamet();
			paramet.setContents(content);
			paramet.setTokenId(tokenId);
			paramet.setUserId(userId);
			fb.setP(paramet);
			String Json = NewOnce.newGson().toJson(fb);
			HttpMessageTool
					.GetInst()
					.Request("1025", Json,
							"1025");
		}
	}

	/**
	 * 更新顶部加载进度条
	 */
	private class MyWebChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			
			// Hides the bar when the page reports 100; below that, it updates the progress, and
			// only a bar that is INVISIBLE is switched to VISIBLE.
			if (newProgress == 100) {
				topBar.setVisibility(View.GONE);
			} else {
				if (View.INVISIBLE == topBar.getVisibility())
					topBar.setVisibility(View.VISIBLE);
				topBar.setProgress(newProgress);
			}
			 super.onProgressChanged(view, newProgress);
		}
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!(url.charAt(0) + "").equals("h")) {
				String foramtUrl = "http://" + url;
				if (url.indexOf(mUrl) == -1) {
					return true;
				} else {
					view.loadUrl(foramtUrl);
				}
			} else {
				view.loadUrl(url);
			}
			LogUtil.i(url + "---" + view);
			// Returning true tells the WebView that this method handled the request, so the
			// WebView never loads a URL by itself.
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
			// Swaps the WebView for the error page on a load error; nothing here swaps them back.
			webView.setVisibility(View.GONE);
			error_page.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling refuses the load on any certificate error, so such pages are not shown.
			handler.cancel();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// loading is shown on each page start and hidden again in onPageFinished.
			loading.setVisibility(View.VISIBLE);
		}
	}

}
