/*
 * Shows one page-by-page list of timed prize draw rooms of a given type and date, with a live
 * countdown on each visible row. Pull-down and pull-up gestures send request "3019" for a page,
 * and onMessage merges the parsed reply into moList through intergraNewList and the adapter. A
 * shared CommonTimer, started on the first row binding, redraws the countdowns through the
 * ViewHolders kept in moHolderMap. Tapping a row sends request "3005", and the "3005" reply opens
 * the detail screen with the first prize's data. onResume then marks the tapped row as enrolled if
 * the detail screen set that flag.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.timeup.OnTimeDetailActivity;
import com.sydevel.takeadvantage.activity.timeup.ReckonByTimeActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.RequestRoomList;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.ResultRoomList;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.TimerUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentOnTimeList extends FragmentAnytimeBase implements FragmentState {

    private static final int END_STATE = 3;
    private static final int IS_SHAKING = 4;
    private static final int REMAINDER_TIME = 2;

    private View view;

    private Activity context;
    private View header;//摇一摇按钮布局
    private RelativeLayout shake_rl;//摇一摇布局
    /**
     * Zero-based page number sent with each request; pull-down resets it to 0 and pull-up adds
     * one.
     */
    private int mPage = 0;
    private MyAdapter<ResultRoomList.RoomInfo> adapter = null;
    /**
     * False after a pull-down and true after a pull-up; the "3019" reply reads it to pick replace
     * or append.
     */
    private boolean up_down = false;    //上拉下拉标志位
    private ResultRoomList moCustomList = null;
    /**
     * Server clock in milliseconds, taken once from the first "3019" reply while it is still 0;
     * all countdowns are measured from it.
     */
    long miServerNowTime = 0;
    private List<ResultRoomList.RoomInfo> moList = new ArrayList<ResultRoomList.RoomInfo>();
    /**
     * Maps adapter position to the ViewHolder last bound there, so the timer can update rows
     * without rebinding them.
     */
    private Map<Integer, ViewHolder> moHolderMap = new HashMap<Integer, ViewHolder>();

    private PullToRefreshListView timeup_listview;

    private int type;
    private String date;
    private boolean fragment_state;
    private boolean mbStart = false;

    /**
     * 36,000,000 ms, which is ten hours; it is both the timer's length and the constant the
     * countdown formula subtracts.
     */
    int miTimerTotalTime = 3600 * 10 * 1000;
    /**
     * Both values are refreshed by the list's onScroll, and the timer uses them to pick the rows
     * to redraw.
     */
    int miFirstItem = 0;
    int miVisibleItemCount = 0;

    String mstrEnterCode = "0";
    int ernieIdTmp = 0;
    private boolean isClose = false;
    /**
     * Id of the last tapped row, kept until onResume applies the enroll flag to it; -1 means none.
     */
    private int miSelLowPos = -1;
    private int miSelPos = -1;
    private LinearLayout blank_bg;
    private View blank;
    // 为true时显示摇一摇入口
    private Boolean isDay = false;

    SweetAlertDialog sad;

    /**
     * Ticks every 1000 ms; only event 1 is handled, and the handler returns true in every case.
     */
    private CommonTimer moCommonTimer = new CommonTimer(miTimerTotalTime, 1000, getClass().getName(),
            new CommonTimer.TimerDelegation() {
                long preTime = 0;

                // Redraws the countdown of one row. It skips positions that have no bound holder
                // or lie beyond the adapter.
                private void InitTime(int aiPos, long alMill) {
                    ViewHolder loHolder = moHolderMap.get(aiPos);
                    if (adapter == null || loHolder == null || aiPos >= adapter.getCount())
                        return;
                    ResultRoomList.RoomInfo loErnieRoomInfoExt = adapter.getItem(aiPos);
                    if (loHolder == null || loErnieRoomInfoExt == null)
                        return;
                    ResultRoomList.RoomInfo loInfo = loErnieRoomInfoExt;
                    ResultRoomList loRet = UserDataMgr.getGoResultRoomList(type);
                    TimerUtil.parseDateToString(loRet.p.nowDate, "yyyy-MM-dd HH:mm:ss");

                    // Milliseconds left before the draw, offset by alMill - miTimerTotalTime.
                    // Example: a value of 3,723,000 gives 1 hour, a remainder of 123,000 gives 2
                    // minutes, and 3,000 gives 3 seconds, shown as 01:02:03.
                    long lostTime = loInfo.ernieBegintime - miServerNowTime + alMill - miTimerTotalTime;
                    long liHours = lostTime / (60 * 60 * 1000);
                    long liMinutes = lostTime % (60 * 60 * 1000) / (60 * 1000);
                    long liSeconds = lostTime % (60 * 60 * 1000) % (60 * 1000) / 1000;
                    // A draw that has begun or passed shows 00:00:00, and so does a room in state
                    // 3.
                    if (lostTime <= 0) {
                        loHolder.setVisibility(R.id.timer_layout, View.VISIBLE);
                        loHolder.setVisibility(R.id.startDayTime, View.GONE);
                        loHolder.setText(R.id.timer_HH, "00");
                        loHolder.setText(R.id.timer_mm, "00");
                        loHolder.setText(R.id.timer_ss, "00");
                    } else if (moList.get(aiPos).state == 3) {
                        loHolder.setVisibility(R.id.timer_layout, View.VISIBLE);
                        loHolder.setVisibility(R.id.startDayTime, View.GONE);
                        loHolder.setText(R.id.timer_HH, "00");
                        loHolder.setText(R.id.timer_mm, "00");
                        loHolder.setText(R.id.timer_ss, "00");
                    } else if (String_U.Sring2Int(
                            String.format("%02d", liHours), 0)
                            > 24) {
                        loHolder.setVisibility(R.id.startDayTime, View.VISIBLE);
                        loHolder.setVisibility(R.id.timer_layout, View.GONE);
                        // The number parsed from the "dd" text, minus one, is shown as the days
                        // left. The first four characters are gray and the rest red.
                        String dayTime = TimerUtil.parseDateToString(loInfo.ernieBegintime - miServerNowTime, "dd");

                        TextView mStartDayTime = (TextView) loHolder.getView(R.id.startDayTime);
                        mStartDayTime.setText(mBuilder("开奖剩余" + (String_U.Sring2Int(dayTime, 0) - 1) + "天", 4));
                    } else {
                        loHolder.setVisibility(R.id.startDayTime, View.GONE);
                        loHolder.setVisibility(R.id.timer_layout, View.VISIBLE);
                        loHolder.setText(R.id.timer_HH, String.format("%02d", liHours));
                        loHolder.setText(R.id.timer_mm, String.format("%02d", liMinutes));
                        loHolder.setText(R.id.timer_ss, String.format("%02d", liSeconds));
                    }
                }

                @Override
                public boolean TimerHandler(long alMill, int aiEvent) {
                    switch (aiEvent) {
                        case 1: {
                            if (fragment_state) {
                                ResultRoomList loRet = UserDataMgr.getGoResultRoomList(type);
                                if (loRet == null)
                                    return true;
                                // Starts one index before the first visible one, but never below
                                // 0, and covers as many rows as are visible; InitTime drops
                                // positions out of range.
                                int liStart = Math.max(0, miFirstItem - 1);
                                for (int i = liStart; i < miVisibleItemCount + liStart; ++i)
                                    InitTime(i, alMill);
                            }
                        }
                        break;
                    }
                    return true;
                }
            });

    /**
     * Dialog callback: code 1 dismisses the dialog held in sad, and other codes do nothing.
     */
    SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:
                    sad.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Colors the first cutIndex characters gray (#666666) and the rest red. For "开奖剩余3天" with
     * cutIndex 4, "开奖剩余" is gray and "3天" is red.
     */
    private SpannableStringBuilder mBuilder(String text, int cutIndex) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(android.graphics.Color.parseColor("#666666"));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);

        builder.setSpan(graySpan, 0, (cutIndex), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(redSpan, (cutIndex), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Used when the system recreates the fragment; type, date and isDay then come from the saved
     * state in onCreate.
     */
    public FragmentOnTimeList() {

    }

    public FragmentOnTimeList(Activity mContext, int type, String date) {
        context = mContext;
        this.type = type;
        this.date = date;
    }


    /**
     * @param mContext
     * @param type
     * @param date
     * @param isDay 是否显示摇一摇入口
     */
    public FragmentOnTimeList(Activity mContext, int type, String date, Boolean isDay) {
        context = mContext;
        this.type = type;
        this.date = date;
        this.isDay = isDay;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values written by onSaveInstanceState. A missing date becomes null.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type", type);
            date = savedInstanceState.getString("date");
            isDay = savedInstanceState.getBoolean("isDay", false);
        }
        // The context is set only by the argument constructors, so a recreated fragment falls back
        // to its host activity.
        if (context == null)
            context = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putString("date", date);
        // A null isDay is saved as false.
        outState.putBoolean("isDay", isDay != null && isDay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_timeup_listview, null);
        header = inflater.inflate(R.layout.day_shake_header, null);
        shake_rl = (RelativeLayout) header.findViewById(R.id.shake_rl);
        blank = view.findViewById(R.id.blank);
        blank_bg = (LinearLayout) view.findViewById(R.id.blank_bg);

        timeup_listview = (PullToRefreshListView) view.findViewById(R.id.timeup_listview);
        // The header holding the shake entry is always added; isDay only controls whether it is
        // visible.
        timeup_listview.getRefreshableView().addHeaderView(header);
        // BOTH enables pull-down and pull-up refresh, which drive the two callbacks below.
        timeup_listview.setMode(PullToRefreshBase.Mode.BOTH);
        if (isDay != null && isDay) {
            shake_rl.setVisibility(View.VISIBLE);
            shake_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenActivity(getActivity(), ReckonByTimeActivity.class);
                }
            });
            blank.setVisibility(View.VISIBLE);
        } else {
            shake_rl.setVisibility(View.GONE);
            blank.setVisibility(View.GONE);
        }
        timeup_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts at page 0, and its reply replaces the list contents.
                mPage = 0;
                up_down = false;
                RequestRoomList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up asks for the next page, and its reply is appended after deduplication.
                mPage++;
                up_down = true;
                RequestRoomList();
            }
        });
        timeup_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                miFirstItem = firstVisibleItem;
                miVisibleItemCount = visibleItemCount;
            }
        });
        // Forces the next "3019" reply to build a new adapter for the view just inflated.
        adapter = null;
        return view;
    }

    @Override
    public void onMessage(String astrMessage, String astrJson) {
        // Replies are dropped unless this page is active and resumed; a reply that comes while
        // hidden is lost.
        if (fragment_state == false)
            return;
        if (!isResumed())
            return;
        if (astrMessage.equals("3019")) {
            // The parsed reply is saved under this room type in UserDataMgr, where the timer reads
            // it.
            moCustomList = NewOnce.gson().fromJson(astrJson, ResultRoomList.class);
            if (miServerNowTime == 0 && moCustomList != null)
                miServerNowTime = moCustomList.p.nowDate;
            UserDataMgr.setGoResultRoomList(type, moCustomList);
            if (up_down)
                intergraNewList(false);
            else
                intergraNewList(true);
            timeup_listview.onRefreshComplete();
        } else if (astrMessage.equals("3005")) {
            if (!isResumed())
                return;
            ShowPriceResult loData = UserDataMgr.GetShowPriceResult();
            // 根据数据放入OnTimeDetailActivity
            if (loData.p.prizeList.isEmpty()) {
                return;
            }
            Bundle mBundle = new Bundle();
            // The first prize in the list is the one passed on.
            mBundle.putString("prizeId", loData.p.prizeList.get(0).id);
            mBundle.putInt("probability", loData.p.prizeList.get(0).odds);
            mBundle.putInt("places", loData.p.prizeList.get(0).places);
            mBundle.putInt("price", loData.p.Ernie.rate);
            mBundle.putBoolean("isLuck", UserDataMgr.GetShowPriceResult().p.isLuck);
            mBundle.putBoolean("isClose", isClose);
            mBundle.putString("ernieStatus", UserDataMgr.GetShowPriceResult().p.Ernie.ernieStatus);
            mBundle.putBoolean("isAnyShake", true);
            mBundle.putBoolean("isfoot", false);
            // ernieIdTmp is the id saved by the row click that sent this request.
            mBundle.putString("ernieId", "" + ernieIdTmp);
            // The detail screen is told the user is enrolled whenever the reply has an enroll
            // record.
            if (loData.p.enroll != null)
                mBundle.putBoolean("isEnroll", true);
            else
                mBundle.putBoolean("isEnroll", false);
            UserDataMgr.setMsg_aaCloseNow(false);
            AppManager.getAppManager().OpenActivity(getActivity(), OnTimeDetailActivity.class,
                    mBundle);

        }
    }

    /**
     * Merges moCustomList's rooms into the list. isDown true clears moList first (refresh); false
     * keeps it (load more).
     */
    private void intergraNewList(boolean isDown) {
        if (moList == null)
            return;
        if (isDown)
            moList.clear();
        List<ResultRoomList.RoomInfo> loNewList = new ArrayList<ResultRoomList.RoomInfo>();
        // After the clear, the dedupe only removes repeats within the reply itself.
        UpdateList(loNewList, moCustomList.p.roomList);

        // The first reply fills moList directly and builds the adapter over it. Later replies go
        // through upData or AddData.
        if (adapter == null) {
            moList.addAll(loNewList);
            // An empty first result shows the blank placeholder in place of the list.
            if (moList.size() == 0) {
                blank_bg.setVisibility(View.VISIBLE);
                timeup_listview.setVisibility(View.GONE);
            } else {
                blank_bg.setVisibility(View.GONE);
                timeup_listview.setVisibility(View.VISIBLE);
            }
            adapter = new MyAdapter<ResultRoomList.RoomInfo>(context, moList,
                    R.layout.activity_ernie_item_new) {
                @Override
                public void convert(ViewHolder helper, int position, ResultRoomList.RoomInfo item) {
                    helper.setVisibility(R.id.enrolled, View.GONE);
                    moHolderMap.put(position, helper);
                    if (!mbStart) {
                        moCommonTimer.start();
                        mbStart = true;
                    }
                    if (item.state == 3)
                        // 结束了
                        InitHolderViewbyEnrolled(helper, item);
                    else
                        // 报名中和火热报名中
                        InitHolderViewbyEnrolling(helper, item);

                }
            };
            mItemClick();
            timeup_listview.setAdapter(adapter);
        } else {
            if (isDown) {
                adapter.upData(loNewList);// 下拉刷新
                if (adapter.getCount() == 0) {
                    blank_bg.setVisibility(View.VISIBLE);
                    timeup_listview.setVisibility(View.GONE);
                } else {
                    blank_bg.setVisibility(View.GONE);
                    timeup_listview.setVisibility(View.VISIBLE);
                }
            } else {
                adapter.AddData(loNewList);// 加载更多

            }
        }
        adapter.notifyDataSetChanged();
        Log.i("moList", moList.size() + "");

    }

    /**
     * Fills a row that has not ended. State 2 reads "火热报名中"; any other state reads "出奖中".
     */
    void InitHolderViewbyEnrolling(final ViewHolder aoHelper, ResultRoomList.RoomInfo item) {
        //未结束
        if (item.state == 2)
            aoHelper.setText(R.id.enroll1, "火热报名中");
        else
            aoHelper.setText(R.id.enroll1, "出奖中");
        //判断是否加入
        if (item.isEnroll == 0) {
            aoHelper.setVisibility(R.id.stamp1, View.GONE);
        } else if (item.isEnroll == 1) {
            aoHelper.setVisibility(R.id.stamp1, View.VISIBLE);
        }
        aoHelper.setText(R.id.periods1, "报名消耗: " + (int) item.price + "拍币");
        aoHelper.setText(R.id.sign1, ":");
        aoHelper.setText(R.id.sign2, ":");
        ImageView img_item = (ImageView) aoHelper.getView(R.id.prizeImg1);
        // Image and name come from the first entry of prizeVOList, so the list must not be empty.
        ImageLoaderUtil.loadImage(item.prizeVOList.get(0).prizeImgUrl, img_item);
        aoHelper.setText(R.id.prizeNameOne, item.prizeVOList.get(0).prizeName);
        aoHelper.setText(R.id.joinMaxNumber, item.joinMaxNumber + "人");
        aoHelper.setText(R.id.joinNumberStart, item.joinNumber + "人已参加");
        //设置时间的格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String hms = format.format(item.ernieBegintime);
        aoHelper.setText(R.id.ernieBegintime, hms);
    }

    /**
     * Fills an ended room (state 3) with "已结束". It uses the onePrizeImg and onePrizeName fields in
     * place of prizeVOList.
     */
    void InitHolderViewbyEnrolled(final ViewHolder aoHelper, ResultRoomList.RoomInfo item) {
        if (item.isEnroll == 0) {
            aoHelper.setVisibility(R.id.stamp1, View.GONE);
        } else if (item.isEnroll == 1) {
            aoHelper.setVisibility(R.id.stamp1, View.VISIBLE);
        }
        aoHelper.setText(R.id.enroll1, "已结束");
        aoHelper.setText(R.id.sign1, ":");
        aoHelper.setText(R.id.sign2, ":");
        aoHelper.setText(R.id.periods1, "报名消耗: " + (int) item.price + "拍币");
        ImageView img_item = (ImageView) aoHelper.getView(R.id.prizeImg1);
        ImageLoaderUtil.loadImage(item.onePrizeImg, img_item);
        aoHelper.setText(R.id.prizeNameOne, item.onePrizeName);
        aoHelper.setText(R.id.joinMaxNumber, item.joinMaxNumber + "人");
        aoHelper.setText(R.id.joinNumberStart, item.joinNumber + "人已参加");
        //设置时间的格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String hms = format.format(item.ernieBegintime);
        aoHelper.setText(R.id.ernieBegintime, hms);
    }

    public void mItemClick() {
        timeup_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the ListView's own adapter at the raw click position.
                ResultRoomList.RoomInfo loListTop = (ResultRoomList.RoomInfo) parent.getAdapter()
                        .getItem(position);
                // The row id is kept for onResume, which uses it as an index into the adapter.
                miSelLowPos = (int) id;
                ernieIdTmp = loListTop.ernieId;
                RequestErnieInfo(loListTop.ernieId);
            }
        });
    }

    /**
     * Builds the "3005" detail request from the session's user id and token, with a fixed phone
     * number of "0". The reply comes back through onMessage.
     */
    private void RequestErnieInfo(int aiRoomID){
        Gson gson = NewOnce.gson();
        ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
        ShowPriceRequest.Pramater pramater=showPriceRequest.p;
        pramater.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        pramater.PhoneNumber = "0";
        pramater.ernieId = ""+aiRoomID;
        String json = gson.toJson(showPriceRequest);
        HttpMessageTool.GetInst().Request("3005", json, "3005");
    }

    @SuppressLint("UseSparseArrays")
    private void UpdateList(List<ResultRoomList.RoomInfo> aoNewList, List<ResultRoomList.RoomInfo> aoList) {
        if (!aoList.isEmpty()) {
            Map<Integer, Integer> loHashKey = new HashMap<Integer, Integer>();
            int i = 0;
            for (; i < moList.size(); ++i)
                loHashKey.put(moList.get(i).ernieId, 1);
            for (i = 0; i < aoList.size(); ++i) {
                if (loHashKey.containsKey(aoList.get(i).ernieId))
                    continue;
                loHashKey.put(aoList.get(i).ernieId, 1);
                aoNewList.add(aoList.get(i));
            }
        }
    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }

    @Override
    public void setFragment_state(boolean fragment_state) {
        this.fragment_state = fragment_state;
        if (fragment_state) {
            RequestRoomList();
        }
    }

    private boolean mbSelState = false;

    @Override
    public boolean isFragment_state() {
        // Returns mbSelState, which the code shown never sets.
        return mbSelState;
    }

    /**
     * 发消息请求服务器数据
     */
    private void RequestRoomList() {
        // Pages hold six rooms. The request carries mPage, the fragment's type and its date.
        int pageSize = 6;
        int pageNow = mPage;
        int roomType = type;
        String dateTime = date;
        RequestRoomList loPackage = new RequestRoomList();
        if (loPackage != null) {
            loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            loPackage.p.pageSize = pageSize;
            loPackage.p.page = pageNow;
            loPackage.p.type = roomType;
            // While UserDataMgr reports a first creation, a non-empty date is sent as "" and so is
            // dropped from the request.
            if (UserDataMgr.isFirstCreat() && !dateTime.isEmpty()) {
                loPackage.p.date = "";
            } else {
                loPackage.p.date = dateTime;
            }
            String json = NewOnce.newGson().toJson(loPackage);
            HttpMessageTool.GetInst().Request("3019", json, "3019");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(context, "timeup_start");
        // Resuming marks the page active, so onMessage accepts replies again.
        fragment_state = true;
        if ((adapter == null || adapter.getCount() == 0) && isFragment_state()) {
            up_down = false;
            RequestRoomList();
        }
        // Back from the detail screen: the tapped row is marked enrolled if the flag says so. The
        // flag is cleared only when that row is still in range, and the saved id is always reset.
        if (miSelLowPos != -1) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                if (adapter.getCount() > miSelLowPos) {
                    if (UserDataMgr.isOnTimeIsEnroll())
                        adapter.getItem(miSelLowPos).isEnroll = 1;
                    UserDataMgr.setOnTimeIsEnroll(false);
                }
            }
            miSelLowPos = -1;
        }
    }

    /**
     * Waits 1.5 s in the background, then ends the pull-to-refresh animation on the UI thread.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            timeup_listview.onRefreshComplete();
        }
    }

    // The shared countdown timer ends with the fragment.
    @Override
    public void onDestroy() {
        super.onDestroy();
        moCommonTimer.cancel();
    }
}
