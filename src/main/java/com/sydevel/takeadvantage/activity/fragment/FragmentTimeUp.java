/*
 * Shows a paged, pull-to-refresh list of draw rooms of one `type`, with a live countdown on each
 * room that has not yet been drawn. `RequestRoomList` sends message "3019" with the current page.
 * `onMessage` parses the reply, stores it in `UserDataMgr` under `type`, and hands it to
 * `intergraNewList`, which adds rooms not already listed to `moList` and the adapter. Each row
 * bind caches its `ViewHolder` by position in `moHolderMap` and starts the shared `CommonTimer`
 * once; each timer event 1 rewrites the countdown text of the rows around the visible range. The
 * `fragment_state` flag, set in `onResume` and cleared in `onPause`, gates both reply handling and
 * countdown updates.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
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
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.TimerUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 倒计时界面
 *
 */
@SuppressLint("SimpleDateFormat")
public class FragmentTimeUp extends FragmentBase implements FragmentState {
    /**
     * Room type sent as the request's `type` and used as the key for storing and reading
     * `ResultRoomList` in `UserDataMgr`; only the two-argument constructor sets it, so the
     * no-argument constructor leaves it 0.
     */
    public int type;

    private TextView enroll1;
    private TextView enroll2;
    private TextView ernieBegintime;
    private String isEnroll;
    private TextView joinNumber;
    private TextView nickname;
    private TextView periods1;
    private TextView periods2;
    private TextView prizeExplain;
    private ImageView prizeImg1;
    private ImageView prizeImg2;
    private TextView prizeName;
    private TextView sign1;
    private TextView sign2;
    private TextView timer_HH;
    private TextView timer_mm;
    private TextView timer_ss;
    private View view;
    private TextView view_details;

    // 数据
    private PullToRefreshListView listView;

    /**
     * While null, the next "3019" reply builds a new adapter over `moList` and binds it to the
     * list; `onCreateView` and the delayed task in `onResume` reset it to null for that reason.
     */
    private MyAdapter<ResultRoomList.RoomInfo> adapter = null;
    private ErnieHolderDelegate moHolderDelegate = null;

    /**
     * Page index sent with "3019": pull-down resets it to 0, pull-up adds 1.
     */
    int mPage = 0;
    /**
     * Sent as the `PhoneNumber` field of the "3005" request; nothing in this class changes it from
     * "0".
     */
    String mstrEnterCode = "0";

    View moView = null;
    /**
     * Tells `onMessage` how to merge the pending reply: true appends a page (pull-up), false
     * replaces the list.
     */
    private boolean up_down = false;
    /**
     * 10000 * 60 * 60 = 36,000,000 ms, i.e. 10 hours; passed to the timer and subtracted again in
     * the countdown arithmetic.
     */
    int miTimerTotalTime = 10000 * 60 * 60;
    /**
     * Guards the timer so the first row bind starts it and later binds do not start it again.
     */
    private boolean mbStart = false;
    /**
     * Written by `onScroll` together with `miVisibleItemCount`; the timer reads both to choose
     * which positions to refresh.
     */
    int miFirstItem = 0;
    int miVisibleItemCount = 0;

    /**
     * Server clock from the first "3019" reply; it is only set while still 0, so later replies
     * leave it fixed as the base for every countdown.
     */
    long miServerNowTime = 0;

