/*
 * Shows prizes in a two-column pull-to-refresh grid and handles choosing one. Creating the view
 * and each pull send a "2007" request; the reply comes back through the host's OnMessage into
 * onMessage, which stores it, swaps in the new list and rebinds the grid. Tapping an item sends a
 * "3005" request for that entry, and the "3005" reply may open TimeUpPrizesActivity. The host
 * changes selection through setFragment_state and setFragment_state2, and discarding adapter2
 * there and in onMessage makes intergraNewList build a fresh adapter on whatever list ernieLists
 * holds at that moment.
 */
package com.sydevel.takeadvantage.activity.exchangeprize;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.activity.timeup.TimeUpPrizesActivity;
import com.sydevel.takeadvantage.activity.widget.GridViewWithHeaderAndFooter;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase.OnRefreshListener2;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshGridViewWithHeader;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.MyProgressDialog;

/** 
 * 随时摇积分奖品兑换--全部/热门 Fragment页面
 */  

public class ByClassifyToFragment extends FragmentBase implements FragmentState,AdapterView.OnItemClickListener{
	/**
	 * True while the host marks this page as the current one; it gates the "3005" navigation and
	 * the sort toggle.
	 */
	boolean mbSelState;
	/**
	 * Set once initView has the grid; before that, state changes only record the selection flag.
	 */
	boolean isCreate = false;
	/**
	 * Set by each onResume and cleared after setFragment_state2 rebinds, so that rebind happens
	 * once per resume.
	 */
	boolean resume;
	View view;
	GridView mGridView;
	/**
	 * isfirst flips on each re-sort of a selected page: false means the next selection sorts into
	 * natural order, true means it reverses that order.
	 */
	boolean isfirst,success;
	MyProgressDialog moProgressDialog = null;
	PullToRefreshGridViewWithHeader mPullToRefreshGridView;
	MyAdapter<ErnieList> adapter2;
	List<ErnieList> ernieLists = new ArrayList<GoodsClassifyResult2.ErnieList>();
	private int mPage = 0;
	private GoodsClassifyResult2 mGoodsClassifyResult2 = null;
	/**
	 * Reused across navigations; each "3005" reply overwrites the same three keys before the map
	 * goes to UserDataMgr.
	 */
	Map<String,String> map = new HashMap<String, String>();
	/**
	 * Sent as PhoneNumber in every "3005" request; nothing in this class changes it.
	 */
	private String mstrEnterCode = "0";
	ShowPriceResult loData;//显示价格数据
	private int mPosition;
	public ByClassifyToFragment() {
	}
	Context mContext;
	public  ByClassifyToFragment(Context context) {
		mContext = context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Falls back to the host activity when the fragment was built with the empty constructor,
		// as happens when the framework re-creates it.
		if (mContext == null) {
			mContext = getActivity();
		}
		view = inflater.inflate(R.layout.pulltorefresh_gridview, null);
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		mPullToRefreshGridView = (PullToRefreshGridViewWithHeader) view.findViewById(R.id.gridviews);
		mPullToRefreshGridView.getRefreshableView().setNumColumns(2);
		mPullToRefreshGridView.setOnItemClickListener(this);
		// Set before the first request so that a later setFragment_state can rebind once data has
		// arrived.
		isCreate = true;
		RequestGoodsClassify();
		//为GridView添加监听器
		setGridViewListener();
		
	}

