/*
 * Shows a prize's goods page in a WebView and runs a shake-to-draw flow for it: the user pays a
 * fee to enroll, opens a popup, shakes the phone or taps the phone image to ask for a result, then
 * sees a win popup or a thanks popup. The prize on show is read from UserDataMgr's stored
 * show-price result, which other screens share and which is replaced when a "3005" reply arrives.
 * Each server call goes through HttpMessageTool with a message code, and its reply comes back in
 * OnMessage under that same code, so every step is split between a Request call and an OnMessage
 * branch. The flags mbAnimationFinish, mbShake and isShake tie together the shake listener, the
 * tap handler, the shake animation and the popup's back-key handler.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.TaskMgr;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnMoneyActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnPointsActivity;
import com.sydevel.takeadvantage.activity.myinfomation.CertificattionActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.activity.myinfomation.PersonalInfoActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SigninEveryDayActivity;
import com.sydevel.takeadvantage.activity.personalcenter.IdentityCheck;
import com.sydevel.takeadvantage.entity.request.AddErnieRequest;
import com.sydevel.takeadvantage.entity.request.ErnieRequest;
import com.sydevel.takeadvantage.entity.request.RefreshPrizeDataRequest;
import com.sydevel.takeadvantage.entity.request.RequestRecordOpenUrl;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.AddErnieResult;
import com.sydevel.takeadvantage.entity.result.ErnieResult;
import com.sydevel.takeadvantage.entity.result.RefreshPrizeDataResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.pullxml.PullErrorParser;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SensorManagerHelper;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import kankan.wheel.widget.MyProgressDialog;

public class PrizeDetailsLoadWebViewActivity extends HeadBaseActivity {
    /**
     * The shake popup's root view; view_win and view_thanks hold the win and no-win popups. All
     * three are inflated once in initReplaceView and swapped into the same dialog window with
     * setContentView.
     */
    View view_dialog;
    View view_win;
    View view_thanks;
    /**
     * Copied from Ernie.type in initReplaceView and compared with ERNIE_TYPE_USER_ANYTIME when the
     * share menu opens.
     */
    protected int miRoomType;
    public static final int ERNIE_TYPE_USER_ANYTIME = 5;
    WebView webview;
    FrameLayout webv;
    FrameLayout loadWebView;
    View views;

    protected SensorManagerHelper managerHelper;
    /**
     * Uses the same guard as the tap handler in mItemClick: it acts only when no shake animation
     * is running and no draw is pending. It then sends the draw request and blocks further shakes
     * until onAnimationEnd clears mbShake.
     */
    protected SensorManagerHelper.OnShakeListener shakeListener =
            new SensorManagerHelper.OnShakeListener() {
                public void onShake() {
                    if (mbAnimationFinish && !mbShake) {
                        RequestErnieRet();
                        yyy_phone.setClickable(false);
                        mbShake = true;
                    }
                }
            };

    private ProgressBar topBar;
    MyProgressDialog progressDialog = null;

    private RelativeLayout moble_yyy, thanks_in, win_prize;
    private ImageView yyy_phone, again_do, comein, get_in, get_prize;
    private Dialog dialog;
    private ImageButton delete_thx, delete_win;
    private int PROGESS_ID = 1;
    LinearLayout error_page;
    /**
     * Opens the shared dialog on the shake layout. Visibility is reset first because an earlier
     * draw may have left the win or thanks layout showing. setContentView comes after show, since
     * AlertDialog installs its own layout when it is first shown and would replace content set
     * earlier.
     */
    private void OpenErinePop() {
        moble_yyy.setVisibility(View.VISIBLE);
        thanks_in.setVisibility(View.GONE);
        win_prize.setVisibility(View.GONE);
        dialog.show();
        dialog.getWindow().setContentView(view_dialog);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key only while isShake is true, which is while the shake
                // animation runs. At other times back closes the popup as usual.
                return (keyCode == KeyEvent.KEYCODE_BACK)
                        && isShake;
            }
        });//禁止返回键摇一摇关闭弹窗

        mItemClick();
        // A new sensor helper is created each time the popup opens. The previous one is stopped
        // first, and the helper is stopped when the popup closes.
        if (managerHelper != null)
            managerHelper.stop();
        managerHelper = new SensorManagerHelper(
                PrizeDetailsLoadWebViewActivity.this);
        managerHelper.setOnShakeListener(shakeListener);
        // Stops the sensor when the popup closes, by any close button or by back, so a later shake
        // cannot send a draw request with no popup showing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (managerHelper != null)
                    managerHelper.stop();
            }
        });
        // Re-enables the draw button, which onClick disabled before it called this method.
        btn_ernie.setClickable(true);
    }

    @Override
    public void release() {
        super.release();
        if (managerHelper != null)
            managerHelper.stop();
        ImageView ci= (ImageView) moble_yyy.findViewById(R.id.moble_yyy_bg);
        ci.setImageBitmap(null);

        ImageView ci1= (ImageView) moble_yyy.findViewById(R.id.yyy_phone);
        ci1.setImageBitmap(null);

        ImageView ci2= (ImageView) thanks_in.findViewById(R.id.comein);
        ci2.setImageBitmap(null);

        ImageView ci3= (ImageView) thanks_in.findViewById(R.id.again_do);
        ci3.setImageBitmap(null);

        ImageView ci4= (ImageView) thanks_in.findViewById(R.id.thanks_in_bg);
        ci4.setImageBitmap(null);

        ImageView ci5= (ImageView) win_prize.findViewById(R.id.get_in);
        ci5.setImageBitmap(null);

        ImageView ci6= (ImageView) win_prize.findViewById(R.id.get_prize);
        ci6.setImageBitmap(null);

        ImageView ci7= (ImageView) win_prize.findViewById(R.id.win_prize_bg);
        ci7.setImageBitmap(null);
    }

    /**
     * Tap counterpart of shakeListener, with the same guard and the same effect. It is registered
     * again each time the popup opens, and each call replaces the previous listener.
     */
    private void mItemClick() {
        yyy_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mbAnimationFinish && !mbShake) {
                    RequestErnieRet();
                    yyy_phone.setClickable(false);
                    mbShake = true;
                }
            }
        });
    }

    /**
     * Rocks the view between -10 and +10 degrees around its bottom centre (pivot 0.5, 1.0 of its
     * own size). With 200 ms per run, 10 repeats and REVERSE mode, that is 11 runs, about 2.2
     * seconds. The listener still receives onAnimationStart even though it is set after
     * startAnimation, because the animation only begins on the next drawn frame.
     */
    private void shakeAnim(View view) {
        RotateAnimation rotateAnimation = new RotateAnimation(-10, 10,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 1.0f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setRepeatCount(10);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(rotateAnimation);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Marks the animation as running, so the shake and tap guards ignore input and the
                // popup's back key is consumed.
                mbAnimationFinish = false;
                isShake = true;//摇一摇开始
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears all three flags so a new shake or tap is accepted and back closes the
                // popup again.
                mbAnimationFinish = true;
                mbShake = false;
                isShake = false;//摇一摇结束

                // Reads the result that the "3010" branch of OnMessage stored just before it
                // started this animation.
                ErnieResult loRet = UserDataMgr.GetErnieResultData();
                animation.cancel();
                if (loRet != null) {
                    // A finished draw uses up the enrollment, so the button goes back to its
                    // sign-up label and the next tap charges the fee again.
                    mbIsEnroll = false;
                    TextView btn_ernie = (TextView) $(R.id.btn_ernie);
                    if (btn_ernie != null) {
                        btn_ernie.setText(mbIsEnroll ? "参加摇奖" : "报名参加");
                    }
                    // Type 1 counts as a win. The button is locked as won and the Ernie id is
                    // recorded, so initReplaceView shows the won state on later visits. Any other
                    // type shows the thanks layout. Both paths re-request prize data so the button
                    // reflects the draw's current state.
                    if (loRet.p.type == 1) {
                        ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
                        btn_ernie.setText("已中奖");
                        btn_ernie.setClickable(false);
                        UserDataMgr.RecordAnyTimeWinPrize(loShowPriceResult.p.Ernie.id);

                        moble_yyy.setVisibility(View.GONE);
                        win_prize.setVisibility(View.VISIBLE);
                        dialog.show();
                        dialog.getWindow().setContentView(view_win);
                        RequestPriceData();
                    } else {
                        moble_yyy.setVisibility(View.GONE);
                        thanks_in.setVisibility(View.VISIBLE);
                        dialog.show();
                        dialog.getWindow().setContentView(view_thanks);
                        RequestPriceData();
                    }
                }
            }
        });
    }

    /**
     * Sends the refresh request with the user id, token and current Ernie id. The "3014" branch of
     * OnMessage uses the reply to set the draw button's label and clickability. It is called at
     * the end of initReplaceView and after every draw.
     */
    protected void RequestPriceData() {
        ShowPriceResult loPriceData = UserDataMgr.GetShowPriceResult();

        RefreshPrizeDataRequest refreshPrizeDataRequest = NewOnce.refreshprizedatarequest();
        refreshPrizeDataRequest.p.userId = GetUserIdUtil.getUserId(mContext);
        refreshPrizeDataRequest.p.tokenId = GetUserIdUtil.getTokenId(mContext);
        refreshPrizeDataRequest.p.ernieId = "" + loPriceData.p.Ernie.id;
        String Inpack = NewOnce.newGson().toJson(refreshPrizeDataRequest);
        HttpMessageTool.GetInst().Request("3014", Inpack, "3014");
    }

    /**
     * Sends the draw request only when a stored prize with an Ernie is present. The "3010" reply
     * stores the result and starts the shake animation, and the outcome is shown only when that
     * animation ends.
     */
    protected void RequestErnieRet() {
        ShowPriceResult loPriceData = UserDataMgr.GetShowPriceResult();
        if (loPriceData != null && loPriceData.p.Ernie != null) {
            ErnieRequest ernieRequest = new ErnieRequest();
            ernieRequest.p.userId = GetUserIdUtil.getUserId(this);
            ernieRequest.p.tokenId = GetUserIdUtil.getTokenId(this);
            ernieRequest.p.ernieId = "" + loPriceData.p.Ernie.id;
            String pack = NewOnce.newGson().toJson(ernieRequest);
            HttpMessageTool.GetInst().Request("3010", pack, "3010");
        }
    }
    /**
     * Error dialog raised for enrollment errors 68, 69 and 70. loListener sets it back to null
     * after confirm, so the handler acts only once per dialog.
     */
    SweetAlertDialog moSDlg = null;
    /**
     * On confirm (1), opens the screen that matches the stored error code: 68 opens personal info
     * with by=person, 69 opens daily sign-in, and 70 opens IdentityCheck when a verify status
     * exists or CertificattionActivity when it does not. Any other code only dismisses the dialog.
     * Case 3 closes the separate moDlg.
     */
    SweetAlertDialogUtil.SweetAlertDlgOnClick loListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:
                    if (null != moSDlg) {
                        if (getErrCode().equals("68")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("by", "person");
                            OpenActivity(mContext, PersonalInfoActivity.class, bundle);
                        } else if (getErrCode().equals("69")) {
                            OpenActivity(mContext, SigninEveryDayActivity.class);
                        } else if (getErrCode().equals("70")) {
                            if (UserDataMgr.getGoUserInfo()
                                    .p.idcardVerify.verifyStatus != null) {//已经认证过
                                OpenActivity(mContext, IdentityCheck.class);
                            } else {
                                OpenActivity(mContext, CertificattionActivity.class);
                            }
                        }
                        moSDlg.dismiss();
                        moSDlg = null;
                    }
                    break;
                case 3:
                    moDlg.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void setOnClicks(View... v) {
        // Ignores the views passed in and registers a fixed list instead. That list includes
        // buttons from the popup views, which are not part of the page content.
        super.setOnClicks(btn_left, img_prop, delete_thx, delete_win, get_prize, get_in, comein, again_do);
    }

    @Override
    public void appHead(View v) {
        btn_left.setVisibility(v.VISIBLE);
        top_text.setText("奖品详情");
        img_prop.setVisibility(v.VISIBLE);
    }
    /**
     * Fee per enrollment, read from the "price" intent extra with 0 as the default. It is shown on
     * the page, checked against the user's score, and subtracted locally after a successful
     * enrollment.
     */
    int price;
    TextView btn_ernie;
    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        mView = View.inflate(this, R.layout.prizedetailsloadwebview, null);
        view_dialog = View.inflate(mContext, R.layout.anytime_ernie_prize_dialog, null);
        view_win = View.inflate(mContext, R.layout.anytime_ernie_win_dialog, null);
        view_thanks = View.inflate(mContext, R.layout.anytime_ernie_thanks_dialog, null);
        // A single AlertDialog is shared by all three popups; only its content view changes.
        dialog = new AlertDialog.Builder(this).create();
        base_centent.addView(mView);

        moble_yyy = (RelativeLayout) view_dialog.findViewById(R.id.moble_yyy);
        ImageView loImg = (ImageView) moble_yyy.findViewById(R.id.moble_yyy_bg);
        ImageLoaderUtil.loadAssetImage(mContext, "yaoyiyao.png", loImg);
        ImageView loImg1 = (ImageView) moble_yyy.findViewById(R.id.yyy_phone);
        ImageLoaderUtil.loadAssetImage(mContext, "moble_yao.png", loImg1);
        yyy_phone = (ImageView) view_dialog.findViewById(R.id.yyy_phone);


        thanks_in = (RelativeLayout) view_thanks.findViewById(R.id.thanks_in);
        ImageView loImg2 = (ImageView) thanks_in.findViewById(R.id.comein);
        ImageLoaderUtil.loadAssetImage(mContext, "comein.png", loImg2);
        ImageView loImg3 = (ImageView) thanks_in.findViewById(R.id.again_do);
        ImageLoaderUtil.loadAssetImage(mContext, "again_do.png", loImg3);
        ImageView loImg4 = (ImageView) thanks_in.findViewById(R.id.thanks_in_bg);
        ImageLoaderUtil.loadAssetImage(mContext, "thanks_join.png", loImg4);

        win_prize = (RelativeLayout) view_win.findViewById(R.id.win_prize);
        ImageView loImg5 = (ImageView) win_prize.findViewById(R.id.get_in);
        ImageLoaderUtil.loadAssetImage(mContext, "comein_stroll.png", loImg5);
        ImageView loImg6 = (ImageView) win_prize.findViewById(R.id.get_prize);
        ImageLoaderUtil.loadAssetImage(mContext, "click_get.png", loImg6);
        ImageView loImg7 = (ImageView) win_prize.findViewById(R.id.win_prize_bg);
        ImageLoaderUtil.loadAssetImage(mContext, "win_prizel.png",loImg7);

        delete_thx = (ImageButton) (view_thanks.findViewById(R.id.delete0));
        delete_win = (ImageButton) (view_win.findViewById(R.id.delete1));
        again_do = (ImageView) (view_thanks.findViewById(R.id.again_do));
        comein = (ImageView) (view_thanks.findViewById(R.id.comein));
        yyy_phone = (ImageView) (view_dialog.findViewById(R.id.yyy_phone));
        get_in = (ImageView) (view_win.findViewById(R.id.get_in));
        get_prize = (ImageView) (view_win.findViewById(R.id.get_prize));
        price = getIntent().getIntExtra("price", 0);
        loadWebView = (FrameLayout) mView.findViewById(R.id.loadwebLayout);

        views = View
                .inflate(this, R.layout.webview, null);
        loading = (TextView) views.findViewById(cn.pedant.SweetAlert.R.id.loading);
        loadWebView.addView(views);

        topBar = (ProgressBar) views.findViewById(R.id.topProgressBar);
        webview = (WebView) views.findViewById(R.id.webView);

        // JavaScript and DOM storage are turned on so the goods page's scripts and web storage
        // work inside the WebView.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        error_page = ((LinearLayout) views.findViewById(R.id.error_page));
        ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
        miRoomType = loShowPriceResult.p.Ernie.type;

        // The fee label and the button listener are set here only when the stored prize has at
        // least one prize entry. The button gets its listener again further down in any case.
        if (loShowPriceResult != null && loShowPriceResult.p.prizeList != null && !loShowPriceResult.p.prizeList.isEmpty()) {
            TextView loTextView = (TextView) $(R.id.need_paibi);
            if (loTextView != null) {
                loTextView.setText("摇奖消耗:" + price + "拍币");
            }

            TextView loButton = (TextView) $(R.id.btn_ernie);
            if (loButton != null) {
                loButton.setOnClickListener(this);
            }
        }

        // advertType decides the first URL: "newAdvert" loads linkUrl, "oldAdvert" loads the goods
        // link, and any other value loads nothing. The field client is called directly to reuse
        // its scheme-prefix logic, so mUrl must be set first. That instance is not the one
        // installed on the WebView below, so its hasOpen flag is separate.
        advertType = getIntent().getExtras().getString("advertType", "");
        linkUrl = getIntent().getExtras().getString("linkUrl", "");
        mUrl = loShowPriceResult.p.goodsLinkUrl;
        if (advertType.equals("newAdvert")) {
            client.shouldOverrideUrlLoading(webview, linkUrl);
        } else if (advertType.equals("oldAdvert")) {
            client.shouldOverrideUrlLoading(webview, mUrl);
        }
        webview.setWebChromeClient(new MyWebChromeClient());
        webview.setWebViewClient(new MyWebViewClient());

        btn_ernie = (TextView) $(R.id.btn_ernie);

        btn_ernie.setBackgroundColor(Color.RED);
        // The user counts as enrolled when an enroll record exists with a lotteryCount above 0.
        // For example, a count of 1 gives the join-draw label, while a missing record or a count
        // of 0 gives the sign-up label.
        mbIsEnroll = ((loShowPriceResult.p.enroll != null) && (loShowPriceResult.p.enroll.lotteryCount > 0));

        // A win recorded earlier through RecordAnyTimeWinPrize takes precedence: the button shows
        // the won label and does not respond to clicks.
        if (UserDataMgr.IsAnyTimeWinPrize(loShowPriceResult.p.Ernie.id)) {
            btn_ernie.setOnClickListener(this);
            btn_ernie.setText("已中奖");
            btn_ernie.setClickable(false);
        } else if (btn_ernie != null) {
            btn_ernie.setOnClickListener(this);
            btn_ernie.setText(mbIsEnroll ? "参加摇奖" : "报名参加");
        }

        RequestPriceData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
            case R.id.login_text:
                CloseActivity();
                break;
            // Cancelling the shared dialog also fires its dismiss listener, which stops the shake
            // sensor. The same holds for delete1 and again_do.
            case R.id.delete0:
                dialog.cancel();
                break;
            // Opens the draw record screen with prize=28, the first prize's id (0 is passed as the
            // fallback for the conversion) and the goods link, then closes this screen. The comein
            // case does the same.
            case R.id.get_in:
                Bundle bundle = NewOnce.bundle();
                bundle.putInt("prize", 28);
                bundle.putInt("id", String_U.Sring2Int(UserDataMgr.GetShowPriceResult().p.prizeList.get(0).id, 0));
                bundle.putString("goodsLinkUrl", UserDataMgr.GetShowPriceResult().p.goodsLinkUrl);
                AppManager.getAppManager().OpenActivity(this, ErnieRecordActivity.class, bundle);
                CloseActivity();
                break;
            case R.id.get_prize:
                AppManager.getAppManager().OpenActivity(this, MyPrizeActivity.class);
                CloseActivity();
                break;
            case R.id.delete1:
                dialog.cancel();
                break;
            case R.id.comein:
                Bundle mBundle = NewOnce.bundle();
                mBundle.putInt("prize", 28);
                mBundle.putInt("id", String_U.Sring2Int(UserDataMgr.GetShowPriceResult().p.prizeList.get(0).id, 0));
                mBundle.putString("goodsLinkUrl", UserDataMgr.GetShowPriceResult().p.goodsLinkUrl);
                AppManager.getAppManager().OpenActivity(this, ErnieRecordActivity.class, mBundle);
                CloseActivity();
                break;
            case R.id.again_do:
                dialog.cancel();
                break;
            // Opens the share menu. For rooms of type 5, it hides the lock and detail items and
            // shows the rule background.
            case R.id.img_prop:
                moShareTool.sharePop(this, mView);
                if (miRoomType == ERNIE_TYPE_USER_ANYTIME) {
                    moShareTool.showPropLock(false);
                    moShareTool.showDetail(false);
                    moShareTool.showPropRuleBg();
                }
                break;
            // The button is disabled first to stop double taps. An enrolled user goes straight to
            // the shake popup. Otherwise the score is checked against the fee: with a score of 30
            // and a price of 50, the error dialog offers a way to earn more, and with 60 against
            // 50 the fee confirmation opens.
            case R.id.btn_ernie:
                btn_ernie.setClickable(false);
                if (this.mbIsEnroll) {
                    OpenErinePop();
                } else {
                    if (UserDataMgr.getUserScore() < price) {
                        (moDlg = SweetAlertDialogUtil.sweetError(this, "拍币不足！", "提示：您可以去赚取拍币！",
                                new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
                                    @Override
                                    public void onClick(int aiClick) {
                                        switch (aiClick) {
                                            case 1:
                                                // Confirm opens the earn screen with
                                                // PointsOrMoney=points and closes both this screen
                                                // and the prize list.
                                                Bundle pointsParams = new Bundle();
                                                pointsParams.putString("PointsOrMoney", "points");
                                                OpenActivity(mContext,
                                                        EarnMoneyActivity.class, pointsParams);
                                                CloseActivity();
                                                PrizeListActivity.ClosePrizeListActivity();
                                                AppManager.getAppManager()
                                                        .findActivity(PrizeListActivity.class);
                                                moDlg.dismiss();
                                                break;
                                            case 2:
                                                moDlg.dismiss();
                                                break;
                                        }
                                    }
                                }, 1))
                                .setConfirmText("赚取拍币")
                                .setCancelText("取\t\t\t消")
                                .showImageView(false)
                                .showTitleTextView(true)
                                .show();
                        // Re-enabled right after showing the error dialog, so the user can try
                        // again once it closes.
                        btn_ernie.setClickable(true);
                    } else {
                        applySucceed();
                    }
                }
                break;
        }
    }

    private View mView;
    TextView loading;
    /**
     * True when the user holds an unused enrollment. It sets the button label and decides whether
     * a tap opens the popup or asks for the fee.
     */
    boolean mbIsEnroll = false;
    /**
     * False only while the shake animation runs. Together with mbShake, it stops a second draw
     * request from being sent during a pending one.
     */
    boolean mbAnimationFinish = true;
    /**
     * True from the moment a shake or tap sends a draw request until the animation ends.
     */
    boolean mbShake = false;
    /**
     * True while the shake animation runs; the popup's key listener reads it to block the back
     * key.
     */
    boolean isShake = false;
    SharePop moShareTool = new SharePop();
    /**
     * Used only in initReplaceView to load the first URL; the WebView gets its own MyWebViewClient
     * instance.
     */
    MyWebViewClient client = new MyWebViewClient();
    String mUrl;
    String advertType;
    String linkUrl;
    /**
     * Set only by RequestEnroll and never reset here. The HttpMsgError branch checks it to tell
     * whether an error belongs to an enrollment.
     */
    String mstrHttpMessage = "";
    /**
     * Asks the user to confirm the fee; the confirm or cancel choice goes to moSweetDlgListener.
     * The button is enabled again while this dialog is open.
     */
    private void applySucceed() {
        moDlg = SweetAlertDialogUtil.sweetChoose(this, "参加摇奖将扣除" + price + "拍币", moSweetDlgListener, 1);
        moDlg.show();
        moDlg.showCancelButton(true);
        moDlg.setCustomImage(R.drawable.auction_dialog_bg);
        moDlg.setConfirmText("确定");
        btn_ernie.setClickable(true);
    }
    private SweetAlertDialog moDlg = null;

    /**
     * Confirm (1) sends the enrollment request, and cancel (2) only re-enables the button.
     */
    private SweetAlertDialogUtil.SweetAlertDlgOnClick moSweetDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:
                    moDlg.dismiss();
                    RequestEnroll();
                    break;
                case 2:
                    moDlg.dismiss();
                    btn_ernie.setClickable(true);
                    break;
            }
        }
    };

    /**
     * Sends the enrollment with the Ernie id and the first prize's id. mstrHttpMessage is set
     * before the request goes out, so a later error reply is linked to enrollment. The reply is
     * handled in the "3003" branch of OnMessage.
     */
    private void RequestEnroll() {
        ShowPriceResult loShowpPriceResult = UserDataMgr
                .GetShowPriceResult();

        if (loShowpPriceResult != null) {
            AddErnieRequest addErnieRequest = NewOnce.addernierequest();
            AddErnieRequest.Pramater loRequest =
                    addErnieRequest.p;
            loRequest.ernieId = "" + loShowpPriceResult.p.Ernie.id;
            loRequest.prizeId = loShowpPriceResult.p.prizeList.get(0).id;
            loRequest.userId = GetUserIdUtil.getUserId(this);
            loRequest.tokenId = GetUserIdUtil.getTokenId(this);
            mstrHttpMessage = "3003";
            HttpMessageTool.AbortMsgError("3003");
            String Inpack = NewOnce.gson().toJson(addErnieRequest);
            HttpMessageTool.GetInst().Request("3003", Inpack, "3003");
        }
    }
    String mErnieId;
    String mUserId;
    Button baidu;
    Button sanliuling;
    Button sougou;
    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        super.OnMessage(astrMessage, astrJson);
        if (astrMessage.equals("3003")) {// 报名
            AddErnieResult loAddErnieResult = NewOnce.newGson()
                    .fromJson(astrJson, AddErnieResult.class);
            // On error code "0", the fee is taken from the locally stored score (a score of 120
            // with a price of 50 leaves 70), a task action is reported, the shake popup opens, and
            // prize info is requested again through "3005". Other codes do nothing in this branch.
            if (loAddErnieResult.p.errorCode.equals("0")) {
                //提交统计
                MobclickAgent.onEvent(mContext, "enroll_success");

                ToastUtils.makeText(mContext, "报名成功！", 1);
                UserDataMgr.setUserInfo_Score(UserDataMgr.getUserScore()
                        - price);
                TaskMgr.OnAction(1, mContext, PrizeDetailsLoadWebViewActivity.class);//完成任务
                OpenErinePop();
                btn_ernie.setClickable(true);

                ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
                if (loShowPriceResult != null && loShowPriceResult.p.prizeList != null) {
                    RequestErnieInfo(loShowPriceResult.p.Ernie.id);

                }
            }


        } else if (astrMessage.equals("3005")) {// 奖品信息
            // Stores the new prize info globally. Any reply that parses to a non-null result marks
            // the user as enrolled and switches the label to join-draw.
            ShowPriceResult loData = NewOnce.newGson()
                    .fromJson(astrJson, ShowPriceResult.class);
            UserDataMgr.SetShowPriceResult(loData);
            if (loData != null) {
                mbIsEnroll = true;
                if (btn_ernie != null) {
                    btn_ernie.setText(mbIsEnroll ? "参加摇奖" : "报名参加");
                }
            }
        } else if (astrMessage.equals("3010")) {
            // Stores the draw result for onAnimationEnd to read, then starts the shake animation.
            // The user therefore sees the outcome only after about 2.2 seconds.
            ErnieResult loRet = NewOnce.newGson().fromJson(astrJson,
                    ErnieResult.class);
            UserDataMgr.SetErnieResultData(loRet);
            shakeAnim(yyy_phone);
            yyy_phone.setClickable(false);
            btn_ernie.setClickable(true);
        } else if (astrMessage.equals("3014")) {
            // Type 2 greys out and disables the button with a not-started label. Type 4 leaves the
            // button unchanged. Any other type disables it with a no-prizes-left label.
            RefreshPrizeDataResult loRet = NewOnce.newGson().fromJson(astrJson,
                    RefreshPrizeDataResult.class);
            UserDataMgr.SetRefresPrizeData(loRet);
            TextView b = (TextView) $(R.id.btn_ernie);
            if (loRet.p.type == 2) {
                b.setText("摇奖未开始");
                b.setTextColor(Color.BLACK);
                b.setBackgroundColor(getResources().getColor(cn.pedant.SweetAlert.R.color.gray_btn_bg_color));
                b.setClickable(false);
            } else if (loRet.p.type == 4) {

            } else {
                if (b != null) {
                    b.setText("没有奖品了");
                    b.setClickable(false);
                }
            }
        } else if (astrMessage.equals("HttpMsgError")) {
            // Only replies whose text contains errorCode are handled; other HttpMsgError replies
            // are ignored here, including the button re-enable below.
            int liPos = astrJson.indexOf("errorCode");
            if (liPos >= 0) {
                // Skips the 11 characters of `errorCode":` so the text starts at the value. For
                // `{"errorCode":68,"msg":…}` the rest is `68,"msg":…`, and cutting at the first
                // comma leaves "68". With no comma, the text up to the closing brace or the end is
                // taken.
                String lstrSub = astrJson.substring(liPos + 11);
                liPos = lstrSub.indexOf(",");
                if (liPos < 0)
                    liPos = lstrSub.indexOf("}");
                if (liPos < 0)
                    liPos = lstrSub.length();
                lstrSub = lstrSub.substring(0, liPos);
                // Maps the extracted code text to a readable message for the dialog below.
                String lstrError = PullErrorParser.getInst().getErrorDesc(lstrSub);

                // The code compared here comes from getErrCode, not from the text parsed above.
                // The special dialog appears only for an enrollment request that failed with 68,
                // 69 or 70, and its confirm label names the matching fix.
                if (mstrHttpMessage.equals("3003") && getErrCode() != null
                        && ("68".equals(getErrCode())
                        || "69".equals(getErrCode())
                        || "70".equals(getErrCode()))
                        ) {// 报名
                    moSDlg = SweetAlertDialogUtil.sweetError(this,
                            "错误", lstrError, loListener, 1);
                    if (null != moSDlg) {
                        moSDlg.show();
                        moSDlg.showCloseRelative(true);
                        moSDlg.setCloseBtnImg(R.drawable.close_btn);
                        if (getErrCode().equals("68")) {
                            moSDlg.setConfirmText("去完善");
                        } else if (getErrCode().equals("69")) {
                            moSDlg.setConfirmText("去签到");
                        } else if (getErrCode().equals("70")) {
                            moSDlg.setConfirmText("去认证");
                        }
                    }
                }
                // Re-enabled after any error reply that carries errorCode, so a failed request
                // does not leave the button stuck.
                btn_ernie.setClickable(true);
            }
        }
    }

    /**
     * Builds the prize-info request from the stored user record instead of GetUserIdUtil, with
     * PhoneNumber fixed at "0". The "3005" branch of OnMessage handles the reply.
     */
    protected void RequestErnieInfo(int aiRoomID) {
        Gson gson = NewOnce.gson();
        ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
        ShowPriceRequest.Pramater loRequest = showPriceRequest.p;
        loRequest.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        loRequest.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        loRequest.PhoneNumber = "0";
        loRequest.ernieId = "" + aiRoomID;
        String pack = gson.toJson(showPriceRequest);
        HttpMessageTool.GetInst().Request("3005", pack, "3005");
    }

    /**
     * Sends an app-local broadcast carrying the target class name and type 1, so only receivers
     * inside this app registered for that action get it.
     */
    private void LocalBroadCast(String astrClassName) {
        LocalBroadcastManager moLocalBroadCast = LocalBroadcastManager.getInstance(mContext);
        moLocalBroadCast.sendBroadcast(new Intent("com.jsjy.broadcasttest.MYHomeChageTab").putExtra("className", astrClassName)
                .putExtra("type", 1));
    }

    private void OpenEarnMoney() {
        LocalBroadCast(EarnPointsActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext, "prizedetail_webs");
    }

    /**
     * Drives the thin progress bar. It is hidden at 100, and for any other value it is shown if it
     * is INVISIBLE and set to the current progress.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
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
        boolean hasOpen = false;
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            String foramtUrl;
            //添加http头
            if (!("" + url.charAt(0)).equals("h")) {
                foramtUrl = "http://" + url;
                if (url.indexOf(mUrl) == -1) {
                    return true;
                } else {
                    view.loadUrl(foramtUrl);
                }
            } else {
                view.loadUrl(url);
            }
            Log.d("", url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the loading text while a page loads; onPageFinished hides it.
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loading.setVisibility(View.GONE);
            ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
            if (loShowPriceResult != null && loShowPriceResult.p.prizeList != null && !loShowPriceResult.p.prizeList.isEmpty()) {
                // hasOpen limits the page-open record to one request per client instance, sent on
                // the first finished page when a prize entry exists. The record uses type 7 and
                // the first prize's id, with 0 as the conversion fallback.
                if (!hasOpen) {
                    hasOpen = true;
                    int liId = String_U.Sring2Int(loShowPriceResult.p.prizeList.get(0).id, 0);
                    int liType = 7;

                    RequestRecordOpenUrl loRecord = new RequestRecordOpenUrl();
                    loRecord.p.userId = GetUserIdUtil.getUserId(mContext);
                    loRecord.p.tokenId = GetUserIdUtil.getTokenId(mContext);
                    loRecord.p.prizeId = liId;
                    loRecord.p.type = liType;
                    String lstrJson = NewOnce.newGson().toJson(loRecord);
                    HttpMessageTool.GetInst().Request("2008", lstrJson , "2008");
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // On a load error, the WebView is hidden and the error page is shown in its place.
            super.onReceivedError(view, errorCode, description, failingUrl);
            webview.setVisibility(View.GONE);
            error_page.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load and shows the error page; unlike
            // onReceivedError, the WebView is left visible.
            handler.cancel();
            error_page.setVisibility(View.VISIBLE);
        }
    }
}
