/*
 * Runs a screen with two pull-to-refresh room lists, switched by a segment control: a paged room
 * list fetched with message 3019 and a list of joinable rooms fetched with 3031. Each refresh
 * listener sets a page counter and an append-or-replace flag, then sends its request. When the
 * JSON reply arrives, OnMessage reads that flag and passes the parsed rows to intergraNewList or
 * toAdapter. Those methods build the list adapter on first use and later replace or append rows,
 * with room rows de-duplicated by ernieId in UpdateList. A two-page ViewPager of FragmentMyRoom
 * instances keeps its page, tab colors and sliding underline in step through onPageSelected.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentMyRoom;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.ChatAdatper;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.RequestCustomList;
import com.sydevel.takeadvantage.entity.request.RequestRoomList;
import com.sydevel.takeadvantage.entity.result.ResultCustomList;
import com.sydevel.takeadvantage.entity.result.ResultRoomList;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SegmentView;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.TimerUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShakeListActivity extends HeadBaseActivity {


    private LinearLayout page_change_ll;
    private TextView new_ernie_can_room, new_ernie_myroom;
    ImageView record_bottom_line;
    private RelativeLayout shake_head_rl;
    private View top_View_homepage;
    private View moPanel;
    private ViewPager mPager;//页卡内容
    private ArrayList<Fragment> fragmentList = null;
    private ViewPager shake_viewPager;
    private SegmentView segmentView;

    private FragmentMyRoom canEntryRoom;
    private FragmentMyRoom myRoomFragment;
    /**
     * 上一下拉刷新标识
     */
    private boolean up_down = false;
    /**
     * Plays the same role as up_down, but for the joinable list: true means the next 3031 reply is
     * appended, false means it replaces the rows.
     */
    private boolean canJoin_up_down = false;
    private PullToRefreshListView room_listview;
    private PullToRefreshListView can_join_listview;
    /**
     * 当前页卡编号
     */
    private int currIndex;
    /**
     * Half the screen width in pixels, set in initWidth; it is the underline's x offset for page
     * 1, and two is the offset for a third position. On a 1080 px wide screen, one is 540 and two
     * is 1080.
     */
    private int one;//移动条图片的偏移量
    private int two;


    /**
     * Hides the base activity's header and makes its background alpha 0, leaving only the header
     * inside activity_shake_layout, which setTitleBar sizes.
     */
    @Override
    public void appHead(View aoContentView) {
        super.HeadVisible(false);
        topView.setVisibility(View.GONE);
        topView.getBackground().setAlpha(0);
    }

    @Override
    public void initReplaceView() {
        //加载布局
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        // The panel is inflated and attached to base_content before any activity-level
        // findViewById below, because those lookups only find views that are already in the
        // window's hierarchy.
        moPanel = View.inflate(this, R.layout.activity_shake_layout, null);
        base_centent.addView(moPanel);
        setTitleBar(base_centent, moPanel);
        // Registering with AppManager lets AppManager.finishAllActivity, which onKeyDown calls,
        // close this screen along with the others.
        AppManager.getAppManager().addActivity(this);

        page_change_ll = (LinearLayout) findViewById(R.id.page_change_ll);
        page_change_ll.setVisibility(View.GONE);
        new_ernie_can_room = (TextView) findViewById(R.id.new_ernie_can_room);
        new_ernie_myroom = (TextView) findViewById(R.id.new_ernie_myroom);
        new_ernie_can_room.setOnClickListener(new FragmentOnClickListener(0));
        new_ernie_myroom.setOnClickListener(new FragmentOnClickListener(1));
        record_bottom_line = (ImageView) findViewById(R.id.record_bottom_line);
        record_bottom_line.setVisibility(View.GONE);


        mPager = (ViewPager) moPanel.findViewById(R.id.shake_viewPager);
        room_listview = (PullToRefreshListView) moPanel.findViewById(R.id.room_listview);
        // BOTH enables pull-down, which reloads page 0, and pull-up, which loads the next page.
        room_listview.setMode(PullToRefreshBase.Mode.BOTH);
        room_listview.setVisibility(View.VISIBLE);
        room_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing adapter makes intergraNewList build a fresh adapter and item click
                // listener. up_down = false makes OnMessage treat the reply as a replacement, so
                // moList is cleared first.
                adapter = null;
                up_down = false;
                mPage = 0;
                RequestRoomList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The flag has to be set before the request goes out, because OnMessage reads it
                // only when the 3019 reply comes back.
                up_down = true;
                mPage++;
                RequestRoomList();
            }
        });

        can_join_listview = (PullToRefreshListView) moPanel.findViewById(R.id.can_join_listview);
        can_join_listview.setMode(PullToRefreshBase.Mode.BOTH);
        can_join_listview.setVisibility(View.GONE);
        can_join_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing mAdapter makes toAdapter rebuild the adapter around the next reply's
                // rows instead of replacing or appending.
                mAdapter = null;
                canJoin_up_down = false;
                moPage = 0;
                RequestCanJoinRoomList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                canJoin_up_down = true;
                moPage += 1;
                RequestCanJoinRoomList();
            }
        });

        fragmentList = new ArrayList<Fragment>();
        // List order defines the pager pages: canEntryRoom is page 0 and myRoomFragment is page 1,
        // which matches the indices given to FragmentOnClickListener and handled in
        // onPageSelected.
        canEntryRoom = new FragmentMyRoom(this, 2);
        myRoomFragment = new FragmentMyRoom(this, 1);
        fragmentList.add(canEntryRoom);
        fragmentList.add(myRoomFragment);
        mPager.setCurrentItem(0);
        ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(), fragmentList);
        mPager.setAdapter(adapter);

        // This must run after record_bottom_line is found, because initWidth sets that view's size
        // and color.
        initWidth();

        mPager.setOnPageChangeListener(new MyFragmentOnPageChangeListener());
        segmentView = (SegmentView) findViewById(R.id.segmentView);
        segmentView.setOnSegmentViewClickListener(new SegmentView.onSegmentViewClickListener() {
            @Override
            public void onSegmentViewClick(View v, int position) {
                // Position 0 only swaps visibility and keeps the room list's current rows.
                // Position 1 reloads the joinable list from page 0 every time it is chosen;
                // mAdapter is kept, so an existing adapter has its rows replaced.
                if (position == 0) {
                    room_listview.setVisibility(View.VISIBLE);
                    can_join_listview.setVisibility(View.GONE);
                } else if (position == 1) {
                    room_listview.setVisibility(View.GONE);
                    can_join_listview.setVisibility(View.VISIBLE);
                    canJoin_up_down = false;
                    moPage = 0;
                    RequestCanJoinRoomList();
                }
            }
        });

        // The first load asks for page 0 with up_down false, so the reply is treated as a fresh
        // list.
        RequestRoomList();
    }


    /**
     * 初始化
     */
    private void initWidth() {

        /**
         * 除2是因为两个页卡平分屏幕
         */
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen width in pixels; the underline and the offsets below are both derived from
        // it.
        int screenW = dm.widthPixels;

        // The underline is 5 px tall and half the screen wide, so it covers exactly one of the two
        // tabs.
        LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imagebtn_params.height = 5;
        imagebtn_params.width = dm.widthPixels / 2;
        record_bottom_line.setLayoutParams(imagebtn_params);
        record_bottom_line.setBackgroundColor(Color.RED);

        one = (int) (screenW / 2.0);// 设置图片偏移量
        two = one * 2;
    }

    /**
     * 设置页卡标题文字颜色
     */
    private void setTextColor(int i) {
        // Index 0 makes the first tab red and the second dark gray; index 1 does the reverse, and
        // any other index leaves both colors unchanged.
        if (i == 0) {
            new_ernie_can_room.setTextColor(Color.RED);
            new_ernie_myroom.setTextColor(Color.parseColor("#323232"));
        } else if (i == 1) {
            new_ernie_can_room.setTextColor(Color.parseColor("#323232"));
            new_ernie_myroom.setTextColor(Color.RED);
        }
    }

    /**
     * 请求房间列表
     */
    private void RequestRoomList() {
        // The request asks for 6 rooms per page at page mPage with room type 10; the date field
        // ends up as the empty dateTime in either branch.
        int pageSize = 6;
        int pageNow = mPage;
        int roomType = 10;
        String dateTime = "";
        RequestRoomList loPackage = new RequestRoomList();
        if (loPackage != null) {
            loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            loPackage.p.pageSize = pageSize;
            loPackage.p.page = pageNow;
            loPackage.p.type = roomType;
            if (UserDataMgr.isFirstCreat() && !dateTime.isEmpty()) {
                loPackage.p.date = "";
            } else {
                loPackage.p.date = dateTime;
            }
            String json = NewOnce.newGson().toJson(loPackage);
            // The reply comes back through OnMessage under the id 3019.
            HttpMessageTool.GetInst().Request("3019", json, "3019");
        }
    }

    /**
     * 请求可参与的房间列表
     */
    private void RequestCanJoinRoomList() {
        // The request asks for 10 rooms per page at page moPage, with roomType "2" and a fixed
        // versionLottery value; OnMessage handles the reply under id 3031.
        int pageSize = 10;
        int pageNow = moPage;
        RequestCustomList loPackage = new RequestCustomList();
        loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
        loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        loPackage.p.pageSize = pageSize;
        loPackage.p.page = pageNow;
        loPackage.p.roomType = "2";
        loPackage.p.versionLottery = "version3_6";
        String json = NewOnce.newGson().toJson(loPackage);
        HttpMessageTool.GetInst().Request("3031", json, "3031");
    }

    /**
     * Handles taps on the two tab labels: it moves the pager to its fixed index and recolors the
     * tabs right away. If the page changes, onPageSelected recolors them again.
     */
    public class FragmentOnClickListener implements View.OnClickListener {
        private int index = 0;

        public FragmentOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index); // 切换控件页面
            setTextColor(index); // 设置文字颜色
        }
    }

    /**
     * ViewPager切换监听方法
     */
    private class MyFragmentOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Fires when the pager settles on a new page. It updates fragment state, slides the
         * underline from the old tab's offset to the new one, recolors the tabs and records
         * whether the selected page is not the first.
         */
        @Override
        public void onPageSelected(int i) {
            //同步Fragment状态
            UpdaeFragmetState(i);
            Animation animation = null;
            // Each case picks the start offset from currIndex, the previous page, and the end
            // offset from i. With one = 540, moving from page 0 to page 1 gives
            // TranslateAnimation(0, 540, 0, 0).
            switch (i) {
                // 选中页卡后，底部移动条跟随移动的动画。
                case 0:// 切换到第一个页卡
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    break;
                case 1:// 切换到第二个页卡
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    break;
                case 2:// 切换到第三个页卡
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    break;
            }
            // currIndex is updated only after the switch, because the switch needs the previous
            // page to pick the start offset.
            currIndex = i;
            // Fill-after keeps the line drawn at its end offset. Its layout position never moves,
            // so the next animation's start value must be the offset stored in one or two.
            animation.setFillAfter(true); // 设置为true，则动画结束后保留为动画结束状态
            animation.setDuration(300);// 设置动画执行时间
            setTextColor(i);
            record_bottom_line.startAnimation(animation);
            // isRightPage is true for every page except the first.
            if (i == 0) {
                isRightPage = false;

            } else {
                isRightPage = true;
            }


        }
    }

    /**
     * Zero-based page counters: pull-down resets them to 0 and pull-up adds 1 before each request.
     */
    private int mPage = 0;//房间页数
    private int moPage = 0;//可以参与页数
    private boolean isRightPage = false;

    /**
     * These hold the latest parsed 3019 and 3031 replies. They are overwritten on every reply.
     */
    private ResultRoomList moCustomList = null; //房间数据
    private ResultCustomList moCanJoinList = null; //可参与得房间

    /**
     * Holds only the rows of the latest 3031 page, not the whole list, because OnMessage replaces
     * it on each reply before calling toAdapter.
     */
    private List<ResultCustomList.ernieUserRoomList> mList = new ArrayList<>();
    private MyAdapter<ResultCustomList.ernieUserRoomList> mAdapter = null;

    /**
     * 设置当前显示的Fragment的状态
     *
     * @param aiIndex
     */
    private void UpdaeFragmetState(int aiIndex) {
        // Each element of fragmentList must implement FragmentState, or the cast throws a
        // ClassCastException. Only the fragment at aiIndex gets true; all others get false.
        for (int i = 0; i < fragmentList.size(); i++) {
            FragmentState loState = (FragmentState) fragmentList.get(i);
            boolean bState = (i == aiIndex) ? true : false;
            loState.setFragment_state(bState);
        }
    }


    /**
     * Pins the content to the top and sets the custom header height to 8% of the screen height.
     * For example, a 1920 px screen gives (int) 153.6 = 153 px.
     */
    private void setTitleBar(FrameLayout base_centent, View aoPanel) {
        RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        base_centent.setLayoutParams(headParams);

        shake_head_rl = (RelativeLayout) aoPanel.findViewById(R.id.shake_head_rl);

        top_View_homepage = aoPanel.findViewById(R.id.status_bar_homepage);

        RelativeLayout.LayoutParams loLayoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        WindowManager wm = getWindowManager();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mLayoutParams.height = getStatusBarHeight();
            top_View_homepage.setLayoutParams(mLayoutParams);
            top_View_homepage.setVisibility(View.VISIBLE);

            loLayoutParams.addRule(RelativeLayout.BELOW, R.id.status_bar_homepage);
            loLayoutParams.height = (int) (screenHeight * 0.08);
            shake_head_rl.setLayoutParams(loLayoutParams);
        } else {
            loLayoutParams.height = (int) (screenHeight * 0.08);
            shake_head_rl.setLayoutParams(loLayoutParams);
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit, and AND with the complement clears only
            // that bit, so every other window flag is left as it was. The attributes must be set
            // again for the change to apply.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when no such resource exists, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Row index of the last long-pressed joinable room, taken from that row's tag; onClickShare
     * reads it to pick the item to share.
     */
    private int mPosition = 0;

    /**
     * Index 1 opens the share popup with the selected room's jump URL, logo, name and company,
     * then closes the dialog. Index 2 only closes the dialog, and any other index does nothing.
     */
    SweetAlertDialogUtil.SweetAlertDlgOnClick onClickShare = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClickIndex) {
            switch (aiClickIndex) {
                case 1:
                    moSharePopTool = new SharePop();
                    moSharePopTool.shareShakeRoomActivity(ShakeListActivity.this,moPanel,
                            mAdapter.getItem(mPosition).urlJump, mAdapter.getItem(mPosition).roomLogoImg,
                            mAdapter.getItem(mPosition).roomName, mAdapter.getItem(mPosition).companyName);
                    sad.dismiss();
                    break;
                case 2:
                    sad.dismiss();
                    break;
            }
        }
    };

    /**
     * The dialog opened by the latest long press; onClickShare dismisses it.
     */
    SweetAlertDialog sad;
    private SharePop moSharePopTool;


    // 进入倒计时と摇号中状态
    private static final int REMAINDER_TIME = 2;
    private static final int END_STATE = 3;
    /**
     * Request code used when ChoiceModelActivity is opened after a 3044 message.
     */
    public static final int BACKREFRESH = 0X05;

    @Override
    public void OnMessage(String asMessageID, String asJson) {

        // Replies that arrive while the activity is not resumed are dropped, and the lists keep
        // their previous rows.
        if (!IsResumed()) return;

        //3019房间列表
        if (asMessageID.equals("3019")) {
            // up_down, which the refresh listener set before sending, decides here between append
            // (load more) and replace (refresh).
            moCustomList = NewOnce.gson().fromJson(asJson, ResultRoomList.class);
            //列表填写
            if (up_down) {
                intergraNewList(false);
            } else {
                intergraNewList(true);
            }
            // Stops the room list's refresh indicator once the reply has been applied.
            room_listview.onRefreshComplete();
            return;
        }

        //3031可参与房间处理
        if (asMessageID.equals("3031")) {
            moCanJoinList = NewOnce.gson().fromJson(asJson, ResultCustomList.class);
            // mList now holds only this page's rows; toAdapter either wraps it in a new adapter or
            // hands it to upData or AddData.
            mList = moCanJoinList.p.ernieUserRoomList;
            if (canJoin_up_down) {
                toAdapter(false);
            } else {
                toAdapter(true);
            }
            return;
        }
        // A 3044 message opens ChoiceModelActivity for a result with the BACKREFRESH request code.
        if ("3044".equals(asMessageID)) {
            //3044跳转到选择模式页面
            OpenActivityForResult(this, ChoiceModelActivity.class, BACKREFRESH);
        }

    }

    private void toAdapter(boolean refreshFlage) {
        // With no rows in the reply, the method returns at once, leaving the adapter and the
        // refresh indicator as they were.
        if (mList == null) {
            return;
        }
        if (mAdapter == null) {
            // On first use the adapter wraps mList directly, and refreshFlage is ignored on this
            // path.
            mAdapter = new MyAdapter<ResultCustomList.ernieUserRoomList>(mContext, mList, R.layout.my_room_item) {

                public void convert(final ViewHolder helper, final int position, final ResultCustomList.ernieUserRoomList item) {
                    helper.setText(R.id.room_name, item.roomName);
                    ImageView roomImg = (ImageView) helper.getView(R.id.room_img);
                    ImageLoaderUtil.loadImage(item.roomLogoImg, roomImg);
                    // Shows the room's time span as two timestamps joined by a dash, each in
                    // yyyy/MM/dd HH:mm:ss format.
                    helper.setText(R.id.room_time, (TimerUtil.parseDateToString(Long.valueOf(item.beginTime), "yyyy/MM/dd HH:mm:ss")) + "-" + (TimerUtil.parseDateToString(Long.valueOf(item.endTime), "yyyy/MM/dd HH:mm:ss")));
                    //设置tag
                    helper.getView(R.id.room_rl).setTag(position);
                    helper.setText(R.id.look_num, item.templateName);
                    helper.setText(R.id.partake_num, item.companyName);
                    // States 0, 1 and 2 map to not started, in progress and ended, each with its
                    // own background; any other state sets neither text nor background.
                    if (item.state == 0) {
                        helper.setText(R.id.room_state, "未开始");
                        helper.setBackgroundResource(R.id.room_state, R.drawable.my_room_red_bg);
                    } else if (item.state == 1) {
                        helper.setText(R.id.room_state, "进行中");
                        helper.setBackgroundResource(R.id.room_state, R.drawable.green_background);
                    } else if (item.state == 2) {
                        helper.setText(R.id.room_state, "已结束");
                        helper.setBackgroundResource(R.id.room_state, R.drawable.gray_background);
                    }
                    helper.setOnLongClick(R.id.room_rl, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mPosition = ((int) v.getTag());
                                sad = SweetAlertDialogUtil.sweetChoose(mContext, "", onClickShare, 1);
                                sad.show();
                                sad.showContentText(true);
                                sad.setContentText("分享房间");
                                sad.showCancelButton(true);
                                sad.setCancelText("取消");
                                sad.setConfirmText("分享", -1);
                                sad.setCustomImage(R.drawable.delete_msg_dialog);
                            // Returning true consumes the long press, so the row click does not
                            // also fire after the dialog is shown.
                            return true;
                        }
                    });
                    helper.getView(R.id.room_rl).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the record screen with a fixed prize value of 43 and the
                            // room's jump URL with the user id appended as uteUserPdlId. For user
                            // id 7, "&uteUserPdlId=7" is appended.
                            Bundle bundle = new Bundle();
                            bundle.putInt("prize", 43);
                            bundle.putString("tmpUrl", item.urlJump + "&uteUserPdlId=" + UserDataMgr.getGoUserInfo().p.user.id);
                            AppManager.getAppManager().OpenActivity(mContext, ErnieRecordActivity.class, bundle);
                        }
                    });

                }

            };
            can_join_listview.setAdapter(mAdapter);
        } else {
            // On refresh the rows are replaced; on load more the new page is appended after the
            // existing rows.
            if (refreshFlage) {
                // The list is shown again when the new page has rows, but an empty page does not
                // hide it.
                if (mList.size() != 0) {
                    can_join_listview.setVisibility(View.VISIBLE);
                }
                mAdapter.upData(mList);
            } else {
                mAdapter.AddData(mList);
            }
        }
        // Redraws the list and stops the pull indicator on both the create and update paths.
        mAdapter.notifyDataSetChanged();
        can_join_listview.onRefreshComplete();

    }

    /**
     * 向子Fragment转发消息
     *
     * @param asMessageID
     * @param asJson
     */
    private void Msg2SubFragment(String asMessageID, String asJson) {
        // Passes every message to each page fragment in list order. Each fragment must extend
        // FragmentBase, or the cast throws.
        for (int i = 0; i < fragmentList.size(); i++) {
            FragmentBase loFragment = (FragmentBase) fragmentList.get(i);
            loFragment.onMessage(asMessageID, asJson);
        }
    }


    /**
     * Rows currently held for the room list. The first adapter is built around this list, and
     * UpdateList checks it for ernieIds that are already shown.
     */
    private List<ResultRoomList.RoomInfo> moList = new ArrayList<>();
    private MyAdapter<ResultRoomList.RoomInfo> adapter = null;


    /**
     * Overwritten with each row's ernieId as that row is bound, so it holds the id of the most
     * recently bound row.
     */
    private int tmpErnieId = 0;

    /**
     * isDown true means refresh: moList is cleared before filtering, so only duplicates within
     * the new page are dropped. False means load more: rows whose ernieId is already shown are
     * skipped.
     */
    private void intergraNewList(boolean isDown) {

        if (moList == null) return;
        if (isDown) moList.clear();

        List<ResultRoomList.RoomInfo> loNewList = new ArrayList<ResultRoomList.RoomInfo>();
        // loNewList receives only rows whose ernieId is new, as decided by UpdateList against
        // moList.
        UpdateList(loNewList, moCustomList.p.roomList);

        //设置列表
        if (adapter == null) {
            // Creating the adapter for the first time: the filtered rows are added to moList, and
            // the list is hidden when the result is empty.
            moList.addAll(loNewList);
            if (moList.size() == 0) {
                room_listview.setVisibility(View.GONE);
            } else {
                room_listview.setVisibility(View.VISIBLE);
            }
            adapter = new MyAdapter<ResultRoomList.RoomInfo>(mContext, moList, R.layout.official_shake_item) {
                @Override
                public void convert(final ViewHolder helper, final int position, final ResultRoomList.RoomInfo item) {
                    // The progress bar runs from 0 to joinMaxNumber. For joinMaxNumber 10 and
                    // joinNumber 3, the bar shows 3/10 and the remaining count reads 7.
                    helper.setText(R.id.shake_num, "摇奖次数" + item.joinMaxNumber + "次");
                    ProgressBar mBar = (ProgressBar) helper.getView(R.id.progressBar);
                    mBar.setMax(item.joinMaxNumber);
                    mBar.setProgress(item.joinNumber);
                    helper.setText(R.id.joined_num, "已经参与" + item.joinNumber + "次");
                    helper.setText(R.id.surplus_num, "剩余" + (item.joinMaxNumber - item.joinNumber) + "次");
                    ImageView tmpPrizeImg = (ImageView) helper.getView(R.id.prize_img);
                    helper.setText(R.id.join_price, item.price + "拍币/次");
                    //状态为3时显示单个奖品，否则显示奖品列表中的第一个
                    if (item.state == 3) {
                        helper.setText(R.id.room_name, item.onePrizeName);
                        ImageLoaderUtil.loadImage(item.onePrizeImg, tmpPrizeImg);
                    } else {
                        helper.setText(R.id.room_name, item.prizeVOList.get(0).prizeName);
                        ImageLoaderUtil.loadImage(item.prizeVOList.get(0).prizeImgUrl, tmpPrizeImg);
                    }
                    tmpErnieId = item.ernieId;
                    helper.setTag(R.id.join_in_btn, position);
                    // The join button and the row click below both open ShakeDetailActivity with
                    // the same ernieId and title rule.
                    helper.getView(R.id.join_in_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("ernieId", item.ernieId);
                            if (item.state == 3) {
                                mBundle.putString("title", item.onePrizeName);
                            } else {
                                mBundle.putString("title", item.prizeVOList.get(0).prizeName);
                            }
                            OpenActivity(mContext, ShakeDetailActivity.class, mBundle);
                        }
                    });
                }

            };
            room_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is fetched through the view's own adapter at the clicked position,
                    // not through moList.
                    ResultRoomList.RoomInfo roomInfo = (ResultRoomList.RoomInfo) parent.getAdapter().getItem(position);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("ernieId", roomInfo.ernieId);
                    if (roomInfo.state == 3) {
                        mBundle.putString("title", roomInfo.onePrizeName);
                    } else {
                        mBundle.putString("title", roomInfo.prizeVOList.get(0).prizeName);
                    }
                    OpenActivity(mContext, ShakeDetailActivity.class, mBundle);
                }
            });
            room_listview.setAdapter(adapter);
        } else {
            // Refresh replaces the adapter's rows and shows or hides the list by its new count;
            // load more appends rows and leaves visibility unchanged.
            if (isDown) {
                adapter.upData(loNewList);
                if (adapter.getCount() == 0) {
                    room_listview.setVisibility(View.GONE);
                } else {
                    room_listview.setVisibility(View.VISIBLE);
                }
            } else {
                adapter.AddData(loNewList);
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * 过滤掉老的列表中已有的数据
     *
     * @param aoNewList
     * @param aoList
     */
    @SuppressLint("UseSparseArrays")
    private void UpdateList(List<ResultRoomList.RoomInfo> aoNewList, List<ResultRoomList.RoomInfo> aoList) {
        // An empty page adds nothing, so aoNewList stays empty.
        if (aoList.isEmpty()) return;

        // The map works as a set of ernieIds; only its keys are used. It is seeded from moList,
        // and each accepted id is added to it, so repeats within the page are also dropped. With
        // moList ids {1, 2} and a page of [2, 3, 3, 4], only 3 and 4 are added.
        Map<Integer, Integer> loHashKey = new HashMap<Integer, Integer>();
        int i = 0;
        for (i = 0; i < moList.size(); i++) {
            loHashKey.put(moList.get(i).ernieId, 1);
        }

        for (i = 0; i < aoList.size(); i++) {
            if (!loHashKey.containsKey(aoList.get(i).ernieId)) {
                loHashKey.put(aoList.get(i).ernieId, 1);
                aoNewList.add(aoList.get(i));
            }
        }
    }

    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键，返回桌面
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // mExitTime starts at 0, so the first back press always shows the prompt. A second
                // press within 2000 ms closes every registered activity: a press at 1.5 s exits,
                // while one at 2.5 s only prompts again.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(ShakeListActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    AppManager.finishAllActivity();
                }
                return true;
            // The menu key is consumed and does nothing.
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //回调值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Umeng share SDK so it receives the results of activities it
        // started; BACKREFRESH results get no other handling here beyond the superclass call.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
