/*
 * Shows one prize draw, chosen by the "ernieId" intent extra, as a grid of prizes with a
 * countdown. A 3005 request loads the draw; its reply builds the grid and starts a poller that
 * sends 3014 every two seconds. Each 3014 reply maps the server's draw type to a local state
 * through ChgState. UpdateCDTimer and StartCDTime then start or keep the countdown to the draw's
 * start or end, and UpdateCDTextview renders it. Tapping a prize sends 3013, whose reply opens
 * either a web page for advert prizes or TimeUpPrizesActivity.
 */
package com.sydevel.takeadvantage.activity.timeup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.PrizeDetailsLoadWebViewActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.PrizeDetailsRequest;
import com.sydevel.takeadvantage.entity.request.RefreshPrizeDataRequest;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.PrizeDetailsResult;
import com.sydevel.takeadvantage.entity.result.RefreshPrizeDataResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.TimerUtil;

import java.util.List;

public class TimeUpDetailActivity extends HeadBaseActivity {

    /**
     * Compared against the type field of each 3014 reply; any other type value leaves the local
     * state as it is.
     */
    public static final int SERVER_STATE_OPEN = 2; // 开奖
    public static final int SERVER_STATE_OVER = 3; // 结束
    public static final int SERVER_STATE_STARTING = 4; // 开始


    private TextView count_down_time;  //倒计时
    private GridView time_up_gridview;  //奖品列表的gridview
    private TextView prizes_type_num;  //几种奖品
    private MyAdapter<ShowPriceResult.PrizeList> adapter = null;
    /**
     * Set to true only when a 3014 reply reports the draw over; it is then passed as the "isClose"
     * extra to TimeUpPrizesActivity.
     */
    private boolean isClose = false;
    /**
     * Set by the grid item click before the 3013 request goes out; the 3013 handler reads it to
     * fill the extras for the next screen.
     */
    ShowPriceResult.PrizeList mList;
    private String advertType;
    /**
     * Read from the intent extras and used for the 3005 request, and passed on as a string extra.
     */
    private int ernieId;


    // 当前计时 状态
    public static final int STATE_DEFAULT = 0;   // 默认
    /**
     * Local display states. Only ChgState and InitRoomInfo assign miState.
     */
    public static final int STATE_ENROLL = 1; // 已报名
    public static final int STATE_UNENROLL = 2; // 未报名
    public static final int STATE_COUNTDOW = 3; // 开始摇奖最终
    public static final int STATE_ERNIE = 4; // 摇奖中。。。。。。
    public static final int STATE_OVER = 5; // 摇奖结束了

    // 数据相关
    protected int miState = STATE_DEFAULT;
    protected boolean mbIsEnroll = false;

    // 等待计数
    CommonTimer moWaitingTimer = null;
    // 开始 摇奖计时
    CommonTimer moBeginCDTime = null;
    // 小纪录 刷新计时
    CommonTimer moPrizeDataUpdateTimer = null;
    // 摇奖通知 计时
    CommonTimer moErnieNoticeTimer = null;
    /**
     * Remaining milliseconds last reported by the running countdown. StartCDTime compares against
     * it to decide whether to restart the timer.
     */
    protected long miCDMillTime = 0;


    @Override
    public void onClick(View v) {
        // Only the back button and the view with id show are handled; clicks on other views do
        // nothing here.
        switch (v.getId()) {
            case R.id.btn_left:
                CloseActivity();
                break;
            case R.id.show:
                //中奖界面
                OpenActivity(mContext, MyPrizeActivity.class);
                break;
        }
    }

    @Override
    public void appHead(View view) {
        btn_right.setVisibility(View.GONE);
        top_text.setVisibility(View.VISIBLE);
        top_text.setText("到点开抢");
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        btn_right3.setVisibility(View.VISIBLE);
        btn_right3.setImageResource(R.drawable.trophy);
        btn_right3.setOnClickListener(this);
    }

    @Override
    public void initReplaceView() {
        // The detail layout is inflated into the base content frame, which is placed below the
        // header view.
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.activity_timeup_detail, null);

