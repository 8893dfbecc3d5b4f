/*
 * Shows one prize of a shake-anytime lottery room, where the user enrolls by spending coins and
 * then shakes the phone or taps an image to draw. initViews fills the screen from the
 * ShowPriceResult cached in UserDataMgr. The main button either opens the shake dialog or checks
 * the user's score and asks for confirmation. Server replies come back through OnMessage by code:
 * "3003" enrollment, "3005" room info, "3010" draw result and "3014" stock. The draw result is
 * stored first, then a shake animation plays, and when it ends the stored result picks the win or
 * thanks view. One AlertDialog is reused for all three dialog views, and the flags
 * mbAnimationFinish, mbShake and isShake are shared by the tap path, the sensor path and the Back
 * key.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.TaskMgr;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnMoneyActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnPointsActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.entity.request.AddErnieRequest;
import com.sydevel.takeadvantage.entity.request.ErnieRequest;
import com.sydevel.takeadvantage.entity.request.RefreshPrizeDataRequest;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.AddErnieResult;
import com.sydevel.takeadvantage.entity.result.ErnieResult;
import com.sydevel.takeadvantage.entity.result.RefreshPrizeDataResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.popwindow.SharePop;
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

/**
 * 随时摇详情界面
 */

public class PrizeDetailsActivity extends HeadBaseActivity {

    private TextView product_Market_price;
    /**
     * Panels of the three dialog views; only their visibility is toggled, and each must be VISIBLE
     * inside the view that is set as the dialog content.
     */
    private RelativeLayout moble_yyy, thanks_in, win_prize;
    /**
     * Created once in initReplaceView; its window content is swapped between view_dialog, view_win
     * and view_thanks after each show().
     */
    private Dialog dialog;
    View view_dialog, view_thanks, view_win;
    /**
     * Inflated page content, kept as the anchor view for the share popup.
     */
    View moPanel = null;
    private ImageView yyy_phone, again_do, comein;
    int miNeedCoin = 50;
    private ImageButton delete_thx, delete_win;
    private FragmentBase moFragment = null;
    /**
     * True while no shake animation is running; together with mbShake it gates every new draw
     * request from both the tap and the sensor paths.
     */
    boolean mbAnimationFinish = true;
    /**
     * Set when a draw request goes out and cleared at animation end, so a second shake while
     * waiting for the reply sends nothing.
     */
    boolean mbShake = false;
    /**
     * Whether the user may draw now: it starts from enroll.lotteryCount > 0, becomes true after a
     * "3005" reply, and becomes false again when a draw animation ends, so each enrollment buys
     * one draw.
     */
    boolean mbIsEnroll = false;
    /**
     * Compared with miRoomType to choose the layout of the share popup.
     */
    public static final int ERNIE_TYPE_USER_ANYTIME = 5;
    /**
     * Coin cost of one enrollment, read from the "price" intent extra; it is used both for the
     * score check and for the local score deduction.
     */
    int price;
    /**
     * Scratch reference reused for several price and description text views and for the stock
     * view.
     */
    private TextView loTextView;

    /**
     * True only while the shake animation runs; the dialog's key listener uses it to swallow Back
     * so the dialog cannot close mid-draw.
     */
    boolean isShake = false;
    private ImageView get_in, get_prize;
    SharePop moShareTool = new SharePop();
    /**
     * Set from the cached Ernie.type in initViews.
     */
    protected int miRoomType = 0;

