/*
 * Shows a prize catalogue for exchanging prizes: a horizontal first-level category strip, an
 * optional second-level strip, and a two-column pull-to-refresh grid of prizes. Every server call
 * goes through HttpMessageTool with a message code, and OnMessage handles the reply under the same
 * code: 2006 builds the category tree, 2009 fills the grid with the "hot" list, 2007 fills it with
 * one second-level category page by page, and 3005 returns prize details. Strip position 0 always
 * means the hot list and position n means moFirstClass entry n-1, so the shared positions field
 * decides which request and which adapter are in play. The isFromHome/isFromShake extras switch
 * the grid between a browse mode, where tapping an item opens the prize page, and a picking mode
 * with per-item select buttons.
 */
package com.sydevel.diamond.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.diamond.adapter.ExchangeRecyclerViewAdapter;
import com.sydevel.diamond.adapter.ExchangeTwoRecyclerAdapter;
import com.sydevel.diamond.view.ExchangePopup;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.AddPrizesDetail;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.timeup.TimeUpPrizesActivity;
import com.sydevel.takeadvantage.activity.widget.GridViewWithHeaderAndFooter;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshGridViewWithHeader;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.AnytimeHotRequest;
import com.sydevel.takeadvantage.entity.request.GoodsClassifyRequest;
import com.sydevel.takeadvantage.entity.request.GoodsClassifyRequest2;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.AnytimeHotResult;
import com.sydevel.takeadvantage.entity.result.GoodsClassifyResult2;
import com.sydevel.takeadvantage.entity.result.ResultGoodsListNew;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.entity.result.emptyResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeGiftActivity extends HeadBaseActivity {
	public static final int EXCHANGE_PRIZE = 0x03;
	
	
	private RecyclerView recycler;//第一层分类
	private RecyclerView recyclerNext;//第二层分类
	private ImageView poster_img;
	private ExchangeRecyclerViewAdapter recyclerViewAdapter;//分类适配器1
	private MyAdapter<AnytimeHotResult.ernieSerialNumberList> adapter = null;//随时热
	MyAdapter<GoodsClassifyResult2.ErnieList> adapter2;//二级分类
	private PullToRefreshGridViewWithHeader gridView;
	private boolean isCreate = false;
	/**
	 * Nothing in this class sets this to false, so every 2006 reply rebuilds the category strip
	 * and the popup.
	 */
	private boolean mbIsFirstClass = true;
	private List<ResultGoodsListNew.Good> list;
	private int mPage = 0;
	/**
	 * Index selected in the first-level strip: 0 means the hot list (2009), any n above 0 maps to
	 * moFirstClass.get(n - 1) and its second-level categories.
	 */
	private int positions = 0;
	/**
	 * Second-level categories shown in recyclerNext for the current first-level choice; tab
	 * indexes into it when the grid is refreshed or paged.
	 */
	private List<ResultGoodsListNew.Good> list2 = new ArrayList<ResultGoodsListNew.Good>();
	/**
	 * Latest raw 2007 page; it is merged into tmpErnieLists rather than shown directly.
	 */
	List<GoodsClassifyResult2.ErnieList> ernieLists = new ArrayList<GoodsClassifyResult2.ErnieList>();
	/**
	 * First-level categories from the 2006 reply, those whose fid is 2, in reply order.
	 */
	List<ResultGoodsListNew.Good> moFirstClass = new ArrayList<ResultGoodsListNew.Good>();
	/**
	 * Items shown by adapter2: a refresh replaces them with the new page, and loading more appends
	 * only items whose ernieId is not already present.
	 */
	List<GoodsClassifyResult2.ErnieList> tmpErnieLists = new ArrayList<GoodsClassifyResult2.ErnieList>();
	/**
	 * Second-level categories grouped by their parent's id (their fid), filled from the same 2006
	 * reply as moFirstClass.
	 */
	Map<Integer,List<ResultGoodsListNew.Good>> moSecClassMap = new HashMap<Integer, List<ResultGoodsListNew.Good>>();
	private ImageView text;
	private ExchangePopup exchangePopup;
	private View exchange_all_view;
	private ExchangeTwoRecyclerAdapter recyclerTwoViewAdapter;//第二层分类
	/**
	 * Index of the selected second-level category in list2, set when a recyclerNext item is
	 * tapped.
	 */
	private int tab = 0;
	private boolean isOpen = false;//全部的弹出框
	private boolean isFromHome = false;//标记是否从主页跳转过来
	private boolean isFromShake = false;
	private ImageView cash_a_prize_img;
	//点击选择默认的item,设置二级分类
	private AdapterView.OnItemClickListener ExchangeItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position,
				long id) {
			// The popup lists moFirstClass without the hot slot, so popup index p is strip index p
			// + 1; for example the third popup row (p = 2) selects strip item 3, which setTwoMenu
			// maps back to moFirstClass.get(2).
			positions = position+1;
			recycler.performClick();
			recycler.scrollToPosition(position+1);
			recyclerViewAdapter.setSeclection(position+1);
			setTwoMenu(position+1);
			recyclerViewAdapter.notifyDataSetChanged();
			// Closing the popup also fires the dismiss listener set up in the 2006 handler, which
			// resets the same flag and icon.
			exchangePopup.dismiss();
			isOpen = false;
			text.setImageResource(R.drawable.cate_exchange_down);
		}
	};
	
	private AdapterView.OnItemClickListener gridClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The grid adapter at this point is the hot-list adapter when positions is 0 and
			// adapter2 otherwise, so the cast follows the same rule.
			if(positions==0){
				AnytimeHotResult.ernieSerialNumberList loListTop = (AnytimeHotResult.ernieSerialNumberList) parent.getAdapter().getItem(position);
				
				RequestErnieInfo(loListTop.ernieId);
			}else{
				GoodsClassifyResult2.ErnieList loList = (GoodsClassifyResult2.ErnieList) parent.getAdapter().getItem(position);
				// ernieId is turned into text and parsed back to get an int for the request.
				RequestErnieInfo(Integer.valueOf(loList.ernieId+""));
				
			}
            			
		}
		
	};

	/**
	 * Sent as PhoneNumber in every 3005 request; nothing in this class changes it from "0".
	 */
	private String mstrEnterCode = "0";
	
	private GoodsClassifyResult2 mGoodsClassifyResult2 = null;
	@Override
	public void appHead(View rootView) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("兑奖");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.exchange_gift_activity, null);
		base_centent.addView(view);
		// initData only sends its request while isCreate is true, so this flag has to be set
		// before initData is called below.
		isCreate = true;
		//滚动
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
		recycler = (RecyclerView) findViewById(R.id.exchange_gift_recycler); // 第一层分类
		recyclerNext = (RecyclerView) findViewById(R.id.nextcatege_recycler); // 第二层分类
		exchange_all_view = findViewById(R.id.exchange_all_view);
		
		// These extras select the grid mode used by toAdapter and toTwoAdapter and whether grid
		// taps open prize details.
		isFromHome = getIntent().getExtras().getBoolean("isFromHome", false);
		isFromShake = getIntent().getExtras().getBoolean("fromShake", false);
		recycler.setLayoutManager(linearLayoutManager);
		recyclerNext.setLayoutManager(linearLayoutManager2);
		// A tap in the first-level strip records the index in positions and lets setTwoMenu load
		// either the hot list or the second-level categories.
		recycler.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				positions = position;
				recyclerViewAdapter.setSeclection(position);
				recyclerViewAdapter.notifyDataSetChanged();
				setTwoMenu(position);
			}
		}));
		text = (ImageView) findViewById(R.id.exchange_all);
		gridView = (PullToRefreshGridViewWithHeader) findViewById(R.id.exchange_gridView);
		// Two columns; items are bound by whichever MyAdapter the latest reply installed.
		gridView.getRefreshableView().setNumColumns(2);
		if(isFromHome||isFromShake){
			// Only browse mode reacts to grid taps; picking mode relies on the buttons bound
			// inside each item.
			gridView.setOnItemClickListener(gridClickListener);
		}
		// BOTH enables pull-down refresh and pull-up loading handled in setGridViewListener.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		isCreate = true;
		initData();
		setGridViewListener();
		text.setOnClickListener(this);
		RequestAnytimeHot();
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.btn_left : 
				CloseActivity();
				break;
			case R.id.exchange_all:
				// The popup is built only when the 2006 reply arrives, so a tap before then does
				// nothing.
				if (exchangePopup == null) break;
				text.setFocusable(true);
				exchangePopup.setFocusable(true);
				// isOpen mirrors the popup state so one icon toggles it open and closed and flips
				// the arrow image.
				if (isOpen == false) {
					isOpen = true;
					exchangePopup.showAsDropDown(exchange_all_view);
					text.setImageResource(R.drawable.cate_exchange_up);
				} else {
					isOpen = false;
					exchangePopup.dismiss();
					text.setImageResource(R.drawable.cate_exchange_down);
				}
				break;
		  
		
		}
		
	}
	
	/**
	 * Asks for the prize list of one ernieId using the logged-in user's id and token; the 3005
	 * reply then opens TimeUpPrizesActivity.
	 */
	private void RequestErnieInfo( int aiRoomID )
	{
		Gson oGson = NewOnce.gson();
		ShowPriceRequest newShowPriceRequest = NewOnce.showpricerequest();
		newShowPriceRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		newShowPriceRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		newShowPriceRequest.p.PhoneNumber = mstrEnterCode;
		newShowPriceRequest.p.ernieId = aiRoomID + "";

		String ls =  oGson.toJson(newShowPriceRequest);
		HttpMessageTool.GetInst().Request("3005", ls, "3005");
	}
	
	
	/**
	 * Requests the category tree (2006) with mallType 2 and ernieType 3; the reply is handled in
	 * OnMessage.
	 */
	private void initData() {
		if (isCreate) {
			GoodsClassifyRequest loNewGoodsClassifyRequest = NewOnce
					.newGoodsClassifyRequest();
			loNewGoodsClassifyRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
			loNewGoodsClassifyRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			loNewGoodsClassifyRequest.p.mallType = 2;
			loNewGoodsClassifyRequest.p.ernieType = 3;
			String json = NewOnce.newGson().toJson(loNewGoodsClassifyRequest);
			HttpMessageTool.GetInst().Request("2006", json, "2006");
		}
	}
	
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		if (IsResumed()) {
			if (astrMessage.equals("2006")) {
				ResultGoodsListNew loTempClass = NewOnce.newGson().fromJson(
						astrJson, ResultGoodsListNew.class);
				if (loTempClass != null) {
					// The parsed tree is also stored in UserDataMgr for other screens before being
					// split here.
					UserDataMgr.setGoResultGoodsListNew(loTempClass);
					// Both collections are cleared first so a repeated 2006 reply does not leave
					// old categories behind.
					moFirstClass.clear();
					moSecClassMap.clear();
					// Splits MallTypeList in one pass: entries with fid 2 are first-level, all
					// others go into a list keyed by their fid; for example an entry with id 7 and
					// fid 2 is first-level, and entries with fid 7 become moSecClassMap.get(7).
					if (mbIsFirstClass){
						for (int i = 0; i < loTempClass.p.MallTypeList.size(); i++) {
							if (loTempClass.p.MallTypeList.get(i).fid == 2) {
								moFirstClass.add(loTempClass.p.MallTypeList.get(i));
								LogUtil.d("first class " + loTempClass.p.MallTypeList.get(i).id);
							} else {
								if(moSecClassMap.containsKey(loTempClass.p.MallTypeList.get(i).fid))
								{
									moSecClassMap.get(loTempClass.p.MallTypeList.get(i).fid)
											.add(loTempClass.p.MallTypeList.get(i));
								} else {
									//设置list
									LogUtil.d("second class " + loTempClass.p.MallTypeList.get(i).fid);
									List<ResultGoodsListNew.Good> loNewList = new ArrayList<ResultGoodsListNew.Good>();
									loNewList.add(loTempClass.p.MallTypeList.get(i));
									moSecClassMap.put(loTempClass.p.MallTypeList.get(i).fid, loNewList);
								}
							}
						}
							
							
						recyclerViewAdapter = new ExchangeRecyclerViewAdapter(mContext, moFirstClass);
						// Highlights index 0, which matches positions starting at 0 and the hot
						// list loaded in initReplaceView.
						recyclerViewAdapter.setSeclection(0);
						recycler.setAdapter(recyclerViewAdapter);
						// The popup gets the same moFirstClass list, which is why
						// ExchangeItemClick shifts its index by one.
						exchangePopup = new ExchangePopup(this, ExchangeItemClick,moFirstClass);	
						exchangePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
							
							@Override
							public void onDismiss() {								
								isOpen = false;
								text.setImageResource(R.drawable.cate_exchange_down);	
							}
						});
						// Lets a touch outside close the popup, which runs the dismiss listener
						// above.
						exchangePopup.setOutsideTouchable(true);
					}
				}
			}  else if (astrMessage.equals("2007")) {
				// Page of prizes for one second-level category, requested by
				// RequestTwoGoodsClassify.
				mGoodsClassifyResult2 = NewOnce.gson().fromJson(astrJson,GoodsClassifyResult2.class);
				UserDataMgr.setGoodsClassifyResult2(mGoodsClassifyResult2);
				ernieLists = mGoodsClassifyResult2.p.ernieList;
				// isDown is false on a first load or pull-down and true on pull-up; for example
				// with tmpErnieLists holding ernieIds 10 and 11 and a reply of 11 and 12, pull-up
				// leaves 10, 11, 12, while pull-down leaves 11, 12.
				if (!UserDataMgr.isDown()){
					tmpErnieLists.clear();
					tmpErnieLists.addAll(ernieLists);
				}
				else {
					Map<Integer, Boolean> mHave = new HashMap<Integer, Boolean>();
					int i;
					for ( i = 0; i < tmpErnieLists.size(); i++){
						mHave.put(Integer.valueOf(tmpErnieLists.get(i).ernieId), true);
					}
					for ( i = 0; i < ernieLists.size(); i++){
						if ( !mHave.containsKey(Integer.valueOf(ernieLists.get(i).ernieId))){
							tmpErnieLists.add(ernieLists.get(i));
						}
					}
				}
				// A new adapter2 is built over tmpErnieLists on every reply, and its count later
				// sets the next page number.
				toTwoAdapter(tmpErnieLists);
				gridView.setAdapter(adapter2);
				adapter2.notifyDataSetChanged();
				// FinishRefresh only sleeps in the background; the refresh indicator is closed
				// right away by the next line.
				new FinishRefresh().execute();
				gridView.onRefreshComplete();
			} else if (astrMessage.equals("3005")) {//获取奖品价格数据
				
				if (IsResumed()) {
					loData = NewOnce.newGson().fromJson(astrJson,ShowPriceResult.class);
					UserDataMgr.SetShowPriceResult(loData);
					// With no prizes in the reply nothing is opened; otherwise only the first
					// prize is used.
					if (loData.p.prizeList.isEmpty()) {
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putString("type","20");
					bundle.putString("prizeId",loData.p.prizeList.get(0).id); 
					bundle.putString("eId",loData.p.prizeList.get(0).ernieId);
					
					bundle.putBoolean("byActivity", true);
					bundle.putBoolean("isAnyShake", false);
					// The same type, prizeId and ernieId go both into the bundle and into the
					// shared map stored through UserDataMgr.setClose.
					UserDataMgr.setMsg_aaCloseNow(true);
					map.put("type","20");
					map.put("prizeId",loData.p.prizeList.get(0).id+"");
					map.put("ernieId",loData.p.prizeList.get(0).ernieId+"");	
					UserDataMgr.setClose(map);
					AppManager.getAppManager().OpenActivity(mContext, TimeUpPrizesActivity.class, bundle);
				}
			} else if (astrMessage.equals("2009")) {
				if (IsResumed()) {
					mAnytimeHotResult = NewOnce.newGson().fromJson(astrJson, AnytimeHotResult.class);
					// Replies whose isTrue flag is false change nothing on screen.
					if (mAnytimeHotResult.p.isTrue) {
						// When the first item has a nonzero rate the hot list is requested again,
						// and this repeats until a reply is empty or its first rate is 0.
						if (mAnytimeHotResult.p.ernieSerialNumberList != null&&!mAnytimeHotResult.p.ernieSerialNumberList.isEmpty()
								&&mAnytimeHotResult.p.ernieSerialNumberList.get(0).rate!=0) {
							RequestAnytimeHot();
						}else{
							List<AnytimeHotResult.ernieSerialNumberList> listtemp = mAnytimeHotResult.p.ernieSerialNumberList;
							
							List<AnytimeHotResult.ernieSerialNumberList> mErnieSerialNumberLists = new ArrayList<AnytimeHotResult.ernieSerialNumberList>();
							// Items with serialNumber 1 are left out of the grid.
							for (int i = 0; listtemp != null && i < listtemp.size(); i++) {
								if (listtemp.get(i).serialNumber!=1) {
									mErnieSerialNumberLists.add(listtemp.get(i));
								}
							}
							if (mErnieSerialNumberLists == null||mErnieSerialNumberLists.isEmpty()) {
								// With nothing left to show, the grid gets one placeholder row
								// whose layout is hidden, so the old items are replaced by an
								// empty grid.
								List<emptyResult> mEmptyResults = new ArrayList<emptyResult>();
								emptyResult em = new emptyResult();
								em.emptyNum = 1;
								mEmptyResults.add(em);
								emptyAdapter(mEmptyResults);
								gridView.setAdapter(emptyMyAdapter);
								emptyMyAdapter.notifyDataSetChanged();
								gridView.onRefreshComplete();
							}else{
								toAdapter(mErnieSerialNumberLists);
								gridView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								new FinishRefresh().execute();
								gridView.onRefreshComplete();
							}
						}
					}
					
				}
		}
	}
}
	
	/**
	 * Pull gestures follow positions: the hot list (0) is reloaded on pull-down and not paged on
	 * pull-up, while a category is reloaded from page 0 on pull-down and paged on pull-up, with
	 * isDown telling the 2007 handler whether to replace or append.
	 */
	private void  setGridViewListener(){
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {

			@Override
			public void onPullDownToRefresh( PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
				if(positions==0){
					RequestAnytimeHot();
				}else{
					// Must be set before the request so both the page number here and the merge in
					// the 2007 handler treat this as a fresh first page.
					UserDataMgr.setDown(false);
		    		RequestTwoGoodsClassify(list2.get(tab).id);
				}
			}

			@Override
			public void onPullUpToRefresh( PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
				if(positions==0){
					if (adapter != null) adapter.notifyDataSetChanged();
					gridView.onRefreshComplete();
				}else{
					// Set before the request so RequestTwoGoodsClassify computes the next page
					// from adapter2's count and the reply is appended.
					UserDataMgr.setDown(true);
		    		RequestTwoGoodsClassify(list2.get(tab).id);
				}
			}
	
	
		});
	}
	/**
	 * Requests a 2007 page for the fixed mallType 197; the page number is the count already loaded
	 * divided by the page size of 10, for example 25 loaded items give page 2, and it is forced to
	 * 0 unless isDown is set.
	 */
	private void RequestGoodsClassify() {
		int miMorePage = 10;
		int mPageNow = adapter == null ? 0 : adapter.getCount() / miMorePage;
		if(!UserDataMgr.isDown()){
			mPageNow = 0;
		}
		GoodsClassifyRequest2 loGoodsClassifyRequest2 = NewOnce
				.newGoodsClassifyRequest2();
		if (null != loGoodsClassifyRequest2) {
			loGoodsClassifyRequest2.p.userId = String.valueOf(UserDataMgr
					.getGoUserInfo().p.user.id);
			loGoodsClassifyRequest2.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			loGoodsClassifyRequest2.p.pageSize = miMorePage;
			loGoodsClassifyRequest2.p.page = mPageNow;
			loGoodsClassifyRequest2.p.mallType = 197;
			loGoodsClassifyRequest2.p.ernieType = 3;

			String json = NewOnce.newGson().toJson(loGoodsClassifyRequest2);
			HttpMessageTool.GetInst().Request("2007", json, "2007");
		}
	}
	
	/**
	 * Same page rule as RequestGoodsClassify but counted from adapter2 and for the given category
	 * id; for example 20 loaded items and isDown true give page 2, while isDown false always gives
	 * page 0.
	 */
	private void RequestTwoGoodsClassify(int id) {
		int miMorePage = 10;
		int mPageNow = adapter2 == null ? 0 : adapter2.getCount() / miMorePage;
		if(!UserDataMgr.isDown()){
			mPageNow = 0;
		}
		GoodsClassifyRequest2 loGoodsClassifyRequest2 = NewOnce
				.newGoodsClassifyRequest2();
		if (null != loGoodsClassifyRequest2) {
			loGoodsClassifyRequest2.p.userId = String.valueOf(UserDataMgr
					.getGoUserInfo().p.user.id);
			loGoodsClassifyRequest2.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			loGoodsClassifyRequest2.p.pageSize = miMorePage;
			loGoodsClassifyRequest2.p.page = mPageNow;
			loGoodsClassifyRequest2.p.mallType = id;
			loGoodsClassifyRequest2.p.ernieType = 3;

			String json = NewOnce.newGson().toJson(loGoodsClassifyRequest2);
			HttpMessageTool.GetInst().Request("2007", json, "2007");
		}
	}
	
	/**
	 * Position 0 hides the second strip and loads the hot list; any other position looks up the
	 * children of moFirstClass.get(position - 1), keeps only those with displayType 1, shows them
	 * in recyclerNext and loads the first one's prizes.
	 */
	private void setTwoMenu(final int position) {
		if (position == 0) {
			recyclerNext.setVisibility(View.GONE);
			RequestAnytimeHot();
		} else {
			recyclerNext.setVisibility(View.VISIBLE);
			int id = moFirstClass.get(position-1).id;
			List<ResultGoodsListNew.Good> loSecClass = new ArrayList<ResultGoodsListNew.Good>();
			loSecClass = moSecClassMap.get(id);
			
			List<ResultGoodsListNew.Good> mSecList = new ArrayList<ResultGoodsListNew.Good>();
			// The loSecClass null check covers a first-level category that has no children in the
			// map.
			for (int i = 0; loSecClass != null && i < loSecClass.size(); i++) {
				if(loSecClass.get(i).displayType==1){
					mSecList.add(loSecClass.get(i));
				}
			}
			// When no child has displayType 1 the second strip keeps its previous adapter and no
			// request is sent.
			if (mSecList != null && !mSecList.isEmpty()) {
				list2.clear();
				list2 = mSecList;
				recyclerTwoViewAdapter = new ExchangeTwoRecyclerAdapter(mContext, mSecList);
				recyclerNext.setAdapter(recyclerTwoViewAdapter);
				recyclerTwoViewAdapter.setSeclection(0);
				// The first child is highlighted and its prizes requested right away, so the grid
				// changes without a second tap.
				RequestTwoGoodsClassify(mSecList.get(0).id);
				recyclerNext.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
					
					@Override
					public void onItemClick(View view, int position) {
						recyclerTwoViewAdapter.setSeclection(position);
						recyclerTwoViewAdapter.notifyDataSetChanged();
						// tab is stored so later pull-down and pull-up requests use the same
						// category.
						tab = position;
						if(list2.get(position)!=null){
							RequestTwoGoodsClassify(list2
									.get(position).id);
						}
					}
				}));
			}
		}
	}
	
	AnytimeHotResult mAnytimeHotResult;

	ShowPriceResult loData;

	/**
	 * Builds the grid adapter for hot-list items; the price is enrollPrice divided by 100 and
	 * shown with "金币", for example 1250 becomes "12.5金币".
	 */
	private void toAdapter(List<AnytimeHotResult.ernieSerialNumberList> aoList) {
		adapter = new MyAdapter<AnytimeHotResult.ernieSerialNumberList>(this, aoList, R.layout.activity_homepage_hot_item) {
			@Override
			public void convert(ViewHolder view, int pos, final AnytimeHotResult.ernieSerialNumberList item) {
				view.setVisibility(R.id.homepage_item_layout, View.VISIBLE);
				view.setText(R.id.prizeName, item.prizeName);
				view.setText(R.id.gold, ((double)item.enrollPrice/100)+"金币");
				ImageView tmpHotImg = (ImageView) view
						.getView(R.id.prizeHotImg);
				ImageLoaderUtil.loadImage(item.prizeImg,tmpHotImg);
				TextView tmpPriceView = (TextView) view
						.getView(R.id.pointNum);

				// Browse mode shows the exchanged count and stock and hides the select button and
				// price comparison; picking mode wires the image and select button instead.
				if (isFromHome||isFromShake) {

					view.setText(R.id.exchange_num, "已兑出" + item.prizeCount);
					view.setVisibility(R.id.exchange_num, View.VISIBLE);
					view.setVisibility(R.id.select_btn, View.GONE);
					tmpPriceView.setText("库存:" + item.places);			
					view.setVisibility(R.id.compare_rl, View.GONE);

				} else {
					// The image opens ErnieRecordActivity with a detail URL built from the
					// configured base address, the PRIZE_DETAILS string and the prize id.
					tmpHotImg.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Bundle bundle = new Bundle();
							bundle.putInt("prize", 46);
							bundle.putString("title",item.prizeName);
							bundle.putString("tmpUrl",
									Constant.CFG_VERSION_CONECTURL
											+ mContext.getResources()
													.getText(R.string.PRIZE_DETAILS)
													.toString() + item.prizeId+ "&FromType=1");
							bundle.putString("prizeType", "setPrize");
							bundle.putString("prizeName", item.prizeName);
							bundle.putString("prizeImg", item.prizeImg);
							bundle.putBoolean("isFromStore", true);
							bundle.putInt("prizeCount", item.prizeCount);					
							bundle.putString("prizeId", item.prizeId+"");
							AppManager.getAppManager().OpenActivity(mContext,
									ErnieRecordActivity.class,
									bundle);
						}
					});
					
					view.setVisibility(R.id.select_btn, View.VISIBLE);
					view.getView(R.id.select_btn).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							
							Bundle loBundle = new Bundle();
							loBundle.putString("prizeType", "setPrize");//设置预设奖品
							loBundle.putString("prizeName", item.prizeName);//奖品名称
							loBundle.putString("prizeImg", item.prizeImg);//奖品图片
							loBundle.putBoolean("isFromStore", true);
							loBundle.putInt("prizeCount", item.prizeCount);//数量							
							loBundle.putString("prizeId", item.prizeId+"");//奖品id 
							// Opens AddPrizesDetail for a result with request code 10, passing the
							// prize as the preset prize.
							OpenActivityForResultWithParam(ExchangeGiftActivity.this, AddPrizesDetail.class, 10, loBundle);
						}
					});

					view.setVisibility(R.id.exchange_num, View.GONE);
					tmpPriceView.setText("库存: " + item.places);							
					// A comparePrice of 0 hides the comparison row, which also keeps 0 out of the
					// division below.
					if(!(item.comparePrice==0)){
						view.setVisibility(R.id.compare_rl, View.VISIBLE);
						view.setText(R.id.compareWhere, item.compareWhere);
						// Shows how far enrollPrice is below comparePrice as a percentage of
						// comparePrice, rounded up with Math.ceil.
						int differSelect = (int) Math.ceil(((item.comparePrice-item.enrollPrice)/item.comparePrice)*100);
						view.setText(R.id.num,differSelect+"%");
					}else{
						view.setVisibility(R.id.compare_rl, View.INVISIBLE);
					}
				}
			}
		};
	}
	
	
	/**
	 * Same binding as toAdapter for second-level category items, except that enrollPrice is read
	 * through intValue() and prizeCount is text parsed with a default of 0.
	 */
	private void toTwoAdapter(List<GoodsClassifyResult2.ErnieList> aoList) {
		adapter2 = new MyAdapter<GoodsClassifyResult2.ErnieList>(this, aoList, R.layout.activity_homepage_hot_item) {
			@Override
			public void convert(ViewHolder view, int pos, final GoodsClassifyResult2.ErnieList item) {
					view.setVisibility(R.id.homepage_item_layout, View.VISIBLE);
					view.setText(R.id.prizeName, item.prizeName);
					view.setText(R.id.gold, ((double)item.enrollPrice.intValue()/100)+"金币");
					ImageView tmpPrizeImg = (ImageView) view
							.getView(R.id.prizeHotImg);
					ImageLoaderUtil.loadImage(item.prizeImg,tmpPrizeImg);
					TextView tmpPriceView = (TextView) view
							.getView(R.id.pointNum);
				if (isFromHome||isFromShake) {

					view.setText(R.id.exchange_num, "已兑出" + item.prizeCount);
					view.setVisibility(R.id.exchange_num, View.VISIBLE);
					view.setVisibility(R.id.select_btn, View.GONE);
					tmpPriceView.setText("库存:" + item.places);			
					view.setVisibility(R.id.compare_rl, View.GONE);

				} else {
					tmpPrizeImg.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Bundle mBundle = new Bundle();
							mBundle.putInt("prize", 46);
							mBundle.putString("title",item.prizeName);
							mBundle.putString("tmpUrl",
									Constant.CFG_VERSION_CONECTURL
											+ mContext.getResources()
													.getText(R.string.PRIZE_DETAILS)
													.toString() + item.prizeId+ "&FromType=1");
							mBundle.putString("prizeType", "setPrize");
							mBundle.putString("prizeName", item.prizeName);
							mBundle.putString("prizeImg", item.prizeImg);
							mBundle.putBoolean("isFromStore", true);							
							// Unlike the hot-list version, this bundle carries no prizeCount.
							mBundle.putString("prizeId", item.prizeId+"");
							AppManager.getAppManager().OpenActivity(mContext,
									ErnieRecordActivity.class,
										mBundle);
						}
					});
					
					view.getView(R.id.select_btn).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Bundle mBundle = new Bundle();
							mBundle.putString("prizeType", "setPrize");//设置预设奖品
							mBundle.putString("prizeName", item.prizeName);//奖品名称
							mBundle.putString("prizeImg", item.prizeImg);//奖品图片
							mBundle.putBoolean("isFromStore", true);
							mBundle.putInt("prizeCount", String_U.Sring2Int(item.prizeCount, 0));//数量							
							mBundle.putString("prizeId", item.prizeId+"");//奖品id 
							OpenActivityForResultWithParam(ExchangeGiftActivity.this, AddPrizesDetail.class, 10, mBundle);
						}
					});

					view.setVisibility(R.id.exchange_num, View.GONE);
					tmpPriceView.setText("库存: " + item.places);							
					// A comparePrice of 0 hides the comparison row, which also keeps 0 out of the
					// division below.
					if(!(item.comparePrice==0)){
						view.setVisibility(R.id.compare_rl, View.VISIBLE);
						view.setText(R.id.compareWhere, item.compareWhere);
						// Same rounded-up percentage as in toAdapter, computed with the int value
						// of enrollPrice.
						int differNoSelect = (int) Math.ceil(((item.comparePrice-item.enrollPrice.intValue())/item.comparePrice)*100);
						view.setText(R.id.num,differNoSelect+"%");
					}else{
						view.setVisibility(R.id.compare_rl, View.INVISIBLE);
					}
				}
			}
		};
	}
	
	/**
	 * Requests the hot list (2009) for ernieType 3 with the current user's id and token; the reply
	 * fills the grid when positions is 0.
	 */
	protected void RequestAnytimeHot() {
		AnytimeHotRequest loAnytimeHotRequest = new AnytimeHotRequest();
		if (null != loAnytimeHotRequest) {
			loAnytimeHotRequest.p.userId = String.valueOf(UserDataMgr
					.getGoUserInfo().p.user.id);
			loAnytimeHotRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			loAnytimeHotRequest.p.ernieType = 3;
			
			String json = NewOnce.newGson().toJson(loAnytimeHotRequest);
			HttpMessageTool.GetInst().Request("2009", json, "2009");
		}
	}	

    /**
     * Adapter for the single placeholder row used when the hot list has nothing to show.
     */
    MyAdapter<emptyResult> emptyMyAdapter = null;
    /**
     * Shared across 3005 replies: each reply overwrites the same three keys before the map is
     * handed to UserDataMgr.setClose.
     */
    Map<String,String> map =  new HashMap<String, String>();
	/**
	 * Every row this adapter binds has its item layout hidden, so the grid area shows empty.
	 */
	private void emptyAdapter(List<emptyResult> aoList) {
		emptyMyAdapter = new MyAdapter<emptyResult>(this, aoList, R.layout.activity_homepage_hot_item) {
			@Override
			public void convert(ViewHolder view, int pos, emptyResult item) {
					view.setVisibility(R.id.homepage_item_layout, View.GONE);
			}
		};
	}
	
	/**
	 * Sleeps 1500 ms off the UI thread and then does nothing in onPostExecute; the callers close
	 * the refresh indicator themselves.
	 */
	class FinishRefresh extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			try{
				Thread.sleep(1500);
			}
			catch(InterruptedException e){
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
		}
		
	}
	
	/**
	 * Static entry point that lets other screens finish this activity through AppManager without
	 * holding a reference to it.
	 */
	public static void CloseGiftActivity(){
		AppManager.getAppManager().finishActivity(ExchangeGiftActivity.class);
	}
	
}
