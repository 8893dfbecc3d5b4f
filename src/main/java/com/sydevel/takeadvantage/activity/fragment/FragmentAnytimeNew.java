/*
 * Shows a two-level goods category browser: a left list of first-level classes, and a right list
 * where each first-level class shows its second-level classes as rows of three tappable cells.
 * Loading starts from setFragment_state(true) or Show(), which send a "2006" request. onMessage
 * splits the reply into moFirstClass and moSecClassMap, then builds adapter1 for the left list and
 * adapter2 for the right. Tapping a left entry scrolls the right list and moves the highlight
 * between cached ViewHolders. Tapping a cell sends a "2007" request, and a positive reply opens
 * PrizeListActivity for that class id.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.ernie.PrizeListActivity;
import com.sydevel.takeadvantage.activity.home.AnytimeShakeActivity;
import com.sydevel.takeadvantage.activity.home.HappyActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.GoodsClassifyRequest;
import com.sydevel.takeadvantage.entity.request.GoodsClassifyRequest2;
import com.sydevel.takeadvantage.entity.result.GoodsClassifyResult;
import com.sydevel.takeadvantage.entity.result.GoodsClassifyResult2;
import com.sydevel.takeadvantage.entity.result.ResultGoodsListNew;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.MyProgressDialog;

/**
 * 抽个新版
 * 
 */
public class FragmentAnytimeNew extends FragmentBase implements FragmentState {
	/**
	 * Host mode read in onCreateView: only "tabPage" makes the under_blank spacer visible.
	 */
	String type;
	
	public FragmentAnytimeNew() {
	}

	public FragmentAnytimeNew(Context mContext) {
	}

	/**
	 * Only this constructor stores a context, and adapter1 and adapter2 are built with that field,
	 * so the other constructors leave it null.
	 */
	public FragmentAnytimeNew(Context mContext, String type) {
		this.context = mContext;
		this.type = type;
	}

	Context context;
	/**
	 * adapter1 feeds the left first-level list and adapter2 the right list; both are rebuilt on
	 * every "2006" reply.
	 */
	MyAdapter<ResultGoodsListNew.Good> adapter1;
	MyAdapter<ResultGoodsListNew.Good> adapter2;

	GridView mGridView;
	PullToRefreshListView mListView, mListView2;
	/**
	 * Set at the end of onCreateView; onMessage ignores replies until then, because they touch
	 * views found there.
	 */
	boolean isCreate = false;
	View view;

	RelativeLayout rl_shake_anytime;
	/**
	 * Selection flag reported through FragmentState; setting it to true triggers a data load.
	 */
	boolean mbSelState = false;

	ScrollView moScrollView = null;
	boolean mbIsFirstClass = true;
	int miReqFirstID = -1;
	GoodsClassifyResult moFirClass = NewOnce.newGoodsClassifyResult();
	List<ResultGoodsListNew.Good> moFirstClass = new ArrayList<ResultGoodsListNew.Good>();
	/**
	 * Second-level classes grouped by their parent id (fid), filled from the same reply as
	 * moFirstClass.
	 */
	Map<Integer, List<ResultGoodsListNew.Good>> moSecClassMap = new HashMap<Integer, List<ResultGoodsListNew.Good>>();
	Map<Integer, Integer> moHeights = new HashMap<Integer, Integer>();

	/**
	 * Left-list row holders keyed by adapter position, so a click can recolour the row without
	 * rebinding the adapter.
	 */
	private Map<Integer, ViewHolder> moHashMap = new HashMap<Integer, ViewHolder>();

	Thread moCheckThread = null;

	private int miSelGoodId = 0;

	public void SetSelGoodID(int aiID) {
		miSelGoodId = aiID;
	}

	/**
	 * Fifteen class slot ids looked up once in onCreateView; getScrollHeight reads their heights
	 * by index.
	 */
	private int[] marrClassIds = { R.id.anytime_class1, R.id.anytime_class2,
			R.id.anytime_class3, R.id.anytime_class4, R.id.anytime_class5,
			R.id.anytime_class6, R.id.anytime_class7, R.id.anytime_class8,
			R.id.anytime_class9, R.id.anytime_class10, R.id.anytime_class11,
			R.id.anytime_class12, R.id.anytime_class13, R.id.anytime_class14,
			R.id.anytime_class15 };
	private List<View> marrClassView = new ArrayList<View>();
	private List<FragmentAnytimeItem> moClassItems = new ArrayList<FragmentAnytimeItem>();
	/**
	 * Holder of the left row currently highlighted, so the next click can reset its colours first.
	 */
	ViewHolder moPreHolder = null;
	ViewHolder moClass0Holder = null;

