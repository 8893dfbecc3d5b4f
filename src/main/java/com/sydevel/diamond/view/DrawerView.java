/*
 * Builds a left-side sliding menu for one host activity, finds its items and routes their taps to
 * navigation, QR scanning, sharing, cache clearing and login or logout. Account state lives in
 * UserDataMgr: HTTP replies arrive as local broadcasts, OnMessage stores the parsed results there,
 * and then updateUI or updateModifiedUI redraws the header name, avatar and exit button from that
 * state. initSlidingMenu has to run first, since every view is looked up inside the menu it
 * creates. The static TYPES and TYPES1 are shared by all instances and record which section was
 * opened last, which decides whether a tap opens a screen or just closes the menu.
 */
package com.sydevel.diamond.view;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondLoginActivity;
import com.sydevel.diamond.activity.fragmentTab.DiamondFirstActivity;
import com.sydevel.diamond.activity.revelation.RevelationActivity;
import com.sydevel.diamond.media.DataCleanManager;
import com.sydevel.diamond.media.MyCollectList;
import com.sydevel.diamond.officialsay.OfficialsayActivity;
import com.sydevel.diamond.utils.DiamondLoginResult;
import com.sydevel.diamond.utils.DiamondUserChangeResult;
import com.sydevel.takeadvantage.NewShareActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.myinfomation.PersonalInfoActivity;
import com.sydevel.takeadvantage.activity.qr_codescan.MipcaActivityCapture;
import com.sydevel.takeadvantage.entity.result.ChangeMyInfomationResult;
import com.sydevel.takeadvantage.entity.result.MyInfoMationResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.io.File;

public class DrawerView implements View.OnClickListener {
    /**
     * Passed as the className extra when the sweep item starts the scanner.
     */
    public static final String DRAWERVIEW = "DrawerView";
    public static final int FINGERTIP_NEWSPAPER = 36;// 指尖报
    public static final int ABOUT_DIAMOND = 37;// 关于钻石
    private final Activity activity;
    /**
     * Request code for the scanner; its result goes to the host activity's onActivityResult, not
     * to this class.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private LinearLayout Broke_btn;
    private LinearLayout Diamond_btn;
    private LinearLayout Fingertip_btn;
    private LinearLayout Shake_btn;
    private LinearLayout Official_btn;
    private LinearLayout Smoke_btn;
    private LinearLayout setting_btn;
    private LinearLayout PhoneTV_btn;
    private SwitchButton night_mode_btn;
    private TextView night_mode_text;
    Context mContext;
    ImageView iv_login;
    Button diamond_exitlogin_btn;
    /**
     * Static, so the value carries across activities: 0 after the Broke or PhoneTV item, 1 after
     * Official, 2 after Smoke; OfficialsayActivity also receives it as the type extra.
     */
    public static int TYPES;
    /**
     * Static marker for the ErnieRecordActivity and scanner entries: 4 after Diamond, 5 after
     * aboutDia, 6 after sweep; it starts at 0.
     */
    public static int TYPES1;
    MyInfoMationResult infoResult;
    ChangeMyInfomationResult modifyResult;
    TextView tv_diamond_username;
    LocalBroadcastManager mLocalBroadCast;
    SlidingMenu localSlidingMenu;
    CheckBox sweep;
    TextView tv_sweep;
    ScrollView function_view;
    Bundle bundle;
    // 清除缓存时删除的目录
    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/VCameraDemo";
    /**
     * sad is the logout confirmation and sad2 the login prompt; the dialog callbacks below dismiss
     * them, so each must be assigned before its callback fires.
     */
    SweetAlertDialog sad, sad2;
    private LinearLayout aboutDia;

    // 用于处理广播
    private BroadcastReceiver moLocalReceiver = new BroadcastReceiver() {
        // The message extra holds the API code and json holds the raw reply body; OnMessage
        // dispatches on the code.
        @Override
        public void onReceive(Context context, Intent intent) {
            String lstrMessage = intent.getStringExtra("message");
            String lstrJson = intent.getStringExtra("json");
            OnMessage(lstrMessage, lstrJson);
        }
    };

    /**
     * Stores the host only; call initSlidingMenu before any method that touches views.
     */
    public DrawerView(Activity activity) {
        this.activity = activity;
    }

    /**
     * type is not read; updateModifiedUI returns at once here because the view fields are still
     * null before initView.
     */
    public DrawerView(Activity activity, int type) {
        this.activity = activity;
        updateModifiedUI();
    }

