/*
 * Lists the rooms the current user has joined and keeps a live countdown on each row. Open() sends
 * request 3022 while the fragment is resumed. onMessage parses the reply, stores it in UserDataMgr
 * and calls intergraNewList, which keeps only custom, timing and user-anytime rooms, copies them
 * into mList and refreshes the single adapter built over it. Each row bind records its holder by
 * position, starts the shared one-second timer the first time, and shows the one sub-layout that
 * matches the room type. The timer's tick handler rewrites the HH, mm and ss fields of every
 * recorded holder, and clicking a row sends request 3005 for that room's id.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.JoinedRoomListRequest;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.JoinedRoomListResult;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.TimerUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentEnrollRoom extends FragmentBase{
    private View view;
    private PullToRefreshListView room_list_listview;
    private MyAdapter<JoinedRoomListResult.roomOnMealVOList> adapter = null;
    private List<JoinedRoomListResult.roomOnMealVOList> mList = new ArrayList<>();
    private View moView = null;
    public boolean fragment_state = false;
    private Context context;
    /**
     * Timer length in milliseconds: 10 * 60 * 60 * 1000 = 36,000,000, or ten hours. The countdown
     * formula subtracts this value again.
     */
    private int miTimerTotalTime = 10 * 60 * 60 * 1000;
    /**
     * Guards moCommonTimer.start() so that convert() starts the timer once per fragment instance,
     * not on every row bind.
     */
    private boolean mbStart = false ;
    /**
     * Maps each list position to the ViewHolder most recently bound there. convert() fills it, the
     * timer reads it, and a list refresh or a new view empties it.
     */
    private  Map<Integer,ViewHolder> moHolderMap = new HashMap<Integer, ViewHolder>();
    /**
     * Server clock from the first 3022 reply, in the same units as ernieBegintime. Zero means no
     * reply has been read yet.
     */
    long miServerNowTime = 0 ;
    /**
     * Built as a field initializer, so it exists before either constructor body runs. It calls
     * TimerHandler every 1000 ms, and onDestroy cancels it.
     */
    private CommonTimer moCommonTimer = new CommonTimer(miTimerTotalTime, 1000, getClass().getName(), new CommonTimer.TimerDelegation() {
        private void InitTime(int aiPos,long alMill)
        {
            // The holder here is the one convert() last bound to this position.
            ViewHolder loHolder = moHolderMap.get(aiPos);
            JoinedRoomListResult.roomOnMealVOList loErnieRoomInfoExt = adapter.getItem( aiPos);

            if(loHolder != null && loErnieRoomInfoExt != null)
            {
                JoinedRoomListResult.roomOnMealVOList loInfo = (JoinedRoomListResult.roomOnMealVOList)loErnieRoomInfoExt;
                JoinedRoomListResult loRet = UserDataMgr.getGoJoinedRoomListResult();

                String lostrSys = TimerUtil.parseDateToString(loRet.p.nowDate, "yyyy-MM-dd HH:mm:ss");
                // Milliseconds left before the draw: the begin time minus the stored server time,
                // shifted by alMill - miTimerTotalTime. That shift is zero when alMill equals the
                // full ten hours. Example: a begin time 3,723,000 ms after the server time, with
                // alMill at the full total, gives 3,723,000.
                long lostTime = loInfo.ernieBegintime - miServerNowTime + alMill  - miTimerTotalTime ;
                // A start time that has been reached or passed shows 00:00:00 rather than a
                // negative count.
                if (lostTime <= 0) {
                    loHolder.setText(R.id.timer_HH, "00");
                    loHolder.setText(R.id.timer_mm, "00");
                    loHolder.setText(R.id.timer_ss, "00");
                } else {
                    // Example: 3,723,000 / 3,600,000 = 1 hour. The remainder 123,000 / 60,000 = 2
                    // minutes, and the remainder 3,000 / 1,000 = 3 seconds, so the row shows
                    // 01:02:03. Hours are not capped at 24.
                    long liHours = lostTime / (60 * 60 * 1000);
                    long liMinutes = (lostTime % (60 * 60 * 1000)) / (60 * 1000);
                    long liSeconds = ((lostTime % (60 * 60 * 1000)) % (60 * 1000)) / (1000);
                    loHolder.setText(R.id.timer_HH, String.format("%02d", liHours ));
                    loHolder.setText(R.id.timer_mm, String.format("%02d", liMinutes));
                    loHolder.setText(R.id.timer_ss, String.format("%02d", liSeconds));
                }
            }
        }
        @Override
        public boolean TimerHandler(long alMill, int aiEvent) {
            switch (aiEvent) {
                case 1: { // timer tick
                    JoinedRoomListResult loRet = UserDataMgr.getGoJoinedRoomListResult();
                    // No row is updated until a 3022 reply has been stored.
                    if(loRet != null) {
                        // Each stored position is read back by number from both the holder map
                        // and the adapter.
                        for (int i : moHolderMap.keySet()) {
                            InitTime(i , alMill );
                        }
                    }
                }
                break;
            }
            // Returns true for every event, including events the switch ignores.
            return true;
        }
    });
    /**
     * When the fragment is not resumed, the call does nothing and no request is queued here.
     */
    public void Open(){
        if(isResumed()){
            RequestJoinedRoomList();
        }
    }

    /**
     * Keeps the given context. onCreateView falls back to getActivity() when the no-argument
     * constructor was used.
     */
    public FragmentEnrollRoom(Context mContext) {

        context = mContext;
    }

    public FragmentEnrollRoom() {


    }

    public void SetHeadView(View aoView){
        moView = aoView;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    JoinedRoomListResult loJsonObj = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       view = inflater.inflate(R.layout.fragment_room_list, null);
        room_list_listview = (PullToRefreshListView) view.findViewById(R.id.room_list_listview);

        if (context == null) context = getActivity();
        // A new view means a new list view. The adapter is therefore dropped so the next
        // intergraNewList rebuilds and attaches it, and holders from the old views are forgotten.
        adapter = null;
        moHolderMap.clear();
        return view;
    }
    public void intergraNewList(boolean isDown){
        JoinedRoomListResult loRet = UserDataMgr.getGoJoinedRoomListResult();
        List<JoinedRoomListResult.roomOnMealVOList> tmplist = new ArrayList<JoinedRoomListResult.roomOnMealVOList>();
        for(int i=0;i<loRet.p.userRoomList.size();i++){
            // Only types 2, 4 and 5 are kept, in reply order. Official (1) and anytime (3) rooms
            // are skipped.
            if(loRet.p.userRoomList.get(i).type == ERNIE_TYPE_CUSTOM || loRet.p.userRoomList.get(i).type == ERNIE_TYPE_TIMING || loRet.p.userRoomList.get(i).type == ERNIE_TYPE_USER_ANYTIME){
                tmplist.add(loRet.p.userRoomList.get(i));
            }

        }
        // When no room passes the filter, mList and the adapter are left as they were, so the
        // previous rows stay on screen.
        if(tmplist != null && tmplist.size()>0){
            // The adapter and click listener are made once over mList. Later replies replace
            // mList's contents and then refresh.
            if(adapter == null){
                adapter = new MyAdapter<JoinedRoomListResult.roomOnMealVOList>(context,mList,R.layout.activity_room_enrolled_item) {

                    @Override
                    public void convert(ViewHolder helper, int position, JoinedRoomListResult.roomOnMealVOList item) {
                        // Removes this holder from any position it was stored under before. One
                        // holder is then never listed under two positions, and the timer cannot
                        // write a countdown into a row that now shows another room.
                        moHolderMap.values().removeAll(Collections.singleton(helper));
                        moHolderMap.put(position, helper);
                        if(!mbStart)
                        {
                            // The timer starts on the first row bind, so it does not run while the
                            // list has never shown a row.
                            moCommonTimer.start() ;
                            mbStart = true ;
                        }
                        if(item.type == ERNIE_TYPE_TIMING) // 定时抽奖
                        {
                            InitHolderEnrolling(helper,item);
                        }
                        else if(item.type == ERNIE_TYPE_CUSTOM)  // 自定义抽奖
                        {
                            InitHolderCustom(helper,item);
                        }
                        else if(item.type == ERNIE_TYPE_USER_ANYTIME)
                        {
                            InitHolderAnytime(helper,item);
                        }
                    }
                };
                room_list_listview.setAdapter(adapter);
                // The listener is attached only once, together with the adapter. It reads the
                // clicked item through the list's adapter, so clicks still match rows after later
                // refreshes.
                mItemClick(loRet);
            }
            mList.clear();
            // Stale position keys are dropped before the new rows bind. convert() refills the map
            // as rows are drawn, and the timer updates only those rows.
            moHolderMap.clear();
            mList.addAll(tmplist);
            adapter.notifyDataSetChanged();
        }


    }
    /**
     * Fills the custom-room layout with the room's name, description, maximum and current member
     * counts, and logo.
     */
    protected void InitHolderCustom(ViewHolder aoHelper, JoinedRoomListResult.roomOnMealVOList item){
        InitHolderRoot(aoHelper , item);
        View loView = aoHelper.getView(R.id.other_room);
        aoHelper.setText(R.id.room_name_other,item.roomName);
        aoHelper.setText(R.id.room_explain,item.roomDescription);
        aoHelper.setText(R.id.room_man_num, "" + item.joinMaxNumber);
        aoHelper.setText(R.id.join_man_num, "" + item.joinNumber);
        ImageLoaderUtil.loadImage(item.logoImg, (ImageView) aoHelper.getView(R.id.other_img));

    }
    public static final int ERNIE_TYPE_OFFICIAL = 1 ;
    public static final int ERNIE_TYPE_CUSTOM   = 2 ;
    public static final int ERNIE_TYPE_ANYTIME  = 3 ;
    public static final int ERNIE_TYPE_TIMING   = 4;
    public static final int ERNIE_TYPE_USER_ANYTIME = 5;

    /**
     * Fills the timing-room layout with the period number, the first prize and the start time.
     */
    protected void InitHolderEnrolling(ViewHolder aoHelper ,JoinedRoomListResult.roomOnMealVOList item){
        InitHolderRoot(aoHelper,item);
        View loView = aoHelper.getView(R.id.enrolling);
        aoHelper.setText(R.id.periods1,"第（" + item.id + "）期");
        aoHelper.setText(R.id.sign1,":");
        aoHelper.setText(R.id.sign2,":");
        aoHelper.setText(R.id.prizeNameOne,"一等奖：" + item.prizeName);
        ImageLoaderUtil.loadImage(item.prizeImg, (ImageView) aoHelper.getView(R.id.prizeImg1));
        // ernieBegintime is formatted as epoch milliseconds in the device's default time zone, so
        // only the hour and minute show, for example 20:30.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        long lTime =item.ernieBegintime;
       String  hms = formatter.format(lTime);
        aoHelper.setText(R.id.ernieBegintime,hms);
        aoHelper.setText(R.id.joinMaxNumber,item.joinMaxNumber+"人");
        aoHelper.setText(R.id.joinNumber,item.joinNumber+"人已参加");
    }

    /**
     * The listener does not read the loRet parameter.
     */
    private void mItemClick(final JoinedRoomListResult loRet){
        room_list_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JoinedRoomListResult.roomOnMealVOList loList = (JoinedRoomListResult.roomOnMealVOList)parent.getAdapter().getItem(position);
               
                RequestErnieInfo(loList.id);
            }
        });
    }
    /**
     * Asks for the first page (page 0) of up to 30 joined rooms, using the stored user id and
     * token. The reply arrives through onMessage under key 3022.
     */
    private void RequestJoinedRoomList(){
            int pageNow = 0;
            int pageSize =30;
        JoinedRoomListRequest joinedRoomListRequest = NewOnce.joinedroomlistrequest();
        joinedRoomListRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
            joinedRoomListRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            joinedRoomListRequest.p.page = pageNow + "";
            joinedRoomListRequest.p.pageSize = pageSize + "";
            String jsonRoomList =NewOnce.newGson().toJson(joinedRoomListRequest);
            HttpMessageTool.GetInst().Request("3022" , jsonRoomList , "3022");
    }

    protected void InitHolderAnytime(ViewHolder aoHelper ,JoinedRoomListResult.roomOnMealVOList item){
        InitHolderRoot(aoHelper,item);
        View loView = aoHelper.getView(R.id.anytime_room);
        aoHelper.setText(R.id.prizeName,item.prizeName);
        // price is divided by 100 for display, so 1999 shows as 19.99.
        aoHelper.setText(R.id.market_price, "" + (Double.valueOf(item.price) / 100));
        aoHelper.setText(R.id.need_coin, "" + item.enrollPrice);
        aoHelper.setText(R.id.probability, item.rate + "%");
        ImageLoaderUtil.loadImage(item.prizeImg, (ImageView) aoHelper.getView(R.id.prizeImg));
    }

    /**
     * Sends request 3005, carrying the stored user id and token and the room id as ernieId.
     */
    private void RequestErnieInfo(int aiRoomID)
    {
        Gson gson =  NewOnce.gson();
        ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
        ShowPriceRequest.Pramater pramater = showPriceRequest.p;
        pramater.userId = UserDataMgr.getGoUserInfo().p.user.id + "" ;
        pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId ;
        pramater.PhoneNumber ="0";
        pramater.ernieId = aiRoomID + "" ;
        String json = gson.toJson(showPriceRequest);
        HttpMessageTool.GetInst().Request("3005" , json , "3005");
    }
    @Override
    public void onMessage(String astrMessage, String astrJson) {
        if(astrMessage.equals("3022")){
            loJsonObj = NewOnce.gson().fromJson(astrJson, JoinedRoomListResult.class);
            // Only the first reply sets the base time. Later replies leave it unchanged, so every
            // row counts down from the same base.
            if(miServerNowTime == 0 && loJsonObj != null)
            miServerNowTime = loJsonObj.p.nowDate ;
            UserDataMgr.setGoJoinedRoomListResult( loJsonObj);
            intergraNewList(true);
        }
    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }
    /**
     * Tags the three type sub-layouts with their type constants and shows only the one whose tag
     * equals the item's type. Any other type leaves liType at -1 and hides all three.
     */
    private  void InitHolderRoot(ViewHolder aoHelper , JoinedRoomListResult.roomOnMealVOList item){
        List<View> loViewList = new ArrayList<View>();
        int liType = -1 ;
        View loView = aoHelper.getView(R.id.enrolling);
        loView.setTag( ERNIE_TYPE_TIMING);
        loViewList.add(loView) ;
        loView = aoHelper.getView(R.id.other_room);
        loView.setTag( ERNIE_TYPE_CUSTOM);
        loViewList.add(loView) ;

        loView = aoHelper.getView(R.id.anytime_room);
        loView.setTag( ERNIE_TYPE_USER_ANYTIME);
        loViewList.add(loView) ;

        if(item.type == ERNIE_TYPE_TIMING) // 定时抽奖
        {
            liType = ERNIE_TYPE_TIMING;
        }
        else if(item.type == ERNIE_TYPE_CUSTOM)  // 自定义抽奖
        {
            liType = ERNIE_TYPE_CUSTOM;
        }
        else if(item.type == ERNIE_TYPE_USER_ANYTIME)
        {
            liType = ERNIE_TYPE_USER_ANYTIME;
        }
        for (int i = 0; i < loViewList.size(); i++) {
            Integer loTag = (Integer)loViewList.get(i).getTag();
            // The Integer tag is unboxed here, so the comparison is by value, not by object
            // identity.
            if (loTag == liType){
                loViewList.get(i).setVisibility(view.VISIBLE);
            }
            else{
                loViewList.get(i).setVisibility(view.GONE);
            }
        }
    }

    // The shared countdown timer ends with the fragment.
    @Override
    public void onDestroy() {
        super.onDestroy();
        moCommonTimer.cancel();
    }
}
