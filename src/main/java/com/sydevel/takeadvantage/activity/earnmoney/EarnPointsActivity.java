/*
 * Hosts three swipeable list pages under a shared header, with three tab buttons and an underline
 * image that slides across thirds of the screen width to mark the current page. initReplaceView
 * inflates the content layout and then sizes the underline, builds the side drawer, finds the
 * pager and tabs, and only then creates the fragments and adapter, because setData needs the
 * mPager found by setupView. OnMessage forwards selected message codes to every fragment and turns
 * two class-name messages into a pending default page that onResume applies once. Selecting a page
 * moves the underline and marks exactly one fragment as active.
 */
package com.sydevel.takeadvantage.activity.earnmoney;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sydevel.diamond.R;
import com.sydevel.diamond.view.DrawerView;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.CoinlistFragment;
import com.sydevel.takeadvantage.activity.fragment.FragmentFriends;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.activity.fragment.IntegralistFragmentNew;
import com.sydevel.takeadvantage.adapter.ChatAdatper;
import com.sydevel.takeadvantage.entity.request.AdvertisingList;
import com.sydevel.takeadvantage.entity.request.InviteCodeAddressRequest;
import com.sydevel.takeadvantage.entity.request.InviteGridRequest;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class EarnPointsActivity extends HeadBaseActivity {

    private ViewPager mPager;
    private ArrayList<Fragment> fragmentList;

    private ImageView line;

    private LinearLayout earn_points;
    private LinearLayout earn_money;
    private LinearLayout recommend_friends;

    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    private int bottomLineWidth;// 动画图片宽度
    private int position_one;// 页卡1 -> 页卡2 偏移量
    private int position_two;// 页卡1 -> 页卡3 偏移量

    /**
     * Pending page index to show on the next onResume; -1 means none, and it is reset to -1 after
     * use so the jump happens only once.
     */
    private int miDefaultIndex = -1;

    SlidingMenu side_drawer;
    long mExitTime;

    // 分享平台
    private SharePop   moShareTool = new SharePop();
    /**
     * The inflated content view, kept so the share popup has a view to anchor to; it stays null
     * until initReplaceView has run.
     */
    private View       moPanel     = null;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_left:
                CloseActivity();
                break;
            case R.id.img_prop:
                moShareTool.sharePop(this, moPanel);
                moShareTool.showPropLock(false);
                moShareTool.showDetail(false);
                moShareTool.showPropRuleBg();
                break;
            default:
              break;
        }
    }

    protected void initSlidingMenu() {

        side_drawer = new DrawerView(this).initSlidingMenu();
        // 设置触摸屏幕的模式
        side_drawer.setTouchModeAbove(2);
    }

    @Override
    public void appHead(View view) {
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);

        login_text.setVisibility(View.GONE);
        img_sliding_menu.setVisibility(View.VISIBLE);
        img_sliding_menu.setOnClickListener(this);

        img_sliding_menu.setImageResource(R.drawable.btn_back);
        img_sliding_menu.setScaleType(ImageView.ScaleType.FIT_XY);
        top_text.setText("我要赚钱");

        img_prop.setVisibility(View.VISIBLE);
        img_prop.setOnClickListener(this);
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.activity_earnpoints, null);
        moPanel = view;
        base_centent.addView(view);
        mContext = this;

        // 初始化动画
        initWidth();
        // 初始化侧滑栏
        initSlidingMenu();
        // 初始化控件
        setupView();
        // 初始化数据
        setData();
    }

    /**
     * 初始化动画图片宽度
     */
    private void initWidth() {
        line = (ImageView) findViewById(R.id.earn_line);
        bottomLineWidth = line.getLayoutParams().width;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);// 创建一个宽高都是自适应的LinearLayout.LayoutParams
        imagebtn_params.height = 5;
        imagebtn_params.width = dm.widthPixels/3;
        line.setLayoutParams(imagebtn_params);

        // For example, a 1080 px screen and a 120 px XML width give offset = (360 - 120) / 2 =
        // 120, which would center the original-width line under the first tab.
        offset = (int) ((screenW / 3.0 - bottomLineWidth) / 2);
        position_one = (int) (screenW / 3.0);
        position_two = position_one * 2;
    }

    private void setupView() {
        mPager = (ViewPager) findViewById(R.id.earn_viewPager);

        earn_points = (LinearLayout) findViewById(R.id.earn_points);

        earn_money = (LinearLayout) findViewById(R.id.earn_money);

        recommend_friends = (LinearLayout) findViewById(R.id.recommend_friends);
        //分别设置三个点击事件
        earn_points.setOnClickListener(new FragmentOnClickListener(0));
        earn_money.setOnClickListener(new FragmentOnClickListener(1));
        recommend_friends.setOnClickListener(new FragmentOnClickListener(2));
    }

    /**
     * Each tab only moves the pager; the underline animation and the active-fragment flag follow
     * from onPageSelected.
     */
    public class FragmentOnClickListener implements View.OnClickListener {
        private int index = 0;

        public FragmentOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 初始化数据
     */
    private void setData() {
        String earnPoints = "1";
        String earnMoney  = "0";
        String recommend_friends = "3";
        fragmentList = new ArrayList<Fragment>();
        IntegralistFragmentNew fragmentEarnPoints = new IntegralistFragmentNew(this, earnPoints, earnPoints);
        fragmentEarnPoints.setFragment_state(true);

        CoinlistFragment fragmentEarnCoin = new CoinlistFragment(this, earnPoints, earnMoney);
        fragmentEarnCoin.setFragment_state(false);
        
        FragmentFriends fragmentFriends = new FragmentFriends(this, recommend_friends);
        fragmentFriends.setFragment_state(false);

        fragmentList.add(fragmentEarnPoints);
        fragmentList.add(fragmentEarnCoin);
        fragmentList.add(fragmentFriends);

        ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(), fragmentList);
        mPager.setAdapter(adapter);
        //显示第一个fragment
        mPager.setCurrentItem(0);
        //为ViewPager设置监听器
        mPager.setOnPageChangeListener(new FragmentOnPageChangeListenerRoll());
    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        super.OnMessage(astrMessage, astrJson);
        if (astrMessage.equals("1010")) {
            Msg2SubFragment(astrMessage, astrJson);
        } else if(astrMessage.equals("1007")) {
            Msg2SubFragment(astrMessage, astrJson);
        } else if (astrMessage.equals("1045")) {
            Msg2SubFragment(astrMessage, astrJson);
        } else if (astrMessage.equals("6032")) {
            Msg2SubFragment(astrMessage, astrJson);
        } else if (astrMessage.equals(FragmentFriends.class.getName())) {
            //设置默认页
            miDefaultIndex = 2;
        } else if (astrMessage.equals(EarnPointsActivity.class.getName())) {
            //设置默认页
            miDefaultIndex = 0;
        } else if (astrMessage.equals("5002")) {
            Msg2SubFragment(astrMessage, astrJson);
        }
    }

    /**
     * Every entry must implement FragmentState; only the fragment at aiPos gets true, so exactly
     * one is marked active when aiPos is in range.
     */
    private void SelFragment(int aiPos) {
        for (int i=0; i<fragmentList.size(); ++i) {
            ((FragmentState)fragmentList.get(i)).setFragment_state(i == aiPos);
        }
    }

    /**
     * The null check covers messages that arrive before setData has built the list; every fragment
     * in the list must extend FragmentBase or the cast throws.
     */
    private void Msg2SubFragment(String astrMessage, String astrJson) {
        if (fragmentList != null){
            for( int i=0; i < fragmentList.size(); i++) {
                FragmentBase loFrag = (FragmentBase)fragmentList.get(i);
                loFrag.onMessage(astrMessage, astrJson);
            }
        }
    }

    /**
     * 为ViewPager设置监听器
     */
    public class FragmentOnPageChangeListenerRoll implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, position_two, 0, 0);
                    }
                    break;

            }
            SelFragment(arg0);
            currIndex = arg0;
            // Without fill-after the underline would snap back to the first tab when the 300 ms
            // animation ends, because the translation is not applied to the view's layout.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            line.startAnimation(animation);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logs an analytics event on every resume, not only the first start.
        MobclickAgent.onEvent(mContext, "earnpoints_start");
        if(miDefaultIndex  >= 0) {
            //设置默认页
            mPager.setCurrentItem(miDefaultIndex);
            miDefaultIndex = -1;
        }

    }

    /**
     * Builds the first page of the list request (page "0", ten items, type "1") with the current
     * user's id and token, serializes it with Gson and sends it under code 1010, the same code
     * OnMessage forwards to the fragments. Nothing is sent when the factory returns null.
     */
    private void RequestAdvertisingList() {
        String pageSize = "10";
        String pageNow  = "0";
        String earnType = "1";
        AdvertisingList loPackage = NewOnce.newAdvertisingList();

        if (loPackage != null) {
            Log.i("user", String.valueOf(UserDataMgr.getGoUserInfo().p.user.id));
            loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            loPackage.p.pageSize = pageSize;
            loPackage.p.page     = pageNow ;
            loPackage.p.type     = earnType;
            String json = NewOnce.newGson().toJson(loPackage);
            HttpMessageTool.GetInst().Request("1010", json, "1010");
        }
    }

    /**
     * Sends the current user's id and token under code 1045; as with the other requests, a null
     * object from the factory means nothing is sent.
     */
    private void InviteCodeAddressRequest() {
        InviteCodeAddressRequest inviteCodeAddressRequest = NewOnce.InviteCodeAddressRequest();
        if (inviteCodeAddressRequest != null) {
            inviteCodeAddressRequest.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            inviteCodeAddressRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            String json = NewOnce.newGson().toJson(inviteCodeAddressRequest);
            HttpMessageTool.GetInst().Request("1045", json, "1045");
        }
    }

    /**
     * Same pattern under code 6032, whose reply OnMessage also passes on to every fragment.
     */
    private void InviteGridRequest() {
        InviteGridRequest invitegridrequest = NewOnce.newInviteGridRequest();
        if (invitegridrequest != null) {
            invitegridrequest.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            invitegridrequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            String json = NewOnce.newGson().toJson(invitegridrequest);
            HttpMessageTool.GetInst().Request("6032", json, "6032");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the menu key, so no options menu opens; every other key goes to
        // the default handling.
        if(keyCode == KeyEvent.KEYCODE_MENU){
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives the result as well, so a share started from the popup can finish
        // its callback when control returns to this activity.
        UMShareAPI.get( this ).onActivityResult(requestCode, resultCode, data);
    }
}