    /**
     * Single click handler for the header buttons, the buttons in the three dialog views and the
     * main ernie button, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
            case R.id.login_text:
                CloseActivity();
                break;

            case R.id.delete0:
                dialog.cancel();
                break;
            case R.id.comein:
                // Opens the record screen with a fixed "prize" value of 28 and the first prize's
                // goods link, if any, then closes this screen; it needs a cached prize list with
                // at least one entry.
                Bundle mBundle = new Bundle();
                mBundle.putInt("prize", 28);
                if (UserDataMgr.GetShowPriceResult().p.prizeList.get(0).goodsLinkUrl != null) {
                    mBundle.putString("goodsLinkUrl", UserDataMgr.GetShowPriceResult().p.prizeList
                            .get(0).goodsLinkUrl);
                }
                AppManager.getAppManager().OpenActivity(this, ErnieRecordActivity.class, mBundle);
                CloseActivity();
                break;
            case R.id.again_do:
                dialog.cancel();
                break;
            case R.id.delete1:
                dialog.cancel();
                break;
            case R.id.get_in:
                // Same as comein, but also passes the first prize id parsed to an int, falling
                // back to 0 when it cannot be parsed.
                Bundle bundle = new Bundle();
                bundle.putInt("prize", 28);
                bundle.putInt("id", String_U.Sring2Int(UserDataMgr.GetShowPriceResult().p.prizeList
                        .get(0).id, 0));
                if (UserDataMgr.GetShowPriceResult().p.prizeList.get(0).goodsLinkUrl != null) {
                    bundle.putString("goodsLinkUrl", UserDataMgr.GetShowPriceResult().p.prizeList
                            .get(0).goodsLinkUrl);
                }
                AppManager.getAppManager().OpenActivity(this, ErnieRecordActivity.class, bundle);
                CloseActivity();

                break;
            case R.id.get_prize:
                AppManager.getAppManager().OpenActivity(this, MyPrizeActivity.class);
                CloseActivity();
                break;
            case R.id.img_prop:
                // The popup is anchored on the page content; for room type 5 the lock and detail
                // parts are hidden and the rule background is shown instead.
                moShareTool.sharePop(PrizeDetailsActivity.this, moPanel);
                if (miRoomType == ERNIE_TYPE_USER_ANYTIME) {
                    moShareTool.showPropLock(false);
                    moShareTool.showDetail(false);
                    moShareTool.showPropRuleBg();
                }
                break;
            case R.id.btn_ernie:
                // Disabled at once so repeated taps cannot stack dialogs or requests; every branch
                // below turns it clickable again (OpenErinePop, the low-score dialog,
                // applySucceed).
                loBtn.setClickable(false);
                if (mbIsEnroll) {
                    OpenErinePop();
                } else {
                    int liScore = UserDataMgr.getUserScore();
                    // For example, score 30 with price 50 shows the error dialog, while score 50
                    // with price 50 goes on to the confirmation dialog.
                    if (liScore < price) {
                        moDlg = SweetAlertDialogUtil.sweetError(mContext, "拍币不足！",
                                "提示：您可以去赚取拍币！",
                                new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
                                    @Override
                                    public void onClick(int aiClick) {
                                        switch (aiClick) {
                                            case 1: {
                                                // Confirm: opens the earn screen in points mode,
                                                // then closes both this screen and the prize list
                                                // before dismissing.
                                                Bundle pointsParams = new Bundle();
                                                pointsParams.putString("PointsOrMoney", "points");
                                                OpenActivity(mContext, EarnMoneyActivity.class,
                                                        pointsParams);
                                                AppManager.getAppManager().findActivity(PrizeListActivity.class);
                                                CloseActivity();
                                                PrizeListActivity.ClosePrizeListActivity();
                                                dimiss();
                                            }
                                            break;

                                            // Cancel only dismisses; the button was already made
                                            // clickable again after show().
                                            case 2:
                                                dimiss();
                                                break;
                                        }
                                    }
                                }, 1);
                        moDlg.setConfirmText("赚取拍币");
                        moDlg.setCancelText("取\t\t\t消");
                        moDlg.show();
                        // Image and title visibility are set after show(), once the dialog's views
                        // exist.
                        moDlg.showImageView(false);
                        moDlg.showTitleTextView(true);
                        loBtn.setClickable(true);
                    } else {
                        applySucceed();
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void appHead(View view) {
        // Shows the back button and the share button in the header and sets the title.
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        top_text.setText("奖品详情");

        img_prop.setVisibility(View.VISIBLE);
        img_prop.setOnClickListener(this);
    }

    @Override
    public void initReplaceView() {

        // Builds the page and the three dialog views, loads their local images, reads the price,
        // then asks for stock and fills the views. price must be read before initViews, which
        // prints it.
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.erniealwayshake_layout, null);
        moPanel = view;
        base_centent.addView(view);
        // A single dialog is created here; its content is set only after show(), in OpenErinePop
        // and at the end of the animation.
        dialog = new AlertDialog.Builder(PrizeDetailsActivity.this).create();

        view_dialog = View.inflate(mContext, R.layout.anytime_ernie_prize_dialog, null);
        view_win = View.inflate(mContext, R.layout.anytime_ernie_win_dialog, null);
        view_thanks = View.inflate(mContext, R.layout.anytime_ernie_thanks_dialog, null);

        // 摇一摇背景界面
        moble_yyy = (RelativeLayout) view_dialog.findViewById(R.id.moble_yyy);
        ImageView loImg = (ImageView) moble_yyy.findViewById(R.id.moble_yyy_bg);
        // Local images are loaded by file name here and cleared again in release().
        ImageLoaderUtil.LoadLocalImg(loImg, mContext, "yaoyiyao.png");
        ImageView loImg1 = (ImageView) moble_yyy.findViewById(R.id.yyy_phone);
        ImageLoaderUtil.LoadLocalImg(loImg1, mContext, "moble_yao.png");
        yyy_phone = (ImageView) view_dialog.findViewById(R.id.yyy_phone);

        // 再来一次界面
        thanks_in = (RelativeLayout) view_thanks.findViewById(R.id.thanks_in);
        ImageView loImg2 = (ImageView) thanks_in.findViewById(R.id.comein);
        ImageLoaderUtil.LoadLocalImg(loImg2, mContext, "comein.png");
        ImageView loImg3 = (ImageView) thanks_in.findViewById(R.id.again_do);
        ImageLoaderUtil.LoadLocalImg(loImg3, mContext, "again_do.png");
        ImageView loImg4 = (ImageView) thanks_in.findViewById(R.id.thanks_in_bg);
        ImageLoaderUtil.LoadLocalImg(loImg4, mContext, "thanks_join.png");

        // 获取奖品界面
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
        // comein and get_in start hidden, so those two shortcut buttons are not offered.
        comein.setVisibility(View.GONE);
        yyy_phone = (ImageView) view_dialog.findViewById(R.id.yyy_phone);
        get_in = (ImageView) view_win.findViewById(R.id.get_in);
        get_in.setVisibility(View.GONE);
        get_prize = (ImageView) view_win.findViewById(R.id.get_prize);
        // A missing extra gives 0, so any non-negative score passes the coin check.
        price = getIntent().getIntExtra("price", 0);
        // Sends the "3014" stock request; the stock line and the button state are updated when its
        // reply arrives.
        RequestPriceData();
        initViews();
    }

    @Override
    protected void setOnClicks(View... view) {
        // Ignores the arguments and always registers this fixed set of six dialog buttons with the
        // base class.
        super.setOnClicks(delete_thx, delete_win, again_do, comein, get_in, get_prize);
    }

    /**
     * Main action button; assigned in initViews and read by callbacks and server replies
     * afterwards.
     */
    private Button loBtn;

