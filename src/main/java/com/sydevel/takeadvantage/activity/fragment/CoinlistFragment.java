/*
 * Shows posters in two views, a grid of top posters added as a header above a pull-to-refresh list
 * of regular posters, both filled from a paged list request. setFragment_state or a pull sends the
 * "1010" list request. onMessage caches the reply in UserDataMgr and passes it to intergraNewList,
 * which builds or updates both adapters and installs the click listeners. A click stores the
 * chosen index and view kind, then sends a "1007" details request; that reply leads to
 * OpenWatchAd1 or OpenWatchAd2, which check a per-day record in SharedPreferences before mIntent
 * opens a viewer. onResume copies the read flag from the cached details back onto the chosen item.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.TaskMgr;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.earnmoney.EarnLoadWebViewActivity;
import com.sydevel.takeadvantage.activity.earnmoney.WatchAdvertisementActivity;
import com.sydevel.takeadvantage.activity.widget.NoScrollGridView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.AdvertisingDetails;
import com.sydevel.takeadvantage.entity.request.AdvertisingList;
import com.sydevel.takeadvantage.entity.result.AdvertisingDetailsResult;
import com.sydevel.takeadvantage.entity.result.AdvertisingListResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SPUtils;
import com.sydevel.takeadvantage.utils.String_U;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.MyProgressDialog;

/**
 * type and answerType are set only by the three-argument constructor; after the no-argument
 * constructor both stay null.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class CoinlistFragment extends FragmentBase implements FragmentState {
	// Static, so it is shared by every instance; hasAnswered sets it and the next onResume of any
	// instance consumes it.
	private static boolean mHasAnswered = false;// 是否答对
	private static int RET_WATCH_CODE = 10068;
	// Adapter for the lower list; it stays null until a reply with a non-empty posterList arrives,
	// and onCreateView resets it.
	private MyAdapter<AdvertisingListResult.PosterList> adapter = null;
	// Adapter for the top grid, handled the same way using posterTopList.
	private MyAdapter<AdvertisingListResult.PosterTopList> adapterTop = null;
	private Activity context;
	private Activity activity;
	private int mPage = 0;// 当前的页
	private PullToRefreshListView listview;
	// Sent unchanged as the type filter of every list request.
	private String type;// 标签类型
	// Also sent with each list request; the value "1" switches the price labels to 拍币 and shows
	// the raw posterPrice instead of posterPrice divided by 100.
	private String answerType;// 任务类型
	private boolean flag1 = true;
	private boolean flag2 = true;
	private NoScrollGridView gridview;
	// 0 means the last click was in the grid and 1 means it was in the list; the click sets it,
	// and RequestAdvertisingDetails and the 1007 reply read it.
	private int GridOrListType = -1;
	// true after a pull-up, so the next request asks for the following page and the reply is
	// appended; false requests page 0 and the reply replaces the rows.
	private boolean up_down = false;
	// The host sets this through setFragment_state; while it is false onMessage drops every reply.
	private boolean fragment_state = false;
	// Index of the last clicked item, valid only in the adapter that GridOrListType names.
	private int miSelPos = -1;
	private boolean reLocation = false;
	private View placeHolderView;
	private int headerScrollSize = 0;
	private int headerHeight = 0;
	private int headerTranslationDis = 0;
	private String[] trueAnswer;
	// Copies of miSelPos for whichever view was opened, so onResume updates only that adapter;
	// both go back to -1 after use.
	private int miSelTopPos = -1;
	private int miSelLowPos = -1;
	private String userId;
	private String tokenId;
	// Holds the most recent details request; the OpenWatchAd methods compare its posterId against
	// the ids stored for today.
	AdvertisingDetails advertisingDetails;
	private AdvertisingDetailsResult.poster poster;
	// Created lazily and shared by both requests; onMessage cancels it when a reply is handled.
	MyProgressDialog moProgressDialog = null;
	private String data;
	private Handler handler;
	// Price of the item last opened from the list, equal to posterPrice / 100; sTop holds the same
	// for the grid.
	public double s;
	public double sTop;

	
	public void ScrollTop() {

	}

	@Override
	public boolean isFragment_state() {
		return fragment_state;
	}

	@Override
	public void setFragment_state(boolean fragment_state) {
		this.fragment_state = fragment_state;
		// Requests data only when the fragment becomes active and holds no rows, so switching back
		// to a filled tab does not reload it.
		if (this.fragment_state && (adapter == null || adapter.getCount() <= 0)) {
			RequestAdvertisingList();
		}
	}

			
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.earn_points_listview, null);
		listview = (PullToRefreshListView) view.findViewById(R.id.page_tab_listview);
		View loTopGrid = inflater.inflate(R.layout.earn_points_top_gridview, null);
		// The grid is added as a header of the inner ListView, so it scrolls together with the
		// rows.
		listview.getRefreshableView().addHeaderView(loTopGrid);
		gridview = (NoScrollGridView) loTopGrid.findViewById(R.id.no_scroll_gridview);
		// New views were just inflated, so the adapters are dropped and the next reply builds
		// fresh ones bound to these views.
		this.adapter = null;
		this.adapterTop = null;
		// context is set by the three-argument constructor; after the no-argument one it is taken
		// from the host activity.
		if (context == null) {
			context = getActivity();
			activity = context;
		}
		// Reads "result" from the shared "data" file; the OpenWatchAd methods read "result" from a
		// separate per-user file instead.
		SharedPreferences mySharedPreferences = context.getSharedPreferences("data", context.MODE_PRIVATE);
		data = mySharedPreferences.getString("result", null);
		InitListView();
		return view;
	}
	public CoinlistFragment() {

	}

	public CoinlistFragment(Activity context, String type, String answerType) {
		this.context = context;
		this.activity = context;
		this.type = type;
		this.answerType = answerType;
	}

	// With is_down true the adapters' rows are replaced by the cached reply; with false only
	// posters whose id is not yet shown are appended, e.g. shown ids {1,2} plus reply {2,3} gives
	// {1,2,3}.
	public void intergraNewList(boolean is_down) {
		AdvertisingListResult loRet = UserDataMgr.getGoAdvertisingListResult();
		List<AdvertisingListResult.PosterTopList> toplist = loRet.p.posterTopList;
		List<AdvertisingListResult.PosterList> lowlist = loRet.p.posterList;
		if (lowlist != null && lowlist.size() > 0) {
			if (adapter == null) {
				adapter = new MyAdapter<AdvertisingListResult.PosterList>(context, lowlist.subList(0, lowlist.size()), R.layout.earnpoints_item) {

					@Override
					public void convert(ViewHolder helper, int position, AdvertisingListResult.PosterList item) {
						helper.setText(R.id.earn_points_title, item.posterTitle);
						// Example: posterPrice 250 gives s = 2.5, shown as "250.0 拍币" when
						// answerType is "1" and "2.5 金币" otherwise.
						double s = item.posterPrice / 100.00;
						if(answerType.equals("1")){
							helper.setText(R.id.points, s*100 + "");
							helper.setText(R.id.points_name, "拍币");
						}else{
							helper.setText(R.id.points, s + "");
							helper.setText(R.id.points_name, "金币");
						}
						
						helper.setText(R.id.click_number, "可参与次数： " + item.remainingNumber);
						if (item.hasReaded) {
							helper.setVisibility(R.id.answered, View.VISIBLE);
						} else {
							helper.setVisibility(R.id.answered, View.GONE);
						}
						// homePageImg may hold several URLs joined by '#'; only the first one is
						// shown. The else branch is reached only when split returns an empty
						// array, for example when the string is just "#".
						String[] loUrlList = item.homePageImg.split("#");
						if (loUrlList.length > 0) {
							helper.setImageBitmap(R.id.earn_points_picture, loUrlList[0]);
						} else {
							helper.setImageBitmap(R.id.earn_points_picture, item.homePageImg);
						}

					}
				};
				this.listview.setAdapter(adapter);
			} else {
				if (is_down) {
					this.adapter.upData(lowlist.subList(0, lowlist.size()));
				} else {
					// Appends only the unseen posters, so a page that overlaps rows already loaded
					// adds no duplicates.
					this.adapter.AddData(CheckDiffData(lowlist));
				}

			}
			this.adapter.notifyDataSetChanged();
		}
		if (toplist != null && toplist.size() > 0) {
			if (adapterTop == null) {
				adapterTop = new MyAdapter<AdvertisingListResult.PosterTopList>(context, toplist, R.layout.earnpoints_item_fixed) {

					@Override
					public void convert(ViewHolder helper, int position, AdvertisingListResult.PosterTopList item) {
						helper.setText(R.id.earn_points_title, item.posterTitle);
						double s_top = item.posterPrice / 100.00;
						if(answerType.equals("1")){
							helper.setText(R.id.earn_points_number, s_top*100 + "");
							helper.setText(R.id.earn_points_number_name, "拍币  ");
						}else{
							helper.setText(R.id.earn_points_number, s_top + "");
							helper.setText(R.id.earn_points_number_name, "金币  ");
						}
						
						helper.setText(R.id.click_number, "可参与次数： " + item.remainingNumber);
						if (item.hasReaded) {
							helper.setVisibility(R.id.answered, View.VISIBLE);
						} else {
							helper.setVisibility(R.id.answered, View.GONE);
						}
						String[] loUrlList = item.homePageImg.split("#");
						if (loUrlList.length > 0) {
							helper.setImageBitmap(R.id.earn_points_picture, loUrlList[0]);
						} else {
							helper.setImageBitmap(R.id.earn_points_picture, item.homePageImg);
						}

					}
				};
				this.gridview.setAdapter(adapterTop);
			} else {
				if (is_down) {
					this.adapterTop.upData(toplist);
				} else {
					this.adapterTop.AddData(CheckDiffTopData(toplist));
				}
			}
			this.adapterTop.notifyDataSetChanged();
		}
		// The listeners are installed again after each reply; the argument is not read inside
		// them.
		mItemClick(loRet);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RET_WATCH_CODE) {
			if (resultCode == -1) {
			}
		}
	}

	public void mItemClick(AdvertisingListResult advertisingListResult) {
		this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GridOrListType = 1;
				// The row id, not the position, is stored and later used as the index into adapter
				// by RequestAdvertisingDetails, OpenWatchAd2 and onResume.
				AdvertisingListResult.PosterList item = (AdvertisingListResult.PosterList) parent.getAdapter().getItem((int) id);
				TextView view1 = (TextView) view.findViewById(R.id.click_number);
				RequestAdvertisingDetails((int) id);
				miSelPos = (int) id;
			}
		});
		this.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GridOrListType = 0;
				AdvertisingListResult.PosterTopList item = (AdvertisingListResult.PosterTopList) parent.getAdapter().getItem(position);
				TextView view1 = (TextView) view.findViewById(R.id.click_number);
				// The grid has no header rows, so position indexes adapterTop directly.
				RequestAdvertisingDetails(position);
				miSelPos = position;
			}
		});
	}

	// The per-user "result" record is a day number followed by poster ids, all joined by '#'.
	// Example: with today's day 7 and the record "07#12#35", posterId 35 shows a toast and stops,
	// while 40 finishes the loop with is true and opens the viewer. With a record of just "07" the
	// loop never runs and nothing opens.
	private void OpenWatchAd2() {
		if (adapter.getCount() > miSelPos) {
			if (miSelPos >= 0){
				s = adapter.getItem(miSelPos).posterPrice / 100.00;
				SimpleDateFormat df = NewOnce.newSimpleDateFormat();//设置日期格式  
				String date = df.format(Long.valueOf(UserDataMgr.getGoUserInfo().p.nowTime));
				// Takes the characters at index 8 and 9 of the formatted server time; they are
				// parsed as an integer and compared with the first field of the record.
				String new_date = date.substring(8, 10);
				SharedPreferences mySharedPreferences = context.getSharedPreferences(UserDataMgr.getGoUserInfo().p.user.id + "data", context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				String data = mySharedPreferences.getString("result", null);
				String name = (String) SPUtils.get(context, "UserInfo", "");
				UserDataMgr.getGoUserInfo();
				if (!TextUtils.isEmpty(data)) {
					String[] split = data.split("#");
					int new_date_int = Integer.parseInt(split[0]);
					if (new_date_int == Integer.parseInt(new_date)) {
						boolean is = false;
						Intent loRetIntent = new Intent();
						for (int i = 1; i < split.length; i++) {
							if (String_U.equal(split[i], advertisingDetails.p.posterId + "")) {
								LogUtil.d("广告ID：" + split[i]);
								Toast.makeText(context, "今日已完成", Toast.LENGTH_SHORT).show();
								loRetIntent.putExtra("ret", 0);

								return;
							}
							is = true;
						}
						if (is) {
							mIntent(adapter.getItem(miSelPos).getId() + "", s);
						}
					} else {
						// A record from another day is cleared before the viewer opens, so old ids
						// no longer block posters today.
						data = null;
						editor.putString("result", data);
						editor.commit();
						mIntent(adapter.getItem(miSelPos).getId() + "", s);
					}
				} else {
					mIntent(adapter.getItem(miSelPos).getId() + "", s);
				}
			}
		}
	}

	// Same check as OpenWatchAd2, but it uses adapterTop and sTop, and a record from another day
	// is left in place rather than cleared.
	private void OpenWatchAd1() {
		if (adapterTop.getCount() > miSelPos) {
			if (miSelPos >= 0){
				sTop = adapterTop.getItem(miSelPos).posterPrice / 100.00;
				SimpleDateFormat df = NewOnce.newSimpleDateFormat();//设置日期格式  
				String date = df.format(Long.valueOf(UserDataMgr.getGoUserInfo().p.nowTime));
				String new_date = date.substring(8, 10);
				SharedPreferences mySharedPreferences = context.getSharedPreferences(UserDataMgr.getGoUserInfo().p.user.id + "data", context.MODE_PRIVATE);
				String data = mySharedPreferences.getString("result", null);
				UserDataMgr.getGoUserInfo();
				if (!TextUtils.isEmpty(data)) {
					String[] split = data.split("#");
					int new_date_int = Integer.parseInt(split[0]);
					if (new_date_int == Integer.parseInt(new_date)) {
						boolean is = false;
						Intent loRetIntent = new Intent();
						for (int i = 1; i < split.length; i++) {
							if (String_U.equal(split[i], advertisingDetails.p.posterId + "")) {
								LogUtil.d("广告ID：" + split[i]);
								Toast.makeText(context, "今日已完成", Toast.LENGTH_SHORT).show();
								loRetIntent.putExtra("ret", 0);
								return;
							}
							is = true;
						}
						if (is) {
							mIntent(adapterTop.getItem(miSelPos).getId() + "", sTop);
						}
					} else {
						
						mIntent(adapterTop.getItem(miSelPos).getId() + "", sTop);
					}
				} else {
					mIntent(adapterTop.getItem(miSelPos).getId() + "", sTop);
				}
			}
		}
	}

	// Chooses the viewer from the cached details result: a non-empty spreadLink opens the web view
	// with that link, and a posterImgUrl starting with "h" opens WatchAdvertisementActivity. Any
	// other poster opens the web view at a URL built from string resources. Only the number of
	// '#'-separated answers is passed on, and nothing opens when poster is null.
	public void mIntent(String position, double poster1) {
		AdvertisingDetailsResult moResult = UserDataMgr.getGoAdvertisingDetailsResult();
		if (moResult.p.poster != null) {
			if (moResult.p.poster.spreadLink != null && !moResult.p.poster.spreadLink.isEmpty()) {
				String auswer = moResult.p.poster.answer;
				trueAnswer = auswer.split("#");
				Bundle loBundle = new Bundle();
				loBundle.putDouble("posterPrice", poster1);
				loBundle.putCharSequence("type", answerType);
				loBundle.putBoolean("hasReaded", moResult.p.hasReaded);
				loBundle.putInt("trueAnswer", trueAnswer.length);
				loBundle.putString("posterUrl", moResult.p.poster.spreadLink);
				loBundle.putCharSequence("posterId", position);
				AppManager.getAppManager().OpenActivity(getActivity(), EarnLoadWebViewActivity.class, loBundle);
			} else if (moResult.p.poster.posterImgUrl.startsWith("h")) {
				String auswer = moResult.p.poster.answer;
				trueAnswer = auswer.split("#");
				Bundle loBundle = new Bundle();
				// This branch uses the keys "integralistId" and "poster" where the web-view
				// branches use "posterId" and "posterPrice".
				loBundle.putCharSequence("integralistId", position + "");
				loBundle.putDouble("poster", poster1);
				loBundle.putCharSequence("type", answerType);
				loBundle.putBoolean("hasReaded", moResult.p.hasReaded);
				loBundle.putInt("trueAnswer", trueAnswer.length);
				AppManager.getAppManager().OpenActivity(getActivity(), WatchAdvertisementActivity.class, loBundle);
			} else {
				// The URL is version_url1, then ADVERT_URL, then the poster id, with no separator
				// added.
				String news_url = getActivity().getResources().getText(R.string.version_url1).toString() + getActivity().getResources().getText(R.string.ADVERT_URL).toString() + position;
				String auswer = moResult.p.poster.answer;
				trueAnswer = auswer.split("#");
				Bundle loBundle = new Bundle();
				loBundle.putDouble("posterPrice", poster1);
				loBundle.putCharSequence("type", answerType);
				loBundle.putBoolean("hasReaded", moResult.p.hasReaded);
				loBundle.putInt("trueAnswer", trueAnswer.length);
				loBundle.putString("posterUrl", news_url);
				loBundle.putCharSequence("posterId", position);
				AppManager.getAppManager().OpenActivity(getActivity(), EarnLoadWebViewActivity.class, loBundle);
			}
		}
	}

	// position indexes adapterTop when GridOrListType is 0 and adapter otherwise, so the click
	// listeners set GridOrListType before they call this.
	private void RequestAdvertisingDetails(int position) {
		advertisingDetails = NewOnce.newAdvertisingDetails();
		if (advertisingDetails != null) {
			advertisingDetails.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
			advertisingDetails.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			if (GridOrListType == 0) {
				advertisingDetails.p.posterId = adapterTop.getItem(position).getId() + "";
			} else {
				advertisingDetails.p.posterId = adapter.getItem(position).getId() + "";
			}
			String json = NewOnce.newGson().toJson(advertisingDetails);
			// The reply comes back through onMessage under the same "1007" key.
			HttpMessageTool.GetInst().Request("1007", json, "1007");
			if (moProgressDialog == null) {
				moProgressDialog = new MyProgressDialog(getActivity());
			}
			moProgressDialog.show();
		}
	}

	private void RequestAdvertisingList() {
		String pageSize = "10";
		// Integer division gives the next page number, e.g. 23 loaded rows gives page "2"; a
		// pull-down forces "0" below.
		String pageNow = adapter == null ? "0" : adapter.getCount() / 10 + "";
		if (!up_down) {
			pageNow = "0";
		}
		final String earnType = type;
		final String earnAnswerType = answerType;
		AdvertisingList loPackage = NewOnce.newAdvertisingList();
		if (loPackage != null) {
			Log.i("user", UserDataMgr.getGoUserInfo().p.user.id + "");
			loPackage.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
			loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			loPackage.p.pageSize = pageSize;
			loPackage.p.page = pageNow;
			loPackage.p.type = earnType;
			loPackage.p.answerType = earnAnswerType;
			String json = NewOnce.newGson().toJson(loPackage);
			HttpMessageTool.GetInst().Request("1010", json, "1010");
			if (moProgressDialog == null) {
				moProgressDialog = new MyProgressDialog(getActivity());
			}
			moProgressDialog.show();
		}
	}

	// Accepts a 1010 reply only when it is marked true and the first poster of each non-empty list
	// has posterType 0. A null reply or isTrue false returns false, so the caller does not cache
	// it.
	boolean IsGold(AdvertisingListResult aoJsonObj) {
		boolean lbRet = false;
		// The reply is parsed with Gson, so a missing isTrue field is read as false.
		if (aoJsonObj != null && aoJsonObj.p.isTrue) {
			lbRet = true;
			if (aoJsonObj.p.posterList != null && !aoJsonObj.p.posterList.isEmpty()) {
				// Example: a posterList whose first posterType is 0, with a posterTopList whose
				// first posterType is 1, makes the result false.
				lbRet = aoJsonObj.p.posterList.get(0).posterType == 0 ? true : false;
			}
			if (lbRet && aoJsonObj.p.posterTopList != null && !aoJsonObj.p.posterTopList.isEmpty()) {
				lbRet = aoJsonObj.p.posterTopList.get(0).posterType == 0 ? true : false;
			}

		}
		return lbRet;
	}

	@Override
	public void onMessage(String astrMessage, String astrJson) {
		// Replies that arrive while this tab is inactive or the fragment is not resumed are
		// dropped.
		if (!isFragment_state() || !isResumed())
			return;
		if (astrMessage.equals("1010")) {
			// 赋值adapter
			AdvertisingListResult loJsonObj = NewOnce.gson().fromJson(astrJson, AdvertisingListResult.class);
			// A rejected reply is neither cached nor shown, and the refresh and dialog are not
			// closed on this path.
			if (IsGold(loJsonObj)) {
				UserDataMgr.setGoAdvertisingListResult(loJsonObj);

				// A pull-up appends the new page; otherwise the rows are replaced.
				if (up_down) {
					this.intergraNewList(false);
				} else {
					this.intergraNewList(true);
				}

				stopRefresh();
				moProgressDialog.cancel();
			}
		} else if (astrMessage.equals("1007")) {
			AdvertisingDetailsResult advertisingDetailsResult = NewOnce.gson().fromJson(astrJson, AdvertisingDetailsResult.class);
			UserDataMgr.setGoAdvertisingDetailsResult(advertisingDetailsResult);
			// The selection is copied into the field for the matching view before the viewer
			// opens, so onResume knows which item to update on return.
			if (GridOrListType == 0) {
				miSelTopPos = miSelPos;
				OpenWatchAd1();

			} else if (GridOrListType == 1) {
				miSelLowPos = miSelPos;
				OpenWatchAd2();
			}
			moProgressDialog.cancel();
		}

	}

	@Override
	public boolean OnClick(View aoView) {
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(context, "coinlist_start");
		// On return from a viewer, the hasReaded flag from the cached details result is copied
		// onto the item that was opened, if that index still exists.
		if (miSelLowPos != -1) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
				if (adapter.getCount() > miSelLowPos) {
					adapter.getItem(miSelLowPos).hasReaded = UserDataMgr.getGoAdvertisingDetailsResult().p.hasReaded;
				}
			}
			miSelLowPos = -1;
		}
		if (miSelTopPos != -1) {
			if (adapterTop != null) {
				adapterTop.notifyDataSetChanged();
				if (adapterTop.getCount() > miSelTopPos) {
					adapterTop.getItem(miSelTopPos).hasReaded = UserDataMgr.getGoAdvertisingDetailsResult().p.hasReaded;
				}
			}
			miSelTopPos = -1;
		}
		// Runs TaskMgr.OnAction(2, ...) once per answered event and then clears the flag.
		if (mHasAnswered) {
			TaskMgr.OnAction(2, getActivity(), null);
			mHasAnswered = false;
		}

	}

	// Stores the flag that the next onResume acts on and returns the value just stored.
	public static boolean hasAnswered(boolean aIsAnswered) {
		mHasAnswered = aIsAnswered;
		return mHasAnswered;
	}

	private void InitListView() {
		setListViewListener();
	}

	private void notifyAdpterdataChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void setListViewListener() {

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				up_down = false;
				RequestAdvertisingList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				up_down = true;
				RequestAdvertisingList();
			}
		});
	}

	private void listViewAddHeader() {
		placeHolderView = new LinearLayout(getActivity());
		// The placeholder takes the grid's current height, which is 0 if the grid has not been
		// laid out yet.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, gridview.getHeight());
		placeHolderView.setLayoutParams(params);
		listview.getRefreshableView().addHeaderView(placeHolderView);
	}

	protected void updateListView() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	protected void stopRefresh() {
		// Ends the pull-to-refresh indicator started by either pull direction.
		listview.onRefreshComplete();
	}

	// Collects the ids already in adapter, then returns the new posters whose id is absent, in
	// their original order. Example: shown ids {1,2} and new {2,3,3} returns both 3s, because ids
	// inside the new list are not checked against each other.
	private List<AdvertisingListResult.PosterList> CheckDiffData(List<AdvertisingListResult.PosterList> aoNewlist) {
		List<AdvertisingListResult.PosterList> loDiffList = new ArrayList<AdvertisingListResult.PosterList>();
		Map<Integer, Boolean> loHave = new HashMap<Integer, Boolean>();
		for (int i = 0; i < adapter.getCount(); i++) {
			loHave.put(adapter.getItem(i).id, true);
		}
		for (int i = 0; i < aoNewlist.size(); i++) {
			if (!loHave.containsKey(aoNewlist.get(i).id)) {
				loDiffList.add(aoNewlist.get(i));
			}
		}
		return loDiffList;
	}

	// Same id filter as CheckDiffData, applied against adapterTop for the grid items.
	private List<AdvertisingListResult.PosterTopList> CheckDiffTopData(List<AdvertisingListResult.PosterTopList> aoNewlist) {
		List<AdvertisingListResult.PosterTopList> loDiffList = new ArrayList<AdvertisingListResult.PosterTopList>();
		Map<Integer, Boolean> loHave = new HashMap<Integer, Boolean>();
		for (int i = 0; i < adapterTop.getCount(); i++) {
			loHave.put(adapterTop.getItem(i).id, true);
		}
		for (int i = 0; i < aoNewlist.size(); i++) {
			if (!loHave.containsKey(aoNewlist.get(i).id)) {
				loDiffList.add(aoNewlist.get(i));
			}
		}
		return loDiffList;
	}

}