        base_centent.addView(view);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.head);
        base_centent.setLayoutParams(layoutParams);
        //拿到 传过来的值
        ernieId = getIntent().getExtras().getInt("ernieId");

        count_down_time = (TextView) view.findViewById(R.id.count_down_time);
        time_up_gridview = (GridView) view.findViewById(R.id.time_up_gridview);
        prizes_type_num = (TextView) view.findViewById(R.id.prizes_type_num);

        // The grid, prize count and countdown are filled in later, when OnMessage gets the 3005
        // reply.
        RequestErnieInfo(ernieId);
    }

    /**
     * Uses the logged-in user's id and token from UserDataMgr, a fixed PhoneNumber of "0", and the
     * draw id as a string. The reply is handled by the 3005 branch of OnMessage.
     */
    private void RequestErnieInfo(int aiRoomID) {

        Gson gson = NewOnce.gson();
        ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
        ShowPriceRequest.Pramater pramater = showPriceRequest.p;

        pramater.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
        pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        pramater.PhoneNumber = "0";
        pramater.ernieId = aiRoomID + "";

        String json = gson.toJson(showPriceRequest);
        HttpMessageTool.GetInst().Request("3005", json, "3005");
    }


    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        super.OnMessage(astrMessage, astrJson);
        int i = 0;
        int count = 0;
        // The 3005 branch does not parse astrJson; it reads the ShowPriceResult already stored in
        // UserDataMgr.
        if (astrMessage.equals("3005")) {
            // Resets the state and starts polling before the grid is built.
            InitRoomInfo();
            ShowPriceResult loData = UserDataMgr.GetShowPriceResult();
            // Counts only grade "1" prizes, which are the only ones the grid shows in full. For
            // grades 1, 2, 1 the label reads "全部2种奖品", while the adapter still receives all three
            // items.
            for (; i < loData.p.prizeList.size(); i++) {
                if (loData.p.prizeList.get(i).prizeGrade.equals("1")) {
                    count++;
                }
            }
            prizes_type_num.setText("全部" + count + "种奖品");
            List<ShowPriceResult.PrizeList> mPrizeLists = loData.p.prizeList;
            toAdapter(mPrizeLists);
            time_up_gridview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else if (astrMessage.equals("3014")) {
            // The reply is stored before ChgState runs, because UpdateCDTimer reads the countdown
            // base from GetRefreshPrizeData.
            RefreshPrizeDataResult loRet = NewOnce.newGson().fromJson(astrJson, RefreshPrizeDataResult.class);
            UserDataMgr.SetRefresPrizeData(loRet);
            ShowPriceResult loRoomInfo = UserDataMgr.GetShowPriceResult();

            if (loRet != null && loRoomInfo != null) {
                // OPEN chooses ENROLL or UNENROLL depending on whether the stored enroll is null.
                // STARTING with nowTime 1000 and ernieBegintime 5000 gives COUNTDOW; nowTime 5000
                // or later gives ERNIE.
                switch (loRet.p.type) {
                    case SERVER_STATE_OPEN:
                        if (loRoomInfo.p.enroll == null) {
                            ChgState(STATE_UNENROLL);
                        } else {
                            ChgState(STATE_ENROLL);
                        }
                        break;
                    case SERVER_STATE_OVER:
                        // 摇奖已结束
                        isClose = true;
                        ChgState(STATE_OVER);
                        break;
                    case SERVER_STATE_STARTING:
                        if (loRet.p.nowTime < loRet.p.ernieBegintime) {
                            ChgState(STATE_COUNTDOW);
                        } else {
                            ChgState(STATE_ERNIE);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (astrMessage.equals("3013")) {
            PrizeDetailsResult mDetailsResult =
                    NewOnce.newGson().fromJson(astrJson, PrizeDetailsResult.class);
            // A non-empty goodsLinkUrl marks an advert prize, which opens the web view with price
            // and link; otherwise the prize screen gets the clicked item's fields plus draw
            // status.
            if (mDetailsResult.p.Prize.goodsLinkUrl != null && !mDetailsResult.p.Prize.goodsLinkUrl.isEmpty()) {
                advertType = "newAdvert";            //广告奖品
                Bundle bundle = new Bundle();
                bundle.putInt("price", mList.needScore);
                bundle.putString("linkUrl", mDetailsResult.p.Prize.goodsLinkUrl);
                bundle.putString("advertType", advertType);
                AppManager.getAppManager().OpenActivity(mContext, PrizeDetailsLoadWebViewActivity.class, bundle);
            } else {

                Bundle mBundle = new Bundle();
                mBundle.putString("prizeId", mList.id);
                mBundle.putInt("probability", mList.odds);
                mBundle.putInt("places", mList.places);
                mBundle.putInt("price", mList.needScore);
                mBundle.putBoolean("isLuck", UserDataMgr.GetShowPriceResult().p.isLuck);
                mBundle.putBoolean("isClose", isClose);
                mBundle.putString("ernieStatus", UserDataMgr.GetShowPriceResult().p.Ernie.ernieStatus);
                mBundle.putBoolean("isAnyShake", true);  //是否为任意门 (换取打开的界面是否是任意门的的界面)
                mBundle.putBoolean("isfoot", false);
                mBundle.putString("ernieId", ernieId + "");

                UserDataMgr.setMsg_aaCloseNow(false);    //出了界面 就让他失效
                OpenActivity(mContext, TimeUpPrizesActivity.class, mBundle);
            }
        }
    }

    /**
     * Does nothing when the state is unchanged, so the repeated replies every two seconds do not
     * restart timers. Entering OVER stops the poller and shows the ended text; UpdateCDTimer has
     * no branch for OVER.
     */
    protected void ChgState(int aiState) {
        if (miState != aiState) {
            miState = aiState;
            // 同一个状态内部 不会发生计时时间 变化。。。。。。。。。。。。。
            UpdateCDTimer();
            if (miState == STATE_OVER) {
                if (moPrizeDataUpdateTimer != null) {
                    moPrizeDataUpdateTimer.finish();
                    moPrizeDataUpdateTimer = null;
                }

                count_down_time.setText("摇奖已结束");
            }
        }
    }

    //定时
    private void UpdateCDTimer() {
        // Before the draw, the countdown runs to ernieBegintime from the stored ShowPriceResult,
        // using the server nowTime from the latest refresh. For example, begin 60000 and now 50000
        // give 10000 ms. With nowTime 0 or no time left, no timer is started.
        switch (miState) {
            case STATE_UNENROLL:
            case STATE_ENROLL:
            case STATE_COUNTDOW: {
                RefreshPrizeDataResult loPrizeResult = UserDataMgr.GetRefreshPrizeData();
                ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
                if (loPrizeResult.p.nowTime > 0 &&
                        loShowPriceResult.p.Ernie.ernieBegintime - loPrizeResult.p.nowTime > 0) {
                    StartCDTime(loShowPriceResult.p.Ernie.ernieBegintime - loPrizeResult.p.nowTime);
                }
            }
            break;
            case STATE_ERNIE: {
                // ----------------------------- Start the timer for update log
                StartPrizeDataUpdateTimer();

                // 在数据接入前 开启摇奖时间定时器 是不允许的
                if (moBeginCDTime != null) {
                    moBeginCDTime.finish();
                    moBeginCDTime = null;
                }


                // 摇奖 时间
                RefreshPrizeDataResult loPrizeResult = UserDataMgr.GetRefreshPrizeData();
                if (loPrizeResult.p.nowTime > 0 &&
                        loPrizeResult.p.ernieEndtime - loPrizeResult.p.nowTime > 0) {
                    // During the draw, the countdown uses ernieEndtime from the refresh data, not
                    // from ShowPriceResult.
                    StartCDTime(loPrizeResult.p.ernieEndtime - loPrizeResult.p.nowTime);
                }
            }
            break;
        }
    }

    /**
     * Values of zero or less are ignored. A running timer is kept unless alTime exceeds the last
     * remaining value by more than 2000 ms. With miCDMillTime 8000, 9500 keeps the timer and 11000
     * restarts it; any smaller alTime also keeps it.
     */
    public void StartCDTime(long alTime) {
        if (alTime > 0) {
            if (moBeginCDTime != null) {
                // 允许2s 誤差 超出後需要 進行重置
                if ((alTime - miCDMillTime) > 2000) {
                    // 误差过大, 需要重置计时器
                } else {
                    // 当前计时器合适, 不需要重新开启
                    return;
                }
                // 不然就是结束掉这个 timer 使用新的了
                moBeginCDTime.finish();
                moBeginCDTime = null;
            }


            // 页面上每秒刷新一次的倒计时
            miCDMillTime = alTime > 10 ? alTime : 10;
            // Ticks every 1000 ms for alTime ms.
            moBeginCDTime = new CommonTimer(alTime, 1000, getClass().getName(), new CommonTimer.TimerDelegation() {
                @Override
                public boolean TimerHandler(long alMill, int aiEvent) {
                    switch (aiEvent) {
                        case 2: // 计时结束
                            moBeginCDTime = null;
                            // Reaching zero while counting down only shows a toast and makes sure
                            // polling runs; the switch to ERNIE waits for a 3014 reply that
                            // reports it.
                            if (miState == STATE_COUNTDOW) {
                                // 此处不介入 状态变换
                                Toast.makeText(mContext, "开始摇奖了 ！", Toast.LENGTH_LONG).show();
                                StartPrizeDataUpdateTimer();
                            }
                            break;
                        case 1: // 计时刷新
                            // Kept current so that StartCDTime's 2000 ms tolerance compares
                            // against the time actually left.
                            miCDMillTime = alMill;
                            UpdateCDTextview(alMill);
                            break;
                    }
                    return true;
                }
            });
            moBeginCDTime.start();
        }
    }

    /**
     * The label prefix depends on the state, and the time is formatted by TimerUtil with a
     * three-field %02d pattern. DEFAULT and OVER leave the text unchanged.
     */
    protected void UpdateCDTextview(long alTimeLeft) {
        switch (miState) {
            case STATE_UNENROLL:
            case STATE_ENROLL:
            case STATE_COUNTDOW:

                count_down_time.setText("开抢剩余：" + TimerUtil.getTimeDiff(alTimeLeft, "%02d:%02d:%02d"));
                break;
            case STATE_ERNIE:

                count_down_time.setText("结束倒计时：" + TimerUtil.getTimeDiff(alTimeLeft, "%02d:%02d:%02d"));
                break;
        }
    }


    private void toAdapter(List<ShowPriceResult.PrizeList> aoList) {

        // A new adapter is created on every 3005 reply, and the caller attaches it to the grid.
        adapter = new MyAdapter<ShowPriceResult.PrizeList>(this, aoList, R.layout.timeup_detail_item) {

            @Override
            public void convert(ViewHolder view, int position, ShowPriceResult.PrizeList item) {


                // Grade "1" items show image, name, odds, cost and price; any other grade hides
                // the item's detail layout.
                if (item.prizeGrade.equals("1")) {
                    view.setVisibility(R.id.timeup_detail_time_layout, View.VISIBLE);
                    ImageView prize_img = (ImageView) view.getView(R.id.prize_img);
                    ImageLoaderUtil.loadImage(item.prizeImg, prize_img);
                    view.setText(R.id.prize_name, item.name);


                    view.setVisibility(R.id.probability, View.VISIBLE);
                    TextView probabilityVeiw = (TextView) view.getView(R.id.probabilityNum);
                    probabilityVeiw.setVisibility(View.VISIBLE);
                    String probabilityStr = " " + item.odds + "%";
                    probabilityVeiw.setText(mBuilder(probabilityStr, 0, false));


                    String needScore = "消耗: " + item.needScore + "拍币 ";
                    TextView consume = (TextView) view.getView(R.id.consume);
                    // "消耗: " is four characters, so cutIndex 3 makes "消耗:" gray and everything
                    // from the space onward red.
                    consume.setText(mBuilder(needScore, 3, true));
                    // The price is divided by 100.0, so 1999 shows as " ￥19.99 ".
                    view.setText(R.id.cost_price, " ￥" + item.price / 100.0 + " ");

                } else {
                    view.setVisibility(R.id.timeup_detail_time_layout, View.GONE);
                }


            }
        };
        // The click listener is set again each time the adapter is rebuilt.
        mItemClick();

    }


    private void mItemClick() {
        time_up_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View mView, int position, long id) {
                mList = (ShowPriceResult.PrizeList) parent.getAdapter().getItem(position);
                // The item id string is passed to String_U.Sring2Int with 0 as its second
                // argument, and the result becomes the 3013 prize id.
                RequestPrizeDetails(String_U.Sring2Int(mList.id, 0));
            }
        });
    }


    /**
     * Sends the clicked prize id with the user's id and token. The reply opens the next screen
     * from the 3013 branch of OnMessage.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 reloads the draw through 3005, which rebuilds the grid and resets the
            // state via InitRoomInfo.
            case 1:
                RequestErnieInfo(ernieId);
                break;

        }
    }

    /**
     * 设置TextView不同颜色
     */
    private SpannableStringBuilder mBuilder(String text, int cutIndex, boolean isRedAndGray) {

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#666666"));

        ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffff0000);

        // In two-color mode, the gray span covers 0 to cutIndex and the red span covers cutIndex
        // to the end. Otherwise the whole text is red.
        if (isRedAndGray) {
            builder.setSpan(graySpan, 0, cutIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(redSpan, cutIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(redSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        return builder;
    }


    //-----------------------------------------------计时相关

    protected void InitRoomInfo() {
        // If nothing is stored yet, neither the state nor the poller is touched.
        ShowPriceResult loData = UserDataMgr.GetShowPriceResult();
        if (loData != null) {
            mbIsEnroll = loData.p.enroll != null;

            // Resetting to DEFAULT makes the next 3014 reply count as a state change in ChgState,
            // so the countdown is recomputed after a reload.
            miState = STATE_DEFAULT;

            // StartUpdate Price Data Timer!
            StartPrizeDataUpdateTimer();
        }
    }

    /**
     * 检测 摇奖进程
     */
    protected void StartPrizeDataUpdateTimer() {
        // The null check keeps a single poller. It runs for 24 hours with a 2000 ms interval and
        // sends one 3014 request per tick. When it ends, the field is nulled so that a later call
        // can start a new one.
        if (moPrizeDataUpdateTimer == null) {
            moPrizeDataUpdateTimer =
                    new CommonTimer(24 * 3600 * 1000, 2 * 1000, getClass().getName(),
                            new CommonTimer.TimerDelegation() {
                                @Override
                                public boolean TimerHandler(long alMill, int aiEvent) {
                                    switch (aiEvent) {
                                        case 2: // 计时结束
                                            moPrizeDataUpdateTimer = null;
                                            break;
                                        case 1: // 计时刷新
                                            RequestPriceData();
                                            break;
                                    }
                                    return true;
                                }
                            });
            moPrizeDataUpdateTimer.start();
        }
    }

    /**
     * Unlike the other requests, the user id and token come from GetUserIdUtil, and the draw id
     * comes from the stored result's Ernie.id rather than the ernieId field.
     */
    protected void RequestPriceData() {

        ShowPriceResult loPriceData = UserDataMgr.GetShowPriceResult();

        // 请求刷新数据
        RefreshPrizeDataRequest refreshPrizeDataRequest = NewOnce.refreshprizedatarequest();
        refreshPrizeDataRequest.p.userId = GetUserIdUtil.getUserId(mContext);
        refreshPrizeDataRequest.p.tokenId = GetUserIdUtil.getTokenId(mContext);
        refreshPrizeDataRequest.p.ernieId = loPriceData.p.Ernie.id + "";

        String jsonString = NewOnce.newGson().toJson(refreshPrizeDataRequest);
        HttpMessageTool.GetInst().Request("3014", jsonString, "3014");
    }


}