	private void setGridViewListener() {
		// Both pull directions send the same request; the page requested comes from the current
		// item count, not from the direction of the pull.
		mPullToRefreshGridView.setOnRefreshListener(new OnRefreshListener2<GridViewWithHeaderAndFooter>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
				RequestGoodsClassify();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
				RequestGoodsClassify();
				
			}
			
		});
	}
	@Override
	public void onMessage(String astrMessage, String astrJson) {
		if (astrMessage.equals("2007")) {
			// Both pages receive every "2007" reply and each parses its own copy; UserDataMgr
			// keeps whichever was stored last.
			mGoodsClassifyResult2 = NewOnce.gson().fromJson(astrJson, GoodsClassifyResult2.class);
			UserDataMgr.setGoodsClassifyResult2(mGoodsClassifyResult2);
			ernieLists = mGoodsClassifyResult2.p.ernieList;
			// Dropping the adapter makes intergraNewList build a new one around the list just
			// assigned.
			adapter2 = null;
			intergraNewList();

		}else if (astrMessage.equals("3005")) {
			// Both pages receive "3005" and both are resumed; only the selected one navigates,
			// which avoids opening TimeUpPrizesActivity more than once. The reply is expected to
			// have at least one prize, since get(0) throws on an empty list.
			if (isResumed() && mbSelState) {
				// 获取可抽奖价格成功，跳转
				loData = NewOnce.newGson().fromJson(astrJson, ShowPriceResult.class);
				UserDataMgr.SetShowPriceResult(loData);
				Bundle bundle = new Bundle();
				bundle.putString("type", "20");
				// The bundle and the map carry the first prize's id and ernie id, under the keys
				// "eId" and "ernieId" respectively.
				bundle.putString("prizeId", loData.p.prizeList.get(0).id);
				bundle.putString("eId", loData.p.prizeList.get(0).ernieId);
				bundle.putBoolean("byActivity", true);
				UserDataMgr.setMsg_aaCloseNow(true);
				map.put("type", "20");
				map.put("prizeId", loData.p.prizeList.get(0).id+"");
				map.put("ernieId", loData.p.prizeList.get(0).ernieId+"");
				UserDataMgr.setClose(map);
				AppManager.getAppManager().OpenActivity(getActivity(), TimeUpPrizesActivity.class, bundle);
			}
		}
	}
	public void intergraNewList(){
		// A new adapter is bound to the grid only when none exists; otherwise the existing one is
		// only told that its data changed.
		if (adapter2 == null) {
			adapter2 = new MyAdapter<ErnieList>
			(mContext, ernieLists, R.layout.exchange_prize_item)
			{

				@SuppressWarnings("unused")
				@Override
				public void convert(ViewHolder holder, final int position, final ErnieList item)
				{
					holder.setText(R.id.prize_name,
							item.prizeName);
					String probabilityNum = " "+item.rate+"%";
					TextView probabilityVeiw = (TextView) holder.getView(R.id.probabilityNum);
					// cutIndex is ignored when isRedAndGray is false, so the whole rate text is
					// red.
					probabilityVeiw.setText(mBuilder(probabilityNum, 0, false));
					// Amounts are in hundredths: an enrollPrice of 1250 shows as "消耗: 12.5金币 ",
					// and a price of 999 shows as " ￥9.99".
					String needScore = "消耗: "+item.enrollPrice.intValue()/100.00d+"金币 ";
					TextView consume = (TextView) holder.getView(R.id.consume);
					// The gray part is the "消耗:" label and the red part is the amount that
					// follows.
					consume.setText(mBuilder(needScore, 3, true));
					holder.setImageBitmap(R.id.prize_img,
							item.prizeImg);
					TextView view = (TextView) holder.getView(R.id.cost_price);
					holder.setText(R.id.cost_price, " ￥"+item.price.intValue()/100.00d);
					
				}
			};
			mPullToRefreshGridView.setAdapter(adapter2);
		}
		adapter2.notifyDataSetChanged();
		// Ends the pull-to-refresh indicator once the data is shown, including after a pull that
		// started the request.
		mPullToRefreshGridView.onRefreshComplete();
	}
	
	/**
	 * 把灰色和红色的字体拼接在一起
	 * 
	 * @param text
	 *            要处理的文本
	 * @param cutIndex
	 *            灰色部分的结束位置
	 * @param isRedAndGray
	 *            true为灰色加红色，false为全部红色
	 */
	public static SpannableStringBuilder mBuilder(String text,
			int cutIndex, boolean isRedAndGray) {
		// cutIndex must lie between 0 and text.length(), because setSpan rejects spans that fall
		// outside the text.
		SpannableStringBuilder builder = new SpannableStringBuilder(
				text);
		ForegroundColorSpan graySpan = new ForegroundColorSpan(
				Color.parseColor("#9a9a9a"));
		ForegroundColorSpan redSpan = new ForegroundColorSpan(
				Color.RED);
		
		if (isRedAndGray) {
			// Example: "消耗: 12.5金币 " with cutIndex 3 is gray over indexes 0 to 2 and red from
			// index 3 to the end.
			builder.setSpan(graySpan, 0, cutIndex,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			builder.setSpan(redSpan, cutIndex, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			builder.setSpan(redSpan, 0, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	@Override
	public boolean OnClick(View aoView) {
		return false;
	}
	private void RequestErnieInfo(int aiRoomID){
     	Gson gson = NewOnce.gson();
    	ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
    	ShowPriceRequest.Pramater pramater = showPriceRequest.p;
    	// The request carries the stored user's id and token together with the tapped entry's
    	// ernieId.
    	pramater.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
    	pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
    	pramater.PhoneNumber = mstrEnterCode;
    	pramater.ernieId = "" + aiRoomID;								
    	String json = gson.toJson(showPriceRequest);		
    	// The reply returns as message "3005" through the host's OnMessage into onMessage above.
    	HttpMessageTool.GetInst().Request("3005", json, "3005");
	}
	/**
	 * 刷新显示数据 用HttpMessageTool网络请求
	 */
	private void RequestGoodsClassify(){
		int pageSize = 10;
		int pageNow ;
		if (adapter2 == null) {
			pageNow = 0;
		}else {
			// Integer division: with 25 items shown the next request asks for page 2, while a null
			// adapter asks for page 0.
			pageNow = adapter2.getCount()/pageSize;
		}
		GoodsClassifyRequest2 goodsClassifyRequest2 =  NewOnce.newGoodsClassifyRequest2();
		if(goodsClassifyRequest2 != null)	{
			//给GridView添加了条目分页
			goodsClassifyRequest2.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
			goodsClassifyRequest2.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			goodsClassifyRequest2.p.pageSize = pageSize;
			goodsClassifyRequest2.p.page = pageNow;
			goodsClassifyRequest2.p.mallType = UserDataMgr.getMallType();
			goodsClassifyRequest2.p.ernieType = 3;//全部/热门
			String json = NewOnce.newGson().toJson(goodsClassifyRequest2);		
			HttpMessageTool.GetInst().Request("2007", json, "2007");
		}
	}

	@Override
	public boolean isFragment_state() {
		return mbSelState;
	}

	@Override
	public void setFragment_state(boolean aoFragment_state) {
		// Called on every selection change from the host; once the view exists and data has
		// arrived, the list is rebound whether or not this page is selected.
		mbSelState = aoFragment_state;
		adapter2 = null;
		if (isCreate && mGoodsClassifyResult2 != null) {
			//逆向排序为从高到底 isfirst默认false
			if (mbSelState == true && isfirst == false) {
				// A selected page alternates on each call: the first sorts, the next reverses that
				// order, and the one after sorts again.
				Collections.sort(mGoodsClassifyResult2.p.ernieList);//自然排序为从低到高
				isfirst = true;
			}else if (mbSelState == true && isfirst == true) {
				isfirst = false;
				Collections.reverse(mGoodsClassifyResult2.p.ernieList);
			}
			ernieLists = mGoodsClassifyResult2.p.ernieList;
			intergraNewList();
		}
	}
	@Override
	public void setFragment_state2(boolean aoFragment_state, int position ) {
		mbSelState = aoFragment_state;
		adapter2 = null;
		// Rebinds only for the selected page, and only once after each onResume; unlike
		// setFragment_state, it never re-sorts.
		if (mbSelState == true && isCreate && resume && mGoodsClassifyResult2 != null) {
			ernieLists = mGoodsClassifyResult2.p.ernieList;
			intergraNewList();
			resume = false;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		resume = true;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the grid's adapter at the tapped position, and its ernieId becomes
		// the ernieId of the "3005" request.
		ErnieList loList = (ErnieList) parent.getAdapter().getItem(position);
		RequestErnieInfo(Integer.valueOf(loList.ernieId));
	}
}