    private void initViews() {

        // Fills the page from the first entry of the cached prize list; the text fields are
        // skipped when the list is null or empty.
        ShowPriceResult loShowPrizeRet = UserDataMgr.GetShowPriceResult();
        miRoomType = loShowPrizeRet.p.Ernie.type;

        if (loShowPrizeRet.p == null || loShowPrizeRet.p.Ernie == null) {
            return;
        }

        ImageView loImage = (ImageView) $(R.id.product_headImg);

        loTextView = (TextView) $(R.id.product_Market_price);
        if (loShowPrizeRet.p.prizeList != null && !loShowPrizeRet.p.prizeList.isEmpty()) {
            ImageLoaderUtil.loadImage(loShowPrizeRet.p.prizeList.get(0).prizeImg, loImage);// 商品图片

            if (loTextView != null) {// 市场价
                // The price is divided by 100.0, so a stored 12900 shows as 129.0.
                loTextView.setText("市场价： " + loShowPrizeRet.p.prizeList.get(0).price / 100.0);
            }

            loTextView = (TextView) $(R.id.product_need_score);// 需要拍币
            if (loTextView != null) {
                loTextView.setText("需拍币：" + price);
            }

            loTextView = (TextView) $(R.id.product_name);// 商品名称
            if (loTextView != null) {
                loTextView.setText(loShowPrizeRet.p.prizeList.get(0).name);
            }

            loTextView = (TextView) $(R.id.product_serve);// 商品服务
            if (loTextView != null) {
                loTextView.setText(String.format("此奖品是由%s发货并提供售后服务", loShowPrizeRet.p.prizeList.get(0).companyName));
            }

            loTextView = (TextView) $(R.id.product_award);// 中奖率
            if (loTextView != null) {
                // 中奖率
                loTextView.setText(loShowPrizeRet.p.Ernie.rate + "%");
            }

            loTextView = (TextView) $(R.id.product_introduce);
            if (loTextView != null) {
                loTextView.setText(loShowPrizeRet.p.prizeList.get(0).prizeExplain);
            }
        }

        // A null enroll counts as not enrolled; lotteryCount 2 counts as enrolled.
        mbIsEnroll = loShowPrizeRet.p.enroll == null ? false : loShowPrizeRet.p.enroll.lotteryCount > 0;// 是否报名

        ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
        loBtn = (Button) $(R.id.btn_ernie);
        // 判断随时摇是否已中奖
        if (UserDataMgr.IsAnyTimeWinPrize(loShowPriceResult.p.Ernie.id)) {
            // A prize already recorded locally as won for this Ernie id keeps the button disabled
            // with the won label.
            loBtn.setOnClickListener(this);
            loBtn.setText("已中奖");
            loBtn.setClickable(false);
        } else {
            if (loBtn != null) {
                loBtn.setOnClickListener(this);
                loBtn.setText(mbIsEnroll ? "参加摇奖" : "报名参加");
            }
        }
    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        // The base handler runs first; then each server reply is matched by its request code.
        super.OnMessage(astrMessage, astrJson);

        // 报名
        if (astrMessage.equals("3003")) {
            // Enrollment reply: only errorCode "0" acts, and any other code leaves the screen as
            // it is.
            AddErnieResult loAddErnieResult = NewOnce.newGson().fromJson(astrJson, AddErnieResult.class);
            if (loAddErnieResult.p.errorCode.equals("0")) {

                // 报名成功
                OpenErinePop();
                MobclickAgent.onEvent(mContext, "enroll_success");
                ToastUtils.makeText(mContext, "报名成功！", Toast.LENGTH_LONG);

                int liCoinNum = UserDataMgr.getUserScore();
                UserDataMgr.setUserInfo_Score(liCoinNum - price);

                TaskMgr.OnAction(1, mContext, PrizeDetailsActivity.class);

                loBtn.setClickable(true);

                ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
                if (loShowPriceResult == null || loShowPriceResult.p.prizeList == null) {
                    return;
                }

                // Reloads the room info; its "3005" reply replaces the cached ShowPriceResult and
                // marks the user enrolled.
                RequestErnieInfo(loShowPriceResult.p.Ernie.id);
            }
        } else if (astrMessage.equals("3005")) {
            // Any non-null reply sets mbIsEnroll to true, without looking at its fields.
            ShowPriceResult loData = NewOnce.newGson().fromJson(astrJson, ShowPriceResult.class);
            UserDataMgr.SetShowPriceResult(loData);

            if (loData != null) {
                mbIsEnroll = true;
                loBtn.setText(mbIsEnroll ? "参加摇奖" : "报名参加");
            }
        } else if (astrMessage.equals("3010")) {
            // The draw result is stored before the animation starts; onAnimationEnd reads it from
            // UserDataMgr to decide which view to show.
            ErnieResult loRet = NewOnce.newGson().fromJson(astrJson, ErnieResult.class);
            UserDataMgr.SetErnieResultData(loRet);
            shakeAnim(yyy_phone);
            yyy_phone.setClickable(false);
            loBtn.setClickable(true);
        } else if (astrMessage.equals("3014")) {

            // Stock reply: type 4 shows the remaining count of the first award, for example max 10
            // and given 3 shows "7 件". With none left the text is left unchanged. Any other type
            // disables the button and shows 0.
            RefreshPrizeDataResult loRet = NewOnce.newGson().fromJson(astrJson,
                    RefreshPrizeDataResult.class);
            UserDataMgr.SetRefresPrizeData(loRet);

            loTextView = (TextView) $(R.id.product_inventory);

            if (loTextView != null) {
                if (loRet.p.type == 4) {

                    if (loRet.p.awardMaxCount[0] - loRet.p.awardCount[0] > 0) {
                        loTextView.setText(loRet.p.awardMaxCount[0]
                                - loRet.p.awardCount[0]
                                + " 件");
                    }

                } else {
                    loBtn.setText("没有奖品了");
                    loBtn.setClickable(false);
                    loTextView.setText("0 件");
                }
            }
        }
    }

