/*
 * Shows a paged list of rooms of one type and date, with a countdown on the visible rows that is
 * redrawn once a second. Pull gestures set mPage and up_down, and RequestRoomList sends a request
 * under code 3019. onMessage takes the matching reply only while this fragment is flagged as
 * current and resumed, stores it in UserDataMgr by type, and merges new rooms into moList through
 * intergraNewList and UpdateList. The adapter's convert saves each row's ViewHolder by position
 * and starts the shared CommonTimer on the first bind. Each tick redraws the countdown for the
 * rows the scroll listener last reported, measured from the server time in the first reply.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.timeup.TimeUpDetailActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.RequestRoomList;
import com.sydevel.takeadvantage.entity.result.ResultRoomList;
import com.sydevel.takeadvantage.entity.result.ResultRoomList.RoomInfo;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.TimerUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentTimeUpList extends FragmentBase implements FragmentState {

	private View view;
	/**
	 * Zero-based page index sent with each request; pull-down resets it to 0 and pull-up
	 * increments it before the request goes out.
	 */
	private int mPage = 0;
	private MyAdapter<RoomInfo> adapter = null;
	private PullToRefreshListView timeup_listview;  // 需要加载更多的ListView
	private boolean up_down = false;  //  false 刷新，up_down = true 上拉加载更多

	/**
	 * Latest parsed 3019 reply; intergraNewList reads its room list right after onMessage assigns
	 * it.
	 */
	private ResultRoomList moCustomList = null;

	/**
	 * Compared against RoomInfo.state: 2 and 4 get the in-progress row, 3 the ended row, and any
	 * other value hides the row.
	 */
	private static final int REMAINDER_TIME = 2;
	private static final int END_STATE = 3;
	private static final int IS_SHAKING = 4;

	/**
	 * Server clock from the first reply only; it is set while still 0 and not updated afterwards,
	 * so every countdown is anchored to that moment plus timer progress.
	 */
	long miServerNowTime = 0;

	private List<RoomInfo> moList = new ArrayList<RoomInfo>();
	/**
	 * Row holders keyed by adapter position and filled in convert; the timer looks rows up here,
	 * so a position is redrawn only after it has been bound at least once.
	 */
	private Map<Integer, ViewHolder> moHolderMap = new HashMap<Integer, ViewHolder>();

	/**
	 * Lets convert start moCommonTimer just once, on the first row bound.
	 */
	private boolean mbStart = false;

	// 计时器总时长，单位毫秒
	int miTimerTotalTime = 3600 * 10000;

    /**
     * Last values reported by onScroll; TimerHandler uses them to limit redraws to the on-screen
     * range.
     */
    int miFirstItem = 0;
    int miVisibleItemCount = 0;

	// 进入的状态
	String mstrEnterCode = "0";

	// 用于界面刷新
	private CommonTimer moCommonTimer = new CommonTimer(miTimerTotalTime, 1000, getClass().getName(), new CommonTimer.TimerDelegation() {
		long preTime = 0;
		// Redraws one row's HH:mm:ss; skips positions without an adapter or a saved holder.
		private void InitTime(int aiPos, long alMill) {
			ViewHolder loHolder = moHolderMap.get(aiPos);
			if (adapter == null || loHolder == null)
				return;
			RoomInfo loErnieRoomInfoExt = adapter.getItem(aiPos);
			if (loHolder != null && loErnieRoomInfoExt != null) {
                RoomInfo loInfo = loErnieRoomInfoExt;
                ResultRoomList loRet = UserDataMgr.getGoResultRoomList(type);
                String lMillServerTime = TimerUtil.parseDateToString(loRet.p.nowDate, "yyyy-MM-dd HH:mm:ss");
                // Begin time minus first server time, less (miTimerTotalTime - alMill); e.g. a gap
                // of 90000 ms with alMill 5000 below the total gives 85000 ms.
                long lostTime = loInfo.ernieBegintime - miServerNowTime+ alMill - miTimerTotalTime;
                // Once the begin time is reached or passed, the row shows 00:00:00 instead of a
                // negative time.
                if (lostTime <= 0) {
                    loHolder.setText(R.id.timer_HH, "00");
                    loHolder.setText(R.id.timer_mm, "00");
                    loHolder.setText(R.id.timer_ss, "00");
                } else {
                    // 85000 ms gives 0 hours, 85000 / 60000 = 1 minute, 25000 / 1000 = 25 seconds,
                    // shown as 00:01:25.
                    long liHours = lostTime / 3600000;
                    long liMinutes = (lostTime % 3600000) / 60000;
                    long liSeconds = (lostTime % 3600000) % 60000 / 1000;
                    loHolder.setText(R.id.timer_HH, String.format("%02d", liHours));
                    loHolder.setText(R.id.timer_mm, String.format("%02d", liMinutes));
                    loHolder.setText(R.id.timer_ss, String.format("%02d", liSeconds));
                }

            }
		}

		@Override
		public boolean TimerHandler(long alMill, int aiEvent) {
			// Only event 1 redraws; any event returns true.
			switch (aiEvent) {
			case 1:
				if (fragment_state) {
				ResultRoomList loRet = UserDataMgr.getGoResultRoomList(type);
				if (loRet != null) {
					// Starts one row before the first visible index; with first 3 and count 4,
					// positions 2 through 5 are updated.
					int liStart = Math.max(0, miFirstItem - 1);
					for (int i = liStart; i < miVisibleItemCount + liStart; i++) {
						InitTime(i, alMill);
					}
				}
				}
				break;

			default:
				break;
			}
			return true;
		}
	});

	/**
	 * Click code 1 dismisses the dialog held in sad; other codes are ignored.
	 */
	SweetAlertDialogUtil.SweetAlertDlgOnClick onClick =

	new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1:
				sad.dismiss();
				break;

			default:
				break;
			}
		}
	};

	private boolean mbSelState = false;
	SweetAlertDialog sad;
	private Activity context;
	private int type;
	private String date;

	public FragmentTimeUpList() {

	}

	/**
	 * type selects the room category in requests and the UserDataMgr slot for replies; date is
	 * sent as the request date.
	 */
	public FragmentTimeUpList(Activity mContext, int type, String date) {
		this.context = mContext;
		this.type = type;
		this.date = date;
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated without a parent; the caller attaches the returned view.
		view = inflater.inflate(R.layout.activity_timeup_listview,
				null);
		timeup_listview = (PullToRefreshListView) view
				.findViewById(R.id.timeup_listview);
		timeup_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 刷新
						mPage = 0;
						up_down = false;
						RequestRoomList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载更多
						mPage++;
						up_down = true;
						RequestRoomList();
					}
				});
		/**
		 * 设置ListView的滑动监听
		 */
		timeup_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			};

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Saved for the timer rather than read on each tick.
				miFirstItem = firstVisibleItem;
				miVisibleItemCount = visibleItemCount;

			};
		});
		// Forces the next reply to build a new adapter and attach it to this freshly inflated list
		// view.
		adapter = null;
		return this.view;
	}

	// 延时后结束刷新状态
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Runs off the UI thread; onPostExecute then closes the refresh indicator on the
				// UI thread after about 1.5 s.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			timeup_listview.onRefreshComplete();
		}
	}

	@Override
	public void onMessage(String astrMessage, String astrJson) {
		// Replies carry the shared code 3019, so only the current, resumed page consumes them.
		if ( fragment_state && isResumed() && astrMessage.equals("3019")) {
			moCustomList = NewOnce.gson().fromJson(astrJson, ResultRoomList.class);
            // 初始化服务器时间
            if (miServerNowTime == 0 && moCustomList != null) {
                miServerNowTime = moCustomList.p.nowDate;
            }
			UserDataMgr.setGoResultRoomList(type, moCustomList);
			// up_down true means a pull-up, so the new rooms are appended instead of replacing the
			// list.
			if (up_down) { 
				intergraNewList(false); // 　true 刷新，false 上拉加载更多
			} else {
				intergraNewList(true);
			}
			// Ends the pull indicator once the merge and notify are done.
			timeup_listview.onRefreshComplete();
		}
	}

	/**
	 * isDown true replaces the list and false appends; moCustomList must already hold the reply.
	 */
	private void intergraNewList(boolean isDown) {

		if (moList != null) {
			if (isDown) {
				// After clearing, UpdateList compares against an empty list, so only repeats
				// inside the reply itself are dropped.
				moList.clear();
			}
			List<RoomInfo> loNewList = new ArrayList<RoomInfo>();
			UpdateList(loNewList,
					moCustomList.p.roomList);

			// 设置适配器
			if (adapter == null) {
				// First batch: the adapter is built over moList, and the click listener is set
				// once here.
				moList.addAll(loNewList);
				adapter = new MyAdapter<RoomInfo>(
						context, moList, R.layout.timeup_item) {
					@Override
					public void convert(ViewHolder helper,
                                        int position, RoomInfo item) {
						// 保存item
						moHolderMap.put(position, helper);
						// The timer is started on the first bind, not on a reply, so it runs only
						// once rows exist.
						if (!mbStart) {
							moCommonTimer.start();
							mbStart = true;
						}
						// States 2 and 4 share one layout routine, which then tells them apart.
						if (item.state == REMAINDER_TIME
								|| item.state == IS_SHAKING) { // 开奖进行中，准备开奖
							InitHolderViewbyEnrolling(helper, item);
						} else if (item.state == END_STATE) { // 开奖结束
							InitHolderViewbyEnrolled(helper, item);
						}else {
                            // Rows in other states stay in the list but take no space.
                            helper.setVisibility(R.id.timeup_item_layout,
                                    View.GONE);
						}
					}
				};

				mItemClick();
				timeup_listview.setAdapter(adapter);
			} else {
				// Later batches go through the adapter's own upData or AddData instead of moList.
				if (isDown) {
					adapter.upData(loNewList);
				} else {
					adapter.AddData(loNewList);
				}
			}
			adapter.notifyDataSetChanged();
			Log.i("moList", moList.size() + "");
		}
	}

	void InitHolderViewbyEnrolling(ViewHolder aoHelper, RoomInfo item) {
		// State 4 hides the timer with INVISIBLE, keeping its space, while the other case uses
		// GONE.
		if (item.state == IS_SHAKING) {
			aoHelper.setText(R.id.periods,
					"第" + item.periods + "期 " + "摇奖进行中");
			aoHelper.setVisibility(R.id.timer_layout, View.INVISIBLE);
		} else {
			// A countdown is shown only when UserDataMgr reports today; other dates say the draw
			// has not started.
			if(UserDataMgr.isToday())
			{
				aoHelper.setText(R.id.periods,
						"第" + item.periods + "期 " + "开抢剩余");
				aoHelper.setVisibility(R.id.timer_layout, View.VISIBLE);
			}
			else {
				aoHelper.setText(R.id.periods,
						"第" + item.periods + "期 " + "摇奖未开始");
				aoHelper.setVisibility(R.id.timer_layout, View.GONE);
			}
		}
		aoHelper.setText(R.id.sign1, ":");
		aoHelper.setText(R.id.sign2, ":");
		ImageView img_item = aoHelper.getView(R.id.img_item);
		ImageLoaderUtil.loadImage(item.roomLogo, img_item);
		aoHelper.setText(R.id.room_name, item.roomName);
	}

	void InitHolderViewbyEnrolled(ViewHolder aoHelper, RoomInfo item) {
		aoHelper.setText(R.id.periods,
				"第" + item.periods + "期 " + "摇奖已结束");
		// Ended rows never show the timer, so the tick writes to hidden views.
		aoHelper.getView(R.id.timer_layout).setVisibility(View.GONE);

        ImageView img_item = aoHelper.getView(R.id.img_item);
        ImageLoaderUtil.loadImage(item.roomLogo, img_item);
        aoHelper.setText(R.id.room_name, item.roomName);
	}

	/**
	 * Called once, before setAdapter, when the first batch arrives.
	 */
	public void mItemClick() {
		timeup_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is read back through the list's adapter by its click position.
				RoomInfo loListTop = (RoomInfo) parent.getAdapter().getItem(position);
				// Each state, including -1 and any unlisted value, opens TimeUpDetailActivity with
				// the room's ernieId under key "ernieId".
				if (loListTop.state == END_STATE) {
					Bundle mBundle = new Bundle();
					mBundle.putInt("ernieId", loListTop.ernieId);
					AppManager.getAppManager().OpenActivity(
							FragmentTimeUpList.this.getActivity(),
							TimeUpDetailActivity.class, mBundle);
				}else if (loListTop.state == REMAINDER_TIME) {
					Bundle mBundle = new Bundle();
					mBundle.putInt("ernieId", loListTop.ernieId);
					AppManager.getAppManager().OpenActivity(
							FragmentTimeUpList.this.getActivity(),
							TimeUpDetailActivity.class, mBundle);
				}else if (loListTop.state == -1) {
					Bundle mBundle = new Bundle();
					mBundle.putInt("ernieId", loListTop.ernieId);
					AppManager.getAppManager().OpenActivity(
							FragmentTimeUpList.this.getActivity(),
							TimeUpDetailActivity.class, mBundle);
				} else {
					Bundle mBundle = new Bundle();
					mBundle.putInt("ernieId", loListTop.ernieId);
					AppManager.getAppManager().OpenActivity(
							FragmentTimeUpList.this.getActivity(),
							TimeUpDetailActivity.class, mBundle);
				}
			}
		});
	}

	/**
	 * 根据更新列表，剔除之前已经存在的服务器返回的数据
	 * 
	 * @param aoNewList
	 * @param aoList
	 */
	@SuppressLint("UseSparseArrays")
	private void UpdateList(List<RoomInfo> aoNewList, List<RoomInfo> aoList) {
		// 数据不为空
		if (!aoList.isEmpty()) {
			// key:ernieID
			Map<Integer, Integer> loHashKey = new HashMap<Integer, Integer>();

			// 原列表中的，的key
			for (int i = 0; i < moList.size(); i++) {
				// Marks every ernieId already shown.
				loHashKey.put(moList.get(i).ernieId, 1);
			}

			// 新增列表数据在原列表中，不存在的
			for (int i = 0; i < aoList.size(); i++) {
				// Adding each id as it passes also drops repeats inside the reply; ids 7, 8, 7
				// with 8 already shown yield just 7.
				if (!loHashKey.containsKey(aoList.get(i).ernieId)) {
					loHashKey.put(aoList.get(i).ernieId, 1);
					aoNewList.add(aoList.get(i));
				}
			}
		}
	}

	@Override
	public boolean OnClick(View aoView) {
		return false;
	}
	@Override
	public void setFragment_state(boolean fragment_state) {
		this.fragment_state = fragment_state;
		// Becoming the current page triggers a request for the current mPage and type.
		if (fragment_state) {
			RequestRoomList();
		}
	}
	private boolean fragment_state;

	@Override
	public boolean isFragment_state() {
		return mbSelState;
	}
	private void RequestRoomList() {
		// Six rooms per page; page counts from 0.
		int pageSize = 6;
		int pageNow = this.mPage;
		int roomType = this.type;
		String dateTime = this.date;

		RequestRoomList loPackage = new RequestRoomList();
		if (loPackage != null) {
			loPackage.p.userId = String.valueOf(
					UserDataMgr.getGoUserInfo().p.user.id);
			loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			loPackage.p.pageSize = pageSize;
			loPackage.p.page = pageNow;
			loPackage.p.type = roomType;

			// If UserDataMgr reports a first creation, a non-empty date is sent as an empty
			// string; otherwise the stored date is sent as given.
			if (UserDataMgr.isFirstCreat()&&!dateTime.isEmpty()){
				loPackage.p.date = "";
			}
			else{
				loPackage.p.date = dateTime;
			}
			String json = NewOnce.newGson().toJson(loPackage);
			// Sent under the same 3019 code that onMessage filters on.
			HttpMessageTool.GetInst().Request(
					"3019", json,
					"3019");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(context, "timeup_start");
		//恢复该fragment：只有翻页器当前显示的那页变为true
		fragment_state=getUserVisibleHint();
        // Requests a fresh first page only when nothing is loaded yet and isFragment_state() is
        // true.
        if ((adapter == null || adapter.getCount() == 0)&&isFragment_state()) {
            up_down = false;
            RequestRoomList();
        }
	}

	// The shared countdown timer ends with the fragment.
	@Override
	public void onDestroy() {
		super.onDestroy();
		moCommonTimer.cancel();
	}
}
