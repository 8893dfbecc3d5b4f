/*
 * Lists prize rooms for the mallType taken from the intent. It fills the list first from the
 * GoodsClassifyResult2 cached in UserDataMgr and fetches further pages with request "2007",
 * caching each reply back. Tapping a row stores its position and sends "3005" for that room's
 * ernieId. The "3005" handler reads the ShowPriceResult held by UserDataMgr and uses isOldMall and
 * goodsLinkUrl to pick one of four ways to open a detail screen. mPosition links a tap to the
 * later reply, and up_down links a request to how its reply is merged.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.timeup.TimeUpPrizesActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.GoodsClassifyRequest2;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.GoodsClassifyResult2;
import com.sydevel.takeadvantage.entity.result.GoodsClassifyResult2.ErnieList;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrizeListActivity extends HeadBaseActivity{

	private PullToRefreshListView prize_list;
	/**
	 * Zero-based page number for "2007"; reset on pull-down and incremented before each pull-up
	 * request.
	 */
	private int mPage=0;
	private boolean up_down=false; //true 加载
	@SuppressWarnings("unused")
	private Context context;
	 private MyAdapter<ErnieList> adapter = null;
	 /**
	  * Passed to TimeUpPrizesActivity; set from the tapped room's status on each qualifying reply.
	  */
	 private boolean isClose=false;
	 private GoodsClassifyResult2 mGoodsClassifyResult2=null;
	 private ImageView prizeImg,no_prize_sign;
	 private TextView no_message;
	 /**
	  * Static, so other screens can finish any open instance of this activity through AppManager.
	  */
	 public static void ClosePrizeListActivity(){
		 AppManager.getAppManager();
		 AppManager.finishActivity(PrizeListActivity.class);
	 }
	 /**
	  * Reused across taps; each put overwrites the previous type and prizeId before it is passed
	  * to UserDataMgr.setClose.
	  */
	 Map<String, String> map = new HashMap<String, String>();
	 private List<ErnieList> moList = new ArrayList<ErnieList>();
	  /**
	   * List position from the last row tap; reply handling reads moList at mPosition - 1, so a
	   * tap on position 1 uses moList[0].
	   */
	  private int mPosition;
	  /**
	   * "oldAdvert" or "newAdvert", passed to the web view detail screen to tell the two cases
	   * apart.
	   */
	  private String advertType;
	  /**
	   * Read from the intent with a default of 0 and sent with each "2007" request.
	   */
	  private int mallType;
	  /**
	   * Sent as PhoneNumber in every "3005" request.
	   */
	  private String mstrEnterCode="0";
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The login_text and back button both close this screen.
		case R.id.login_text:
		case R.id.btn_left:
			CloseActivity();
			break;
		}
	}

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setText("奖品列表");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view=View.inflate(this, R.layout.activity_prize_list, null);
		base_centent.addView(view);
		mallType=getIntent().getIntExtra("mallType", 0);
		prizeImg= (ImageView) view.findViewById(R.id.prizeImg);
		no_prize_sign=(ImageView) view.findViewById(R.id.no_prize_sign);
		no_message=(TextView) view.findViewById(R.id.no_message);
		prize_list = (PullToRefreshListView) view.findViewById(R.id.prize_list);
		prize_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("d", "adf");
				// The adapter is kept here, so the reply reaches intergraNewList(true) and goes
				// through upData.
				mPage = 0;
				up_down = false;
				RequestGoodsClassify();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("d", "adf");
				mPage++;
				up_down = true;
				RequestGoodsClassify();
			}
		});

		// The cached result must not be null; an empty room list shows the notice and hides the
		// list.
		mGoodsClassifyResult2 = UserDataMgr.getGoodsClassifyResult2();
		if(mGoodsClassifyResult2.p.ernieList.size()==0){
			no_prize_sign.setVisibility(View.VISIBLE);
			no_message.setVisibility(View.VISIBLE);
			no_message.setText("暂时还没有奖品");
			prize_list.setVisibility(View.GONE);
		}
		// The first fill uses cached data with no request; moList is still empty, so not clearing
		// it changes nothing.
		intergraNewList(false);
		}

	@Override
		public void OnMessage(String astrMessage, String astrJson) {
			// 请求成功返回
			if (astrMessage.equals("2007")) {	
				// The parsed reply is also cached in UserDataMgr, so the next open starts from the
				// latest page.
				mGoodsClassifyResult2 = NewOnce.gson().fromJson(astrJson, GoodsClassifyResult2.class);
				UserDataMgr.setGoodsClassifyResult2(mGoodsClassifyResult2);
				if (up_down == true) {
					intergraNewList(false);
				} else {
					intergraNewList(true);
				}
			}else if(astrMessage.equals("3005")){
				// The reply JSON is not parsed here; the ShowPriceResult already held by
				// UserDataMgr decides what opens.
				ShowPriceResult loData = UserDataMgr.GetShowPriceResult();
				// isOldMall 0 with no link opens PrizeDetailsActivity; isOldMall 0 with a link
				// opens the web view with "oldAdvert" and an empty linkUrl.
				if(loData.p.isOldMall==0){
					if(loData.p.goodsLinkUrl==null||loData.p.goodsLinkUrl.isEmpty()){
						Bundle bundle = new Bundle();
						if(moList.isEmpty()){
							bundle.putInt("price", 0);
						}else{
							bundle.putInt("price", moList.get(mPosition-1).enrollPrice);
						}
						AppManager.getAppManager().OpenActivity(this, PrizeDetailsActivity.class,bundle);
					}else{
						advertType="oldAdvert";
						
						Bundle bundle = new Bundle();
						if(moList.isEmpty()){
							bundle.putInt("price", 0);
						}else{
							bundle.putInt("price", moList.get(mPosition-1).enrollPrice);
						}
						bundle.putString("advertType", advertType);
						bundle.putString("linkUrl", "");
						AppManager.getAppManager().OpenActivity(this, PrizeDetailsLoadWebViewActivity.class,bundle);
					}
				}else{
					// Non-zero isOldMall with no link opens TimeUpPrizesActivity for a result;
					// with a link it opens the web view with "newAdvert" and that link.
					if(loData.p.goodsLinkUrl==null||loData.p.goodsLinkUrl.isEmpty()){
						// Status "3" marks the room as closed for the next screen; isClose is
						// set again on every tap from the tapped room's status.
						if (loData.p.Ernie.ernieStatus.equals("3")) {
							isClose = true;
						} else {
							isClose = false;
						}
						// With no prizes nothing opens, and the tap is dropped.
						if (loData.p.prizeList.isEmpty()) {
							return;
						}
						Bundle mBundle = new Bundle();
						mBundle.putString("prizeId", loData.p.prizeList.get(0).id);
						mBundle.putInt("probability", String_U.Sring2Int(moList.get(mPosition - 1).rate, 0));
						mBundle.putInt("places", loData.p.prizeList.get(0).places);
						mBundle.putInt("price", moList.get(mPosition - 1).enrollPrice);
						mBundle.putBoolean("isLuck", UserDataMgr.GetShowPriceResult().p.isLuck);
						mBundle.putBoolean("isClose", isClose);
						mBundle.putString("ernieStatus", UserDataMgr.GetShowPriceResult().p.Ernie.ernieStatus);
						mBundle.putBoolean("isfoot", false);

						// Stores the chosen prize in UserDataMgr before TimeUpPrizesActivity
						// starts.
						map.put("type", "");
						map.put("prizeId", loData.p.prizeList.get(0).id);
						UserDataMgr.setClose(map);
		
						// Started for a result with request code 1.
						AppManager.getAppManager().OpenActivityForResultWithParam(this, TimeUpPrizesActivity.class,1, mBundle);
					}else{
						advertType="newAdvert";
						Bundle bundle = new Bundle();
						bundle.putInt("price", moList.get(mPosition-1).enrollPrice);
						bundle.putString("linkUrl", loData.p.goodsLinkUrl);
						bundle.putString("advertType", advertType);
						AppManager.getAppManager().OpenActivity(this, PrizeDetailsLoadWebViewActivity.class,bundle);
					}
				}
			}
		}

		/**
		 * Sends "2007" with a page size of 10, the current mPage, this screen's mallType and
		 * ernieType 5; the reply arrives in OnMessage.
		 */
		private void RequestGoodsClassify() {
			// 转载前面设置的数据
			int pageSize = 10;
			int pageNow = mPage;
			GoodsClassifyRequest2 goodsClassifyRequest2 = NewOnce.newGoodsClassifyRequest2();
			if (goodsClassifyRequest2 != null) {
				goodsClassifyRequest2.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
				goodsClassifyRequest2.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
				goodsClassifyRequest2.p.pageSize = pageSize;
				goodsClassifyRequest2.p.page = pageNow;
				goodsClassifyRequest2.p.mallType = mallType;
				goodsClassifyRequest2.p.ernieType=5;
				
				String json = NewOnce.newGson().toJson(goodsClassifyRequest2);
				HttpMessageTool.GetInst().Request("2007", json, "2007");
			}
		}
		
		public void intergraNewList(boolean isDown) {
			if (moList != null) {
				if (isDown == true) {
					moList.clear();
				}
				List<ErnieList> loNewList = new ArrayList<ErnieList>();
				UpdateList(loNewList, mGoodsClassifyResult2.p.ernieList);
				// Only the first call builds the adapter, so the item click listener from
				// mItemClick is attached once.
				if (adapter == null) {
					moList.addAll(loNewList);
					adapter = new MyAdapter<ErnieList>(mContext, moList, R.layout.activity_prize_list_item) {
						@Override
						public void convert(ViewHolder holder, int position, ErnieList item) {
							holder.setText(R.id.prizeName, item.prizeName);
							// Price is held in hundredths: 12345 shows as 123.45.
							holder.setText(R.id.market_price, ""+Double.valueOf(item.price.intValue()) / 100.0);
							holder.setText(R.id.need_coin, ""+item.enrollPrice);
							holder.setText(R.id.probability, item.rate+"%");
							holder.setImageBitmap(R.id.prizeImg, item.prizeImg);
							// Rows with a recorded win show the win_prize badge; INVISIBLE keeps
							// its space so row layouts stay aligned.
							if (UserDataMgr.IsAnyTimeWinPrize(String_U.Sring2Int(item.ernieId, 0)) == true) {
								holder.setVisibility(R.id.win_prize, View.VISIBLE);
							} else {
								holder.setVisibility(R.id.win_prize, View.INVISIBLE);
							}
						}
					};
					prize_list.setAdapter(adapter);
					
					
					mItemClick();
				} else {
					if (isDown) {
						adapter.upData(loNewList);
					} else {
						adapter.AddData(loNewList);

					}
				}
				adapter.notifyDataSetChanged();
				// Also runs after the initial cached fill, when no pull is in progress.
				prize_list.onRefreshComplete();
			}
		}


		public void mItemClick() {
			prize_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Saved so the "3005" handler can find the tapped row in moList.
					mPosition=position;
					ErnieList loList=(ErnieList) parent.getAdapter().getItem(position);
						// ernieId is a string; a non-numeric value makes Integer.valueOf throw
						// NumberFormatException.
						RequestErnieInfo(Integer.valueOf(loList.ernieId));
					}
				});
			}
		/**
		 * Sends "3005" with the room id, the user id and token from UserDataMgr, and mstrEnterCode
		 * as PhoneNumber.
		 */
		private void RequestErnieInfo(int aiRoomID) {
			
			Gson gson = NewOnce.gson();
			ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
			ShowPriceRequest.Pramater pramater = showPriceRequest.p;
			pramater.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
			pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			pramater.PhoneNumber=mstrEnterCode;
			pramater.ernieId = "" + aiRoomID;
			String json = gson.toJson(showPriceRequest);
			HttpMessageTool.GetInst().Request("3005", json, "3005");
		}
		
		//// #########################串库赋值#########################////
		private void UpdateList(List<ErnieList> aoNewList, List<ErnieList> aoList) {
			// Uses the same duplicate rule as in the shake list, keyed on ernieId parsed to
			// Integer: moList ids {"3"} and reply ids {"3","5"} add only 5.
			if (!aoList.isEmpty()) {
				Map<Integer, Integer> loHashKey = new HashMap<Integer, Integer>();
				for (int i = 0; i < moList.size(); i++) {
					loHashKey.put(Integer.valueOf(moList.get(i).ernieId), 1);
				}
				for (int i = 0; i < aoList.size(); i++) {
					if (!loHashKey.containsKey(Integer.valueOf(aoList.get(i).ernieId))) {
						loHashKey.put(Integer.valueOf(aoList.get(i).ernieId), 1);// 视为已经存在
						ErnieList lodata = aoList.get(i);
						aoNewList.add(lodata);
					}
				}
			}
		}
}
