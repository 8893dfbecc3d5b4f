/*
 * Lists a store's goods that are not yet on sale, lets the user pick some, and submits them
 * together with the goods already on sale. initReplaceView sends request 10021 through
 * HttpMessageTool, and OnMessage receives the reply. OnMessage splits the shop's goodids into the
 * on-sale list, builds mList from the remaining goods, then builds the list view. Picks live in
 * list2, which is shared by the main list, the counter text and the pop-up list, and the pop-up
 * can also remove picks. Submitting sends request 10024 with list2 ids followed by list ids, and
 * its reply clears every list and reloads through initData.
 */
package com.sydevel.diamond.activity.mystore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondGoodsDetails;
import com.sydevel.diamond.bean.DiamondGoods;
import com.sydevel.diamond.utils.ChangeGoodsRequest;
import com.sydevel.diamond.utils.ChangeGoodsResult;
import com.sydevel.diamond.utils.GetStoreInfoRequest;
import com.sydevel.diamond.utils.GetStoreInfoResult;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class CigaretteslibActivity extends HeadBaseActivity {

	private TextView submit_tv;
	private TextView selectedCount_tv;

	private boolean tab = true;
	/**
	 * Set from the gallery screen's result; when true, the feedback button sends mResultList
	 * instead of list.
	 */
	private boolean isDeleted = false;

	int firstVisibleItems;
	int totleShow;
	int visibleItemCounts;
	/**
	 * Goods not yet on sale, rebuilt from each 10021 reply; it backs myAdapter and the row-click
	 * lookup.
	 */
	List<DiamondGoods> mList;

	/**
	 * Request code used when opening MyProductGallery and checked again in onActivityResult.
	 */
	private int RESULT_CODE = 1;
	/**
	 * Holders keyed by list position, filled in convert; a later bind of the same position
	 * replaces the earlier holder.
	 */
	Map<Integer,ViewHolder> maps=new HashMap<Integer,ViewHolder>();
	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setImageResource(R.drawable.back_arrow);
		btn_left.setOnClickListener(this);

		top_text.setText("未上架烟品");
		Log.v("TAG", "烟品库");
		top_text.setTextColor(Color.WHITE);
		// The feedback button is reused as the link to the on-sale goods screen, handled in
		// onClick.
		feedback.setVisibility(View.VISIBLE);
		feedback.setText("已上架烟品");
		feedback.setTextColor(Color.parseColor("#E53B3B"));
		feedback.setBackgroundColor(Color.WHITE);
		feedback.setOnClickListener(this);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext,R.layout.cigaretteslibrary_activity, null);
		base_content.addView(view);
		// initData only sends the request; listView and myAdapter stay null until the 10021 reply
		// reaches OnMessage and calls initViews.
		initData();
		submit_tv = (TextView) findViewById(R.id.submit_tv);
		selectedCount_tv = (TextView) findViewById(R.id.seletedCount_tv);
		selectedCount_tv.setOnClickListener(this);
		submit_tv.setOnClickListener(this);
	}
	MyAdapter<DiamondGoods> myAdapter;
	/**
	 * Called on every 10021 reply, so each call creates a new adapter over the current mList.
	 */
	private void initViews()
	{
		listView = (ListView) findViewById(R.id.smoken_listView);
		myAdapter = new MyAdapter<DiamondGoods>(mContext, mList,							
				R.layout.cigaretteslibrary_item) {
			@Override
			public void convert(ViewHolder view, int position,
					final DiamondGoods item) {
				maps.put(position, view);
				ImageView imageView = view.getView(R.id.cig_product_img);

				ImageView img = view.getView(R.id.cig_add_de);
				// The icon shows delete when the item is picked and add otherwise.
				if (item.isAdd) {
					img.setImageResource(R.drawable.delect_product);
				} else {
					img.setImageResource(R.drawable.add_product);
				}
				
				view.setText(R.id.cig_product_name, item.mallName);
				TextView tmpPriceVeiw = view.getView(R.id.cig_product_price);
				// The value from Sring2Float is divided by 100 before the yuan label, so 1500
				// displays as fifteen yuan; cutIndex 6 colours the five-character label and its
				// colon grey and the rest red.
				String tmpPrice = "市场零售价: "+ String_U.Sring2Float(item.price, 0) /100+ "元";
				tmpPriceVeiw.setText(mBuilder(tmpPrice, 6, true));
				
				// 加载商品图片
				ImageLoaderUtil
						.loadImage(item.mallShowsImg, imageView);
				
				// Any item whose id matches one in list2 also gets the delete icon, whatever its
				// own isAdd flag says.
				if(list2 !=null)
				{
					for(DiamondGoods good : list2)
					{
						if(item.id == good.id)
							img.setImageResource(R.drawable.delect_product);
							
					}
				}
				// 添加购物车监听事件
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Toggles the pick: adding sets isAdd and appends the item to list2, while
						// removing clears isAdd and removes it from list2. Either way the counter
						// is refreshed from list2's size.
						if(!item.isAdd){
							item.isAdd = true;
							list2.add(item);
							selectedCount_tv.setText("已选择烟品"+ list2.size() + "件");
							img.setImageResource(R.drawable.delect_product);
						}else{
							item.isAdd = false;
							list2.remove(item);
							selectedCount_tv.setText("已选择烟品"+ list2.size() + "件");
							img.setImageResource(R.drawable.add_product);
						}
						
					}

				});
			}
		};
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Passes the id of the goods at the clicked position in mList to the details
				// screen.
				Bundle mBundle = new Bundle();
				mBundle.putInt("id", mList.get(position).id);
				OpenActivity(mContext, DiamondGoodsDetails.class, mBundle);
				
			}
		});

	}
	
	/**
	 * @param text
	 *            要修改的字符串
	 * @param cutIndex
	 *            要修改前景色的index
	 * @param isRedAndGray
	 *            是否是两个参数都要变化
	 * @return builder
	 */
	private SpannableStringBuilder mBuilder(String text, int cutIndex,
			boolean isRedAndGray) {
		// With isRedAndGray, characters 0 to cutIndex are grey and cutIndex to the end are red;
		// otherwise the whole text is red. cutIndex must lie within the text length for setSpan.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan graySpan = new ForegroundColorSpan(
				Color.parseColor("#9a9a9a"));
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		if (isRedAndGray) {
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

	/**
	 * Empty handler passed to the pop-up list, so tapping a pop-up row has no effect.
	 */
	AdapterView.OnItemClickListener items = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};
	List<Data> datas2 = new ArrayList<Data>();

	/**
	 * 创建一个PopWindowList
	 */
	class PopWindowList extends PopupWindow {
		public TextView cancle_btn;
		public TextView from_camera_btn;
		public TextView from_pic_btn;
		private View mMenuView;
		private ListView listView;
		MyAdapter<DiamondGoods> adapter;

		/**
		 * Builds a full-screen pop-up over list3, which is list2 itself. Each row shows the goods
		 * name and a delete icon. The icon removes the item from list2, clears isAdd, refreshes
		 * both this adapter and myAdapter, and updates the counter.
		 */
		public PopWindowList(Context context, AdapterView.OnItemClickListener itemsOnClick,List<DiamondGoods> list3) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.popwindow_list, null);
			listView = (ListView) mMenuView.findViewById(R.id.listView);

			
			adapter = new MyAdapter<DiamondGoods>(context, list3,
					R.layout.popwindow_cigarettesliblistitem) {
				@Override
				public void convert(ViewHolder view, int position,
						final DiamondGoods item) {
					
					view.setText(R.id.smoken_name, item.mallName);
					
					ImageView img = view.getView(R.id.delete_cart);
					img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							list2.remove(item);
							item.isAdd = false;
							adapter.notifyDataSetChanged();
							myAdapter.notifyDataSetChanged();
							selectedCount_tv.setText("已选择烟品"+ list2.size() + "件");
						}
					});
				}
			};
			listView.setAdapter(adapter);
			// 列表项点击监听
			listView.setOnItemClickListener(itemsOnClick);
			// 设置PopWindowList的View
			this.setContentView(mMenuView);
			// 设置PopWindowList弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置PopWindowList弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置PopWindowList弹出窗体可点击
			this.setFocusable(true);
			// 设置PopWindowList弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xB0000000);
			// 设置PopWindowList弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					// Touches above the top of pop_layout1 count as outside the panel, and lifting
					// the finger there closes the pop-up. Returning true consumes every touch on
					// the root view.
					int height = mMenuView.findViewById(R.id.pop_layout1)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					return true;
				}
			});

		}
	}

	PopWindowList popWindowList;
	private ArrayList<DiamondGoods> mResultList;

	public void showPopList() {
		// A new pop-up is built on each call, so its rows always reflect the current picks. It is
		// placed at the bottom centre of the anchor view's window with a vertical offset of -50.
		popWindowList = new PopWindowList(mContext, items,list2);
		popWindowList.showAtLocation((View) findViewById(R.id.smoken_bottom_LinearLayout),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -50);
	}

	private void removeProData(Data datas){
		datas2.add(datas);
	}
	private void addProData(Data datas)
	{
		datas2.remove(datas);
	}
	
	ListView listView;
	@Override
	public void onClick(View v) {
		// The feedback case opens MyProductGallery for a result with the on-sale goods under
		// "yitianjia". If the last gallery result reported deletions, mResultList replaces list
		// first.
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.feedback:
			Bundle bundle = new Bundle();
			if(isDeleted)
			{
				list = mResultList;
			}
			bundle.putSerializable("yitianjia", (Serializable) list);
			OpenActivityForResultWithParam(this, MyProductGallery.class,
					RESULT_CODE, bundle);
			break;
		case R.id.seletedCount_tv:
			showPopList();
			break;
		case R.id.submit_tv:
			submitData();
			break;
		default:
			break;
		}

	}

	/**
	 * Registers this activity as the click listener of each given view; onClick then dispatches by
	 * id.
	 */
	void forOnclicks(View... v) {
		for (int i = 0; i < v.length; i++) {
			v[i].setOnClickListener(this);
		}
	}
	/**
	 * Goods already on sale, taken from the shop's goodids in the latest reply.
	 */
	List<DiamondGoods> list;
	/**
	 * Goods the user picked; initData creates it only once, so picks survive a reload.
	 */
	List<DiamondGoods> list2;
	private String[] getGoodsInfo;
	/**
	 * Resets list and sends the store-info request with the logged-in role's idcard as smokeCode
	 * and its id as userId.
	 */
	private void initData() {
		//http请求下列表数据的参数
		GetStoreInfoRequest getStoreInfoRequest = new GetStoreInfoRequest();
		list = new ArrayList<DiamondGoods>();
		if (list2 == null) {
			list2 = new ArrayList<DiamondGoods>();
		}
		
			
		if (getStoreInfoRequest != null) {
			getStoreInfoRequest.p.smokeCode = String
					.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.idcard);
			getStoreInfoRequest.p.userId = String
					.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.id);
			Log.v("TAG", "String.valu"+String.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.id));
			
			String json = NewOnce.newGson().toJson(getStoreInfoRequest);			
			// The message code and tag are both 10021, which OnMessage matches on.
			HttpMessageTool.GetInst().Request("10021", json, "10021");
		}
	}
	//商品id数组
	private int [] mallIds;
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		if (astrMessage.equals("10021")) {
			mList = new ArrayList<DiamondGoods>();
			getStoreInfoResult = NewOnce.gson().fromJson(astrJson, GetStoreInfoResult.class);
			mDiamondGoods = getStoreInfoResult.p.diamondGoods;
			// goodids is a comma-separated id string. For example, "3,7" moves the goods keyed "3"
			// and "7" from mDiamondGoods into list, leaving only goods not on sale in the map. An
			// empty string skips the split, so every goods stays in the map.
			String goodIds = getStoreInfoResult.p.shopInfo.goodids;
			if(!goodIds.isEmpty())
			{
//			获取到上架商品的id 然后去map中取相应的值
			getGoodsInfo = goodIds.split(",");
			Log.v("TAG", "已经上架的是"+goodIds);
			//删除掉上架 商品的没上架的烟品
			for(int i=0;i<getGoodsInfo.length;i++)
			{
				list.add(mDiamondGoods.get(getGoodsInfo[i]));
				mDiamondGoods.remove(getGoodsInfo[i]);
			}
			}
			
			// Each remaining goods goes into mList in HashMap iteration order. A pick in list2
			// with the same id is replaced by this fresh object marked isAdd, so picks point at
			// current data.
			for (String key : mDiamondGoods.keySet()) {
				DiamondGoods goods = mDiamondGoods.get(key);
				for (int i = 0; i < list2.size(); i++) {
					if (list2.get(i).id == goods.id) {
						goods.isAdd = true;
						list2.set(i, goods);
					}
				}
				mList.add(goods);
			}
			// Builds a fresh adapter over the new mList.
			initViews();
		} else if (astrMessage.equals("10024")) {
			Log.v("TAG", "astrJson"+astrJson);
				// After a submit, every list is cleared, including the picks, and initData
				// requests the store again. The counter shows 0 until the next 10021 reply and new
				// picks.
				changeGoodsResult = NewOnce.gson().fromJson(astrJson, ChangeGoodsResult.class);
				list.clear();
				mList.clear();
				list2.clear();
				mallIds = null;
				initData();

				selectedCount_tv.setText("已选择烟品"+ list2.size() + "件");
				myAdapter.notifyDataSetChanged();
                 
		}
	}

	GetStoreInfoResult getStoreInfoResult;
	ChangeGoodsResult changeGoodsResult;

	/**
	 * Goods keyed by id string from the latest 10021 reply; OnMessage removes the on-sale entries.
	 */
	private Map<String, DiamondGoods> mDiamondGoods = new HashMap<String, DiamondGoods>();

	/**
	 * Any return from a started screen clears mList and reloads the store. Only RESULT_OK for
	 * RESULT_CODE also keeps the gallery's resultData and isDeleted flag for the next press of
	 * feedback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mList.clear();
		initData();
		myAdapter.notifyDataSetChanged();
		if (requestCode == RESULT_CODE && resultCode == RESULT_OK) {
			mResultList = new ArrayList<DiamondGoods>();
			mResultList = (ArrayList<DiamondGoods>) data.getExtras()
					.getSerializable("resultData");		
			isDeleted = data.getExtras().getBoolean("isDeleted", false);

		}

	}

	/**
	 * With no picks, a toast asks the user to add goods. Otherwise mallIds holds the picked ids
	 * followed by the on-sale ids; for example, picks 5 and 9 with on-sale 3 give [5, 9, 3]. The
	 * array is sent as request 10024 with the user id.
	 */
	private void submitData() {
		ChangeGoodsRequest changeGoodsRequest = new ChangeGoodsRequest();
		Scanner scan = new Scanner(System.in);
		// 表示没有添加商品
		if (list2.size() == 0 || list2 == null) {
			ToastUtils.makeText(mContext, "请添加提交的商品", Toast.LENGTH_LONG);
		} else {
			mallIds = new int[list2.size() + list.size()];
			changeGoodsRequest.p.userId = String
					.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.id);
			//将添加的 商品的 id 加载 goods id 中
			for (int i = 0; i < list2.size(); i++) {
				mallIds[i] = list2.get(i).id;
			}
			//获取已经上架的商品
			for (int i = 0; i < list.size(); i++) {
				mallIds[list2.size() + i] = list.get(i).id;
			}
			changeGoodsRequest.p.mallId = mallIds;
			
			String json = NewOnce.newGson().toJson(changeGoodsRequest);
				HttpMessageTool.GetInst().Request("10024", json, "10024");
			
		}
	}
	/**
	 * Pairs an id with a number and is kept in datas2; the constructor sets only number, so id
	 * stays 0.
	 */
	public class Data {
		int id;
		int number;

		public Data(int number) {
			this.number = number;
		}
	}
}
