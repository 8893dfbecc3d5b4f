/*
 * Hosts a two-tab screen: two MyGroup_I_Fragment pages in a ViewPager, which the user switches
 * with two header buttons or by swiping. initReplaceView inflates the layout into the base content
 * frame. initInfo then wires the buttons, fragments and adapter, and initWidth sizes the red
 * underline to half the screen width and computes its slide offsets. Page changes go through
 * MyFragmentOnPageChangeListener, which slides the underline from the previous page held in
 * currIndex to the new page and recolors the buttons. Every server message is forwarded to both
 * fragments, and activity results with resultCode 10 go only to the first fragment.
 */
package com.sydevel.diamond.activity.mystore;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.adapter.ChatAdatper;

import java.util.ArrayList;

public class MyGroup_I_Activity extends HeadBaseActivity {
    Button btn_integral_statictics_get;
    Button btn_integral_statictics_consume;
    LinearLayout ll_integral_statictics;
    ViewPager mViewPager;
    int offset;

    /**
     * Holds the underline width read from the XML layout params in initWidth, before those params
     * are replaced.
     */
    int bottomLineWidth;
    /**
     * Index of the page the underline currently sits under; it starts at 0 to match the first tab
     * shown in initInfo and is updated at the end of onPageSelected.
     */
    int currIndex;
    /**
     * Horizontal pixel offsets of the underline for pages 1 and 2, set in initWidth; on a
     * 1080-pixel-wide screen one is 540 and two is 1080.
     */
    int one;
    int two;

    View topLineView;


    /**
     * Both fragments are created in initInfo, which must run before OnMessage can forward messages
     * to them.
     */
    MyGroup_I_Fragment mMyGroup_I_Fragment1;
    MyGroup_I_Fragment mMyGroup_I_Fragment2;


    ImageView record_bottom_line;

    /**
     * The same list is given to the pager adapter, so index i here is page i; UpdaeFragmetState
     * and onActivityResult both rely on that mapping.
     */
    ArrayList<Fragment> fragmentList = null;

    @Override
    public void onClick(View v) {
        // The login_text and btn_left ids share one branch that closes the activity.
        switch (v.getId()) {
            case R.id.login_text:
            case R.id.btn_left:
                CloseActivity();
                break;
            case R.id.show:
                OpenActivity(mContext, CreateGroupActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        // The base class handles the message first; then both fragments receive it, whichever page
        // is showing.
        super.OnMessage(astrMessage, astrJson);
        mMyGroup_I_Fragment1.onMessage(astrMessage, astrJson);
        mMyGroup_I_Fragment2.onMessage(astrMessage, astrJson);
    }

    @Override
    public void initReplaceView() {
        // The layout must be added to base_content before initInfo runs, because the findViewById
        // calls there search the activity's view tree.
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(mContext, R.layout.activity_diamond_mygroup, null);
        base_content.addView(view);
        initInfo();
        // initWidth comes after initInfo because it uses record_bottom_line, which initInfo looks
        // up.
        initWidth();
    }

    private void initInfo() {
        btn_integral_statictics_get = (Button) findViewById(R.id.btn_integral_statictics_get);
        btn_integral_statictics_consume = (Button) findViewById(R.id.btn_integral_statictics_consume);
        record_bottom_line = (ImageView) findViewById(R.id.record_bottom_line);
        mViewPager = (ViewPager) findViewById(R.id.record_viewPager);
        topLineView = $(R.id.topline);
        ll_integral_statictics = (LinearLayout) $(R.id.ll_integral_statictics);



        // Each listener carries a fixed page index: 0 for the "get" button and 1 for the "consume"
        // button.
        btn_integral_statictics_get.setOnClickListener(new FragmentOnClickListener(0));
        btn_integral_statictics_consume.setOnClickListener(new FragmentOnClickListener(1));

        // The second argument becomes the fragment's page field: 1 inflates the list layout and 2
        // inflates the other layout.
        mMyGroup_I_Fragment1 = new MyGroup_I_Fragment(this,1);
        mMyGroup_I_Fragment2 = new MyGroup_I_Fragment(this,2);

        ArrayList<Fragment> list = new ArrayList<Fragment>();
        list.add(mMyGroup_I_Fragment1);
        list.add(mMyGroup_I_Fragment2);
        fragmentList = list;


        mViewPager.setCurrentItem(0);
        // Highlights the first button so the colors match currIndex starting at 0.
        setTextColor(0);
        ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(),
                list);
        mViewPager.setAdapter(adapter);
        // Swipes reach this listener, and so do button taps, because ViewPager.setCurrentItem also
        // reports the newly selected page here.
        mViewPager.setOnPageChangeListener(new MyFragmentOnPageChangeListener());

    }

    /**
     * 改变标题的颜色
     */
    void setTextColor(int tabIndex) {
        // Any index other than 0 highlights the second button, so index 2 also shows the second
        // button in red.
        if (tabIndex == 0) {
            btn_integral_statictics_get.setTextColor(Color.RED);
            btn_integral_statictics_consume.setTextColor(Color.BLACK);
        } else {
            btn_integral_statictics_get.setTextColor(Color.BLACK);
            btn_integral_statictics_consume.setTextColor(Color.RED);
        }
    }

    /**
     * Marks only the fragment at aiIndex as active; every element of fragmentList must implement
     * FragmentState, or the cast throws ClassCastException.
     */
    private void UpdaeFragmetState(int aiIndex) {
        for (int i = 0; i < fragmentList.size(); i++) {
            ((FragmentState) fragmentList.get(i)).setFragment_state(i == aiIndex);
        }
    }



    /**
     * Switches the pager to its fixed index and recolors the buttons right away on tap.
     */
    public class FragmentOnClickListener implements View.OnClickListener {
        private int index = 0;

        public FragmentOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
            setTextColor(index);
        }
    }

