/*
 * Shows the tasting-feedback web page for the logged-in diamond role, with the back header button
 * closing the screen. The URL is the DMS base, a path string resource and the role id. When any
 * part of the login result is missing, a login prompt is shown and nothing is loaded.
 */
package com.sydevel.diamond.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.ToastUtils;

/**
 * 品吸反馈
 */
public class FeelbcakActivity extends HeadBaseActivity {
    private WebView fb_web;
    private String userId=null;
    private String url=null;

    @Override
    public void appHead(View view) {
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setImageResource(R.drawable.back_arrow);
        btn_left.setOnClickListener(this);
        top_text.setText("品吸反馈");
        top_text.setTextColor(Color.WHITE);

    }
    @Override
    public void initReplaceView() {
        FrameLayout base_content=(FrameLayout)findViewById(R.id.base_content);
        View view=View.inflate(mContext, R.layout.feelback_activity,null);
        base_content.addView(view);

        fb_web=(WebView)findViewById(R.id.fb_web);
        // Setting a WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        fb_web.setWebViewClient(new WebViewClient());
        fb_web.getSettings().setJavaScriptEnabled(true);
        fb_web.getSettings().setSupportZoom(true);
        fb_web.getSettings().setBuiltInZoomControls(true);
        // Wide viewport plus overview mode makes the page start zoomed out to fit the screen
        // width.
        fb_web.getSettings().setUseWideViewPort(true);
        fb_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        fb_web.getSettings().setLoadWithOverviewMode(true);

        // Result, p and role are each checked, since any of them may be null; url stays null
        // unless all three are present.
        if (UserDataMgr.getGoDiamondLoginResult()!=null && UserDataMgr.getGoDiamondLoginResult().p!=null
                && UserDataMgr.getGoDiamondLoginResult().p.role!=null){
            userId=String.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.id);
            // Example shape: DMS_URL + FEELBCAK_SERVER path + the role id as text.
            url= Constant.DMS_URL+mContext.getResources().getText(R.string.FEELBCAK_SERVER).toString()+userId;
        }

        // A null url means no usable login, so a toast is shown instead of loading.
        if (url!=null){
            fb_web.loadUrl(url);
            Log.v("TAG","url的"+url);
        }else {
            ToastUtils.makeText(mContext,"请登录",1);
        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this screen then closes on the left button.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_left:
                CloseActivity();
                break;
        }

    }
}
