/*
 * Shows a set of share targets and, on a tap, shares a web link card through the Umeng share SDK.
 * onCreate binds the targets and reads the link and title from the intent extras. onClick stores
 * the tapped view id in shareId, which toShare then reads to choose the SHARE_MEDIA platform. One
 * shared umShareListener shows a progress dialog when sharing starts and dismisses it with a toast
 * on result, error or cancel. onActivityResult passes results to UMShareAPI so the SDK can deliver
 * those callbacks. AppManager finishes the activity on cancel, stop and destroy.
 */
package com.sydevel.takeadvantage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.util.Random;

import kankan.wheel.widget.MyProgressDialog;

public class NewShareActivity extends Activity implements View.OnClickListener{
    RelativeLayout rl_diamond_share1,rl_diamond_share2
            ,rl_diamond_share3,rl_diamond_share4
            ,rl_diamond_share5,rl_diamond_share6
            ,rl_diamond_share7;//1微信,2朋友圈,3QQ,4新浪微博,7空间
    private String shareUrl = "";//分享地址链接
    private String title = "";//分享标题
    private MyProgressDialog progressDialog = null;
    /**
     * shareEditStr holds the last randomly picked description; if the share text list is null or
     * empty it keeps its previous value, initially "".
     */
    String url = "", shareEditStr = "";
    /**
     * View id of the last tapped target, set in onClick before toShare reads it.
     */
    int shareId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        rl_diamond_share1 = (RelativeLayout) findViewById(R.id.rl_diamond_share1);
        rl_diamond_share2 = (RelativeLayout) findViewById(R.id.rl_diamond_share2);
        rl_diamond_share3 = (RelativeLayout) findViewById(R.id.rl_diamond_share3);
        rl_diamond_share4 = (RelativeLayout) findViewById(R.id.rl_diamond_share4);
        rl_diamond_share5 = (RelativeLayout) findViewById(R.id.rl_diamond_share5);
        rl_diamond_share6 = (RelativeLayout) findViewById(R.id.rl_diamond_share6);
        rl_diamond_share7 = (RelativeLayout) findViewById(R.id.rl_diamond_share7);

        rl_diamond_share1.setOnClickListener(this);
        rl_diamond_share2.setOnClickListener(this);
        rl_diamond_share3.setOnClickListener(this);
        rl_diamond_share4.setOnClickListener(this);
        rl_diamond_share5.setOnClickListener(this);
        rl_diamond_share6.setOnClickListener(this);
        rl_diamond_share7.setOnClickListener(this);
        Button share_diamond_cancel = (Button) findViewById(R.id.share_diamond_cancel);//取消分享
        share_diamond_cancel.setOnClickListener(this);

        // getExtras() must be non-null or this throws; "ShareUrl" has no default and may be null,
        // while title falls back to "".
        shareUrl = getIntent().getExtras().getString("ShareUrl");
        title = getIntent().getExtras().getString("title", "");
    }

    @Override
    public void onClick(View v) {
        shareId = v.getId();
        switch (v.getId()) {
            case R.id.rl_diamond_share1://1微信,2朋友圈,3QQ,4新浪微博,7空间
            case R.id.rl_diamond_share2:
            case R.id.rl_diamond_share3:
            case R.id.rl_diamond_share4:
            case R.id.rl_diamond_share5:
            case R.id.rl_diamond_share6:
            case R.id.rl_diamond_share7:
                toShare();
                break;
            case R.id.share_diamond_cancel://取消分享
                AppManager.finishActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void toShare() {
        // A null or empty title is replaced by the fixed fallback title.
        title = TextUtils.isEmpty(title) ? "我的钻石传媒" : title;
        if (UserDataMgr.getGoDmShare() != null && UserDataMgr.getGoDmShare().size() > 0) {
            Random random = new Random();
            // nextInt(size) returns an index from 0 to size - 1, so with 3 entries it picks entry
            // 0, 1 or 2.
            int num = random.nextInt(UserDataMgr.getGoDmShare().size());
            shareEditStr = (String) UserDataMgr.getGoDmShare().get(num);
        }

        // One card is built per tap and then handed to whichever platform branch matches shareId.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);
        web.setThumb(new UMImage(this, R.drawable.diamond_icon));
        web.setDescription(shareEditStr);

        UMShareAPI mShareAPI = UMShareAPI.get(this);

        switch (shareId) {
            case R.id.rl_diamond_share1://微信
                // Each branch first asks UMShareAPI whether the client is installed; if not, it
                // shows a toast and shares nothing.
                if(mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(umShareListener).share();
                }else {
                    ToastUtils.makeText(this, "应用未安装", 200);
                }
                break;
            case R.id.rl_diamond_share2://朋友圈
                if(mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(umShareListener).share();
                }else {
                    ToastUtils.makeText(this, "应用未安装", 200);
                }
                break;
            case R.id.rl_diamond_share3://QQ
                if(mShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
                    new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(web)
                            .setCallback(umShareListener).share();
                }else {
                    ToastUtils.makeText(this, "应用未安装", 200);
                }
                break;
            case R.id.rl_diamond_share4://sina
                if(mShareAPI.isInstall(this, SHARE_MEDIA.SINA)) {
                    new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                            .withMedia(web)
                            .setCallback(umShareListener).share();
                }else {
                    ToastUtils.makeText(this, "应用未安装", 200);
                }
                break;
            case R.id.rl_diamond_share7://qzone
                if(mShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
                    new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(web)
                            .setCallback(umShareListener).share();
                }else {
                    ToastUtils.makeText(this, "应用未安装", 200);
                }
                break;
        }
    }

    /**
     * One listener serves every platform: onStart shows the dialog, and each ending callback
     * dismisses it before its toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            progressDlg();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }


            ToastUtils.makeText(NewShareActivity.this, "分享成功", 200);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            ToastUtils.makeText(NewShareActivity.this, "分享失败", 200);
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            ToastUtils.makeText(NewShareActivity.this, "分享取消", 200);
        }
    };

    /**
     * 添加进度条
     */
    private void progressDlg() {
        // The dialog is created on first use and reused for later shares.
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(this);
        }
        progressDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen dismisses any open dialog and finishes the activity through
        // AppManager, so it does not stay in the back stack.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        AppManager.finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        AppManager.finishActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog is dismissed before the result is forwarded to UMShareAPI, which can then
        // call the shared listener.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
