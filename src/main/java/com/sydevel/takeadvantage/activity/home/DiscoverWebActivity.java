/*
 * Shows a web page inside the HeadBaseActivity shell, with the header and the layout's bottom bars
 * hidden. initReplaceView builds the page URL from Constant.DMS_URL, a string resource, and the
 * current user's id and token. It then starts the load by passing that URL through
 * MyWebViewClient's URL check. MyWebChromeClient drives the top progress bar, and MyWebViewClient
 * toggles the loading text or swaps the web view for an error page. The back key does not step
 * through web history: a second press within two seconds closes every activity through AppManager.
 */
package com.sydevel.takeadvantage.activity.home;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

public class DiscoverWebActivity extends HeadBaseActivity {

    public static String mPreRoomClassName = "";

    private WebView webView;
    private MyWebViewClient client;
    TextView loading;
    private LinearLayout error_page;
    private LinearLayout grow_Merchant_bottom;
    private LinearLayout prize_details_button;
    private RelativeLayout grow_bottom;
    private ProgressBar topBar;
    private LinearLayout official_Web, cell_Telephone, qq_Service;
    private RelativeLayout topLayout;
    /**
     * Only read in onClick; while it is false, btn_ok shows a toast instead of opening another
     * DiscoverWebActivity.
     */
    private Boolean clickType = false;
    /**
     * Start URL set in initReplaceView; MyWebViewClient also checks URLs that do not start with
     * "h" against it.
     */
    private String posterUrl;


    @Override
    public void onClick(View v) {
        // login_text and btn_left both close this screen.
        switch (v.getId()) {
            case R.id.login_text:
            case R.id.btn_left:
                CloseActivity();
                break;
            case R.id.btn_ok:
                if (!clickType)
                    ToastUtils.makeText(mContext, "请等待加载完成", Toast.LENGTH_LONG);
                else
                    AppManager.getAppManager().OpenActivity(this, DiscoverWebActivity.class);
                break;
        }

    }

    @Override
    public void appHead(View mrlHead) {
        // The header views are hidden, but their listeners are still registered, so onClick
        // handles them if they are shown again.
        head.setVisibility(View.GONE);
        btn_left.setVisibility(View.GONE);
        login_text.setVisibility(View.GONE);
        login_text.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        top_text.setText("发现");
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.activity_ernie_record, null);
        // mContext must be set before posterUrl is built, because the URL reads a string resource
        // through it.
        mContext = this;
        base_centent.addView(view);
        // Registering with AppManager lets CloseCurRoom and finishAllActivity2 finish this
        // activity.
        AppManager.getAppManager().addActivity(this);
        grow_Merchant_bottom = $(R.id.grow_Merchant_bottom);
        grow_Merchant_bottom.setVisibility(View.GONE);
        prize_details_button = $(R.id.prize_details_button);
        prize_details_button.setVisibility(View.GONE);
        grow_bottom = $(R.id.grow_bottom);
        grow_bottom.setVisibility(View.GONE);
        // This id comes from the SweetAlert library's R class, so the inflated layout must contain
        // that view.
        loading = (TextView) findViewById(cn.pedant.SweetAlert.R.id.loading);
        topBar = (ProgressBar) findViewById(R.id.topProgressBar);
        webView = (WebView) findViewById(R.id.ernie_record_webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        error_page = (LinearLayout) findViewById(R.id.error_page);
        error_page.setVisibility(View.GONE);
        client = new MyWebViewClient();


        // The URL has the form DMS_URL + resource path + "?userId=<id>&tokenId=<token>".
        posterUrl = Constant.DMS_URL
                + mContext.getResources().getText(R.string.DISCOVER_URL).toString() + "?userId="
                + UserDataMgr.getGoUserInfo().p.user
                .id + "&tokenId=" + UserDataMgr.getGoUserInfo().p.tokenId;
        client.shouldOverrideUrlLoading(webView, posterUrl);
        webView.setWebChromeClient(new MyWebChromeClient());
        // Later navigations in the page pass through these instances.
        webView.setWebViewClient(new MyWebViewClient());
    }

    public static void CloseCurRoom() {
        AppManager.getAppManager().finishActivity(DiscoverWebActivity.class);

    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                topBar.setVisibility(View.GONE);

            } else {

                // 4 is the value of View.INVISIBLE; a bar set to GONE (8) at 100 percent is not
                // made visible again by this check.
                if (4 == topBar.getVisibility()) {
                    topBar.setVisibility(View.VISIBLE);
                }
                topBar.setProgress(newProgress);

            }
            super.onProgressChanged(view, newProgress);
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!((url.charAt(0) + "").equals("h"))) {
                String foramtUrl = "http://" + url;
                if (url.indexOf(posterUrl) == -1) {
                    return true;
                } else {
                    view.loadUrl(foramtUrl);
                }
            } else {
                view.loadUrl(url);
            }
            LogUtil.i(url + "---" + view);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loading.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.i("SslError", error + "");
            // Cancelling stops any page with a certificate error from loading.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // No code in this class restores the web view after this swap.
            webView.setVisibility(View.GONE);
            error_page.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Time of the last back press; it starts at 0, so the first press always shows the toast.
     */
    long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = true;
        switch (keyCode) {
            // Example: a press at t=10000 stores 10000; a press at t=11500 gives 1500, which is
            // not over 2000, so all activities are finished.
            case KeyEvent.KEYCODE_BACK: {
                // second back press within 2 seconds exits the app
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    AppManager.getAppManager().finishAllActivity2();
                }
            }
            break;
            case KeyEvent.KEYCODE_MENU:

                // The menu key is consumed with no action.
                bRet = true;
                break;
            default:
                bRet = super.onKeyDown(keyCode, event);
                break;
        }
        return bRet;
    }
}
