/*
 * Shows a news page or video page in a WebView and lets it be shared. initData picks the page URL
 * from the intent extras, adding a play parameter when a media id is present, and loads it. When
 * the page asks for a fullscreen view, such as an HTML5 video, the chrome client hides the WebView
 * and share header and shows the view in a separate container. The back key, onStop and
 * onHideCustomView reverse that swap. The share button builds a share URL by the same fallback
 * rules as the page URL and opens NewShareActivity with it.
 */
package com.sydevel.diamond.activity.revelation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.NewShareActivity;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;

public class VideoWebViewActivity extends Activity implements View.OnClickListener {
    private ImageView mIvBack, mIvShare;
    private WebView mWebView;
    private FrameLayout mCustomViewContainer;
    private View mCustomView;
    private myWebChromeClient mWebChromeClient;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private myWebViewClient mWebViewClient;
    private int mNewsId;
    private int mMediaId;
    private String mNewsUrl;
    private String mNewsImgUrl;
    private String mShareUrl, mShareUrl2;
    private RelativeLayout mRlHead;
    private View mShareHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags follow the orientation at creation time. Landscape goes full screen
        // with no layout limits, and portrait clears both flags.
        if (this.getResources().getConfiguration().orientation == this.getResources().
                getConfiguration().ORIENTATION_LANDSCAPE) {// 横屏

            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else if (this.getResources().getConfiguration().orientation == this.getResources().
                getConfiguration().ORIENTATION_PORTRAIT) {// 竖屏

            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_video_web_view);
        initView();
    }

    /**
     * initData uses mWebView, so the views must be found before it runs.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mCustomViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
        mWebView = (WebView) findViewById(R.id.webView);
        mRlHead = (RelativeLayout) findViewById(R.id.rl_head);
        mShareHead = findViewById(R.id.share_head);

        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
        mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示

        initData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                Bundle bundle = new Bundle();
                // The share URL uses newsUrl as is if present. Otherwise it uses the image or
                // no-image share template with the news id, chosen by whether newsImgUrl is set.
                // Unlike the loaded URL, it never carries "&play=1".
                if (mNewsUrl != null && !mNewsUrl.isEmpty()) {
                    mShareUrl2 = mNewsUrl;
                } else if (mNewsImgUrl != null && !mNewsImgUrl.isEmpty()) {
                    mShareUrl2 = Constant.DMS_URL + getResources().getText(R.string.NEWS_SHARE_URL).toString() + "&id=" + mNewsId;
                } else {
                    mShareUrl2 = Constant.DMS_URL + getResources().getText(R.string.NEWS_NO_IMG_SHARE_URL).toString() + "&id=" + mNewsId;
                }
                bundle.putString("ShareUrl", mShareUrl2);
                AppManager.getAppManager().OpenActivity(this, NewShareActivity.class, bundle);
                break;
        }
    }

    private void initData() {
        // getExtras must be non-null. A missing int extra reads as 0, which makes mMediaId <= 0
        // take the no-play branch.
        mNewsId = getIntent().getExtras().getInt("NewsID");
        mNewsUrl = getIntent().getExtras().getString("newsUrl");
        mMediaId = getIntent().getExtras().getInt("MediaId");
        mNewsImgUrl = getIntent().getExtras().getString("newsImgUrl");

        // A positive media id adds "&play=1" to the chosen URL, so a newsUrl "X" loads as
        // "X&play=1". The templates use NEWS_SHARE_URL or NEWS_NO_IMG_SHARE_URL here, and NEWS_URL
        // or NEWS_NO_IMG_URL in the else branch.
        if (mMediaId > 0) {
            if (mNewsUrl != null && !mNewsUrl.isEmpty()) {
                mShareUrl = mNewsUrl + "&play=1";
            } else if (mNewsImgUrl != null && !mNewsImgUrl.isEmpty()) {
                mShareUrl = Constant.DMS_URL + getResources().getText(R.string.NEWS_SHARE_URL).toString() + "&id=" + mNewsId + "&play=1";
            } else {
                mShareUrl = Constant.DMS_URL + getResources().getText(R.string.NEWS_NO_IMG_SHARE_URL).toString() + "&id=" + mNewsId + "&play=1";
            }
        } else {
            if (mNewsUrl != null && !mNewsUrl.isEmpty()) {
                mShareUrl = mNewsUrl;
            } else if (mNewsImgUrl != null && !mNewsImgUrl.isEmpty()) {
                mShareUrl = Constant.DMS_URL + getResources().getText(R.string.NEWS_URL).toString() + "&id=" + mNewsId;
            } else {
                mShareUrl = Constant.DMS_URL + getResources().getText(R.string.NEWS_NO_IMG_URL).toString() + "&id=" + mNewsId;
            }
        }

        // Both clients and the settings are set before loadUrl, so the first load already uses
        // them.
        mWebViewClient = new myWebViewClient();
        mWebView.setWebViewClient(mWebViewClient);
        mWebChromeClient = new myWebChromeClient();
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);// 启用缓存
        mWebView.getSettings().setBuiltInZoomControls(true); // 启用内置缩放装置
        mWebView.getSettings().setSaveFormData(true);// 保存表单数据
        mWebView.loadUrl(mShareUrl);

    }

    /**
     * mCustomView is non-null only while a fullscreen view from the page is showing.
     */
    public boolean inCustomView() {
        return (mCustomView != null);
    }

    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming the WebView together with the activity stops and restarts its page
        // activity.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the activity while in fullscreen restores the normal layout and tells the page
        // the view has closed.
        if (inCustomView()) {
            hideCustomView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first leaves fullscreen, then steps back in the WebView history, and only
        // then reaches the default handling that closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (inCustomView()) {
                hideCustomView();
                return true;
            }
            if ((mCustomView == null) && (mWebView.canGoBack())) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With a client set and the default override decision, links open inside this WebView instead
     * of an external browser.
     */
    class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    class myWebChromeClient extends WebChromeClient {
        private Bitmap mDefaultVideoPoster;
        private View mVideoProgressView;

        /**
         * The orientation request is ignored; the call goes to the two-argument form.
         */
        @Override
        public void onShowCustomView(View view,
                                     int requestedOrientation,
                                     CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second fullscreen request while one is shown is refused by telling its callback it
            // is already hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mWebView.setVisibility(View.GONE);
            mShareHead.setVisibility(View.GONE);
            mCustomViewContainer.setVisibility(View.VISIBLE);
            mCustomViewContainer.addView(view);
            mCustomViewCallback = callback;
        }

        @Override
        public View getVideoLoadingProgressView() {

            // The progress view is inflated once and reused for later loads.
            if (mVideoProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(VideoWebViewActivity.this);
                mVideoProgressView = inflater.inflate(R.layout.video_progress, null);
            }
            return mVideoProgressView;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Called from both hideCustomView and the WebView, so it returns early when nothing is
            // showing.
            if (mCustomView == null)
                return;
            mWebView.setVisibility(View.VISIBLE);
            mShareHead.setVisibility(View.VISIBLE);
            mCustomViewContainer.setVisibility(View.GONE);
            mCustomView.setVisibility(View.GONE);
            mCustomViewContainer.removeView(mCustomView);

            // The callback tells the WebView the fullscreen view is gone. Clearing mCustomView
            // afterwards makes inCustomView false again.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
        }

    }
}
