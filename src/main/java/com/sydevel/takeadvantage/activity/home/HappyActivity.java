/*
 * Hosts a three-page ViewPager of fragments (time-up, anytime and custom), with a header bar, tab
 * headers and an underline image that tracks the selected page. initReplaceView inflates the
 * layout and then runs setupView, InitWidth and setData in that order: setData needs mPager from
 * setupView, and the page listener it installs reads the tab positions InitWidth computes. Clicks
 * reach every fragment through Click2Fragment before the activity's own switch handles them.
 * Server requests are JSON packets sent through HttpMessageTool with numeric protocol codes.
 * PlayMove slides the header and pager together, and a bit flag stops a new slide until both
 * halves finish.
 */
package com.sydevel.takeadvantage.activity.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentAnytimeBase;
import com.sydevel.takeadvantage.activity.fragment.FragmentAnytimeHot;
import com.sydevel.takeadvantage.activity.fragment.FragmentAnytimeNew;
import com.sydevel.takeadvantage.activity.fragment.FragmentCustom;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.activity.fragment.FragmentTimeUp;
import com.sydevel.takeadvantage.activity.qr_codescan.MipcaActivityCapture;
import com.sydevel.takeadvantage.adapter.ChatAdatper;
import com.sydevel.takeadvantage.entity.request.RequestCheckMyInvite;
import com.sydevel.takeadvantage.entity.request.RequestErnieNotice;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.LoginUserResult;
import com.sydevel.takeadvantage.entity.result.MyPrizeDatasResult;
import com.sydevel.takeadvantage.entity.result.ResultCheckMyInvite;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.DensityUtils;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ellipsize_textview;
import com.sydevel.takeadvantage.view.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HappyActivity extends HeadBaseActivity{
    SlidingMenu side_drawer;// 滑动组件
    private ViewPager mPager;// 页卡内容
    private ArrayList<Fragment> fragmentList;// Fragment容器
    FragmentCustom fragmentCustom;
    FragmentAnytimeNew fragmentAnytime;
    FragmentAnytimeHot fragmentAnytimeHot;
    FragmentAnytimeBase fragmentAnytimeBase;
    FragmentTimeUp fragmentTimeUp;
    /**
     * Pixel x positions of the tab slots, each a multiple of one third of the screen width; set in
     * InitWidth and used as start and end points of the underline TranslateAnimation.
     */
    private int position_one, position_two, position_three, position_four;
    private boolean isfirst;
    private boolean title;
    private ImageView happy_line;// 动画图片
    long mExitTime;
    private LinearLayout timeRoom, freeSingleRoom, anytimeRoom, manNumRoom,customRoom;// 页卡头标
    private int bottomLineWidth;// 动画图片宽度
    private int offset;// 动画图片偏移量
    /**
     * Index of the page shown before the current selection; the page listener reads it to choose
     * where the underline animation starts, and it begins at 0 to match setCurrentItem(0).
     */
    private int currIndex = 0;// 当前页卡编号
    SpannableStringBuilder style;
    // 开启摇奖的活动
    public static final String HAPPYACTIVITY = "HappyActivity";
    public static final int ERNIE_TYPE_USER_ANYTIME = 5;
    private static final int BANNER_CODE = 0;
    /**
     * Request code used when starting the QR scanner for a result.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    CommonTimer moWaitingTimer = null;// 中奖者列表轮询
    CommonTimer moBeginCDTime = null; // 开奖倒计时
    CommonTimer moPrizeDataUpdateTimer = null;// ui 更新
    CommonTimer moJoinNumberTimer = null;// 参与总人数的计时器
    private long miCDMillTime = 0;// 开奖时间
    /**
     * 动画状态：开始时为 ANIMATION_FLAG_BEGIN，两段动画结束后分别置上 ANIMATION_FLAG_FRONT 与 ANIMATION_FLAG_BACK，
     * 两者都完成即为 ANIMATION_FLAG_FINISH
     */
    private int miPlayFlag = ANIMATION_FLAG_FINISH;
    /**
     * Direction of the last slide (true = up); PlayMove ignores a request in the direction already
     * taken, so repeated calls with the same value do nothing.
     */
    private boolean mbPlayUp = false;
    /**
     * Slide distance in pixels for PlayMove; InitWidth sets it to a third of the screen width, and
     * initAutoViewPager adds the banner pager's height to it.
     */
    private int miDist = 0;
    private static final int ANIMATION_FLAG_BEGIN = 0;
    private static final int ANIMATION_FLAG_FRONT = 0x01;
    private static final int ANIMATION_FLAG_BACK = 0x10;
    /**
     * 0x01 + 0x10 = 0x11; the bits don't overlap, so the flag equals FINISH only after both
     * animation listeners have OR-ed in their bit, whichever ends first.
     */
    private static final int ANIMATION_FLAG_FINISH = ANIMATION_FLAG_FRONT+ANIMATION_FLAG_BACK;


    private CommonTimer moCommonTimer = null;

    List<MyPrizeDatasResult.MyPrizeList> tmpWinPrizeList = NewOnce.newMyPrizeList();

    private View moBannerBG = null;
    private ellipsize_textview moEllTextView = null;

    private Map<Integer, Integer> moInviteMap = new HashMap<Integer, Integer>();

    ViewPager moBGPager = null;
    /**
     * Time of the last tab switch, shared by MyOnClickListener and the page listener to debounce
     * tab taps within 500 ms.
     */
    long miclickTime = 0;



    private boolean mbInit = false;
    ResultCheckMyInvite moInvite = null;

    @Override
    public void appHead(View view) {
        btn_left.setVisibility(View.GONE);
        btn_left.setOnClickListener(this);

        login_text.setVisibility(View.GONE);

        scanning.setVisibility(View.GONE);
         scanning.setOnClickListener(this);

        img_sliding_menu.setVisibility(View.VISIBLE);
        img_sliding_menu.setOnClickListener(this);
        img_sliding_menu.setImageResource(R.drawable.btn_back);
        img_sliding_menu.setScaleType(ImageView.ScaleType.FIT_XY);
        top_text.setText("开心摇奖");
        btn_right.setOnClickListener(this);
        room_enrolled.setOnClickListener(this);
        room_enrolled.setVisibility(View.VISIBLE);

            }

    @Override
    public void initReplaceView() {
        FrameLayout mFrameLayout = (FrameLayout) findViewById(R.id.base_content);
        View mView = View.inflate(this, R.layout.activity_happy, null);
        mFrameLayout.addView(mView);
        setupView();
        InitWidth();
        setData();
    }

    /**
     * Returns the app's versionName from the package manager, or null if the lookup throws.
     */
    private String getVersion() {
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /***
     * 向服务器请求摇奖公告
     */
    private void RequestErnieNotice(){
        // The packet is serialized and sent only when a user is logged in; otherwise nothing is
        // requested. "3020" is passed both as protocol and as response tag.
        RequestErnieNotice loPacket = new RequestErnieNotice();
        if (UserDataMgr.getGoUserInfo() != null) {
            loPacket.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            loPacket.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
      
        String lstrProtocol = NewOnce.newGson().toJson(loPacket);
        HttpMessageTool.GetInst().Request("3020", lstrProtocol, "3020");
        }
    }

    /**
     *  查询我的邀请
     */
    private void RequestCheckInvite(){
        // Same pattern as RequestErnieNotice: nothing is sent without a logged-in user, and "3037"
        // serves as both protocol and tag.
        RequestCheckMyInvite loPacket = new RequestCheckMyInvite();
        if (UserDataMgr.getGoUserInfo() != null) {
            loPacket.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            loPacket.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;

        String lstrProtocol = NewOnce.newGson().toJson(loPacket);
        HttpMessageTool.GetInst().Request("3037", lstrProtocol, "3037");
        }
    }

    private void InitTimer() {
    }

    /**
     * Builds one indicator dot per banner in ll_home_pager_point, clearing old dots first, and
     * enables only the first. It dereferences getGoUserInfo without a null check, so a logged-in
     * user is a precondition.
     */
    private void initAutoViewPager() {

        // 设定图片轮播
        homePager = (ViewPager) findViewById(R.id.vp_home_pager);
        homePager.setOnClickListener(this);
        // Adds the banner height so a PlayMove slide also covers the banner area, not just the tab
        // row.
        miDist += homePager.getHeight();
        LoginUserResult userResult = UserDataMgr.getGoUserInfo();
        if (userResult.p.bannerList != null &&  userResult.p.bannerList.size() > 0) {
            ll_home_pager_point = (LinearLayout) findViewById(R.id.ll_home_pager_point);
            ll_home_pager_point.removeAllViews();
            for (int i = 0; i < userResult.p.bannerList.size(); i++) {
                View pointView = new View(mContext);
                // Dots are 10 dp squares; the 15 passed to setMargins is raw pixels, applied as a
                // left gap on every dot after the first.
                int width = DensityUtils.dp2px(mContext, 10.0f);
                int height = DensityUtils.dp2px(mContext, 10.0f);
                ActionBar.LayoutParams params = new ActionBar.LayoutParams(width, height);
                if (i != 0) {
                    params.setMargins(15, 0, 0, 0);
                }
                pointView.setLayoutParams(params);
                pointView.setEnabled(false);
                ll_home_pager_point.addView(pointView);
            }
            // Resets the selection to the first dot; an empty banner list skips the block, so no
            // dot is touched.
            selectedPosition = 0;
            ll_home_pager_point.getChildAt(selectedPosition).setEnabled(true);
        }
    }

    /**
     * Opens ErnieRecordActivity with the banner's link and id plus a fixed "prize" value of 8.
     */
    public void pagerClickListener(View v,String mLinkUrl,int aiId) {
        Bundle bundle = new Bundle();
        bundle.putInt("prize", 8);
        bundle.putCharSequence("LinkUrl", mLinkUrl);
        bundle.putInt("id", aiId);
        OpenActivity(mContext, ErnieRecordActivity.class, bundle);
    }

    /**
     * Captures the link and id of the banner an ImageView was built for, so each page opens its
     * own target.
     */
    private class PagerOnClickListener implements View.OnClickListener{
        String mLinkUrl;
        int miId = 0;
        public PagerOnClickListener(String linkUrl,int aiId){
            super();
            mLinkUrl = linkUrl;
            miId = aiId;
        }

        @Override
        public void onClick(View v) {
            pagerClickListener(v,mLinkUrl,miId);
        }

    }

    private class PagerTouchListener implements View.OnTouchListener{
        String mLinkUrl;
        int miId = 0;
        int downX;
        int downY;
        long downTime;
        public PagerTouchListener(String linkUrl,int aiId){
            super();
            mLinkUrl = linkUrl;
            miId = aiId;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            return true;
        }

    }

    /**
     * Makes the banner carousel appear endless: getCount is Integer.MAX_VALUE and each position
     * maps to a banner by modulo. With 3 banners, position 7 gives 7 % 3 = 1, the second banner.
     * The banner list must be non-empty, since a size of 0 makes the modulo throw
     * ArithmeticException.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // instantiateItem returns the ImageView itself as the key object, so identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the page view so off-screen banners don't pile up in the container.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LoginUserResult userResult = UserDataMgr.getGoUserInfo();
            ImageLoaderUtil.loadImage(userResult.p.bannerList.get(position%userResult.p.bannerList.size()).imgUrl,imageView);

            imageView.setOnClickListener(new PagerOnClickListener(userResult.p.bannerList.get(position%userResult.p.bannerList.size()).linkUrl,
                    userResult.p.bannerList.get(position%userResult.p.bannerList.size()).id));

            container.addView(imageView);
            return imageView;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode != KeyEvent.KEYCODE_BACK) {
    		return super.onKeyDown(keyCode, event);
    	}
    	if(fragmentCustom != null && fragmentCustom.SharePopIsShow()){
    		fragmentCustom.CloseSharePop();
    	}else{
	        // mExitTime starts at 0, so the first back press always shows the toast.
	        if ((System.currentTimeMillis() - mExitTime) > 2000) {
	            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
	            mExitTime = System.currentTimeMillis();
	
	        } else {
	            AppManager.finishAllActivity2();
	        }
        }
        // Always consumes the back key, so the default back handling never runs.
        return true;
    }

    /**
     * Offers the view to each fragment in list order and stops at the first that claims it; every
     * element must be a FragmentBase or the cast throws.
     */
    private boolean Click2Fragment(View v) {
        boolean lbInBtn = false;
        for (int i = 0; i < fragmentList.size(); i++) {
            if (((FragmentBase) fragmentList.get(i)).OnClick(v)) {
                lbInBtn = true;
                break;
            }
        }
        return lbInBtn;
    }

    int selectedPosition;// 选中的页面
    LinearLayout ll_home_pager_point;// 指示器容器
    ViewPager homePager;
    MyPagerAdapter mAdapter;

    @Override
    public void onClick(View v) {
        // Fragments see the click first, but their result doesn't stop the switch below from also
        // handling the same view id.
        Click2Fragment(v);
        switch (v.getId()) {
            case R.id.vp_home_pager:
            LogUtil.d("test");
                break;
            case R.id.scanning:
                // Starts the scanner for a result, naming this activity in the "className" extra;
                // CLEAR_TOP removes activities above an existing scanner instance.
                Intent intent = new Intent();
                intent.putExtra("className", HAPPYACTIVITY);
                intent.setClass(HappyActivity.this, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                break;
            case R.id.room_enrolled:
                OpenActivity(mContext, RoomEnrolledActivity.class);
                break;

        }
    }

    @SuppressWarnings("deprecation")
    protected void initSlidingMenu() {

    }

    private View moHeader = null;

    @SuppressWarnings("deprecation")
    private void setupView() {

        moHeader = (LinearLayout) findViewById(R.id.header);
        moBGPager = (ViewPager) findViewById(R.id.viewPager);
        ViewGroup.LayoutParams params = moBGPager.getLayoutParams();
        mPager = (ViewPager) findViewById(R.id.viewPagerTop);
        timeRoom = (LinearLayout) findViewById(R.id.timeRoom);
        freeSingleRoom = (LinearLayout) findViewById(R.id.freeSingleRoom);
        customRoom = (LinearLayout) findViewById(R.id.customRoom);

        timeRoom.setOnClickListener(new MyOnClickListener(0));
        freeSingleRoom.setOnClickListener(new MyOnClickListener(1));
        customRoom.setOnClickListener(new MyOnClickListener(2));

    }

    /**
     * 初始化页卡下方横线的尺寸与各页位置
     */
    private void InitWidth() {
        
        happy_line = (ImageView) findViewById(R.id.happy_line);
        // Reads the underline's declared width before its layout params are replaced below.
        bottomLineWidth = happy_line.getLayoutParams().width;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // -2 is WRAP_CONTENT, but both sizes are then overwritten: 5 px high, a third of the
        // screen wide. On a 1080 px screen: width 360, miDist 360, position_one 360, position_two
        // 720.
        LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(-2, -2);
        imagebtn_params.height = 5;
        imagebtn_params.width = dm.widthPixels / 3;
        miDist = imagebtn_params.width;
        happy_line.setLayoutParams(imagebtn_params);
        // Gap that centres a bottomLineWidth-wide line in a third-width slot, divided by 3; with
        // 1080 px and a 60 px line: (360 - 60) / 3 = 100.
        offset = (int) ((screenW / 3.0 - bottomLineWidth) / 3);
        position_one = (int) (screenW / 3.0);
        position_two = position_one * 2;
        position_three = position_one * 3;
        position_four = position_one * 4;
    }

    /**
     * 设置数据
     */
    private void setData() {
        // List order fixes the page indexes: 0 time-up, 1 anytime, 2 custom. The same indexes are
        // used by the tab listeners, UpdaeFragmetState and the underline positions. Only the
        // time-up fragment starts active, matching page 0.
        fragmentList = new ArrayList<Fragment>();
        fragmentTimeUp = new FragmentTimeUp(mContext, 4);
        fragmentTimeUp.setFragment_state(true);
        fragmentTimeUp.SetHeadView(moBannerBG);
        fragmentCustom = new FragmentCustom(mContext, 1);
        fragmentCustom.setFragment_state(false);
        fragmentCustom.SetHeadView(moBannerBG);
        fragmentAnytimeBase = new FragmentAnytimeBase();
        FragmentAnytimeBase.SetHeadView(moBannerBG);
        fragmentList.add(fragmentTimeUp);
        fragmentList.add(fragmentAnytimeBase);
        fragmentList.add(fragmentCustom);
        // 给ViewPager设置适配器
        ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(), fragmentList);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(0);// 设置当前显示标签页为第一页
        // Returning false leaves the touch to the ViewPager, so swiping between pages still works.
        mPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        // Page changes drive both the underline animation and the fragments' active state.
        mPager.setOnPageChangeListener(new MyOnPageChangeListenerRoll());

    }

    /**
     * Marks only the fragment at aiIndex as active and all others inactive; every element must be
     * a FragmentState.
     */
    private void UpdaeFragmetState(int aiIndex) {

        for (int i = 0; i < fragmentList.size(); i++) {
        	((FragmentState)fragmentList.get(i)).setFragment_state(i == aiIndex);
        }

    }


    @Override
    public void OnMessage(String astrProtocol, String astrJson) {
        super.OnMessage(astrProtocol, astrJson);
    }

    /**
     * Passes a server response to every fragment in list order, leaving each to decide whether it
     * applies.
     */
    private void Msg2SubFragment(String astrProtocol, String astrJson) {
        for (int i = 0; i < fragmentList.size(); i++) {
              ((FragmentBase)fragmentList.get(i)).onMessage(astrProtocol, astrJson);
        }
    }
    
    private void RequestErnieInfo(int aiRoomID) {
        // Builds a "3005" request for one room id with the user's id and token. PhoneNumber is
        // sent as "0", and a logged-in user is required because getGoUserInfo is dereferenced
        // directly.
        Gson loGson = NewOnce.gson();
        ShowPriceRequest loPacket = NewOnce.showpricerequest();
        loPacket.p.userId = "" + (UserDataMgr.getGoUserInfo().p.user.id);
        loPacket.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        loPacket.p.PhoneNumber = "0";
        loPacket.p.ernieId = "" + aiRoomID;
        String lstrProtocol = loGson.toJson(loPacket);
        HttpMessageTool.GetInst().Request("3005", lstrProtocol, "3005");
    }

    public void PlayMove(boolean abUp) {
        // Runs only when the previous pair of animations has fully finished and the direction
        // changes. Both the pager and the header move by miDist over 500 ms, negative for up: with
        // miDist 360 and y 200, going up moves to -160.
        if (miPlayFlag == ANIMATION_FLAG_FINISH && mbPlayUp != abUp) {
            miPlayFlag = 0;
            mbPlayUp = abUp;
            int liDist = mbPlayUp ? -1 * miDist : miDist;
            float liY = mPager.getY();
            // When sliding up, the pager is made taller first (background pager height + miDist)
            // so it fills the space it moves into.
            if (mbPlayUp) {
                ViewGroup.LayoutParams loParam = mPager.getLayoutParams();
                loParam.height = (int) (moBGPager.getHeight()+miDist);
            }
            ViewGroup.LayoutParams loParam = moBGPager.getLayoutParams();

            ObjectAnimator anim2 = ObjectAnimator.ofFloat(mPager, "y", liY, liY + liDist);
            anim2.setDuration(500);
            anim2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Marks the pager half done; when sliding down, the height is adjusted only
                    // after the move ends.
                    miPlayFlag |= ANIMATION_FLAG_FRONT;
                    if(!mbPlayUp){
                        ViewGroup.LayoutParams loParam = mPager.getLayoutParams();
                        loParam.height = (int) (moBGPager.getHeight()+miDist);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            anim2.start();
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(moHeader, "y", moHeader.getY(),moHeader.getY()+ liDist);
            anim1.setDuration(500);
            anim1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Marks the header half done; when sliding down, the pager's top margin is
                    // aligned to the background pager's y.
                    miPlayFlag |= ANIMATION_FLAG_BACK;
                    if(!mbPlayUp){
                        LinearLayout.LayoutParams loParam = (LinearLayout.LayoutParams) mPager.getLayoutParams();
                        loParam.topMargin = (int) moBGPager.getY();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            anim1.start();
        }
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            LogUtil.i("demo_user ", "difftime :" + (System.currentTimeMillis() - miclickTime) + " preclicktime " + miclickTime);
            // Switches the page only for the first tap, or when 500 ms have passed since the last
            // switch. Example: the last switch at 9 700 ms and a tap at 10 000 ms gives 300 < 500,
            // so the tap is ignored.
            if (miclickTime <= 0 ||  (System.currentTimeMillis() - miclickTime) >= 500) {
                LogUtil.i("demo_user ", " changepage difftime :" + (System.currentTimeMillis() - miclickTime) + " preclicktime " + miclickTime);
            mPager.setCurrentItem(index);
            miclickTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListenerRoll implements ViewPager.OnPageChangeListener {
        /**
         * Updates the fragments' state, then builds an underline move from the old tab's x to the
         * new one; going from page 2 to page 0 translates from position_two to 0. Only indexes 0
         * to 2, each different from currIndex, assign an animation.
         */
        public void onPageSelected(int arg0) {
            Animation animation = null;
            UpdaeFragmetState(arg0);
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
            // The old index has already been used to pick the start x, so it can now be replaced.
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            happy_line.startAnimation(animation);
            // Refreshing the time makes a tab tap right after a swipe fall inside the 500 ms
            // debounce.
            miclickTime = System.currentTimeMillis();
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

    }

    public void startRequest() {
        InitTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the "happy_start" event to Umeng analytics on every resume, not only on first
        // launch.
        MobclickAgent.onEvent(mContext,"happy_start");

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the scanner's, is forwarded to the Umeng share API so it
        // receives results of activities it started.
        UMShareAPI.get( this ).onActivityResult(requestCode, resultCode, data);
    }


}