	ImageView toleft_button;
	View moClassView = null;

	/**
	 * At most one of these hosts is expected; the back button calls moBase first and falls back to
	 * loBase.
	 */
	AnytimeShakeActivity moBase = null;
	FragmentAnyTimeShake loBase = null;
	CommonTimer moTimer = null;
	private View under_blank;

	public void AnytimeHotSet(AnytimeShakeActivity aoBase) {
		moBase = aoBase;
	}

	public void AllShakeSet(FragmentAnyTimeShake base) {
		loBase = base;
	}

	/**
	 * Second-level cells carry their Good as the view tag, and a tap requests that class's goods
	 * by its id.
	 */
	private View.OnClickListener moClickClass = new View.OnClickListener() {
		@Override
		public void onClick(View v){
			ResultGoodsListNew.Good loData = (ResultGoodsListNew.Good) v.getTag();
			if (loData != null) {
				RequestGoodsClassify(loData.id);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_shake_anytime_new, null);
		this.view = view;
		 under_blank = view.findViewById(R.id.under_blank);
		 // Any type other than "tabPage", including null, hides the spacer.
		 if("homePage".equals(type)){
			 under_blank.setVisibility(View.GONE);
		 }else if("tabPage".equals(type)){
			 under_blank.setVisibility(View.VISIBLE);
		 }else{
			 under_blank.setVisibility(View.GONE);
		 }
		moScrollView = (ScrollView) view.findViewById(R.id.anytime_scrollview);

		moClassView = view.findViewById(R.id.anytime_scroll_item);
		for (int i = 0; i < marrClassIds.length; i++) {
			View loTemp = view.findViewById(marrClassIds[i]);

			marrClassView.add(loTemp);
		}
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.classify_listview);
		mListView2 = (PullToRefreshListView) view
				.findViewById(R.id.classify_listview2);
		// Left-list clicks scroll the right list to the matching class and move the orange
		// highlight.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The right list is moved to position id+1, e.g. left entry 2 selects right
				// position 3, one past the left index.
				mListView2.getListView().setSelection((int) arg3 + 1);
				// Records the selection in the adapter, so rows rebound later pick their colours
				// from selectItem in convert.
				adapter1.setSelectItem((int) arg3);
				if (moPreHolder != null) {
					moPreHolder.setTextColor(R.id.tv_classify,
							Color.parseColor("#666666"));
					moPreHolder.setVisibility(R.id.anytime_left_img, View.INVISIBLE);
					moPreHolder.setBackgroundColor(R.id.tv_classify,
							Color.parseColor("#f4f4f4"));
				}
				// The holder may be missing if that position has not been bound yet; then only the
				// old highlight is cleared.
				ViewHolder loHolder = moHashMap.get((int) arg3);
				if (loHolder != null) {
					loHolder.setTextColor(R.id.tv_classify,
							Color.parseColor("#ff9600"));
					loHolder.setVisibility(R.id.anytime_left_img,
							View.VISIBLE);
					loHolder.setBackgroundColor(R.id.tv_classify,
							Color.parseColor("#ffffff"));
					moPreHolder = loHolder;
				}
			}
		});
		toleft_button = (ImageView) view.findViewById(R.id.toleft_cutebg);
		toleft_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (moBase != null) {
					moBase.addFragmentToStackout();
				} else if (loBase != null) {
					loBase.addFragmentToStackout();
				}
			}
		});
		// From here on onMessage may update the views.
		isCreate = true;
		return view;
	}

	/**
	 * Builds the same "2006" class request as initDatas, but for a caller-given parent class id,
	 * and clears mbIsFirstClass.
	 */
	private void RequestGoodClass2(int aiClass1ID) {
		GoodsClassifyRequest classifyRequest2 = NewOnce.newGoodsClassifyRequest();
		classifyRequest2.p.userId = UserDataMgr.getGoUserInfo().p.user.id
				+ "";
		classifyRequest2.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		classifyRequest2.p.mallType = aiClass1ID;
		String json2 = NewOnce.newGson().toJson(classifyRequest2);
		HttpMessageTool.GetInst().Request("2006", json2, "2006");
		mbIsFirstClass = false;
	}

	/**
	 * Requests the whole class tree: mallType 2 is the first-level parent id, matching the fid ==
	 * 2 test in onMessage.
	 */
	private void initDatas() {
		GoodsClassifyRequest classifyRequest1 = NewOnce.newGoodsClassifyRequest();
		classifyRequest1.p.userId = UserDataMgr.getGoUserInfo().p.user.id
				+ "";
		classifyRequest1.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		// 一级分类id为2
		classifyRequest1.p.mallType = 2;
		classifyRequest1.p.ernieType = 5;
		String json = NewOnce.newGson().toJson(classifyRequest1);
		HttpMessageTool.GetInst().Request("2006", json, "2006");
	}

	/**
	 * Handles network replies by message code: "2006" rebuilds both lists, "2007" decides whether
	 * to open the prize list.
	 */
	@Override
	public void onMessage(String astrMessage, String astrJson) {
		// Replies that arrive before the view exists or while the fragment is paused are dropped,
		// along with their progress dialog cancel.
		if (isCreate && isResumed()) {
			if (astrMessage.equals("2006")) {
				ResultGoodsListNew loTempClass = NewOnce.newGson().fromJson(
						astrJson, ResultGoodsListNew.class);
				// Both collections are cleared first, so each reply replaces the tree instead of
				// appending duplicates.
				moFirstClass.clear();
				moSecClassMap.clear();
				for (int i = 0; i < loTempClass.p.MallTypeList.size(); i++) {
					// Entries whose parent is 2 are first-level; every other entry is appended to
					// its parent's list in moSecClassMap, keeping reply order.
					if (loTempClass.p.MallTypeList.get(i).fid == 2) // 一级分类
					{
						moFirstClass.add(loTempClass.p.MallTypeList.get(i));
						LogUtil.d("first class "
								+ loTempClass.p.MallTypeList.get(i).id);
					} else {
						
						if (moSecClassMap
								.containsKey(loTempClass.p.MallTypeList
										.get(i).fid)) {
							moSecClassMap.get(
									loTempClass.p.MallTypeList.get(i).fid)
									.add(loTempClass.p.MallTypeList.get(i));
						}else{
							LogUtil.d("second class "
									+ loTempClass.p.MallTypeList.get(i).fid);
							List<ResultGoodsListNew.Good> loNewList = new ArrayList<ResultGoodsListNew.Good>();
							loNewList.add(loTempClass.p.MallTypeList.get(i));
							moSecClassMap.put(
									loTempClass.p.MallTypeList.get(i).fid,
									loNewList);
						}
					}
				}
				// adapter1 must exist before InitSecClass, since both lists show the same
				// moFirstClass entries in the same order.
				toAdapter1(moFirstClass);
				mListView.setAdapter(adapter1);
				adapter1.notifyDataSetChanged();
				
				miStep = 0;
				LinearLayout layout = (LinearLayout) view
						.findViewById(R.id.anytime_scroll_item);
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				progressDialog = null;
				InitSecClass();
			} else if (astrMessage.equals("2007")) {
				GoodsClassifyResult2 classifyResult2 = NewOnce.newGson().fromJson(astrJson,
						GoodsClassifyResult2.class);
				// The result is stored in UserDataMgr whether or not isTrue is set.
				UserDataMgr.setGoodsClassifyResult2(classifyResult2);
				// mallType here is the id saved by RequestGoodsClassify for the latest tapped
				// cell.
				if (classifyResult2.p.isTrue) {
					Bundle loBundle = new Bundle();
					loBundle.putInt("mallType", mallType);
					AppManager.getAppManager().OpenActivity(getActivity() , PrizeListActivity.class,
									loBundle);
				}

				if (progressDialog != null) {
					progressDialog.cancel();
				}
				progressDialog = null;
			}
		}
	}

	/**
	 * Fills one row of up to three cells from loList and hides the unused ones; e.g. a list of 2
	 * shows items 1 and 2 and hides item 3.
	 */
	private void InitClassNodeItem(View aoView, List<ResultGoodsListNew.Good> loList) {
		if (aoView != null) {
			int[] larrItems = { R.id.anytime_secclass_item1,
					R.id.anytime_secclass_item2, R.id.anytime_secclass_item3 };
			int liCount = Math.min(larrItems.length, loList.size());
			for (int i = 0; i < liCount; i++) {
				View loSubview = aoView.findViewById(larrItems[i]);
				if (loSubview != null) {
					loSubview.setTag(loList.get(i));
					loSubview.setOnClickListener(moClickClass);
					loSubview.setVisibility(View.VISIBLE);
					ImageView loImg = (ImageView) loSubview
							.findViewById(R.id.anytime_secclass_item_img);
					if (loImg != null) {
						ImageLoaderUtil.loadImage(loList.get(i).typename, loImg);
					}
					TextView loTextView = (TextView) loSubview
							.findViewById(R.id.anytime_secclass_item_name);
					if (loTextView != null) {
						loTextView.setText(loList.get(i).kindname);
					}
				}
			}
			for (int i = liCount; i < larrItems.length; i++) {
				View loSubview = aoView.findViewById(larrItems[i]);
				if (loSubview != null) {
					loSubview.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Sets the class title and lays its sub-classes out in rows of three, inflating row stubs as
	 * needed and hiding surplus rows.
	 */
	private void InitClassNode(View aoView, ResultGoodsListNew.Good aoGood) {
		if (aoView != null) {
			aoView.setVisibility(View.VISIBLE);
			TextView loView = (TextView) aoView.findViewById(R.id.classify_name);
			loView.setText(aoGood.kindname);
			List<ResultGoodsListNew.Good> loList = moSecClassMap
					.get(aoGood.id);
			// a first-level class without sub-classes shows no rows
			if (loList == null) {
				loList = new ArrayList<ResultGoodsListNew.Good>();
			}

			int[] larrItems = { R.id.items_anytime1,
					R.id.items_anytime2, R.id.items_anytime3,
					R.id.items_anytime4, R.id.items_anytime5,
					R.id.items_anytime6, R.id.items_anytime7,
					R.id.items_anytime8, R.id.items_anytime9,
					R.id.items_anytime10 };
			// Row count is the ceiling of size / 3, e.g. 7 sub-classes give 2 + 1 = 3 rows.
			int liCount = loList.size() / 3
					+ ((loList.size() % 3 > 0) ? 1 : 0);
			// Caps the rows at ten, so at most 30 sub-classes are shown per first-level class.
			liCount = Math.min(larrItems.length, liCount);
			for (int i = 0; i < liCount; i++) {
				ViewStub loSubView = (ViewStub) aoView.findViewById(larrItems[i]);
				View loStubNewview = null;
				// inflate the stub on first use; afterwards it is found by its index id
				if (loSubView != null) {
					loStubNewview = loSubView.inflate();
					// After inflation the stub is gone, so the row is given its index as id, which
					// the else branch and the hiding loop look up.
					loStubNewview.setId(i);
				} else {
					loStubNewview = aoView.findViewById(i);
					loStubNewview.setVisibility(View.VISIBLE);
				}

				// Row i takes items 3i up to 3i+3, clipped to the list end; e.g. with 7 items row
				// 2 gets only item 6.
				List<ResultGoodsListNew.Good> loSubList = loList.subList(i * 3,
						Math.min((i * 3 + 3), loList.size()));
				InitClassNodeItem(loStubNewview, loSubList);
			}
			// Hides rows left over from a longer earlier binding; the first missing id means no
			// later row was ever inflated, so the loop stops there.
			for (int i = liCount; i < larrItems.length; i++) {
				View loSubView = aoView.findViewById(i);
				if (loSubView != null) {
					loSubView.setVisibility(View.GONE);
				} else {
					break;
				}
			}
		}
	}

	/**
	 * The right list reuses moFirstClass, one list row per first-level class, with its sub-classes
	 * drawn by InitClassNode.
	 */
	private void InitSecClass() {
		adapter2 = new MyAdapter<ResultGoodsListNew.Good>(context, moFirstClass,
				R.layout.anytime_items) {
			@Override
			public void convert(ViewHolder view, int position, ResultGoodsListNew.Good item) {
				InitClassNode(view.getConvertView(), item);
				if (position == 0) {
					moClass0Holder = view;
				}
			}
		};
		mListView2.setAdapter(adapter2);
	}
	
	/**
	 * Records a measured height per class id in moHeights.
	 */
	public void RegHeight(int aiId, int height) {
		moHeights.put(aiId, height);
	}

	private List<ResultGoodsListNew.Good> GetSecGoods(int aiFid) {

		return null;
	}

	/**
	 * Builds the left-list adapter; convert both caches each holder in moHashMap and paints it as
	 * selected or not from selectItem.
	 */
	private void toAdapter1(List<ResultGoodsListNew.Good> listtemp) {
		adapter1 = new MyAdapter<ResultGoodsListNew.Good>(context, listtemp,
				R.layout.classify_item) {
			@Override
			public void convert(ViewHolder view, int position,
					ResultGoodsListNew.Good item) {
				view.setText(R.id.tv_classify, item.kindname);
				// Overwrites the holder for that position whenever a row is rebound.
				moHashMap.put(position, view);
				if (position == selectItem) {
					moPreHolder = view;
					view.setTextColor(R.id.tv_classify,
							Color.parseColor("#ff9600"));
					view.setVisibility(R.id.anytime_left_img,
							View.VISIBLE);
					view.setBackgroundColor(R.id.tv_classify,
							Color.parseColor("#ffffff"));
				} else {
					view.setTextColor(R.id.tv_classify,
							Color.parseColor("#666666"));
					view.setVisibility(R.id.anytime_left_img,
							View.INVISIBLE);
					view.setBackgroundColor(R.id.tv_classify,
							Color.parseColor("#f4f4f4"));
				}
			}
		};
	}

	/**
	 * Sums the heights of the class slot views before the first class whose id is aiFid; if no
	 * class matches, it sums all of them.
	 */
	int getScrollHeight(int aiFid) {
		int liHeight = 0;
		for (int i = 0; i < moFirstClass.size(); i++) {
			if (moFirstClass.get(i).id == aiFid) {
				break;
			}
			int liTempHeight = moHeights.get(moFirstClass.get(i).id);
			View loView = marrClassView.get(i);
			if (loView != null) {
				liHeight += loView.getHeight();
			}
		}
		return liHeight;
	}

	protected void GoodsClassifyRequest2(int id) {
	}

	@Override
	public boolean OnClick(View aoView) {
		return false;
	}

	@Override
	public boolean isFragment_state() {
		return mbSelState;
	}

	/**
	 * Selecting the fragment reloads the class tree and calls PlayMove(true) on the host, which
	 * must be a HappyActivity.
	 */
	@Override
	public void setFragment_state(boolean fragment_state) {
		this.mbSelState = fragment_state;
		if (fragment_state) {
			initDatas();
			((HappyActivity) getActivity()).PlayMove(true);
		}
	}

	/**
	 * Static, so the stored view is shared by every instance of this fragment.
	 */
	public static void SetHeadView(View aoView) {
		moView = aoView;
	}

	static View moView = null;

	/**
	 * Stops the timer when the fragment leaves the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (moTimer != null) {
			moTimer.cancel();
		}
	}

	int miStep = 0;
	MyProgressDialog progressDialog = null;
	private int mallType = -1;

	/**
	 * Saves the id in mallType so the "2007" reply can pass it on to PrizeListActivity, then asks
	 * for the first page of ten goods.
	 */
	private void RequestGoodsClassify(int id) {
		this.mallType = id;
		GoodsClassifyRequest2 goodsClassifyRequest2 = new GoodsClassifyRequest2();
		if (goodsClassifyRequest2 != null) {
			goodsClassifyRequest2.p.userId = String.valueOf(UserDataMgr
					.getGoUserInfo().p.user.id);
			goodsClassifyRequest2.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			goodsClassifyRequest2.p.pageSize = 10;
			goodsClassifyRequest2.p.page = 0;
			goodsClassifyRequest2.p.mallType = mallType;
			goodsClassifyRequest2.p.ernieType = 5;
			String json = NewOnce.newGson().toJson(goodsClassifyRequest2);
			HttpMessageTool.GetInst().Request("2007", json, "2007");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Public way to reload the class tree without changing the selection flag.
	 */
	public void Show() {
		initDatas();
	}

}
