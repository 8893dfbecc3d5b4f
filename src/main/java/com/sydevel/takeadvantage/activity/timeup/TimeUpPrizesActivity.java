/*
 * Shows one prize's details and lets the user either exchange it for gold (type "20") or enter a
 * shake draw for it. initReplaceView reads the prize id, type and ernieId, binds the views, and
 * sends request 3013 for the details and 1045 for the share link. OnMessage handles each reply by
 * its id: 3013 fills the page, picks the action button and starts the slide-in timer; 3003 settles
 * an exchange or opens the shake popup and asks for 3010; 3010 starts the shake animation, whose
 * end shows the win or thanks popup. The type, ernieId, prize_id and mstrHttpMessage fields,
 * together with the cached data in UserDataMgr, tie these steps together.
 */
package com.sydevel.takeadvantage.activity.timeup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.sydevel.takeadvantage.activity.ernie.PrizeDetailsActivity;
import com.sydevel.takeadvantage.activity.exchangeprize.MyFootprintBean;
import com.sydevel.takeadvantage.activity.linsener.OnScrollViewChangedListener1;
import com.sydevel.takeadvantage.activity.myinfomation.CertificattionActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.activity.myinfomation.PersonalInfoActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SigninEveryDayActivity;
import com.sydevel.takeadvantage.activity.personalcenter.IdentityCheck;
import com.sydevel.takeadvantage.entity.request.AddErnieRequest;
import com.sydevel.takeadvantage.entity.request.ErnieRequest;
import com.sydevel.takeadvantage.entity.request.InviteCodeAddressRequest;
import com.sydevel.takeadvantage.entity.request.PrizeDetailsRequest;
import com.sydevel.takeadvantage.entity.result.AddErnieResult;
import com.sydevel.takeadvantage.entity.result.ErnieResult;
import com.sydevel.takeadvantage.entity.result.InviteCodeAddressResult;
import com.sydevel.takeadvantage.entity.result.PrizeDetailsResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.pullxml.PullErrorParser;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.TimerUtil;
import com.sydevel.takeadvantage.view.MyScrollView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimeUpPrizesActivity extends HeadBaseActivity {

    private View layout_abovescorllVi;

    private Button join_shake;

    private Button no_prizes;//未开始

    private String prize_id;

    private TextView prizes_detail;

    private TextView pay_scroe;

    private TextView market_price;

    private TextView probability;

    private TextView company_name;


    private TextView company_tag1;

    private TextView company_tag2;

    private TextView company_tag3;


    private TextView company_tag4;

    private TextView company_tag5;

    private TextView company_tag6;

    private TextView company_tag7;

    private TextView company_tag8;

    private ImageView img1;

    private ImageView img2;

    private ImageView img3;

    private ImageView img4;

    private ImageView img5;

    private ImageView img6;

    private ImageView img7;

    private ImageView img8;

    private TextView brand_title;

    private TextView brand_content;


    private ImageView brand_img;

    private ImageView cancel_btn;

    private SweetAlertDialog exchangeDlg2;//兑换弹出对话框

    private SweetAlertDialog mExchangeDlg;


    private String type;// 是否为抽奖20为兑换，其他为抽奖

    private Button no_chance_shake;

    private Button isEnd;

    private SweetAlertDialog errorDlg;

    private Button exchange_prize_now;

    private TextView type_detail_explain;

    /**
     * True while the specification text is expanded; each tap on spread_btn1_layout flips it and
     * swaps the arrow icon.
     */
    private boolean btn1_isOn = true;

    /**
     * True while the image panel img_layout is expanded; it flips on each tap of
     * spread_btn2_layout.
     */
    private boolean btn2_isOn = true;


    private RelativeLayout img_layout;


    private ImageView spread_btn1;

    private ImageView spread_btn2;

    private ViewPager prizes_detail_vp;

    private RelativeLayout prizes_detail_layout;

    /**
     * Height of sliderView1, re-read at the end of OnMessage. The scroll listener compares the
     * scroll offset with it, and it is 0 until the first reply arrives, so until then every offset
     * counts as past it.
     */
    private int height;

    int height1;

    int height2;

    /**
     * Set from a posted runnable, so it only holds the measured height after layout has run. The
     * code that runs straight after the post still sees the earlier value, which is 0 on the first
     * call.
     */
    int height3;


    SweetAlertDialog phoneDlg = null;

    private SweetAlertDialog moDlg = null;

    /**
     * Listener for the exchange-success dialog built in the 3003 branch. Code 1 opens
     * MyPrizeActivity with isFromLook=true and closes this screen; codes 2 and 3 only dismiss the
     * dialog.
     */
    private SweetAlertDialogUtil.SweetAlertDlgOnClick moSweetDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int click) {
            switch (click) {
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromLook", true);
                    TimeUpPrizesActivity.this.OpenActivity(TimeUpPrizesActivity.this.mContext, MyPrizeActivity.class, bundle);
                    moDlg.dismiss();
                    TimeUpPrizesActivity.this.CloseActivity();
                    break;
                case 2:
                    moDlg.dismiss();
                    break;
                case 3:
                    moDlg.dismiss();
                    break;
            }
        }
    };

    /**
     * Listener for the customer-service dialog. Code 1 starts an ACTION_CALL intent with a tel:
     * URI and then dismisses; the other codes only dismiss.
     */
    private SweetAlertDialogUtil.SweetAlertDlgOnClick phoneDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int click) {
            switch (click) {
                case 1:
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + "4001234567"));
                    startActivity(intent);
                    phoneDlg.dismiss();
                    break;
                case 2:
                    phoneDlg.dismiss();
                    break;
                case 3:
                    phoneDlg.dismiss();
                    break;
            }
        }
    };

    private ImageView get_prize;

    private Dialog dialog;

    View iv2;
    View iv1;
    View mView;
    View mHeader;
    RelativeLayout prizes_name_img_layout;
    RelativeLayout prizes_name_img_layout1;
    RelativeLayout sliderView1;
    MyScrollView scorll2;
    RelativeLayout buttomLayout;
    RelativeLayout prizes_name_layout;
    RelativeLayout company_layout;
    RelativeLayout author_layout;
    private boolean isfoot;

    private ImageView get_in;

    private ImageView comein;

    private ImageView custom_service;//客服

    private ImageView custom_service1;//客服

    private ImageView prizes_footprint;

    private ImageView prizes_share;

    private int probabilityNum;

    private ImageView prizes_footprint1;

    private ImageView prizes_share1;

    private String state;

    private List<ImageView> imageViews;

    List<String> prizeBannerImg;

    private List<View> dots;

    private View dot0;

    private View dot1;

    private View dot2;

    private View dot3;

    private View dot4;

    private View dot5;

    private List<View> dotList;

    private int currentItem = 0;

    Timer timer;

    /**
     * Runs on the thread that created the activity, so the Timer thread can move the views through
     * it. Each message lowers i by one and moves both panels to translationY = i; once i drops
     * below 0 the timer is cancelled. Starting from 800, the 801st message (i = -1) stops it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            i--;
            if (i >= 0) {
                prizes_detail_layout.setTranslationY(i);
                layout_abovescorllVi.setTranslationY(i);
            } else {
                timer.cancel();
            }
        }
    };


    /**
     * Current slide offset in pixels, matching the 800 set in initShakeView. It is never reset, so
     * if post() runs again after the slide has finished, the first message already finds i below 0
     * and cancels that timer.
     */
    int i = 800;

    /**
     * Prize from the last 3013 reply; the exchange dialog's price and the footprint row are read
     * from it.
     */
    private PrizeDetailsResult.Prize mPrize;

    private String invitationUrl;// 可以分享的用户邀请码连接

    private void OpenCustomerService() {
    }

    SharePop moSharePopTool;

    View moPanel = null;

    boolean isSharePopCreate = false;

    MyFootprintBean bean;
    private String eId;

    private boolean isShareClick = false; //分享按钮是否点击过

    String mstrHttpMessage = "";

    /**
     * Builds invitationUrl from the invite result cached in UserDataMgr. When nothing is cached,
     * the field keeps whatever value it had.
     */
    private void initdata() {
        InviteCodeAddressResult inviteCodeAddressResult = UserDataMgr.getGoInviteCodeAddressResult();
        if (inviteCodeAddressResult != null) {
            invitationUrl = Constant.CFG_VERSION_CONECTURL + inviteCodeAddressResult.p.invitationUrl;
            LogUtil.d("*************" + invitationUrl);
            if (invitationUrl != null && !"".equals(invitationUrl) && invitationUrl.length() < 1) {
                return;
            }
        }
    }


    /**
     * Dispatches taps by view id. The share buttons, the two customer-service buttons and the
     * several close ids each share one branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
            case R.id.login_text:
            case R.id.btn_left:
                CloseActivity();
                break;
            case R.id.prizes_share1:// 屏幕上滑分享按钮
            case R.id.prizes_share:// 点击分享连接
                // A new SharePop is made on every tap. invitationUrl stays null until the 1045
                // reply has set it.
                moSharePopTool = new SharePop();
                moSharePopTool.share(this, moPanel, invitationUrl);
                break;
            case R.id.custom_service1:
            case R.id.custom_service:// 客服电话
                // Mode 1 asks sweetChoose for a confirm/cancel dialog; its look is set through the
                // setters after show().
                phoneDlg = SweetAlertDialogUtil.sweetChoose(this, "", phoneDlgListener, 1);
                phoneDlg.show();
                phoneDlg.setCustomImage(cn.pedant.SweetAlert.R.drawable.fixed_head_img);
                phoneDlg.setCloseBtnImg(R.drawable.close_btn);
                phoneDlg.showCloseRelative(true);
                phoneDlg.showConfirmButton(true);
                phoneDlg.showCancelButton(true);
                phoneDlg.showTitleTextView(true);
                phoneDlg.setTitleText("拨打客服电话");
                phoneDlg.setContentText("400-123-4567");
                // The text size is screenHeight * 0.025 / 2.5, passed through a string to a float,
                // with 0 if parsing fails; for example, 1920 gives 19.2. screenHeight is only
                // assigned in the 3003 branch of OnMessage and is 0 before that.
                phoneDlg.setContentTextSize(String_U.Sring2Float((screenHeight * 0.025 / 2.5) + "", 0));
                phoneDlg.setConfirmText("拨打");
                phoneDlg.setCancelText("取消");
                break;
            case R.id.spread_btn1_layout:
                if (btn1_isOn) {
                    btn1_isOn = false;
                    type_detail_explain.setVisibility(View.GONE);
                    spread_btn1.setImageResource(R.drawable.left_sanjiao);
                } else {
                    btn1_isOn = true;
                    type_detail_explain.setVisibility(View.VISIBLE);
                    spread_btn1.setImageResource(R.drawable.open);
                }
                break;
            case R.id.exchange_prize_now:
                // Strict comparison of the cached gold with the prize's procurePrice, so a balance
                // exactly equal to the price (for example 500 against 500) takes the
                // not-enough-gold branch.
                if (UserDataMgr.getUserGold() > UserDataMgr.getGoPrizeDetailsResult().p.Prize.procurePrice) {
                    exchangeDlg2 = SweetAlertDialogUtil.sweetChoose(this, "", new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
                        @Override
                        public void onClick(int click) {
                            switch (click) {
                                case 1:
                                    // Confirming sends the enroll request; the result comes back
                                    // in the 3003 branch.
                                    RequestEnroll();
                                    exchangeDlg2.dismiss();
                                    break;
                                case 2:
                                    exchangeDlg2.dismiss();
                                    break;
                            }
                        }
                    }, 1);
                    exchangeDlg2.show();
                    exchangeDlg2.setCustomImage(cn.pedant.SweetAlert.R.drawable.fixed_head_img);

                    exchangeDlg2.showCloseRelative(true);
                    exchangeDlg2.showConfirmButton(true);
                    exchangeDlg2.showCancelButton(true);
                    exchangeDlg2.showTitleTextView(true);
                    exchangeDlg2.setTitleText("兑换");
                    exchangeDlg2.setTitleTextColor(Color.RED);
                    // Shown price is procurePrice / 100, rounded half-up to two decimals; for
                    // example, 12345 becomes 123.45.
                    double enrollPrice = new BigDecimal(mPrize.procurePrice / 100.0F).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    exchangeDlg2.setContentText("兑换此商品将扣除您" + enrollPrice + "金币,是否继续兑换？");
                    exchangeDlg2.setConfirmText("确定");
                    exchangeDlg2.setCancelText("取消");
                } else {
                    SweetAlertDialogUtil.SweetAlertDlgOnClick mReceiveTaskDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
                        @Override
                        public void onClick(int click) {
                            Bundle pointsParams;
                            Intent mIntent;
                            switch (click) {
                                // Opens EarnMoneyActivity with PointsOrMoney="money" and
                                // fromExchange=true so the user can top up gold.
                                case 1: //立即获取
                                    pointsParams = new Bundle();
                                    pointsParams.putString("PointsOrMoney", "money");
                                    pointsParams.putBoolean("fromExchange", true);
                                    mIntent = new Intent(mContext, EarnMoneyActivity.class);
                                    mIntent.putExtras(pointsParams);
                                    startActivity(mIntent);
                                    mExchangeDlg.dismissWithAnimation();
                                    break;
                                case 2: //取消
                                    mExchangeDlg.dismissWithAnimation();
                                    break;
                            }
                        }
                    };
                    mExchangeDlg = SweetAlertDialogUtil.sweetChoose(mContext, "", mReceiveTaskDlgListener, 1);
                    mExchangeDlg.show();
                    mExchangeDlg.setCustomImage(cn.pedant.SweetAlert.R.drawable.fixed_head_img);
                    mExchangeDlg.showCloseRelative(true);
                    mExchangeDlg.showConfirmButton(true);
                    mExchangeDlg.showCancelButton(true);
                    mExchangeDlg.showTitleTextView(true);
                    mExchangeDlg.setTitleText("金币不足");
                    mExchangeDlg.setTitleTextColor(Color.RED);
                    mExchangeDlg.setContentText("是否立即获取金币?");
                    mExchangeDlg.setCancelText("取消");
                    mExchangeDlg.setConfirmText("确定");
                }
                break;
            case R.id.join_shake:
                // Disabled so repeated taps can't send several enroll requests. It is turned back
                // on in the draw part of the 3003 branch, in the 3010 branch and in the
                // HttpMsgError branch.
                join_shake.setClickable(false);
                RequestEnroll();
                break;
            case R.id.delete0:
            case R.id.delete1:
                dialog.cancel();
                break;
            case R.id.again_do:
                dialog.cancel();
                break;
            case R.id.get_prize:
                // Opens the prize list through AppManager and closes this screen.
                AppManager.getAppManager().OpenActivity(this, MyPrizeActivity.class);
                CloseActivity();
                break;
            case R.id.spread_btn2_layout:
                if (btn2_isOn) {
                    btn2_isOn = false;
                    img_layout.setVisibility(View.GONE);
                    spread_btn2.setImageResource(R.drawable.left_sanjiao);
                } else {
                    btn2_isOn = true;
                    img_layout.setVisibility(View.VISIBLE);
                    spread_btn2.setImageResource(R.drawable.open);
                }
                break;
        }
    }

    /**
     * Sends a local broadcast with the given class name and type=2 as extras; only receivers
     * registered with LocalBroadcastManager for this action get it.
     */
    private void LocalBroadCast(String className) {
        LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(mContext);
        Intent intent = new Intent("com.jsjy.broadcasttest.MYHomeChageTab");
        localBroadcast.sendBroadcast(intent.putExtra("className", className).putExtra("type", 2));
    }

    private void OpenEarnMoney() {
        LocalBroadCast(EarnPointsActivity.class.getName());
    }


    /**
     * Chooses the ernieId for the 3003 enroll request. Exchange (type "20") uses the ernieId
     * field, both when nothing is cached and ernieId is non-empty and when a ShowPriceResult is
     * cached. A draw uses the cached ShowPriceResult's Ernie id. Any other case, such as a draw
     * with nothing cached, returns without sending. type must be non-null, since equals is called
     * on it.
     */
    private void RequestEnroll() {

        ShowPriceResult loShowpPriceResult = UserDataMgr.GetShowPriceResult();
        AddErnieRequest addErnieRequest = NewOnce.addernierequest();
        AddErnieRequest.Pramater pramater = addErnieRequest.p;

        if (type.equals("20") && loShowpPriceResult == null && ernieId != null && !ernieId.isEmpty()) {
            pramater.ernieId = ernieId;
        } else if (!type.equals("20") && loShowpPriceResult != null) {
            pramater.ernieId = loShowpPriceResult.p.Ernie.id + "";
        } else if (type.equals("20") && loShowpPriceResult != null) {
            pramater.ernieId = ernieId;
        } else {
            return;
        }

        pramater.prizeId = prize_id;
        pramater.userId = GetUserIdUtil.getUserId(this);
        pramater.tokenId = GetUserIdUtil.getTokenId(this);

        // Records which request was sent last, so the HttpMsgError branch only shows its error
        // dialog for this request.
        mstrHttpMessage = "3003";
        HttpMessageTool.AbortMsgError(mstrHttpMessage);
        String json = NewOnce.gson().toJson(addErnieRequest);
        // The reply is handled in OnMessage under the id "3003".
        HttpMessageTool.GetInst().Request("3003", json, "3003");

    }

    /**
     * Inflates the three popup layouts (shake, thanks, win) once; OpenErinePop and shakeAnim later
     * choose which one the shared dialog shows. It also sets the start offsets for the slide-in
     * and attaches the scroll listener that swaps the header layouts.
     */
    private void initShakeView() {

        view_dialog = View.inflate(mContext, R.layout.anytime_ernie_prize_dialog, null);
        view_thanks = View.inflate(mContext, R.layout.anytime_ernie_thanks_dialog, null);
        view_win = View.inflate(mContext, R.layout.anytime_ernie_win_dialog, null);

        moble_yyy = (RelativeLayout) view_dialog.findViewById(R.id.moble_yyy);
        ImageView loImg = (ImageView) moble_yyy.findViewById(R.id.moble_yyy_bg);
        ImageLoaderUtil.LoadLocalImg(loImg, mContext, "yaoyiyao.png");

        ImageView loImg1 = (ImageView) moble_yyy.findViewById(R.id.yyy_phone);
        ImageLoaderUtil.LoadLocalImg(loImg1, mContext, "moble_yao.png");
        yyy_phone = (ImageView) view_dialog.findViewById(R.id.yyy_phone);


        thanks_in = (RelativeLayout) view_thanks.findViewById(R.id.thanks_in);
        ImageView loImg2 = (ImageView) thanks_in.findViewById(R.id.comein);
        ImageLoaderUtil.LoadLocalImg(loImg2, mContext, "comein.png");
        ImageView loImg3 = (ImageView) thanks_in.findViewById(R.id.again_do);
        ImageLoaderUtil.LoadLocalImg(loImg3, mContext, "again_do.png");

        ImageView loImg4 = (ImageView) thanks_in.findViewById(R.id.thanks_in_bg);
        ImageLoaderUtil.LoadLocalImg(loImg4, mContext, "thanks_join.png");

        win_prize = (RelativeLayout) view_win.findViewById(R.id.win_prize);

        ImageView loImg5 = (ImageView) win_prize.findViewById(R.id.get_in);
        ImageLoaderUtil.LoadLocalImg(loImg5, mContext, "comein_stroll.png");
        ImageView loImg6 = (ImageView) win_prize.findViewById(R.id.get_prize);
        ImageLoaderUtil.LoadLocalImg(loImg6, mContext, "click_get.png");
        ImageView loImg7 = (ImageView) win_prize.findViewById(R.id.win_prize_bg);
        ImageLoaderUtil.LoadLocalImg(loImg7, mContext, "win_prizel.png");

        delete_thx = (ImageButton) view_thanks.findViewById(R.id.delete0);
        delete_win = (ImageButton) view_win.findViewById(R.id.delete1);
        again_do = (ImageView) view_thanks.findViewById(R.id.again_do);
        comein = (ImageView) view_thanks.findViewById(R.id.comein);
        // Hides the extra button on the thanks popup so only the close and try-again actions show.
        comein.setVisibility(View.GONE);
        yyy_phone = (ImageView) view_dialog.findViewById(R.id.yyy_phone);

        get_in = (ImageView) view_win.findViewById(R.id.get_in);
        // Hides the extra button on the win popup so only the close and claim actions show.
        get_in.setVisibility(View.GONE);
        get_prize = (ImageView) view_win.findViewById(R.id.get_prize);

        prizes_detail_layout = (RelativeLayout) findViewById(R.id.prizes_detail_layout);
        layout_abovescorllVi = $(R.id.layout_abovescorllVi);
        layout_abovescorllVi.post(new Runnable() {
            @Override
            public void run() {
                height3 = layout_abovescorllVi.getHeight();
            }
        });
        // the detail panels start off-screen and are slid in by the handler
        prizes_detail_layout.setTranslationY(800.0F);
        // Offsets the upper layout by 800 minus its height so it moves in step with
        // prizes_detail_layout, which starts at 800.
        layout_abovescorllVi.setTranslationY(800 - height3);

        scorll2 = (MyScrollView) $(R.id.scorll2);
        sliderView1 = (RelativeLayout) $(R.id.sliderView1);

        iv1 = findViewById(R.id.prizes_name_layout);
        iv2 = findViewById(R.id.company_layout);
        prizes_name_img_layout = (RelativeLayout) $(R.id.prizes_name_img_layout);
        prizes_name_img_layout1 = (RelativeLayout) $(R.id.prizes_name_img_layout1);
        buttomLayout = (RelativeLayout) findViewById(R.id.buttom);

        int screenPixels = getScreenHeight();
        RelativeLayout.LayoutParams ps1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Title bar takes 8% of the screen height; for example, 1920 px gives 153 px.
        ps1.height = (int) (screenPixels * 0.08);
        findViewById(R.id.title_layout).setLayoutParams(ps1);

        scorll2.setBackgroundColor(Color.parseColor("#808080"));
        // Grey background with alpha 0, so it starts fully transparent.
        scorll2.getBackground().setAlpha(0);
        scorll2.setOnScrollViewChangedListener(new OnScrollViewChangedListener1() {
            @Override
            public void onInternalScrollChanged(int l, int t, int oldl, int oldt) {
                scrolltop = t;
                // Moving sliderView1 to the scroll offset keeps it pinned at the top of the
                // visible area while the content scrolls under it.
                sliderView1.setY(t);
                int screenPixels = (int) (getScreenHeight() * 0.08);
                // Past sliderView1's height the compact header prizes_name_img_layout1 and the
                // bottom bar are shown; above it the full header returns. The bottom bar is not
                // hidden again in the else branch.
                if (t >= height) {
                    if (!isfoot) {
                        prizes_footprint1.setVisibility(View.INVISIBLE);
                    }
                    buttomLayout.setVisibility(View.VISIBLE);

                    // The visibility checks make each swap run only once per crossing, so scroll
                    // events don't restart the fade animations on every pixel.
                    if (prizes_name_img_layout.getVisibility() == View.VISIBLE) {
                        prizes_name_img_layout.setAnimation(AnimationUtils.loadAnimation(mContext, com.easemob.easeui.R.anim.fade_in));
                        prizes_name_img_layout.setVisibility(View.INVISIBLE);
                        prizes_name_img_layout1.setVisibility(View.VISIBLE);
                        prizes_name_img_layout1.setAnimation(AnimationUtils.loadAnimation(mContext, com.easemob.easeui.R.anim.fade_out));
                    }
                } else {
                    if (prizes_name_img_layout.getVisibility() == View.INVISIBLE) {
                        prizes_name_img_layout.setVisibility(View.VISIBLE);
                        prizes_name_img_layout.setAnimation(AnimationUtils.loadAnimation(mContext, com.easemob.easeui.R.anim.fade_out));
                        prizes_name_img_layout1.setAnimation(AnimationUtils.loadAnimation(mContext, com.easemob.easeui.R.anim.fade_in));
                        prizes_name_img_layout1.setVisibility(View.INVISIBLE);
                    }

                }

            }
        });

    }


    String time;

    /**
     * Static handle set by insertToDb each time it runs; getDbUtils returns null until then.
     */
    static DbUtils dbUtils;

    public static DbUtils getDbUtils() {
        return dbUtils;
    }

    /**
     * The Timer fires every 1 ms with no delay; each tick only posts an empty message, because
     * views must be changed on the UI thread, and the handler does the move.
     */
    private void post() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 0, 1);
    }

    /**
     * Moves the view 300 px down over 2000 ms with a bounce; ViewPropertyAnimator starts by itself
     * on the next frame, so no start() call is needed.
     */
    public void testViewPropertyAnimator(View v) {
        v.setAlpha(1); // 先将执行动画view的alpha属性变为1
        float x = v.getX();
        ViewPropertyAnimator vpa = v.animate().x(x).y(v.getY() + 300);
        vpa.setDuration(2000); // 设置动画的执行时间，单位毫秒
        vpa.setInterpolator(new BounceInterpolator()); // 插入器：BounceInterpolator跳动
    }


    @Override
    public void appHead(View view) {
        // Hides the base class's header bar on this screen.
        super.HeadVisible(false);
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) this.findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.activity_timeup_prizes, null);
        base_centent.addView(view);
        mView = view;
        moPanel = view;
        // -1 is MATCH_PARENT and rule 3 is RelativeLayout.BELOW, so the content fills the space
        // under the head view.
        RelativeLayout.LayoutParams s = new RelativeLayout.LayoutParams(-1, -1);
        s.addRule(3, R.id.head);
        base_centent.setLayoutParams(s);

        // One AlertDialog is shared by the shake, thanks and win popups; only its content view
        // changes.
        dialog = new AlertDialog.Builder(this).create();

        // When the close flag is set, prizeId, type and ernieId come from the stored close map and
        // the flag is cleared, so only the next opening uses them. The other values are always
        // read from the intent extras, so those extras must be present in both cases.
        if (UserDataMgr.isMsg_aaCloseNow()) {
            prize_id = (String) UserDataMgr.getClose().get("prizeId");
            type = (String) UserDataMgr.getClose().get("type");
            ernieId = (String) UserDataMgr.getClose().get("ernieId");
            UserDataMgr.setMsg_aaCloseNow(false);
        } else {
            prize_id = getIntent().getExtras().getString("prizeId");
            type = getIntent().getExtras().getString("type", "");
            ernieId = getIntent().getExtras().getString("ernieId", "");
        }
        probabilityNum = getIntent().getExtras().getInt("probability");
        places = getIntent().getExtras().getInt("places");
        price = getIntent().getExtras().getInt("price");
        isLuck = getIntent().getExtras().getBoolean("isLuck");
        isClose = getIntent().getExtras().getBoolean("isClose", false);
        state = getIntent().getExtras().getString("ernieStatus", "");
        isfoot = getIntent().getExtras().getBoolean("isfoot", true);

        byActivity = getIntent().getExtras().getBoolean("byActivity", false);

        // Views must be bound, and isfoot read, before the 3013 reply arrives, because that reply
        // fills these views; that is why initInfo and initShakeView run before the request.
        initInfo();
        initShakeView();
        // A prize_id that can't be parsed is sent as 0.
        RequestPrizeDetails(String_U.Sring2Int(prize_id, 0));



        //分享的地址获取
        init();
    }

    /**
     * 分享的地址获取
     */
    private void init() {

        // Sends request 1045 with the user id and token; the reply builds invitationUrl in
        // OnMessage.
        Gson gson = NewOnce.newGson();
        InviteCodeAddressRequest inviteCodeAddressRequest = NewOnce.newInviteCodeAddressRequest();
        InviteCodeAddressRequest.Pramater pramater = inviteCodeAddressRequest.p;

        pramater.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
        pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;

        String json = gson.toJson(inviteCodeAddressRequest);
        HttpMessageTool.GetInst().Request("1045", json, "1045");
    }


    private void hideView() {
        // In exchange mode the win probability does not apply, so both the value and its label are
        // hidden.
        probability.setVisibility(View.INVISIBLE);
        probability_text.setVisibility(View.INVISIBLE);
    }

    private RelativeLayout spread_btn1_layout;

    private RelativeLayout spread_btn2_layout;

    private RelativeLayout spread_btn3_layout;

    private boolean byActivity;

    /**
     * Binds the detail views. Both footprint icons start GONE; when isfoot is false the first one
     * becomes INVISIBLE, which keeps its space.
     */
    private void initInfo() {
        prizes_detail_vp = (ViewPager) findViewById(R.id.prizes_detail_vp);
        img_layout = (RelativeLayout) findViewById(R.id.img_layout);
        spread_btn1_layout = (RelativeLayout) findViewById(R.id.spread_btn1_layout);
        spread_btn2_layout = (RelativeLayout) findViewById(R.id.spread_btn2_layout);
        spread_btn3_layout = (RelativeLayout) findViewById(R.id.spread_btn3_layout);
        type_detail_explain = (TextView) findViewById(R.id.type_detail_explain);
        prizes_detail = (TextView) findViewById(R.id.prizes_name_text1);
        pay_scroe = (TextView) findViewById(R.id.prizes_name_text2);

        market_price = (TextView) findViewById(R.id.prizes_name_text3);

        probability = (TextView) findViewById(R.id.prizes_name_text4);
        probability_text = (TextView) findViewById(R.id.probability);


        company_name = (TextView) findViewById(R.id.company_text);

        company_tag1 = (TextView) findViewById(R.id.company_tag1);

        company_tag2 = (TextView) findViewById(R.id.company_tag2);

        company_tag3 = (TextView) findViewById(R.id.company_tag3);

        company_tag4 = (TextView) findViewById(R.id.company_tag4);
        company_tag5 = (TextView) findViewById(R.id.company_tag5);
        company_tag6 = (TextView) findViewById(R.id.company_tag6);
        company_tag7 = (TextView) findViewById(R.id.company_tag7);
        company_tag8 = (TextView) findViewById(R.id.company_tag8);

        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        img6 = (ImageView) findViewById(R.id.img6);
        img7 = (ImageView) findViewById(R.id.img7);
        img8 = (ImageView) findViewById(R.id.img8);
        brand_img = (ImageView) findViewById(R.id.brand_img);

        brand_title = (TextView) findViewById(R.id.brand_text2);

        brand_content = (TextView) findViewById(R.id.brand_text3);
        join_shake = (Button) findViewById(R.id.join_shake);
        no_prizes = (Button) findViewById(R.id.no_prizes);
        no_chance_shake = (Button) findViewById(R.id.no_chance_shake);
        isEnd = (Button) findViewById(R.id.isEnd);
        exchange_prize_now = (Button) findViewById(R.id.exchange_prize_now);
        cancel_btn = (ImageView) findViewById(R.id.cancel_btn);
        prizes_footprint = (ImageView) $(R.id.prizes_footprint);
        prizes_footprint1 = (ImageView) $(R.id.prizes_footprint1);

        prizes_footprint.setVisibility(View.GONE);
        prizes_footprint1.setVisibility(View.GONE);

        if (!isfoot) {
            prizes_footprint.setVisibility(View.INVISIBLE);
        }
        spread_btn1 = (ImageView) $(R.id.spread_btn1);
        spread_btn2 = (ImageView) $(R.id.spread_btn2);
        spread_btn1.setImageResource(R.drawable.open);
        spread_btn2.setImageResource(R.drawable.open);

        prizes_share = (ImageView) findViewById(R.id.prizes_share);
        prizes_share1 = (ImageView) findViewById(R.id.prizes_share1);
        custom_service = (ImageView) findViewById(R.id.custom_service);
        custom_service1 = (ImageView) findViewById(R.id.custom_service1);
    }

    /**
     * Sends request 3013 for the prize details with the cached user id and token; OnMessage fills
     * the page from the reply.
     */
    protected void RequestPrizeDetails(int id) {
        Gson gson = NewOnce.gson();
        PrizeDetailsRequest prizeDetailRequest = NewOnce.prizedetailsrequest();

        prizeDetailRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
        prizeDetailRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;

        prizeDetailRequest.p.prizeId = id + "";

        String json = gson.toJson(prizeDetailRequest);
        HttpMessageTool.GetInst().Request("3013", json, "3013");
    }

    SweetAlertDialog moSDlg = null;

    /**
     * Confirm handler for an error dialog. Error code 68 opens personal info, 69 opens daily
     * sign-in, and 70 opens IdentityCheck when a verifyStatus exists or CertificattionActivity
     * otherwise. It only acts, and then clears moSDlg, when moSDlg is set. Code 3 dismisses moDlg.
     */
    SweetAlertDialogUtil.SweetAlertDlgOnClick loListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int click) {
            switch (click) {
                case 1:
                    if (moSDlg != null) {

                        if (getErrCode().equals("68")) {
                            OpenActivity(mContext, PersonalInfoActivity.class);
                        } else if (getErrCode().equals("69")) {
                            OpenActivity(mContext, SigninEveryDayActivity.class);
                        } else if (getErrCode().equals("70")) {
                            if (UserDataMgr.getGoUserInfo().p.idcardVerify.verifyStatus != null) {
                                OpenActivity(mContext, IdentityCheck.class);
                            } else {
                                OpenActivity(mContext, CertificattionActivity.class);
                            }
                        }
                        moSDlg.dismiss();
                        moSDlg = null;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    moDlg.dismiss();
                    break;
            }
        }
    };


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    boolean isShake = false;

    boolean mbShake = false;
    boolean mbAnimationFinish = true;
    boolean isLuck = false;
    boolean isClose = false;
    private int price;

    @Override
    public void OnMessage(String strID, String strInfo) {
        // Replies that arrive while the activity is not resumed are dropped, not queued.
        if (IsResumed() == false)
            return;

        if (strID.equals("3013")) {
            Gson newGson = NewOnce.newGson();
            PrizeDetailsResult mDetailsResult = newGson.fromJson(strInfo, PrizeDetailsResult.class);
            if (null != mDetailsResult) {
                // The result is also cached in UserDataMgr, where the exchange button later reads
                // procurePrice from it.
                UserDataMgr.setGoPrizeDetailsResult(mDetailsResult);
                mPrize = mDetailsResult.p.Prize;
                if (byActivity) {
                    insertToDb(mPrize);
                }
                prizes_detail.setText(mPrize.goodsName);
                // Price is held in hundredths; for example, 9900 is shown as "￥99.0 ".
                market_price.setText(new StringBuilder().append("￥").append(Double.valueOf(mPrize.price).doubleValue() / 100)
                        .append(" ").toString());//成本价

                probability.setText(" " + Integer.toString(probabilityNum) + "%");

                List<String> promise = String_U.StringSplit(mPrize.mallPromise, "#");
                TextView[] company_tag = new TextView[]{company_tag1, company_tag2, company_tag3, company_tag4, company_tag5, company_tag6, company_tag7, company_tag8};
                // The loop stops one short of the list size, so the last split piece is never
                // shown; for pieces [a, b, c], only tags 1 and 2 show a and b. There are eight tag
                // views.
                for (int i = 0; i < promise.size() - 1; i++) {
                    company_tag[i].setText(new StringBuilder().append(" ").append(promise.get(i)).toString());
                    company_tag[i].setVisibility(View.VISIBLE);
                }

                type_detail_explain.setText(mPrize.specification);
                List<String> prizeImg = String_U.StringSplit(mPrize.goodsImgUrl2, "#");

                ImageView[] prize_img = new ImageView[8];
                prize_img[0] = img1;
                prize_img[1] = img2;
                prize_img[2] = img3;
                prize_img[3] = img4;

                prize_img[4] = img5;
                prize_img[5] = img6;
                prize_img[6] = img7;
                prize_img[7] = img8;
                // Same one-short rule as the tags: each image URL except the last fills img1 to
                // img8 in order and makes it visible.
                for (int j = 0; j < prizeImg.size() - 1; j++) {
                    ImageLoaderUtil.loadImage(prizeImg.get(j), prize_img[j]);
                    prize_img[j].setVisibility(View.VISIBLE);
                }

                ImageLoaderUtil.loadImage(mPrize.goodsImgUrl4, brand_img);
                brand_title.setText(mPrize.goodsBrand);
                brand_content.setText(mPrize.goodsDetails);
                company_name.setText("由" + mPrize.companyName + "发货并提供售后服务");

                prizeBannerImg = String_U.StringSplit(UserDataMgr.getGoPrizeDetailsResult().p.Prize.goodsImgUrl1,
                        "#");
                // Builds the banner pager from the '#'-separated goodsImgUrl1 list just stored.
                initAdData(mView);// 获取数据集，适配器
                if (type != null && type.equals("20")) { // 为兑换
                    exchange_prize_now.setVisibility(View.VISIBLE);
                    hideView();
                    // The first three characters ("消耗:") are grey and the rest red; for example,
                    // procurePrice 1500 shows 15.0 gold.
                    String pay_scroe_str = "消耗: " + mPrize.procurePrice / 100.0F + "金币";
                    pay_scroe.setText(mBuilder(pay_scroe_str, 3));
                } else {
                    String pay_scroe_str = "消耗: " + price + "拍币";
                    pay_scroe.setText(mBuilder(pay_scroe_str, 3));
                    // Picks one draw button. Not today: "not started". Today with places 0: the
                    // sold-out state. Today with isLuck: no_chance_shake. Today with isClose:
                    // isEnd. Today with ernieStatus "2": "not started". Otherwise join_shake. All
                    // of these values come from the intent.
                    if (UserDataMgr.isToday()) {
                        if (places == 0) {
                            no_prizes.setVisibility(View.VISIBLE);
                            no_prizes.setBackgroundColor(Color.parseColor("#B2B2B2"));
                            no_prizes.setTextColor(Color.parseColor("#323232"));
                            join_shake.setVisibility(View.GONE);
                        } else {
                            if (isLuck) {
                                no_chance_shake.setVisibility(View.VISIBLE);
                            } else {
                                if (isClose) {
                                    isEnd.setVisibility(View.VISIBLE);
                                } else {
                                    if (state.equals("2")) {
                                        no_prizes.setVisibility(View.VISIBLE);
                                        no_prizes.setText("摇奖未开始");
                                        no_prizes.setTextColor(Color.parseColor("#323232"));
                                        no_prizes.setBackgroundColor(Color.parseColor("#B2B2B2"));
                                    } else {
                                        join_shake.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } else {
                        no_prizes.setVisibility(View.VISIBLE);
                        no_prizes.setText("摇奖未开始");
                        no_prizes.setTextColor(Color.parseColor("#323232"));
                        no_prizes.setBackgroundColor(Color.parseColor("#B2B2B2"));
                    }
                }
            }
            // The slide-in starts after every 3013 reply, even when parsing gave null.
            post();

        } else if (strID.equals("3003")) {
            Gson loGson = NewOnce.newGson();
            //兑换 弹出框
            AddErnieResult loAddErnieResult = loGson.fromJson(strInfo, AddErnieResult.class);
            exchange_prize_now.setClickable(true);
            // The first place screenHeight is set; the phone dialog's text size depends on it.
            screenHeight = getWindowManager().getDefaultDisplay().getHeight();

            // errorCode "0" means success, and the result must be non-null with a p part. In
            // exchange mode a success dialog opens and the cached gold drops by procurePrice. In
            // draw mode the shake popup opens, the cached score drops by price, and 3010 is
            // requested when cached prize data exists.
            if (loAddErnieResult.p.errorCode.equals("0")) {
                if (type.equals("20")) {
                    exchange_prize_now.setClickable(true);
                    moDlg = SweetAlertDialogUtil.sweetChoose(this, "", moSweetDlgListener, 1);
                    moDlg.show();
                    moDlg.setCustomImage(cn.pedant.SweetAlert.R.drawable.fixed_head_img);
                    moDlg.setCloseBtnImg(R.drawable.close_btn);

                    moDlg.showCloseRelative(true);
                    moDlg.showConfirmButton(true);
                    moDlg.showCancelButton(true);
                    moDlg.showTitleTextView(true);
                    moDlg.setTitleText("恭喜您！兑奖成功");
                    moDlg.setTitleTextColor(Color.RED);
                    moDlg.setContentText("温馨提示: 您可到我的中奖中查看奖品的状态");
                    // Same formula as the phone dialog with 0.015; for example, 1920 gives 11.52.
                    moDlg.setContentTextSize(String_U.Sring2Float(((screenHeight * 0.015 / 2.5) + ""), 0));
                    moDlg.setConfirmText("查看中奖");
                    moDlg.setCancelText("继续逛逛");

                    exchange_prize_now.setVisibility(View.VISIBLE);
                    UserDataMgr.getGoUserInfo().p.user.diamondGold = UserDataMgr.getGoUserInfo().p.user.diamondGold - UserDataMgr.getGoPrizeDetailsResult().p.Prize.procurePrice;
                } else {
                    OpenErinePop();
                    // Updates the local score right away instead of reloading it from the server.
                    UserDataMgr.setUserInfo_Score(UserDataMgr.getUserScore() - price);
                    TaskMgr.OnAction(1, mContext, PrizeDetailsActivity.class);
                    join_shake.setClickable(true);
                    ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
                    if (loShowPriceResult == null || loShowPriceResult.p.prizeList == null) {
                        return;
                    }
                    RequestErnieRet();
                }

            }

        } else if (strID.equals("3010")) {
            Gson loGson = NewOnce.newGson();

            ErnieResult ernieResult = loGson.fromJson(strInfo, ErnieResult.class);
            // The draw result is stored first because the shake animation's end callback reads it
            // from UserDataMgr.
            UserDataMgr.SetErnieResultData(ernieResult);
            shakeAnim(yyy_phone);
            // The shake icon can't be tapped while the animation runs.
            yyy_phone.setClickable(false);
            join_shake.setClickable(true);

        } else if (strID == "1045" && strInfo != null) {
            Gson loGson = NewOnce.gson();
            InviteCodeAddressResult inviCodeAddressResult = loGson.fromJson(strInfo, InviteCodeAddressResult.class);
            if (inviCodeAddressResult == null) {
                return;
            }

            // The link is the configured base URL plus the returned path, then
            // ?userId=<id>&code=<inviteCode> from the cached user. The share button only becomes
            // clickable once this is done.
            invitationUrl = Constant.CFG_VERSION_CONECTURL + inviCodeAddressResult.p.invitationUrl;
            LogUtil.d("*************" + invitationUrl);
            if (invitationUrl == null || "".equals(invitationUrl) || invitationUrl.length() < 1) {
                return;
            }

            invitationUrl += "?userId=" + UserDataMgr.getGoUserInfo().p.user.id + "&code=" + UserDataMgr.getGoUserInfo().p.user.inviteCode;
            prizes_share.setClickable(true);
        } else if (strID.equals("HttpMsgError")) {

            int liPos = strInfo.indexOf("errorCode");
            if (liPos < 0)

                return;

            // Skips the 11 characters of errorCode plus its closing quote and colon, then cuts at
            // the next comma. Example: from "errorCode":34,"x" this leaves 34. If no comma
            // follows, it cuts at the closing brace, or keeps the rest when there is none.
            String lstrSub = strInfo.substring(liPos + 11);
            liPos = lstrSub.indexOf(",");
            if (liPos < 0)
                liPos = lstrSub.indexOf("}");
            if (liPos < 0)
                liPos = lstrSub.length();
            lstrSub = lstrSub.substring(0, liPos);

            // Turns the extracted code into text through PullErrorParser.
            String lstrError = PullErrorParser.getInst().getErrorDesc(lstrSub);
            // The error dialog only appears when the last request sent was 3003 and the base class
            // reports an error code.
            if (mstrHttpMessage.equals("3003") && (getErrCode() != null)) {
                if (!"34".equals(getErrCode()) || !"0".equals(getErrCode())) {
                    errorDlg = SweetAlertDialogUtil.sweetError(this, "错误", lstrError, new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
                        @Override
                        public void onClick(int click) {
                            switch (click) {
                                case 1:
                                    if (errorDlg != null) {
                                        errorDlg.dismiss();
                                        errorDlg = null;
                                    }
                                    break;
                            }
                        }
                    }, 1);
                    errorDlg.show();
                    errorDlg.showTitleTextView(true);
                    errorDlg.setTitleText("错误");
                    errorDlg.setContentText(lstrError);
                    errorDlg.showCloseRelative(true);
                    errorDlg.setCanceledOnTouchOutside(true);
                    errorDlg.setConfirmText("好");
                }
            }
            // join_shake is turned back on after any HTTP error that contained an errorCode; an
            // error without one returns earlier and leaves it as it was.
            join_shake.setClickable(true);
        }
        // Runs after every branch that does not return early, so the scroll threshold follows
        // sliderView1's current height.
        height = sliderView1.getHeight();
    }

    private int places;

    private static String staffName() {
        return "示例商家";
    }

    /**
     * Keeps one footprint row per prize: every row whose getEid() equals prize_id is deleted, then
     * a fresh row dated today is saved. A DbException is swallowed, so a failure leaves no new row
     * and shows nothing.
     */
    private void insertToDb(PrizeDetailsResult.Prize prize) {
        time = dayTime(System.currentTimeMillis());

        dbUtils = DbUtils.create(mContext);
        dbUtils.configAllowTransaction(true);
        dbUtils.configDebug(true);
        try {
            List<MyFootprintBean> all = dbUtils.findAll(MyFootprintBean.class);
            if (all != null) {
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getEid().equals(prize_id)) {
                        dbUtils.deleteById(MyFootprintBean.class, all.get(i).getId());
                    }
                }
            }
            SavedState(prize);
        } catch (DbException e) {
        }
    }

    /**
     * In exchange mode the row uses the ernieId field; otherwise it uses the cached
     * ShowPriceResult's Ernie id, which must then be non-null. procurePrice is stored divided by
     * 100; for example, 1500 is stored as "15.0".
     */
    void SavedState(PrizeDetailsResult.Prize prize) throws DbException {
        if (type.equals("20")) {
            bean = new MyFootprintBean(null, prize.goodsImgUrl1, prize.goodsName, ernieId, prize_id + "", prize.price + "", prize.procurePrice / 100f + "", time);
        } else {
            bean = new MyFootprintBean(null, prize.goodsImgUrl1, prize.goodsName, UserDataMgr.GetShowPriceResult().p.Ernie.id + "", prize_id + "", prize.price + "", prize.procurePrice / 100f + "", time);
        }
        dbUtils.save(bean);
    }

    private String dayTime(long dateTime) {
        // Formats epoch milliseconds as a yyyy-MM-dd date string.
        String time = TimerUtil.parseDateToString(dateTime, "yyyy-MM-dd");
        return time;
    }


    /**
     * Shared static rotation: from -10 to 10 degrees around the view's horizontal centre and
     * bottom edge (0.5 and 1.0 of its own size).
     */
    static RotateAnimation loAnim = null;

    private void shakeAnim(View view) {
        if (loAnim == null) {
            loAnim = new RotateAnimation(-10, 10, Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 1F);
        }
        anim = new SoftReference<RotateAnimation>(loAnim);
        // 200 ms per pass with 10 reverse repeats gives 11 passes, about 2.2 s of rocking.
        anim.get().setDuration(200); // 动画执行的时间
        anim.get().setRepeatCount(10); // 动画重复的次数
        anim.get().setRepeatMode(Animation.REVERSE);
        view.startAnimation(anim.get());
        // Setting the listener after startAnimation still catches onAnimationStart, which fires
        // when the first frame is drawn. Because loAnim is shared, each call replaces the previous
        // listener.
        anim.get().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // While isShake is true the back key can't close the shake popup (see
                // OpenErinePop).
                mbAnimationFinish = false;
                isShake = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mbAnimationFinish = true;
                mbShake = false;
                isShake = false;
                ErnieResult ernieResult = UserDataMgr.GetErnieResultData();
                anim.get().cancel();
                anim.get().reset();
                anim = null;
                if (ernieResult != null) {
                    mbIsEnroll = false;
                    if (join_shake != null) {

                    }
                    // Type 1 is a win: the join button is swapped for no_chance_shake, the win is
                    // recorded under the cached Ernie id, and the win popup is shown. Any other
                    // type shows the thanks popup.
                    if (ernieResult.p.type == 1) {
                        ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
                        join_shake.setVisibility(View.GONE);
                        no_chance_shake.setVisibility(View.VISIBLE);
                        UserDataMgr.RecordAnyTimeWinPrize(loShowPriceResult.p.Ernie.id);
                        moble_yyy.setVisibility(View.GONE);
                        win_prize.setVisibility(View.VISIBLE);
                        dialog.show();
                        dialog.getWindow().setContentView(view_win);
                    } else {
                        moble_yyy.setVisibility(View.GONE);
                        thanks_in.setVisibility(View.VISIBLE);
                        dialog.show();
                        dialog.getWindow().setContentView(view_thanks);
                    }
                }
            }
        });
    }


    SoftReference<RotateAnimation> anim = null;
    private TextView probability_text;
    /**
     * Screen height in pixels; 0 until the 3003 branch assigns it.
     */
    float screenHeight;

    /**
     * Last scroll offset passed to the scroll listener.
     */
    int scrolltop;//当前滚动偏移值


    /**
     * Colours text[0, cutIndex) grey and the rest red; cutIndex must not be greater than the text
     * length. For example, "消耗: 15.0金币" with 3 gives grey "消耗:" and red " 15.0金币".
     */
    private SpannableStringBuilder mBuilder(String text, int cutIndex) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // graySpan为0到cutIndex之间字体颜色
        builder.setSpan(graySpan, 0, cutIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // redSpan为cutIndex到text.length()之间字体颜色
        builder.setSpan(redSpan, cutIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    ;


    /**
     * Shows the shake view in the shared dialog and hides the other two popup roots. The content
     * is swapped after show() because AlertDialog installs its own layout when it is first shown.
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
                // The back key is swallowed only while the shake animation runs; at other times
                // the dialog handles it as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && isShake) {
                    return true;
                }
                return false;
            }
        });
        mItemClick();
        join_shake.setClickable(true);
    }

    /**
     * A tap on the phone image only marks a shake as pending and disables the image, and only when
     * no animation is running; it sends no request itself.
     */
    private void mItemClick() {

        yyy_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mbAnimationFinish && !mbShake) {
                    yyy_phone.setClickable(false);
                    mbShake = true;
                }
            }
        });
    }

    boolean mbIsEnroll = false;

    /**
     * Sends request 3010 with the cached Ernie id; without a cached ShowPriceResult or Ernie it
     * does nothing.
     */
    protected void RequestErnieRet() {
        ShowPriceResult loPriceData = UserDataMgr.GetShowPriceResult();
        if (loPriceData != null && loPriceData.p.Ernie != null) {
            ErnieRequest ernieRequest = NewOnce.ernierequest();
            ernieRequest.p.userId = GetUserIdUtil.getUserId(this);
            ernieRequest.p.tokenId = GetUserIdUtil.getTokenId(this);
            ernieRequest.p.ernieId = loPriceData.p.Ernie.id + "";

            String json = NewOnce.newGson().toJson(ernieRequest);
            HttpMessageTool.GetInst().Request("3010", json, "3010");
        }
    }

    /**
     * Rebuilt on every 3013 reply. It collects the six indicator dots, creates one banner image
     * per entry, dims author_layout to alpha 76 of 255 (about 30%), and attaches a new adapter and
     * page listener.
     */
    private void initAdData(View prizesDetailView) {

        imageViews = new ArrayList<ImageView>();
        dots = new ArrayList<View>();
        dotList = new ArrayList<View>();
        dot0 = findViewById(R.id.v_dot0);
        dot1 = findViewById(R.id.v_dot1);
        dot2 = findViewById(R.id.v_dot2);
        dot3 = findViewById(R.id.v_dot3);
        dot4 = findViewById(R.id.v_dot4);
        dot5 = findViewById(R.id.v_dot5);

        dots.add(dot0);
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);
        dots.add(dot4);
        dots.add(dot5);
        addDynamicView();
        author_layout = (RelativeLayout) findViewById(R.id.author_layout1);
        author_layout.getBackground().setAlpha(76);
        prizes_detail_vp.setAdapter(new MyAdapter2());
        prizes_detail_vp.setOnPageChangeListener(new MyPageChangeListener());
    }

    private void addDynamicView() {
        // Each banner URL except the last gets a CENTER_CROP ImageView and shows the matching dot,
        // so there are six dots for up to six banners. With an empty list, dots 0 to 4 are hidden
        // and dotList is emptied.
        if (prizeBannerImg.size() > 0) {
            for (int i = 0; i < prizeBannerImg.size() - 1; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderUtil.loadImage(prizeBannerImg.get(i), imageView);// 图片imageLoader初始化
                imageViews.add(imageView);

                dots.get(i).setVisibility(View.VISIBLE);
                dotList.add(dots.get(i));
            }
        } else {
            for (int i = 0; i < 5; i++) {
                dots.get(i).setVisibility(View.INVISIBLE);
            }
            dotList.clear();
        }

    }

    /**
     * Marks the dot at the selected position as focused and sets all the others back to normal.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            currentItem = position;
            for (int i = 0; i < prizeBannerImg.size() - 1; i++) {
                if (position == i) {
                    dots.get(i).setBackgroundResource(R.drawable.dot_focused);
                } else {
                    dots.get(i).setBackgroundResource(R.drawable.dot_normal);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    private class MyAdapter2 extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per prebuilt image, which is again the list size minus one; for example, 4
            // split pieces give 3 pages.
            return prizeBannerImg.size() - 1;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the ImageView built in addDynamicView instead of creating one, so pages
            // share those views with imageViews.
            ImageView iv = imageViews.get(position);
            ((ViewPager) container).addView(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return iv;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * Back first closes an open share popup, otherwise closes the screen; in both cases the key is
     * consumed. Other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean return1 = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((moSharePopTool != null) && moSharePopTool.SharePopIsShow()) {
                moSharePopTool.closeSharePop();
            } else {
                CloseActivity();
            }
        } else {
            return1 = super.onKeyDown(keyCode, event);
        }
        return return1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the UMeng share API so shares started from SharePop can
        // finish their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Height of the default display in pixels, from DisplayMetrics.
     */
    private int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenPixels = dm.heightPixels;
        return screenPixels;
    }



    /**
     * Ignores the views passed in and registers this fixed set, all bound in initInfo and
     * initShakeView, so taps reach onClick.
     */
    @Override
    protected void setOnClicks(View... view) {
        super.setOnClicks(spread_btn1_layout, spread_btn2_layout, spread_btn3_layout, no_chance_shake, isEnd, cancel_btn, exchange_prize_now, prizes_share, prizes_share1, custom_service, custom_service1,
                delete_thx, delete_win, again_do, comein, get_in, get_prize, join_shake);
    }

    /**
     * Popup roots inside the inflated views. OpenErinePop and shakeAnim show one of moble_yyy,
     * thanks_in and win_prize at a time.
     */
    private RelativeLayout win_prize;
    private ImageButton delete_thx;
    private ImageButton delete_win;
    private ImageView again_do;
    private RelativeLayout thanks_in;
    View view_dialog;
    private RelativeLayout moble_yyy;
    private ImageView yyy_phone;
    View view_win;
    View view_thanks;
    AbsListView alv;
    TextView tv_title;
    private String ernieId;// 参赛id
}
