/*
 * Hosts the lottery screen: three fragments in a ViewPager, selected by three tab buttons and
 * marked by a red underline that slides between thirds of the screen width. Page changes mark only
 * the selected fragment as active, recolor the tabs and start a 5-second timeout that dismisses a
 * still-showing progress dialog. Network messages with the handled codes are forwarded to every
 * fragment, but only while the activity is resumed. Some of those codes also close the dialog and
 * cancel the timeout. The back key exits the app on a second press within 2 seconds.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentAnyTimeShake;
import com.sydevel.takeadvantage.activity.fragment.FragmentMyRoom;
import com.sydevel.takeadvantage.activity.fragment.FragmentOnTimeList;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.adapter.ChatAdatper;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import kankan.wheel.widget.MyProgressDialog;

/**
 * @描述 摇奖
 */

public class AllShakeActivity extends HeadBaseActivity {

    private ViewPager mPager;// 页卡内容
    private ImageView record_bottom_line;// 动画图片
    private Button ontime_shake;// 定时摇奖按钮
    private Button custom_shake;// 特色摇奖按钮
    private Button anytime_shake;// 实时摇奖按钮
    /**
     * Page the underline currently sits on; onPageSelected uses it as the start of the slide.
     */
    private int currIndex = 0;// 当前页卡编号
    private int bottomLineWidth;// 动画图片宽度
    /**
     * Offsets of pages 1 and 2 in pixels, set in initWidth.
     */
    private int one;// 单个水平动画位移
    private int two;
    View view;
    ArrayList<Fragment> fragmentList = null;
    private FragmentMyRoom fragmentMyRoom;

    private MyProgressDialog progressDialog = null;

    private Handler mHandler = new Handler();
    /**
     * Timeout posted on each page change; closeDialog removes it.
     */
    private MyRunnable mRunnable;
    private FragmentAnyTimeShake mAnyTimeShake = null;
    private FragmentOnTimeList mFragmentOnTimeList1;

    @Override
    public void appHead(View view) {
        // The right-side buttons and the left button are hidden, though listeners are still
        // attached.
        btn_right.setVisibility(View.GONE);
        top_text.setVisibility(View.VISIBLE);
        top_text.setText("摇奖");
        btn_left.setVisibility(View.GONE);
        btn_left.setOnClickListener(this);
        btn_right3.setVisibility(View.GONE);
        btn_right3.setImageResource(R.drawable.trophy);
        btn_right3.setOnClickListener(this);
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        view = View.inflate(this, R.layout.activity_all_shake, null);
        base_centent.addView(view);
        // initInfo must run first because initWidth reads record_bottom_line, which initInfo looks
        // up.
        initInfo();
        initWidth();
    }