    /**
     * Position → last `ViewHolder` passed to `convert` for that position, letting the timer and
     * `onResume` change row text without rebinding; a position never bound has no entry.
     */
    private Map<Integer, ViewHolder> moHolderMap = new HashMap<Integer, ViewHolder>();
    /**
     * Built with `miTimerTotalTime` and 1000 as its timing arguments; the delegate below turns
     * each event into countdown text.
     */
    private CommonTimer moCommonTimer = new CommonTimer(miTimerTotalTime, 1000, getClass().getName(),
            new CommonTimer.TimerDelegation() {
                long preTime = 0;

                // Computes ms left as `ernieBegintime - miServerNowTime + alMill -
                // miTimerTotalTime`. Example: start 90,000 ms after the server time and `alMill -
                // miTimerTotalTime` = -5,000 gives 85,000 ms, shown as 00:01:25.
                private void InitTime(int aiPos, long alMill) {
                    ViewHolder loHolder = moHolderMap.get(aiPos);// 用当前index取缓存里的holder对象
                    // Positions with no cached holder, or no adapter yet, are skipped silently.
                    if (adapter == null || loHolder == null)
                        return;
                    ResultRoomList.RoomInfo loErnieRoomInfoExt = adapter.getItem(aiPos);
                    if (loHolder == null || loErnieRoomInfoExt == null)
                        return;
                    ResultRoomList.RoomInfo loInfo = loErnieRoomInfoExt;
                    ResultRoomList loRet = UserDataMgr.getGoResultRoomList(type);
                    String loDateNow = TimerUtil.parseDateToString(loRet.p.nowDate, "yyyy-MM-dd HH:mm:ss");
                    long lostTime = loInfo.ernieBegintime - miServerNowTime + alMill - miTimerTotalTime;
                    // A start time already passed shows 00:00:00 rather than negative digits.
                    if (lostTime <= 0) {
                        loHolder.setText(R.id.timer_HH, "00");
                        loHolder.setText(R.id.timer_mm, "00");
                        loHolder.setText(R.id.timer_ss, "00");
                    } else {
                        // Hours are not capped at 24. For 85,000 ms: 85,000 / 3,600,000 = 0 h;
                        // 85,000 % 3,600,000 / 60,000 = 1 min; 85,000 % 60,000 / 1,000 = 25 s;
                        // "%02d" pads each to two digits.
                        long liHours = lostTime / (60 * 60 * 1000);
                        long liMinutes = 0;
                        liMinutes = (lostTime % (60 * 60 * 1000)) / (60 * 1000);
                        long liSeconds = 0;
                        liSeconds = ((lostTime % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
                        loHolder.setText(R.id.timer_HH, String.format("%02d", liHours));
                        loHolder.setText(R.id.timer_mm, String.format("%02d", liMinutes));
                        loHolder.setText(R.id.timer_ss, String.format("%02d", liSeconds));
                    }
                }

                @Override
                public boolean TimerHandler(long alMill, int aiEvent) {
                    // Only event 1 refreshes rows; any other event falls through to the same
                    // `true` return.
                    switch (aiEvent) {
                        case 1:
                            // No row updates while the fragment is paused or not yet resumed.
                            if (!isFragment_state())
                                return true;
                            ResultRoomList loRet = UserDataMgr.getGoResultRoomList(type);
                            if (loRet != null) {
                                // Covers `miVisibleItemCount` positions starting one before
                                // `firstVisibleItem`, clamped at 0. For example, first 3 and count
                                // 4 refresh positions 2 through 5.
                                int liStart = Math.max(0, miFirstItem - 1);
                                for (int i = liStart; i < miVisibleItemCount + liStart; i++) {
                                    InitTime(i, alMill);
                                }
                            }
                            break;
                    }
                    return true;
                }
            });
    /**
     * Set on touch-down and on upward finger movement; cleared by a pull from the end and by
     * `onScroll`.
     */
    private boolean mbIsMovingUp = false;
    private float mfTouchPtY = 0;
    /**
     * Shared listener for the "room full" dialog: button 1 dismisses `sad`.
     */
    SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:
                    sad.dismiss();
                    break;

            }
        }
    };
    SweetAlertDialog sad;
    private boolean mbHasMyself = false;

    /**
     * Backing list handed to the adapter and the source of known `ernieId`s for de-duplication in
     * `UpdateList`; it is cleared before a replacing merge.
     */
    private List<ResultRoomList.RoomInfo> moList = new ArrayList<ResultRoomList.RoomInfo>();// 房间数据
    /**
     * Most recent parsed "3019" reply; `intergraNewList` reads its room list, so it must be set
     * before that call.
     */
    private ResultRoomList moCustomList = null;

    private Context context;

    public FragmentTimeUp() {

    }

    /**
     * Supplies the context used for analytics, the adapter and dialogs, plus the room type; the
     * no-argument constructor leaves `context` null.
     */
    public FragmentTimeUp(Context mContext, int timeUps) {
        this.context = mContext;
        this.type = timeUps;
    }

    @Override
    public boolean isFragment_state() {
        return fragment_state;
    }

    /**
     * Turning the state on also fires a room-list request for the current `mPage`.
     */
    @Override
    public void setFragment_state(boolean fragment_state) {
        this.fragment_state = fragment_state;
        if (this.fragment_state) {
            RequestRoomList();
        }

    }

    private boolean fragment_state;

    /**
     * Clearing the flag makes `onMessage` drop replies and the timer skip updates until
     * `onResume`.
     */
    @Override
    public void onPause() {
        super.onPause();
        fragment_state = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(context, "timeup_start");
        fragment_state = true;
        // Requests immediately only when there is no data yet; `up_down` false makes the reply
        // replace the list.
        if (null == adapter || adapter.getCount() == 0) {
            if (isFragment_state()) {
                up_down = false;
                RequestRoomList();
            }

        }
        // After a successful enrollment, marks each row whose `ernieId` matches the stored result
        // as "已报名"; only rows with a cached holder are changed, and the adapter data itself is
        // left as is.
        ShowPriceResult loShowPrizeRet = UserDataMgr.GetShowPriceResult();
        if (loShowPrizeRet != null && adapter != null) {//报名成功：首页列表找到那项，设置成已报名
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).ernieId == loShowPrizeRet.p.Ernie.id && loShowPrizeRet.p.enroll != null) {
                    if (moHolderMap.containsKey(i)) {
                        moHolderMap.get(i).setText(R.id.enroll1, "已报名");
                    }
                }
            }
        }

        // A second request always follows about one second after resume, whether or not one was
        // sent above; the sleep runs on a worker thread so the main thread is not blocked.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Back on the main thread, where the adapter is used. With adapter null, the next
                // 3019 reply builds a fresh adapter and sets it on the list. mPage and up_down are
                // not reset here.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        adapter = null;
                        RequestRoomList();
                    }
                });
            }
        }.start();
    }

    public void SetHeadView(View aoView) {
        moView = aoView;
    }

    // 创建视图
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // `adapter` is set to null at the end so the first reply after a new view builds an
        // adapter bound to this new list view.
        view = inflater.inflate(R.layout.fragment1, null);
        listView = (PullToRefreshListView) view
                .findViewById(R.id.time_on_listview);

        // Returns false so the list still gets every touch; on touch-down it records the Y
        // position to compare against later moves.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mfTouchPtY = event.getY();
                        mbIsMovingUp = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A positive `mfTouchPtY - y` means the finger has moved up since
                        // touch-down.
                        if (mfTouchPtY - event.getY() > 0)
                            mbIsMovingUp = true;
                        break;
                }
                return false;
            }
        });

        // Pull-down asks again for page 0 and replaces the list; pull-up asks for the next page
        // and appends it. Each call sends a request, and its reply completes the refresh.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉刷新
                Log.e("d", "adf");
                mPage = 0;
                up_down = false;
                RequestRoomList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 上拉加载
                Log.e("d", "adf");
                mPage++;
                up_down = true;
                RequestRoomList();
            }
        });

        // Only a pull from the end acts here, clearing `mbIsMovingUp`; a pull from the start
        // changes nothing.
        listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                                    PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
                    Log.i("nbzhou", "onPullEvent[%d]" + direction);
                    switch (direction) {
                        case PULL_FROM_START:
                            if (!fragment_state)
                                break;
                            break;
                        case PULL_FROM_END:
                            mbIsMovingUp = false;
                            Log.i("nbzhou", "PULL_FROM_END-playMove");
                            break;
                    }
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int ivIndext;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.i("nbzhou", "scrollState[%d]" + scrollState);
            }

            // Stores the visible range for the timer, then clears `mbIsMovingUp` when the list is
            // scrolled past the top or an upward move was seen.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                Log.i("nbzhou", "firstVisibleItem[%d]" + firstVisibleItem);
                Log.i("nbzhou", "visibleItemCount[%d]" + visibleItemCount);
                Log.i("nbzhou", "totalItemCount[%d]" + totalItemCount);
                miFirstItem = firstVisibleItem;
                miVisibleItemCount = visibleItemCount;
                boolean lbNeedMove = firstVisibleItem > 0 || mbIsMovingUp;

                if (isFragment_state() && lbNeedMove) {
                    mbIsMovingUp = false;
                    Log.i("nbzhou", "playMove");
                }
            }
        });
        adapter = null;
        return view;
    }

    /**
     * Builds the pending or in-draw layout. Label choice, in order: `isEnroll` not 0 → "已报名";
     * `joinMaxNumber == joinNumber` (e.g. 50 of 50) → "报名人数已满"; `state` 4 → "摇奖进行中"; otherwise
     * "火热报名中".
     */
    void InitHolderViewbyEnrolling(ViewHolder aoHelper, ResultRoomList.RoomInfo item) {
        InitHolderRoot(aoHelper, item);
        View aoView = aoHelper.getView(R.id.enrolling);
        aoHelper.setText(R.id.periods1, "第（" + item.periods + "）期");
        if (item.isEnroll == 0) {//没有报名
            if (item.joinMaxNumber == item.joinNumber) {//人数已满
                aoHelper.setText(R.id.enroll1, "报名人数已满");
            } else {//报名人数未满
                if (item.state == 4) {//摇奖进行中
                    aoHelper.setText(R.id.enroll1, "摇奖进行中");
                } else
                    aoHelper.setText(R.id.enroll1, "火热报名中");
            }

        } else {//已报名
            aoHelper.setText(R.id.enroll1, "已报名");
        }

        aoHelper.setText(R.id.sign1, ":");
        aoHelper.setText(R.id.sign2, ":");

        /**
         **设置一等奖奖品名称和图片
         **/
        if (!item.prizeVOList.isEmpty()) {
            // Only the first entry of `prizeVOList` is shown; with an empty list the name and
            // image are not set.
            aoHelper.setText(R.id.prizeNameOne, "一等奖：" + item.prizeVOList.get(0).prizeName);
            aoHelper.setImageBitmap(R.id.prizeImg1, item.prizeVOList.get(0).prizeImgUrl);
        }

        // `SimpleDateFormat.format` takes the millisecond `ernieBegintime` as a `Number` and shows
        // it as hour:minute in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String hms = format.format(item.ernieBegintime);

        aoHelper.setText(R.id.ernieBegintime, hms);

        aoHelper.setText(R.id.joinMaxNumber, item.joinMaxNumber + "人");

        aoHelper.setText(R.id.joinNumberStart, item.joinNumber + "人已参加");
    }

    /**
     * Builds the drawn layout: `TextUtils.isEmpty` treats both a null and an empty `onePrizeName`
     * as "无人中奖".
     */
    void InitHolderViewbyEnrolled(ViewHolder aoHelper, ResultRoomList.RoomInfo item) {
        InitHolderRoot(aoHelper, item);
        View aoView = aoHelper.getView(R.id.enrolled);
        enroll2 = (TextView) aoView.findViewById(R.id.enroll2);

        aoHelper.setText(R.id.periods2, "第（" + item.periods + "）期");
        if (TextUtils.isEmpty(item.onePrizeName))
            aoHelper.setText(R.id.prizeName, "无人中奖");
        else
            aoHelper.setText(R.id.prizeName, "一等奖 " + item.onePrizeName);

        aoHelper.setText(R.id.joinNumberEnd, "本期参与人数: " + item.joinNumber);

        aoHelper.setImageBitmap(R.id.prizeImg2, item.onePrizeImg);

        view_details = (TextView) aoView.findViewById(R.id.view_details);
    }

    /**
     * Tags the pending and drawn layouts 2 and 3, then shows only the one matching the state:
     * `state` 2 picks tag 2, every other state picks tag 3. For `state` 4 this shows the drawn
     * layout, which `convert` then reverses with its explicit visibility calls.
     */
    private void InitHolderRoot(ViewHolder aoHelper, ResultRoomList.RoomInfo item) {// 把两个RelativeLayout存进去
        List<View> loViewList = new ArrayList<View>();
        View aoView = aoHelper.getView(R.id.enrolling);
        aoView.setTag(Integer.valueOf(2));
        loViewList.add(aoView);
        aoView = aoHelper.getView(R.id.enrolled);
        aoView.setTag(Integer.valueOf(3));
        loViewList.add(aoView);
        int liType = 0;
        if (item.state == 2)
            liType = 2;
        else
            liType = 3;
        for (int i = 0; i < loViewList.size(); i++) {
            Integer loTag = (Integer) loViewList.get(i).getTag();
            // The `Integer` tag is unboxed, so this compares int values.
            if (loTag == liType)
                loViewList.get(i).setVisibility(view.VISIBLE);
            else {
                loViewList.get(i).setVisibility(view.GONE);
            }
        }
    }

    /**
     * Requires `moCustomList` to be set. With `isDown`, `moList` is cleared first, so `UpdateList`
     * treats the whole page as new.
     */
    public void intergraNewList(boolean isDown) {
        if (moList != null) {
            if (isDown)
                moList.clear();
            List<ResultRoomList.RoomInfo> loNewList = new ArrayList<ResultRoomList.RoomInfo>();
            UpdateList(loNewList, moCustomList.p.roomList);

            // The first merge puts the new rooms into `moList` and builds the adapter over it.
            // Later merges pass them to `upData` when replacing and to `AddData` when appending.
            if (adapter == null) {
                moList.addAll(loNewList);
                adapter = new MyAdapter<ResultRoomList.RoomInfo>(context, moList,
                        R.layout.activity_ernie_item_new) {

                    @Override
                    public void convert(ViewHolder helper, int position, ResultRoomList.RoomInfo item) {
                        // The holder is recorded under its position at each bind, so the map
                        // follows whichever holder last showed that position.
                        moHolderMap.put(position, helper);
                        if (!mbStart) {
                            moCommonTimer.start();
                            mbStart = true;
                        }

                        // `state` 2 and 4 share the pending layout, 3 uses the drawn layout, and 5
                        // hides both. Any other state leaves the row's visibility as it was
                        // before.
                        if (item.state == 2 || item.state == 4) {//正在发布和开始摇奖，都是同一个布局
                            InitHolderViewbyEnrolling(helper, item);
                            helper.setVisibility(R.id.enrolling, View.VISIBLE);
                            helper.setVisibility(R.id.enrolled, View.GONE);
                        } else if (item.state == 3) {//摇奖已经结束，公布奖品的时候
                            InitHolderViewbyEnrolled(helper, item);
                            helper.setVisibility(R.id.enrolling, View.GONE);
                            helper.setVisibility(R.id.enrolled, View.VISIBLE);
                        } else if (item.state == 5) {
                            helper.setVisibility(R.id.enrolling, View.GONE);
                            helper.setVisibility(R.id.enrolled, View.GONE);
                        }
                    }
                };
                listView.setAdapter(adapter);
                mItemClick();
            } else {
                if (isDown)
                    adapter.upData(loNewList);
                else
                    adapter.AddData(loNewList);
            }
            Log.i("moList", "" + moList.size());
            // The list is redrawn only when the reply brought at least one room not already
            // present; the refresh indicator is ended immediately and again about 1.5 s later.
            if (!loNewList.isEmpty())
                adapter.notifyDataSetChanged();
            new FinishRefresh().execute();
            listView.onRefreshComplete();
        }
    }

    /**
     * Drawn rooms (`state` 3) open the record screen with prize 10, the user id and the `ernieId`.
     * An unenrolled room that is full shows the dialog. Every other case sends "3005" for that
     * room.
     */
    public void mItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ResultRoomList.RoomInfo loListTop = (ResultRoomList.RoomInfo) parent
                        .getAdapter().getItem(position);
                // 如果没有报名点击item效果和点击了参加摇奖的效果一样
                if (loListTop.state == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("prize", 10);
                    bundle.putString("userid",
                            ""
                                    + UserDataMgr.getGoUserInfo().p.user.id);
                    bundle.putInt("ernieid", loListTop.ernieId);
                    AppManager.getAppManager().OpenActivity(getActivity(),
                            ErnieRecordActivity.class, bundle);

                } else if (loListTop.isEnroll == 0) {
                    if (loListTop.joinMaxNumber == loListTop.joinNumber) {
                        // 设置自定义对话框
                        sad = SweetAlertDialogUtil.sweetEdit(context, "", onClick,
                                1); // 按钮点击监听
                        sad.show();
                        sad.showContentText(true);
                        sad.setContentText("人数已满，请选择其他房间");
                        sad.setCustomImage(R.drawable.full_people_dialog_bg);
                        sad.showEditText(false);
                        sad.showImageView(true);
                    } else {
                        RequestErnieInfo(loListTop.ernieId);
                    }
                } else {
                    RequestErnieInfo(loListTop.ernieId);
                }
            }
        });
    }

    /**
     * Adds to `aoNewList` only rooms whose `ernieId` is neither in `moList` nor earlier in the
     * same page. Example: `moList` ids {1,2} and page {2,3,3} add room 3 once. An empty page adds
     * nothing.
     */
    @SuppressLint("UseSparseArrays")
    private void UpdateList(List<ResultRoomList.RoomInfo> aoNewList,
                            List<ResultRoomList.RoomInfo> aoList) {
        if (aoList.isEmpty())
            return;
        Map<Integer, Integer> loHashKey = new HashMap<Integer, Integer>();
        for (int i = 0; i < moList.size(); i++) {
            loHashKey.put(moList.get(i).ernieId, 1);
        }
        for (int i = 0; i < aoList.size(); i++) {
            if (!loHashKey.containsKey(aoList.get(i).ernieId)) {
                loHashKey.put(aoList.get(i).ernieId, 1);
                aoNewList.add(aoList.get(i));
            }
        }
    }

    /**
     * Replies that arrive while inactive are dropped, not queued; only "3019" is handled, so the
     * "3005" reply sent by `RequestErnieInfo` is not processed here.
     */
    @Override
    public void onMessage(String astrMessage, String astrJson) {
        if (!isFragment_state())
            return;
        if (astrMessage.equals("3019")) {
            moCustomList = NewOnce.gson().fromJson(astrJson, ResultRoomList.class);
            if (miServerNowTime == 0 && moCustomList != null)
                miServerNowTime = moCustomList.p.nowDate;
            // Stored under `type` before merging, because the timer reads the stored result on
            // each event to decide whether to update rows.
            UserDataMgr.setGoResultRoomList(type, moCustomList);
            if (up_down) {
                intergraNewList(false);
            } else {
                intergraNewList(true);
            }
        }
    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }

    /**
     * Ends the refresh indicator again about 1.5 s later, after `intergraNewList` has already
     * ended it once.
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
            listView.onRefreshComplete();
        }
    }

    /**
     * 请求房间列表
     */
    private void RequestRoomList() {
        final int pageSize = 6;
        final int pageNow = mPage;
        final int roomType = type;
        RequestRoomList loPackage = new RequestRoomList();
        if (loPackage != null) {
            loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            loPackage.p.pageSize = pageSize;
            loPackage.p.page = pageNow;
            loPackage.p.type = roomType;
            String json = NewOnce.newGson().toJson(loPackage);
            HttpMessageTool.GetInst().Request("3019", json, "3019");
        }
    }

    /**
     * 请求查看价格
     */
    private void RequestErnieInfo(int aiRoomID) {
        final Gson gson = NewOnce.gson();
        ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
        ShowPriceRequest.Pramater pramater = showPriceRequest.p;
        pramater.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        pramater.PhoneNumber = mstrEnterCode;
        pramater.ernieId = "" + aiRoomID;
        String json = gson.toJson(showPriceRequest);
        HttpMessageTool.GetInst().Request("3005", json, "3005");
    }

    // The shared countdown timer ends with the fragment.
    @Override
    public void onDestroy() {
        super.onDestroy();
        moCommonTimer.cancel();
    }
}