    private class MyFragmentOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int page) {
            // TranslateAnimation takes fromX, toX, fromY and toY in pixels relative to the view's
            // layout position. For example, moving from page 0 to page 1 with one = 540 slides the
            // underline from x 0 to x 540. The page 2 cases cover a third slot at offset two.
            Animation animation = null;
            switch (page) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    break;
            }
            // currIndex is updated only after the switch, because each case reads the previous
            // page to choose the start offset.
            currIndex = page;
            // setFillAfter keeps the underline at its end position after the 300 ms slide, since
            // the animation does not move the view's layout.
            animation.setFillAfter(true);
            animation.setDuration(300);
            record_bottom_line.startAnimation(animation);
            setTextColor(page);
        }

    }




    /**
     * Only results with resultCode 10 are passed on, and only to the first page's fragment;
     * requestCode is not checked here.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10) {
            ((MyGroup_I_Fragment) fragmentList.get(0)).onActivityResult(requestCode, resultCode, data);
        }
    }


    private void initWidth() {
        // Read before setLayoutParams replaces the params below, so this is the width from the XML
        // layout.
        bottomLineWidth = record_bottom_line.getLayoutParams().width;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        //获取LayoutParams对象
        LinearLayout.LayoutParams  imagebtn_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

//设置布局参数
        imagebtn_params.height=5;
        // The underline is 5 pixels high and half the screen wide, one slot per tab.
        imagebtn_params.width=dm.widthPixels / 2;
        record_bottom_line.setLayoutParams(imagebtn_params);
        record_bottom_line.setBackgroundColor(Color.RED);

        // one is half the screen width, where the second tab starts, and two is double that; on a
        // 720-pixel screen, one is 360 and two is 720.
        one = (int) (screenW / 2.0);
        two = one * 2;

    }


    @Override
    public void appHead(View view) {
        // Sets the header title and two header buttons, both of which send clicks to this
        // activity's onClick.
        top_text.setText("我的小组");
        top_text.setTextColor(Color.WHITE);
        btn_right3.setVisibility(View.VISIBLE);
        btn_right3.setImageResource(R.drawable.write3x_66);
        btn_right3.setOnClickListener(this);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
    }
}