    /**
     * @描述 初始化数据
     */
    private void initInfo() {
        mPager = (ViewPager) findViewById(R.id.shake_type_viewPager);

        ontime_shake = (Button) findViewById(R.id.ontime_shake);
        ontime_shake.setTextColor(0xffFF0000);

        custom_shake = (Button) findViewById(R.id.custom_shake);

        // Requires a first-page result already stored in UserDataMgr, since its p field is read
        // directly.
        String roomName = UserDataMgr.getGoFirstPageContentResult().p.lottery_name;
        custom_shake.setText(roomName);

        anytime_shake = (Button) findViewById(R.id.anytime_shake);

        record_bottom_line = (ImageView) findViewById(R.id.record_bottom_line);

        // These indexes match the order of fragmentList, which sets the page order.
        ontime_shake.setOnClickListener(new FragmentOnClickListener(0));
        custom_shake.setOnClickListener(new FragmentOnClickListener(1));
        anytime_shake.setOnClickListener(new FragmentOnClickListener(2));

        mFragmentOnTimeList1 = new FragmentOnTimeList(this, 9, "day", true);
        fragmentMyRoom = new FragmentMyRoom(this, 2, true);
        mAnyTimeShake = new FragmentAnyTimeShake(this);
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(mFragmentOnTimeList1);
        fragmentList.add(fragmentMyRoom);
        fragmentList.add(mAnyTimeShake);

        // onPageSelected does not fire for the initial page, so the first fragment is marked
        // active by hand.
        mPager.setCurrentItem(0);
        mFragmentOnTimeList1.setFragment_state(true);

        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the pager handle swipes itself.
                return false;
            }
        });
        ChatAdatper chatAdapter = new ChatAdatper(getSupportFragmentManager(), fragmentList);
        mPager.setAdapter(chatAdapter);
        // The listener drives the underline, the tab colors and the fragment states.
        mPager.setOnPageChangeListener(new MyFragmentOnPageChangeListener());
    }

    /**
     * @param menuIndex
     * @描述 动态改变字体颜色
     */
    private void setTextColor(int menuIndex) {
        // The selected tab is red and the others are black; any index other than 0 or 1 is treated
        // as page 2.
        if (menuIndex == 0) {
            ontime_shake.setTextColor(0xffFF0000);
            custom_shake.setTextColor(0xff000000);
            anytime_shake.setTextColor(0xff000000);
        } else if (menuIndex == 1) {
            ontime_shake.setTextColor(0xff000000);
            custom_shake.setTextColor(0xffFF0000);
            anytime_shake.setTextColor(0xff000000);
        } else {
            ontime_shake.setTextColor(0xff000000);
            custom_shake.setTextColor(0xff000000);
            anytime_shake.setTextColor(0xffFF0000);
        }
    }

    public class FragmentOnClickListener implements View.OnClickListener {
        private int index = 0;

        public FragmentOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v)
        {
            // If this changes the page, onPageSelected runs and recolors the tabs as well.
            mPager.setCurrentItem(index);
            setTextColor(index);
        }
    }

    /**
     * @描述 页卡切换监听
     */
    private class MyFragmentOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override
        public void onPageSelected(int arg0)
        {
            UpdaeFragmetState(arg0);
            Animation animation = null;
            switch (arg0)
            {
                // Slides from the old page offset to the new one; on a 1080 px wide screen, going
                // from 0 to 2 moves 0 to 720.
                case 0:
                    if (currIndex == 1)
                    {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    }
                    else if (currIndex == 2)
                    {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currIndex == 0)
                    {
                        animation = new TranslateAnimation(0, one, 0, 0);
                    }
                    else if (currIndex == 2)
                    {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    break;
                case 2:
                    if (currIndex == 0)
                    {
                        animation = new TranslateAnimation(0, two, 0, 0);
                    }
                    else if (currIndex == 1)
                    {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    break;
            }
            // Updated only after the animation is chosen, because the old value is the start
            // position.
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            record_bottom_line.startAnimation(animation);
            setTextColor(arg0);
            mRunnable = new MyRunnable();
            // After 5000 ms, MyRunnable dismisses the dialog and shows a failure toast if it is
            // still showing.
            mHandler.postDelayed(mRunnable, 5000);
        }

    }

    /**
     * Every page must implement FragmentState; exactly one is set active, the one at aiIndex.
     */
    private void UpdaeFragmetState(int aiIndex)
    {
        for (int i = 0; i < fragmentList.size(); i++)
        {
            FragmentState loFragmentState = (FragmentState) fragmentList.get(i);
            if (i == aiIndex)
            {
                loFragmentState.setFragment_state(true);
            }
            else
            {
                loFragmentState.setFragment_state(false);

            }
        }
    }

    /**
     * Creates the dialog on first use and reuses it afterwards.
     */
    private void progressDlg()
    {
        if (progressDialog == null)
        {
            progressDialog = new MyProgressDialog(this);
        }
        progressDialog.show();
    }

    /**
     * @描述 获取屏幕宽度并对切换ui幕布做动画处理
     */
    private void initWidth() {
        // 获取动画图片宽度
        bottomLineWidth = record_bottom_line.getLayoutParams().width;
        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The underline becomes 5 px high and one third of the screen wide.
        imagebtn_params.height = 5;
        imagebtn_params.width = dm.widthPixels / 3;
        record_bottom_line.setLayoutParams(imagebtn_params);
        record_bottom_line.setBackgroundColor(0xffFF0000);
        // For example, a 1080 px screen gives one = 360 and two = 720.
        one = (int) (screenW / 3.0);// 单个水平动画位移
        two = one * 2;
    }

    @Override
    public void OnMessage(final String astrMessage, final String astrJson) {

        // Messages that arrive while the activity is not resumed are dropped.
        if (IsResumed()) {
            if (astrMessage.equals("3031"))
            {
                // Codes 3031, 3019, 3005 and 2007 also close the dialog; the others are only
                // forwarded.
                Msg2SubFragment(astrMessage, astrJson);
                closeDialog();
            } else if (astrMessage.equals("3041"))
            {
                Msg2SubFragment(astrMessage, astrJson);

            } else if (astrMessage.equals("3019"))
            {
                Msg2SubFragment(astrMessage, astrJson);
                closeDialog();
            } else if (astrMessage.equals("3005"))
            {
                Msg2SubFragment(astrMessage, astrJson);
                closeDialog();
            } else if (astrMessage.equals("2009"))
            {
                Msg2SubFragment(astrMessage, astrJson);
            } else if (astrMessage.equals("3010"))
            {
                Msg2SubFragment(astrMessage, astrJson);
            } else if (astrMessage.equals("2007"))
            {
                Msg2SubFragment(astrMessage, astrJson);
                closeDialog();
            } else if (astrMessage.equals("2006"))
            {
                Msg2SubFragment(astrMessage, astrJson);
            }
        }

    }

    /**
     * Dismisses the dialog and cancels the pending timeout so it cannot show the failure toast
     * later.
     */
    private void closeDialog()
    {
        if (progressDialog != null) progressDialog.dismiss();
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Every page gets each message and must extend FragmentBase.
     */
    private void Msg2SubFragment(final String astrMessage, final String astrJson)
    {

        for (int i = 0; i < fragmentList.size(); i++)
        {
            FragmentBase fragment = (FragmentBase) fragmentList.get(i);
            fragment.onMessage(astrMessage, astrJson);
        }
    }

    /**
     * Time of the last back press; starting at 0 means the first press always shows the toast.
     */
    long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = true;
        // A second back press within 2000 ms finishes all activities through AppManager. The menu
        // key is consumed, and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (System.currentTimeMillis() - mExitTime > 2000)
            {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                AppManager.finishAllActivity2();			}
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU);
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Timeout action: it only acts if the dialog is still showing when it runs.
     */
    class MyRunnable implements Runnable {

        @Override
        public void run()
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
                ToastUtils.makeText(mContext, "加载失败,请重新尝试", 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the Umeng share API so its share flows get their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