    private void OpenErinePop() {
        // Shows the shake panel and hides the result panels inside view_dialog, then makes it the
        // dialog content.
        moble_yyy.setVisibility(View.VISIBLE);
        thanks_in.setVisibility(View.GONE);
        win_prize.setVisibility(View.GONE);
        dialog.show();
        dialog.getWindow().setContentView(view_dialog);

        // Back is consumed only while the animation runs; at other times it closes the dialog as
        // usual.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isShake) {
                        return true;
                    }
                }
                return false;
            }
        });
        mItemClick();
        // 摇一摇监听
        managerHelper = new SensorManagerHelper(this);
        managerHelper.setOnShakeListener(shakeListener);

        loBtn.setClickable(true);

    }

    private void mItemClick() {
        // Tap alternative to shaking, with the same guard: no draw while an animation runs or a
        // request is pending.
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

    private void shakeAnim(final View view) {
        // Rocks the view from -10 to 10 degrees around its horizontal center at the bottom edge,
        // 200 ms per pass, repeated 10 times in reverse, so 11 passes take about 2.2 s.
        final RotateAnimation anim = new RotateAnimation(-10, 10,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        anim.setDuration(200);
        anim.setRepeatCount(10);
        anim.setRepeatMode(Animation.REVERSE);
        view.startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                // Both flags stay set for the whole animation, blocking new draws and the Back
                // key.
                mbAnimationFinish = false;
                isShake = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears all three guards, so the next tap or shake may send a new request.
                mbAnimationFinish = true;
                mbShake = false;
                isShake = false;

                ErnieResult loRet = UserDataMgr.GetErnieResultData();
                anim.cancel();

                if (loRet != null) {
                    // The draw uses up the enrollment, so the button goes back to the enroll
                    // label.
                    mbIsEnroll = false;
                    // Looks up the same button by its id; inside this callback it hides the field
                    // of the same name.
                    Button loBtn = (Button) $(R.id.btn_ernie);
                    if (loBtn != null) {
                        loBtn.setText(mbIsEnroll ? "参加摇奖" : "报名参加");
                    }

                    // Type 1 is treated as a win: the Ernie id is recorded so later visits show
                    // the button as won, and the win view replaces the shake view.
                    if (loRet.p.type == 1) {
                        ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
                        loBtn.setText("已中奖");
                        loBtn.setClickable(false);

                        UserDataMgr.RecordAnyTimeWinPrize(loShowPriceResult.p.Ernie.id);

                        moble_yyy.setVisibility(View.GONE);
                        win_prize.setVisibility(View.VISIBLE);
                        dialog.show();
                        dialog.getWindow().setContentView(view_win);

                        // Both outcomes refresh the stock, since a draw may have changed it.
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

    private void RequestEnroll() {
        // Sends enrollment ("3003") for the cached Ernie id and the first prize id, with the user
        // id and token; nothing is sent when no room data is cached.
        ShowPriceResult loShowpPriceResult = UserDataMgr.GetShowPriceResult();
        if (loShowpPriceResult == null) {
            return;
        }

        AddErnieRequest addErnieRequest = NewOnce.addernierequest();
        AddErnieRequest.Pramater pramater = addErnieRequest.p;
        pramater.ernieId = (loShowpPriceResult.p.Ernie.id + "");
        pramater.prizeId = loShowpPriceResult.p.prizeList.get(0).id;
        pramater.userId = GetUserIdUtil.getUserId(this);
        pramater.tokenId = GetUserIdUtil.getTokenId(this);

        String json = NewOnce.gson().toJson(addErnieRequest);
        HttpMessageTool.GetInst().Request(
                "3003",
                json,
                "3003");
    }

    /**
     * 请求摇奖详情
     */
    protected void RequestErnieInfo(int aiRoomID) {
        // Requests the room info ("3005") for the given Ernie id. The user id and token come from
        // the cached user info here, not from GetUserIdUtil.
        Gson gson = NewOnce.gson();
        ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
        ShowPriceRequest.Pramater pramater = showPriceRequest.p;
        pramater.userId = (UserDataMgr.getGoUserInfo().p.user.id + "");
        pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        pramater.PhoneNumber = "0";
        pramater.ernieId = (aiRoomID + "");
        String json = gson.toJson(showPriceRequest);
        HttpMessageTool.GetInst().Request(
                "3005",
                json,
                "3005");
    }

    /**
     * 摇一摇
     */
    protected void RequestErnieRet() {

        // Sends the draw request ("3010") for the cached Ernie id; nothing is sent when the room
        // or its Ernie entry is missing.
        ShowPriceResult loPriceData = UserDataMgr.GetShowPriceResult();
        if (loPriceData == null || loPriceData.p.Ernie == null)
            return;

        ErnieRequest ernieRequest = NewOnce.ernierequest();
        ernieRequest.p.userId = GetUserIdUtil.getUserId(this);
        ernieRequest.p.tokenId = GetUserIdUtil.getTokenId(this);
        ernieRequest.p.ernieId = (loPriceData.p.Ernie.id + "");

        String json = NewOnce.newGson().toJson(ernieRequest);
        HttpMessageTool.GetInst().Request(
                "3010",
                json,
                "3010");
    }

    protected void RequestPriceData() {
        // Requests stock ("3014") for the cached Ernie id; it needs a cached ShowPriceResult with
        // a non-null Ernie.
        ShowPriceResult loPriceData = UserDataMgr.GetShowPriceResult();
        RefreshPrizeDataRequest refreshPrizeDataRequest = NewOnce.refreshprizedatarequest();
        refreshPrizeDataRequest.p.userId = GetUserIdUtil.getUserId(mContext);
        refreshPrizeDataRequest.p.tokenId = GetUserIdUtil.getTokenId(mContext);
        refreshPrizeDataRequest.p.ernieId = (loPriceData.p.Ernie.id + "");
        String jsonString = NewOnce.newGson().toJson(refreshPrizeDataRequest);
        HttpMessageTool.GetInst().Request(
                "3014",
                jsonString,
                "3014");
    }

    /**
     * Holds whichever sweet dialog is open, either the low-coin warning or the enrollment
     * confirmation.
     */
    private SweetAlertDialog moDlg = null;

    private void applySucceed() {
        // Confirmation dialog stating the coin cost; the choice is handled by moSweetDlgListener.
        moDlg = SweetAlertDialogUtil.sweetChoose(this, "", moSweetDlgListener,
                1);
        moDlg.show();
        moDlg.setCustomImage(R.drawable.auction_dialog_bg);
        moDlg.showCancelButton(true);
        moDlg.setContentText("参加摇奖将扣除" + price + "拍币");
        moDlg.setConfirmText("确定");

        // Made clickable again right away, so the button is not locked while the dialog waits for
        // a choice.
        loBtn.setClickable(true);
    }

    /**
     * Choice 1 confirms and sends the enrollment request; choice 2 cancels and makes the button
     * clickable again.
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
                    loBtn.setClickable(true);
                    break;
            }
        }
    };

    /**
     * 摇一摇监听
     */
    protected SensorManagerHelper managerHelper = null;

    protected SensorManagerHelper.OnShakeListener shakeListener = new SensorManagerHelper.OnShakeListener() {
        @Override
        public void onShake() {
            // Same guard as the tap handler, so a shake during an animation or while a request is
            // pending does nothing.
            if (mbAnimationFinish && !mbShake) {
                RequestErnieRet();
                yyy_phone.setClickable(false);
                mbShake = true;
            }
        }
    };

    public static String gPreRoomClassName = "";

    /**
     * 发送类名
     *
     * @param astrClassName
     */
    private void LocalBroadCast(String astrClassName) {
        // Sends a local broadcast carrying a class name and type 1 under a fixed action string.
        LocalBroadcastManager moLocalBroadCast = LocalBroadcastManager.getInstance(mContext);
        moLocalBroadCast.sendBroadcast(new Intent("com.jsjy.broadcasttest.MYHomeChageTab").
                putExtra("className", astrClassName)
                .putExtra("type", 1));

    }

    /**
     * 打开赚钱界面
     */
    private void OpenEarnMoney() {
        // Broadcasts the class name of the points-earning screen.
        LocalBroadCast(EarnPointsActivity.class.getName());
    }

    @Override
    public void release() {
        // Stops the shake sensor, if one was created, and clears each bitmap loaded in
        // initReplaceView.
        super.release();
        if (managerHelper != null) {
            managerHelper.stop();
        }

        // 摇奖界面
        ImageView loImg = (ImageView) moble_yyy.findViewById(R.id.moble_yyy_bg);
        loImg.setImageBitmap(null);
        ImageView loImg1 = (ImageView) moble_yyy.findViewById(R.id.yyy_phone);
        loImg1.setImageBitmap(null);

        // 再来一次界面
        ImageView loImg2 = (ImageView) thanks_in.findViewById(R.id.comein);
        loImg2.setImageBitmap(null);
        ImageView loImg3 = (ImageView) thanks_in.findViewById(R.id.again_do);
        loImg3.setImageBitmap(null);
        ImageView loImg4 = (ImageView) thanks_in.findViewById(R.id.thanks_in_bg);
        loImg4.setImageBitmap(null);

        // 获取奖品界面
        ImageView loImg5 = (ImageView) win_prize.findViewById(R.id.get_in);
        loImg5.setImageBitmap(null);
        ImageView loImg6 = (ImageView) win_prize.findViewById(R.id.get_prize);
        loImg6.setImageBitmap(null);
        ImageView loImg7 = (ImageView) win_prize.findViewById(R.id.win_prize_bg);
        loImg7.setImageBitmap(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics event each time the screen comes to the front.
        MobclickAgent.onEvent(mContext, "prizedetail_start");
    }

}