    /**
     * Registers the broadcast receiver before the menu is built, so responses are routed to
     * OnMessage until the activity is destroyed; the menu opens only by code because touch mode is
     * none.
     */
    public SlidingMenu initSlidingMenu() {

        // 获取本地广播实例
        mLocalBroadCast = LocalBroadcastManager.getInstance(activity);
        IntentFilter intentFilter = new IntentFilter();
        // 加入网络连接的广播到intentFilter中
        intentFilter.addAction("com.jsjy.broadcasttest.LOCAL_HTTP_BROADCAST");
        mLocalBroadCast.registerReceiver(moLocalReceiver, intentFilter);
        // The receiver goes with the activity that built the menu.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {
                // The lifecycle callbacks are application-wide, so this check ignores other
                // activities. Removing the callback itself keeps registrations from piling up as
                // screens come and go.
                if (a == activity) {
                    mLocalBroadCast.unregisterReceiver(moLocalReceiver);
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        localSlidingMenu = new SlidingMenu(activity);
        localSlidingMenu.setMode(SlidingMenu.LEFT);
        localSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        localSlidingMenu.setShadowDrawable(R.drawable.shadow);
        localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        localSlidingMenu.setFadeDegree(0.35f);
        localSlidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
        // setMenu inflates the layout that initView searches by id, so initView can only run after
        // this.
        localSlidingMenu.setMenu(R.layout.slidingpane_menu_layout);
        localSlidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
        localSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                // Opening the menu while logged out resets the header to the logged-out look.
                if (!(UserDataMgr.isLogin())) {
                    updateUI();
                }
            }
        });

        localSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                // On RevelationActivity, a user change is shown once. The flag is cleared before
                // the new avatar is loaded into that screen's user_img, so later closes skip this
                // branch. A logged-out user gets default_head instead, and other activities are
                // left alone.
                if ((UserDataMgr.getMyInfoMationResult() != null) && (activity.getClass().equals(RevelationActivity.class)) && (UserDataMgr.isLogin()) && (UserDataMgr.isChangeUser())) {
                    UserDataMgr.setChangeUser(false);
                    ImageLoaderUtil.loadImage(UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl, (ImageView) activity.findViewById(R.id.user_img));
                } else {
                    if (activity.getClass().equals(RevelationActivity.class) && (!(UserDataMgr.isLogin()))) {
                        ImageLoaderUtil.loadImage(R.drawable.default_head, (ImageView) activity.findViewById(R.id.user_img));
                    }
                }
            }
        });

        // Runs last, because it needs the menu layout that was set above.
        initView();
        return localSlidingMenu;
    }

    /**
     * 初始化或者findView
     */
    public void initView() {
        // All lookups use the menu's own view tree, not the activity's layout.
        function_view = (ScrollView) localSlidingMenu.findViewById(R.id.function_view);
        function_view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setting_btn = (LinearLayout) localSlidingMenu.findViewById(R.id.menu_layout);
        setting_btn.setOnClickListener(this);
        PhoneTV_btn = (LinearLayout) localSlidingMenu.findViewById(R.id.PhoneTV_btn);
        PhoneTV_btn.setOnClickListener(this);
        iv_login = (ImageView) localSlidingMenu.findViewById(R.id.iv_login);
        iv_login.setOnClickListener(this);
        diamond_exitlogin_btn = (Button) localSlidingMenu.findViewById(R.id.diamond_exitlogin_btn);
        diamond_exitlogin_btn.setOnClickListener(this);
        // Hidden by default; the updateUI call at the end shows it when a login result exists.
        diamond_exitlogin_btn.setVisibility(View.INVISIBLE);

        tv_diamond_username = (TextView) localSlidingMenu.findViewById(R.id.tv_diamond_username);
        localSlidingMenu.findViewById(R.id.myCollect).setOnClickListener(this);
        localSlidingMenu.findViewById(R.id.recommendFriends).setOnClickListener(this);
        localSlidingMenu.findViewById(R.id.clear_cache).setOnClickListener(this);
        sweep = (CheckBox) localSlidingMenu.findViewById(R.id.sweep);
        sweep.setOnClickListener(this);
        aboutDia = (LinearLayout) localSlidingMenu.findViewById(R.id.aboutDia);
        aboutDia.setOnClickListener(this);

        updateUI();
    }

    /**
     * 返回数据
     *
     * @param json
     * @param apiCode
     */
    private void OnMessage(String apiCode, String json) {
        // Two separate chains: the first handles login replies 1023 and 10012, and the second
        // handles profile changes 1003 and 10013 and the HttpMsgError signal. Each code matches at
        // most one branch in total.
        if (apiCode != null) {
            if (apiCode.equals("1023")) {
                UserDataMgr.setLogin(true);
                // 1023 marks the user logged in without a success check and stores the profile
                // reply, which updateUI later uses as its avatar fallback.
                infoResult = NewOnce.newGson().fromJson(json, MyInfoMationResult.class);
                UserDataMgr.setMyInfoMationResult(infoResult);
                localSlidingMenu.findViewById(R.id.diamond_exitlogin_btn).setVisibility(View.VISIBLE);
            } else if (apiCode.equals("10012")) {
                DiamondLoginResult loginResult = NewOnce.gson().fromJson(json, DiamondLoginResult.class);
                // A failed 10012 login changes nothing, so the header keeps its current state.
                if (loginResult.p.isSucce) {
                    UserDataMgr.setLogin(true);
                    UserDataMgr.setGoDiamondLoginResult(loginResult);
                    localSlidingMenu.findViewById(R.id.diamond_exitlogin_btn).setVisibility(View.VISIBLE);
                    updateUI();
                }
            }
            if (apiCode.equals("1003")) {
                modifyResult = NewOnce.newGson().fromJson(json, ChangeMyInfomationResult.class);
                UserDataMgr.setChangeMyInfoResult(modifyResult);
            } else if (apiCode.equals("10013")) {
                // The change reply must be stored before updateModifiedUI runs, because that
                // method reads its headurl.
                UserDataMgr.setGoChangeResult(NewOnce.newGson().fromJson(json, DiamondUserChangeResult.class));
                updateModifiedUI();
            } else if (apiCode.equals("HttpMsgError")) {
                // After a request error while logged out, the header is redrawn in the logged-out
                // state.
                if (!UserDataMgr.isLogin()) {
                    updateUI();
                }
            }
        }
    }

    /**
     * 刷新UI
     */
    public void updateUI() {
        // Needs both the login flag and a stored login result; otherwise the else branch shows the
        // logged-out header.
        if ((UserDataMgr.isLogin()) && (UserDataMgr.getGoDiamondLoginResult() != null)) {

            String nicknameString = UserDataMgr.getGoDiamondLoginResult().p.role.username;
            String headImgUrl = UserDataMgr.getGoDiamondLoginResult().p.role.headurl;
            tv_diamond_username.setText(nicknameString);

            // Avatar fallback order is the login result's headurl, then the profile reply's
            // headImgUrl, then default_head. For example, a null headurl with no profile reply
            // stored gives default_head.
            if ((headImgUrl == null) || (headImgUrl.isEmpty())) {
                if (UserDataMgr.getMyInfoMationResult() != null) {
                    ImageLoaderUtil.loadImage(UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl, iv_login);
                } else {
                    iv_login.setImageResource(R.drawable.default_head);
                }
            } else {
                ImageLoaderUtil.loadImage(headImgUrl, iv_login);
            }
            diamond_exitlogin_btn.setVisibility(View.VISIBLE);
        } else {
            tv_diamond_username.setText("未登录");
            iv_login.setImageResource(R.drawable.default_head);
            diamond_exitlogin_btn.setVisibility(View.INVISIBLE);
            // Clearing the stored profile reply when logged out means the fallback above and
            // updateModifiedUI cannot show the previous user's data.
            UserDataMgr.setMyInfoMationResult(null);
        }
    }

    /**
     * 刷新新的UI
     */
    public void updateModifiedUI() {
        // Guards calls made before initView, such as the one from the two-argument constructor.
        if (tv_diamond_username == null || iv_login == null) {
            return;
        }
        // Without a login result, name and avatar come from the profile reply, which must then be
        // non-null.
        if (UserDataMgr.getGoDiamondLoginResult() == null) {
            tv_diamond_username.setText(UserDataMgr.getMyInfoMationResult().p.UserExtendUser.nickname);
            ImageLoaderUtil.loadImage(UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl, iv_login);
        } else {
            tv_diamond_username.setText(UserDataMgr.getGoDiamondLoginResult().p.role.username);
            // The name comes from the login result but the avatar comes from the change reply, so
            // getGoChangeResult must already be set, as OnMessage ensures for 10013.
            ImageLoaderUtil.loadImage(UserDataMgr.getGoChangeResult().p.role.headurl, iv_login);
        }
    }

    /**
     * 响应侧边栏的点击事件
     */
    @Override
    public void onClick(View v) {
        // Items that open a screen either close the menu when the host already shows that screen,
        // or open it and usually finish the host through closeColumn.
        switch (v.getId()) {
            case R.id.Broke_btn:
                // Setting TYPES to 0 lets the Official, Smoke, Diamond and aboutDia items open
                // their screens on the next tap.
                TYPES = 0;
                if (activity.getClass().equals(RevelationActivity.class)) {
                    localSlidingMenu.showContent();
                } else {
                    AppManager.getAppManager().OpenActivity(activity, RevelationActivity.class);
                    setOverridePendingTransition(activity);
                    closeColumn();
                }
                break;
            case R.id.Official_btn:
                // TYPES tells apart the two modes of OfficialsayActivity: 1 here and 2 for Smoke.
                if (activity.getClass().equals(OfficialsayActivity.class) && TYPES == 1) {
                    localSlidingMenu.showContent();
                } else if (TYPES == 2 || TYPES == 0) {
                    if (!(activity.getClass().equals(OfficialsayActivity.class))) {
                        closeColumn();
                    } else if (activity.getClass().equals(OfficialsayActivity.class) && TYPES == 2) {
                        closeColumn();
                    }
                    TYPES = 1;
                    bundle = new Bundle();
                    bundle.putInt("type", TYPES);
                    AppManager.getAppManager().OpenActivity(activity, OfficialsayActivity.class, bundle);
                    setOverridePendingTransition(activity);
                }
                break;
            case R.id.Diamond_btn:
                // Already on the record screen in mode 4, so the menu just closes.
                if (activity.getClass().equals(ErnieRecordActivity.class) && TYPES1 == 4) {
                    localSlidingMenu.showContent();
                } else {
                    // The host is finished unless it is ErnieRecordActivity with a TYPES1 value
                    // outside 3, 5 and 6.
                    if (!(activity.getClass().equals(ErnieRecordActivity.class))) {
                        closeColumn();
                    } else if (activity.getClass().equals(ErnieRecordActivity.class) && TYPES1 == 3) {
                        closeColumn();
                    } else if (TYPES1 == 5) {
                        closeColumn();
                    } else if (TYPES1 == 6) {
                        closeColumn();
                    }
                    // Example: coming from aboutDia (TYPES1 5) sets TYPES1 to 4 and opens the
                    // record screen with prize 41. With TYPES1 4 on another screen and TYPES not
                    // 0, nothing opens.
                    if (TYPES1 == 3 || TYPES1 == 5 || TYPES1 == 6 || TYPES == 0 || TYPES1 == 0) {
                        TYPES1 = 4;
                        Bundle bundle = new Bundle();
                        bundle.putInt("prize", 41);
                        AppManager.getAppManager().OpenActivity(activity, ErnieRecordActivity.class, bundle);
                        setOverridePendingTransition(activity);
                        closeColumn();
                    }
                }
                break;
            case R.id.Smoke_btn:
                // Mirror of the Official item for mode 2.
                if (activity.getClass().equals(OfficialsayActivity.class) && TYPES == 2) {
                    localSlidingMenu.showContent();
                } else if (TYPES == 1 || TYPES == 0) {
                    if (!(activity.getClass().equals(OfficialsayActivity.class))) {
                        closeColumn();
                    } else if (activity.getClass().equals(OfficialsayActivity.class) && TYPES == 1) {
                        closeColumn();
                    }
                    TYPES = 2;
                    bundle = new Bundle();
                    bundle.putInt("type", TYPES);
                    AppManager.getAppManager().OpenActivity(activity, OfficialsayActivity.class, bundle);
                    setOverridePendingTransition(activity);
                }
                break;
            case R.id.iv_login:
                // Logged in with user info opens the profile screen, logged in without it only
                // shows a toast, and logged out opens the login screen.
                if (UserDataMgr.isLogin() && UserDataMgr.getGoUserInfo() != null) {
                    activity.startActivity(new Intent(activity, PersonalInfoActivity.class));
                    setOverridePendingTransition(activity);
                } else if (UserDataMgr.isLogin() && UserDataMgr.getGoUserInfo() == null) {
                    ToastUtils.makeText(activity, "账号异常暂时无法操作", Toast.LENGTH_LONG);
                } else if (!UserDataMgr.isLogin()) {
                    activity.startActivity(new Intent(activity, DiamondLoginActivity.class));
                }
                break;
            case R.id.PhoneTV_btn:
                // Like the Broke item, the home entry resets TYPES to 0 before opening
                // DiamondFirstActivity.
                TYPES = 0;
                if (activity.getClass().equals(DiamondFirstActivity.class)) {
                    localSlidingMenu.showContent();
                } else {
                    activity.startActivity(new Intent(activity, DiamondFirstActivity.class));
                    setOverridePendingTransition(activity);
                    closeColumn();
                }
                break;
            case R.id.sweep:
                // Any TYPES1 value other than 0, 3, 4, 5 or 6 skips the scan. Otherwise TYPES1
                // becomes 6 and the scanner starts for a result under SCANNIN_GREQUEST_CODE, with
                // FLAG_ACTIVITY_CLEAR_TOP set.
                if (TYPES1 == 3 || TYPES1 == 4 || TYPES1 == 5 || TYPES1 == 0 || TYPES1 == 6) {
                    TYPES1 = 6;
                    Intent intent = new Intent();
                    intent.putExtra("className", DRAWERVIEW);
                    intent.setClass(activity, MipcaActivityCapture.class);
                    intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                }
                break;
            case R.id.myCollect:
                activity.startActivity(new Intent(activity, MyCollectList.class));
                break;
            case R.id.recommendFriends:
                // The share link is Constant.DMS_URL followed by the DIAMOND_URL string resource.
                String DiamondUrl = Constant.DMS_URL + activity.getResources().getText(R.string.DIAMOND_URL).toString();
                bundle = new Bundle();
                bundle.putString("ShareUrl", DiamondUrl);
                AppManager.getAppManager().OpenActivity(activity, NewShareActivity.class, bundle);
                break;
            case R.id.clear_cache:
                // Only the directory in filePath is removed; the toast is shown whatever the
                // delete does.
                DataCleanManager.deleteFile(new File(filePath));
                ToastUtils.makeText(activity, "已成功清除缓存", Toast.LENGTH_LONG);
                break;
            case R.id.aboutDia:
                // Mode 5 opens the record screen with prize 37, the same value as ABOUT_DIAMOND;
                // unlike the Diamond item, the host is not finished.
                if (activity.getClass().equals(ErnieRecordActivity.class) && TYPES1 == 5) {
                    localSlidingMenu.showContent();
                } else if (TYPES1 == 3 || TYPES1 == 4 || TYPES1 == 6 || TYPES == 0) {
                    TYPES1 = 5;
                    bundle = new Bundle();
                    bundle.putInt("prize", 37);
                    AppManager.getAppManager().OpenActivity(activity, ErnieRecordActivity.class, bundle);
                    setOverridePendingTransition(activity);
                }
                break;
            case R.id.diamond_exitlogin_btn:
                // updateUI keeps this button hidden while logged out, but if it is tapped in that
                // state it offers a login prompt instead of logout.
                if (!(UserDataMgr.isLogin())) {
                    sad2 = SweetAlertDialogUtil.sweetChoose(activity, "并未登录，现在要登录吗?", onClick2, 2);
                    sad2.show();
                    sad2.showContentText(true);
                    sad2.showCancelButton(true);
                } else {
                    sad = SweetAlertDialogUtil.sweetChoose(activity, "确定要退出登录?", onClick, 1);
                    sad.show();
                    sad.showContentText(true);
                    sad.showCancelButton(true);
                }
                break;
        }
    }

    /**
     * 关闭窗口
     */
    public void closeColumn() {
        // Finishes the host through AppManager; callers open the next screen before calling this.
        AppManager.getAppManager();
        AppManager.finishActivity(activity);
    }

    /**
     * Set Over ridePending Transition.
     *
     * @param targetActivity Target activity.
     */
    private void setOverridePendingTransition(Activity targetActivity) {

        // Android applies this animation only when it is called right after startActivity or
        // finish, so it directly follows each launch.
        targetActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * Handles the answer to the logout dialog: 1 logs out and 2 only dismisses.
     */
    SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:
                    // Logout clears the flag and blanks the saved password in the userlogininfo
                    // preferences, while other keys stay. commit writes synchronously before the
                    // header is redrawn.
                    UserDataMgr.setLogin(false);
                    SharedPreferences sp = activity.getSharedPreferences("userlogininfo", activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("password", "");
                    editor.commit();
                    updateUI();
                    sad.dismiss();
                    diamond_exitlogin_btn.findViewById(R.id.diamond_exitlogin_btn).setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    sad.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handles the answer to the login prompt: 1 opens the login screen and 2 only dismisses.
     */
    SweetAlertDialogUtil.SweetAlertDlgOnClick onClick2 = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:
                    activity.startActivity(new Intent(activity, DiamondLoginActivity.class));
                    sad2.dismiss();
                    break;
                case 2:
                    sad2.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

}
