/*
 * Shows an entertainment web page inside the app, loaded from the DMS base URL plus a path
 * resource. The back header button and the hardware back key share one rule: step back through web
 * history unless the WebView cannot go back or is showing the start URL, and otherwise close the
 * screen. The WebView is stopped and destroyed when the activity is destroyed.
 */
package com.sydevel.diamond.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.Constant;

/**
 * 娱乐活动
 */
public class HappyCenterActvity extends HeadBaseActivity {

    private WebView happy_web;
    /**
     * The start URL; the back handling compares the current page against it.
     */
    private String url;
    @Override
    public void appHead(View view) {
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setImageResource(R.drawable.back_arrow);
        btn_left.setOnClickListener(this);
        top_text.setVisibility(View.VISIBLE);
        top_text.setText("娱乐天地");

    }
    @Override
    public void initReplaceView() {
        FrameLayout base_content=(FrameLayout)findViewById(R.id.base_content);
        View view=View.inflate(mContext, R.layout.happy_center,null);
        base_content.addView(view);

        happy_web=(WebView) findViewById(R.id.happy_web);
        // myWebViewClient only calls the default, so links stay inside this WebView.
        happy_web.setWebViewClient(new myWebViewClient());
        // App cache and saved form data keep page data between visits.
        happy_web.getSettings().setAppCacheEnabled(true);

        happy_web.getSettings().setSaveFormData(true);
        happy_web.getSettings().setJavaScriptEnabled(true);
        happy_web.getSettings().setSupportZoom(true);
        happy_web.getSettings().setBuiltInZoomControls(true);
        happy_web.getSettings().setUseWideViewPort(true);
        happy_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        happy_web.getSettings().setLoadWithOverviewMode(true);

        url= Constant.DMS_URL+mContext.getResources().getText(R.string.HAPPY_URL).toString();

        if (url!=null){
            happy_web.loadUrl(url);
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_left:
                // Example: on the first page canGoBack is false, so the screen closes. After
                // following one link, back returns to the previous page. Back on a page equal to
                // the start URL closes the screen even if older history exists.
                if (happy_web.canGoBack()){//如果当前界面可以返回上个界面
                    if(happy_web.getUrl().equals(url))   //如果请求的网址是初始默认界面，设该返回动作为关闭页面
                    {
                        CloseActivity();
                    }else
                    {
                        happy_web.goBack();//使界面返回到上一个界面
                    }
                }else {
                    CloseActivity();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the WebView destroyed before super.onDestroy, so it does not
        // outlive the activity.
        happy_web.stopLoading();
        happy_web.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the header-button rule for the hardware back key.
        if (keyCode ==KeyEvent.KEYCODE_BACK)
        {
            if (happy_web.canGoBack()){//如果当前界面可以返回上个界面
                if(happy_web.getUrl().equals(url))   //如果请求的网址是初始默认界面，设该返回动作为关闭页面
                {
                    CloseActivity();
                }else
                {
                    happy_web.goBack();//使界面返回到上一个界面
                }
            }else {
                CloseActivity();
            }
            // Consumes the back key, so the default finish never runs on top of the handling
            // above.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Overrides only shouldOverrideUrlLoading and defers to the default behaviour.
     */
    class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return  super.shouldOverrideUrlLoading(view, url);
        }
    }
}
