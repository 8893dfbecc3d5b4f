/*
 * Shows the rooms the current user has joined in a pull-to-refresh list, filling it from the
 * "3022" reply that OnMessage stores in UserDataMgr. When the list has no rooms of a shown type,
 * an empty prompt replaces it. The first row bound starts a one-second countdown timer, which
 * rewrites the HH:mm:ss fields of whichever holders moHolderMap currently maps to positions.
 * Clicking a row saves its enrollPrice and sends "3005". The reply opens a prize detail screen
 * with that price, but only for user-anytime rooms. Each onResume drops the adapter and requests
 * the list again.
 */
package com.sydevel.takeadvantage.activity.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRoom;
import com.sydevel.takeadvantage.activity.ernie.PrizeDetailsActivity;
import com.sydevel.takeadvantage.activity.ernie.PrizeDetailsLoadWebViewActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.JoinedRoomListRequest;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.JoinedRoomListResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.TimerUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomEnrolledActivity extends HeadBaseActivity{

	private View view;
	private PullToRefreshListView enrolled_listview;
	private LinearLayout no_enrolled;
	private Button enroll;
	private MyAdapter<JoinedRoomListResult.roomOnMealVOList> adapter=null;//适配器
	private List<JoinedRoomListResult.roomOnMealVOList> mList= new ArrayList<JoinedRoomListResult.roomOnMealVOList>();
	/**
	 * 3600*10*1000 = 36,000,000 ms, which is ten hours. This is the timer's total span, and
	 * InitTime also uses it to turn alMill into elapsed time.
	 */
	private int miTimerTotalTime = 3600*10*1000;
	/**
	 * Set the first time convert runs and never cleared, so moCommonTimer.start() is called at
	 * most once per activity.
	 */
	private boolean mbStart = false;
	/**
	 * Maps a list position to the holder bound to it right now. convert moves a recycled holder to
	 * its new position, so each visible row is refreshed once per tick.
	 */
	private Map<Integer,ViewHolder> moHolderMap = new HashMap<Integer,ViewHolder>();
	JoinedRoomListResult loJsonObj = null;
	// enrollPrice of the room last clicked
	private int miSelPrice = 0;
	
	/**
	 * These type codes are compared with item.type and with the show-price Ernie.type.
	 * InitHolderRoot also uses them as view tags to choose a row section.
	 */
	public static final int ERNIE_TYPE_OFFICIAL = 1; //平台奖池
	public static final int ERNIE_TYPE_CUSTOM = 2;
	public static final int ERNIE_TYPE_ANYTIME = 3;
	public static final int ERNIE_TYPE_TIMING = 4;//定时
	public static final int ERNIE_TYPE_USER_ANYTIME = 5;
	
	/**
	 * Ticks every 1000 ms. The delegate handles only event 1 and returns true for every event.
	 */
	private CommonTimer moCommonTimer = new CommonTimer(miTimerTotalTime, 1000, getClass().getName(),new CommonTimer.TimerDelegation(){
		@Override
		public boolean TimerHandler(long alMill, int aiEvent) {
			switch (aiEvent) {
			case 1:
				{
					JoinedRoomListResult loRet = UserDataMgr.getGoJoinedRoomListResult();
					// Until a "3022" reply has been stored there is nothing to count down against,
					// so ticks do nothing.
					if (loRet != null){
						// Holders are looked up by each position they are currently bound to.
						for (Integer liPos : moHolderMap.keySet()){
							InitTime(liPos,alMill);
						}
					}
			}				
			break;
			}
			return true;
		}	
		private void InitTime(int aiPos,long alMill){
			
			ViewHolder loHolder = moHolderMap.get(aiPos);
			// The map can still hold positions from a longer earlier list, so positions past the
			// adapter's count are skipped.
			if (adapter != null && aiPos < adapter.getCount()){
				JoinedRoomListResult.roomOnMealVOList loErnieRoomInfoExt = (JoinedRoomListResult.roomOnMealVOList) adapter.getItem(aiPos);
				if (loHolder != null && loErnieRoomInfoExt != null){
					JoinedRoomListResult.roomOnMealVOList loInfo = loErnieRoomInfoExt;
					JoinedRoomListResult loRet = UserDataMgr.getGoJoinedRoomListResult();
					TimerUtil.parseDateToString(loRet.p.nowDate,"yyyy-MM-dd HH:mm:ss");
					// Remaining time is (start − server now) minus (miTimerTotalTime − alMill).
					// For example, a start 90,000 ms after nowDate with alMill = 35,995,000 gives
					// 90,000 − 5,000 = 85,000 ms.
					long lostTime =((long) loInfo.ernieBegintime - loRet.p.nowDate + alMill - miTimerTotalTime);
					long liHours = 0,liMinutes = 0,liSeconds = 0;
					// A start that has passed, or falls on this instant, shows 00:00:00 rather
					// than negative fields.
					if (lostTime <= 0){
						loHolder.setText(R.id.timer_HH, "00");
						loHolder.setText(R.id.timer_mm, "00");
						loHolder.setText(R.id.timer_ss, "00");
					}else{
						// Tracing 85,000 ms: the hours are 0, the minutes are 85,000 / 60,000 = 1,
						// and the seconds are 25,000 / 1000 = 25, which shows 00:01:25. Hours are
						// not wrapped at 24.
						liHours = lostTime /3600 / 1000;
						liMinutes = lostTime % (3600 * 1000) /60/1000;
						liSeconds = lostTime % (3600 * 1000) % (60 * 1000) / 1000;
						loHolder.setText(R.id.timer_HH, String.format("%02d", liHours));
						loHolder.setText(R.id.timer_mm, String.format("%02d", liMinutes));
						loHolder.setText(R.id.timer_ss, String.format("%02d", liSeconds));
					}
				}
			}
		}
		
	} );

	@Override
	public void initReplaceView() {
		// 添加布局
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		// The list layout is inflated into the base_content frame that the header base activity
		// provides.
		view = View.inflate(this, R.layout.activity_room_enrolled_listview, null);
		base_centent.addView(view);
		// 初始化控件
		enrolled_listview = (PullToRefreshListView) findViewById(R.id.enrolled_listview);
		no_enrolled = (LinearLayout) findViewById(R.id.no_enrolled);
		enroll = (Button) findViewById(R.id.enroll);
		enroll.setOnClickListener(this);
		// The reply arrives later through OnMessage ("3022"), and that is where the list is
		// actually filled.
		RequestJoinedRoomList();
		
		//列表刷新 
		PullToRefreshListView();
	}
	private void PullToRefreshListView() {
		enrolled_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				RequestJoinedRoomList();
				// Pulling in either direction reloads the same first page. FinishRefresh hides the
				// spinner after two seconds, whether or not the reply has arrived.
				new FinishRefresh().execute();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				RequestJoinedRoomList();
				new FinishRefresh().execute();
			}
		});
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_text:/* 关闭当前界面 */
		case R.id.btn_left:
			CloseActivity();
			break;
		// The enroll button broadcasts a tab change naming HappyActivity and then closes this
		// screen.
		case R.id.enroll:
			OpenErnie();
			CloseActivity();
			break;
		default:
			break;
		}
	}
	private void OpenErnie(){
		LocalBroadCast(HappyActivity.class.getName());
	}
	private void LocalBroadCast(String astrClassName){
		LocalBroadcastManager moLocalBroadCast = LocalBroadcastManager.getInstance(mContext);
		// The local broadcast carries the target class name under "className" and a "type" of 0.
		// Only receivers registered for this action get it.
		moLocalBroadCast.sendBroadcast(new Intent("com.jsjy.broadcasttest.MYHomeChageTab").
										putExtra("className", astrClassName).putExtra("type", 0));// 页面跳转		
	}
	
	@Override
	public void appHead(View view) {
		top_text.setText("已报名房间");
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
	}

	@Override
	public void OnMessage(String astrMessage,String astrJson) {
		// The parsed result is stored in UserDataMgr before the list is rebuilt, because both
		// intergraNewList and the timer read it from there.
		if (astrMessage.equals("3022")) {
			loJsonObj = NewOnce.gson().fromJson(astrJson, JoinedRoomListResult.class);
			UserDataMgr.setGoJoinedRoomListResult(loJsonObj);
			intergraNewList(true);
		}else if(astrMessage.equals("3005")){
			// Unlike "3022", this branch reads a result already kept in UserDataMgr and does not
			// parse astrJson. Rooms of any type other than user-anytime open nothing.
			ShowPriceResult loData = UserDataMgr.GetShowPriceResult();
			// For a user-anytime room, the price passed on is the enrollPrice of the room that was
			// clicked.
			if (loData.p.Ernie.type == ERNIE_TYPE_USER_ANYTIME && UserDataMgr.getGoJoinedRoomListResult() != null){
				// A non-empty goodsLinkUrl chooses the web-view detail screen, and otherwise the
				// native one. Both receive miSelPrice as "price" and close the current room
				// afterwards.
				if (null != loData.p.goodsLinkUrl && !loData.p.goodsLinkUrl.isEmpty()){
					Bundle bundle = new Bundle();
					bundle.putInt("price", miSelPrice);
					AppManager.getAppManager().OpenActivity(this,PrizeDetailsLoadWebViewActivity.class, bundle);
					ErnieRoom.CloseCurRoom();
				}else{
					Bundle bundle = new Bundle();
					bundle.putInt("price", miSelPrice);
					AppManager.getAppManager().OpenActivity(this,PrizeDetailsActivity.class, bundle);
					ErnieRoom.CloseCurRoom();
				}
			}
		}
	}
	
	/**
	 * Keeps only the custom (2), timing (4) and user-anytime (5) rooms. For example, types [1, 4,
	 * 3, 5] give a list of the rooms with 4 and 5.
	 */
	private void intergraNewList(boolean isDown) {
		JoinedRoomListResult loRet = UserDataMgr.getGoJoinedRoomListResult();
		//先去除不需要的数据
		List<JoinedRoomListResult.roomOnMealVOList> tmplist = new ArrayList<JoinedRoomListResult.roomOnMealVOList>();
		for (int i = 0;i < loRet.p.userRoomList.size();i++){
			if (loRet.p.userRoomList.get(i).type == ERNIE_TYPE_CUSTOM || 
				loRet.p.userRoomList.get(i).type == ERNIE_TYPE_TIMING || 
				loRet.p.userRoomList.get(i).type == ERNIE_TYPE_USER_ANYTIME){
				tmplist.add(loRet.p.userRoomList.get(i));
			}
		}
		// No room of a shown type means the list is hidden and the empty prompt shown. A non-empty
		// result later shows the list again.
		if (tmplist.size() == 0){
			enrolled_listview.setVisibility(View.GONE);
			no_enrolled.setVisibility(View.VISIBLE);
		}
		if (tmplist != null && tmplist.size() > 0) {
			enrolled_listview.setVisibility(View.VISIBLE);
			no_enrolled.setVisibility(View.GONE);
			// The adapter is built from mList, which is refilled with the rooms of each response.
			if (adapter == null) {
				// The adapter wraps mList itself, so later replies only refill mList and notify
				// the adapter instead of building a new one.
				adapter = new MyAdapter<JoinedRoomListResult.roomOnMealVOList>(RoomEnrolledActivity.this, mList,R.layout.activity_room_enrolled_item) {
					@Override
					public void convert(ViewHolder helper, int position,JoinedRoomListResult.roomOnMealVOList item) {
						// This removes the helper's entry for the position it was bound to before
						// recycling, so no two positions share one holder in the timer map.
						moHolderMap.values().remove(helper);
						moHolderMap.put(position, helper);
						if (!mbStart){
							moCommonTimer.start();
							mbStart = true;
						}
						if (item.type == ERNIE_TYPE_TIMING){
							InitHolderEnrolling(helper,item);
						}else if (item.type == ERNIE_TYPE_CUSTOM){
							InitHolderCustom(helper,item);
						}else if (item.type == ERNIE_TYPE_USER_ANYTIME){
							InitHolderAnytime(helper,item);
						}						
					}
				};
				enrolled_listview.setAdapter(adapter);
				// The click listener is attached only when a new adapter is made. It reads each
				// item from the adapter, not from loRet.
				mItemClick(loRet);
			}
			mList.clear();
			mList.addAll(tmplist);
			adapter.notifyDataSetChanged();
		}
	}	
	

	
	
		
	/**
	 * Sleeps on a background thread and then ends the refresh animation on the UI thread in
	 * onPostExecute.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			enrolled_listview.onRefreshComplete();
		}
	}

	
	private void RequestJoinedRoomList(){
		// Page 0 with 20 rooms is requested every time. No later page is ever asked for.
		int pageNow = 0;
		int pageSize = 20;

		JoinedRoomListRequest joinedRoomListRequest = NewOnce.joinedroomlistrequest();
		joinedRoomListRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		joinedRoomListRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		joinedRoomListRequest.p.page = "" + pageNow;
		joinedRoomListRequest.p.pageSize = "" + pageSize;
		String jsonRoomList = NewOnce.newGson().toJson(joinedRoomListRequest);
		HttpMessageTool.GetInst().Request("3022", jsonRoomList, "3022");
	}
	/**
	 * Each row layout holds one section per room type, each tagged with its type code. Only the
	 * section whose tag matches item.type is shown, and a type outside the three leaves every
	 * section hidden.
	 */
	private void InitHolderRoot(ViewHolder aoHelper, JoinedRoomListResult.roomOnMealVOList item){
	
		List<View> loViewList = new ArrayList<View>();
		View aoView = aoHelper.getView(R.id.enrolling);
		aoView.setTag(ERNIE_TYPE_TIMING);
		loViewList.add(aoView);
		aoView = aoHelper.getView(R.id.other_room);
		aoView.setTag(ERNIE_TYPE_CUSTOM);
		loViewList.add(aoView);
		aoView = aoHelper.getView(R.id.anytime_room);
		aoView.setTag(ERNIE_TYPE_USER_ANYTIME);
		loViewList.add(aoView);
		
		int liType = -1;
		if (item.type == ERNIE_TYPE_TIMING){
			liType = ERNIE_TYPE_TIMING;
		}else if (item.type == ERNIE_TYPE_CUSTOM){
			liType = ERNIE_TYPE_CUSTOM;
		}else if (item.type == ERNIE_TYPE_USER_ANYTIME){
			liType = ERNIE_TYPE_USER_ANYTIME;
		}
		for (int i = 0 ; i < loViewList.size();i++){
			Integer loTag = (Integer) loViewList.get(i).getTag();
			if (loTag == liType){
				loViewList.get(i).setVisibility(View.VISIBLE);
			}else{
				loViewList.get(i).setVisibility(View.GONE);
			}
		}		
	}
	protected void InitHolderCustom(ViewHolder aoHelper, JoinedRoomListResult.roomOnMealVOList item) {
		InitHolderRoot(aoHelper,item);
		aoHelper.getView(R.id.other_room);
		aoHelper.setText(R.id.room_name_other, item.roomName);  //房间名称
		aoHelper.setText(R.id.room_explain, item.roomDescription);//描述		
		aoHelper.setText(R.id.room_man_num, ""+ item.joinMaxNumber);//总参与人数
		aoHelper.setText(R.id.join_man_num, "" + item.joinNumber);//已参与人数
		ImageLoaderUtil.loadImage(item.logoImg,(ImageView)aoHelper.getView(R.id.other_img));
		
	}
	protected void InitHolderEnrolling(final ViewHolder aoHelper, JoinedRoomListResult.roomOnMealVOList item) {
		InitHolderRoot(aoHelper,item);
		aoHelper.getView(R.id.enrolling);
		aoHelper.setText(R.id.periods1, "第（" + item.id + "）期");
		aoHelper.setText(R.id.sign1, ":");
		aoHelper.setText(R.id.sign2, ":");

		aoHelper.setText(R.id.prizeNameOne, "一等奖：" + item.prizeName);
        ImageLoaderUtil.loadImage(item.prizeImg, (ImageView) aoHelper.getView(R.id.prizeImg1));
    	
    	// 开奖时间只显示时:分
    	SimpleDateFormat format=new SimpleDateFormat("HH:mm");
    	// ernieBegintime is treated as epoch milliseconds and shown as hours:minutes in the
    	// device's default time zone.
    	String hms = format.format(Long.valueOf(item.ernieBegintime));
		aoHelper.setText(R.id.ernieBegintime, hms);
		
        aoHelper.setText(R.id.joinMaxNumber, item.joinMaxNumber + "人");
        aoHelper.setText(R.id.joinNumber, item.joinNumber +  "人已参加");	
	}
	
	protected void InitHolderAnytime(ViewHolder aoHelper,JoinedRoomListResult.roomOnMealVOList item) {
		InitHolderRoot(aoHelper,item);
		aoHelper.getView(R.id.anytime_room);
		aoHelper.setText(R.id.prizeName, item.prizeName);  //奖品名称
		// The price is divided by 100 as a double. For example, 12345 shows as "123.45" and 1000
		// as "10.0".
		aoHelper.setText(R.id.market_price, "" + (Double.valueOf(item.price)/100));//市场价格
		aoHelper.setText(R.id.need_coin, "" + item.enrollPrice);//参与所需钻石
		aoHelper.setText(R.id.probability, item.rate + "%");//中奖概率
		
		ImageLoaderUtil.loadImage(item.prizeImg, (ImageView) aoHelper.getView(R.id.prizeImg));
		// INVISIBLE keeps the win marker's space, so rows that have won and rows that have not
		// keep the same layout.
		if (UserDataMgr.IsAnyTimeWinPrize(item.id)) {
			aoHelper.setVisibility(R.id.win_prize, View.VISIBLE);
		} else {
			aoHelper.setVisibility(R.id.win_prize, View.INVISIBLE);
		}		
	}
	
	private void mItemClick(final JoinedRoomListResult loRet){
		
		enrolled_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JoinedRoomListResult.roomOnMealVOList loList = (JoinedRoomListResult.roomOnMealVOList) parent.getAdapter().getItem(position);
				// The price is saved before the request goes out because the "3005" reply handler
				// passes miSelPrice, not a value from the reply.
				miSelPrice = loList.enrollPrice;
				RequestErnieInfo(loList.id);
			}
		});
	}	
	
	/**
	 * Sends "3005" with the user id, token and room id as ernieId. PhoneNumber is always sent as
	 * "0".
	 */
	private void RequestErnieInfo(int aiRoomID){
		Gson gson = NewOnce.gson();
		ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
		ShowPriceRequest.Pramater pramater = showPriceRequest.p;
		pramater.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		pramater.PhoneNumber = "0";
		pramater.ernieId = "" + aiRoomID;
		String json = gson.toJson(showPriceRequest);
		HttpMessageTool.GetInst().Request("3005", json, "3005");
	}

	/**
	 * Clearing the adapter makes the next "3022" reply build and attach a fresh adapter and click
	 * listener over the same mList.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//第一步：适配器置空
		adapter=null;
		//第2步：重新获取数据
		RequestJoinedRoomList();
	}
}
