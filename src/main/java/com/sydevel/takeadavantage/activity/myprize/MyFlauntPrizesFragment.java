/*
 * Shows the current user's flaunted prizes in a pull-to-refresh list, loading them a page at a
 * time through message code 3026. A request goes out only once onCreateView has set isCreate and
 * setFragment_state(true) has set mSelState, so whichever of the two runs last triggers it. The
 * reply comes back through onMessage, which hands it to prizesResult only while the fragment is
 * also resumed. prizesResult either rebuilds flauntPrizesList with a new adapter (first load or
 * pull-down, when adapter is null) or appends only unseen baskAwardIds (pull-up). Tapping a row
 * opens the detail screen for that row's baskAwardId, and an empty result shows placeholder views
 * whose button leads to the official shake screen.
 */
package com.sydevel.takeadavantage.activity.myprize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.ernie.ErnieRoom;
import com.sydevel.takeadvantage.activity.ernie.OfficialShakeActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase.OnRefreshListener2;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.MyFlauntPrizesRequest;
import com.sydevel.takeadvantage.entity.result.MyFlauntPrizeFResult;
import com.sydevel.takeadvantage.entity.result.MyFlauntPrizeFResult.BaskAwardList;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.GetTimeUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyFlauntPrizesFragment extends FragmentBase implements FragmentState,
		OnClickListener {
	/**
	 * Sleeps 1.5 seconds on a background thread, then ends the pull-to-refresh animation on the UI
	 * thread, so the spinner stays up briefly even when the reply is instant.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mListView.onRefreshComplete();
		}

	}

	MyAdapter<BaskAwardList> adapter;
	Activity context;
	Button btn_no_datas;

	Gson gson;
	ImageView img_no_datas;
	LinkedList<String> listItems;
	PullToRefreshListView mListView;
	MyFlauntPrizeFResult result;
	TextView tv_no_datas;
	int type;
	String userId = "";
	String tokenId = "";
	String astrMessage = "";
	String astrJson = "";
	int mPage = 0;
	int mPageSize = 10;

	ArrayList<BaskAwardList> flauntPrizesList = new ArrayList<BaskAwardList>();
	boolean isCreate = false;
	boolean mSelState = false;
	boolean isRefresh = true;
	MyFlauntPrizesRequest request = NewOnce.newMyFlauntPrizesRequest();
	private View mView = null;
	SweetAlertDialog sad;

	/**
	 * Both button codes 1 and 2 dismiss the dialog held in sad; any other code is ignored.
	 */
	SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1:
				sad.dismiss();
				break;
			case 2:
				sad.dismiss();
				break;
			default:
				break;
			}
		}
	};

	public MyFlauntPrizesFragment() {
		result = NewOnce.newMyFlauntPrizeFResult();
	}

	/**
	 * type is sent as request.p.grade on every request this fragment makes.
	 */
	public MyFlauntPrizesFragment(Activity context, int type) {
		result = NewOnce.newMyFlauntPrizeFResult();
		this.context = context;
		this.type = type;
	}

	public boolean OnClick(View aoView) {
		return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity replaces any context from the constructor, so a fragment built with
		// the default constructor also gets one.
		context = getActivity();
		gson = NewOnce.newGson();
		View view = inflater.inflate(R.layout.my_prize_fragment, null);
		img_no_datas = (ImageView) view.findViewById(R.id.img_no_datas);
		tv_no_datas = (TextView) view.findViewById(R.id.tv_no_datas);
		btn_no_datas = (Button) view.findViewById(R.id.btn_no_datas);
		btn_no_datas.setOnClickListener(this);
		mView = view;
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		mListView.setVerticalScrollBarEnabled(true);
		// BOTH enables pull-down (reload from page 0) and pull-up (next page) as handled by the
		// listener below.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Dropping the adapter makes prizesResult rebuild flauntPrizesList from the reply
				// alone.
				mPage = 0;
				adapter = null;
				initView(view);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Requests the page after the full pages already held: with 20 items mPage becomes
				// 2, and with 15 it becomes 1, fetching page 1 again, whose held rows
				// updateAdapter then drops by baskAwardId.
				mPage = flauntPrizesList.size() / 10;
				initView(view);
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(context, FlauntPrizeDetailActivity.class);
				// Positions arrive offset by one from flauntPrizesList, so position 1 is its first
				// entry.
				intent.putExtra("baskAwardId",
						flauntPrizesList.get(position - 1).baskAwardId);
				startActivity(intent);
			}
		});
		// The user id and token are read once per view creation and reused for every page request.
		userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		// With no adapter, the first reply takes the rebuild path in prizesResult.
		adapter = null;
		isCreate = true;
		initView(view);
		return view;
	}

	/**
	 * Does nothing until onCreateView has set isCreate; the view argument is not read.
	 */
	private void initView(View view) {
		if (isCreate) {
			request.p.grade = String.valueOf(type);
			prizesRequest();
		}
	}

	@Override
	public boolean isFragment_state() {
		return false;
	}

	@Override
	public void onMessage(String astrMessage, String astrJson) {
		// All four conditions must hold, so a reply arriving while the fragment is unselected or
		// paused is dropped, not queued.
		if (astrMessage.equals("3026") && isCreate && mSelState && isResumed()) {
			// prizesResult reads these fields instead of parameters, so they must be stored before
			// the call.
			this.astrMessage = astrMessage;
			this.astrJson = astrJson;
			prizesResult();
		}
	}

	/**
	 * Sends nothing while mSelState is false; the page size of 10 matches the divisor used for
	 * pull-up paging.
	 */
	private void prizesRequest() {
		if (mSelState) {
			request.p.pageSize = 10;
			request.p.page = mPage;
			request.p.userId = userId;
			request.p.tokenId = tokenId;
			String jsonStr = NewOnce.newGson().toJson(request);
			HttpMessageTool.GetInst().Request("3026", jsonStr, "3026");
		}
	}

	/**
	 * A linear scan rejects an entry whose baskAwardId is already held, so duplicates inside one
	 * reply keep only their first occurrence.
	 */
	private void addData(BaskAwardList aoData) {
		int i = 0;
		for (i = 0; i < flauntPrizesList.size(); i++) {
			if (flauntPrizesList.get(i).baskAwardId.equals(aoData.baskAwardId)) {
				return;
			}
		}
		flauntPrizesList.add(aoData);
	}

	/**
	 * Orders by winTime ascending: returns 1 when the left date is later and -1 in every other
	 * case, including equal dates or a parse exception.
	 */
	public static void sort(List<BaskAwardList> list) {
		Collections.sort(list, new Comparator<BaskAwardList>() {
			@Override
			public int compare(BaskAwardList aoLeft, BaskAwardList aoRight) {

				try {
					Date loLeftDate = GetTimeUtil.stringToDate(aoLeft.winTime);
					Date loRightDate = GetTimeUtil.stringToDate(aoRight.winTime);
					if (loLeftDate.after(loRightDate)) {

						return 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return -1;
			}
		});
	}

	private void prizesResult() {

		// A non-3026 code or a null body raises an error alert titled "warning" saying the server
		// connection failed; the empty-state check below still runs.
		if (!astrMessage.equals("3026") || astrJson == null) {
			sad = SweetAlertDialogUtil.sweetError(context, "警告", "服务器连接失败",
					null, 1);
		} else {
			result = NewOnce.newGson().fromJson(astrJson, MyFlauntPrizeFResult.class);
			// A reply with a null list leaves flauntPrizesList and the adapter as they were.
			if (result.p.baskAwardList != null){
				// A null adapter marks a first load or pull-down, so the list is cleared and
				// refilled from this reply alone before a fresh adapter is attached.
				if (adapter == null) {
					flauntPrizesList.clear();
					int i = 0;
					for (i = 0; i < result.p.baskAwardList.size(); i++) {
						addData(result.p.baskAwardList.get(i));
					}
					toAdapter();
					mListView.setAdapter(adapter);
					adapter.refresh(flauntPrizesList);
					new FinishRefresh().execute();
				} else {
					// An existing adapter marks a pull-up, so only new rows are appended.
					updateAdapter();
				}
			}

		}
		// The placeholders show when no adapter was built (an error or a null list on first load)
		// or when it holds no rows.
		if (adapter == null || adapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			img_no_datas.setVisibility(View.VISIBLE);
			tv_no_datas.setVisibility(View.VISIBLE);
			btn_no_datas.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Collects the held baskAwardIds as map keys, then passes only reply rows with unseen ids to
	 * adapter.AddData; unlike addData, duplicates within the reply itself are not filtered here.
	 */
	private void updateAdapter() {
		int i = 0;
		List<BaskAwardList> newList = new ArrayList<BaskAwardList>();
		Map<String, Integer> listKey = new HashMap<String, Integer>();
		for (i = 0; i < flauntPrizesList.size(); i++) {
			listKey.put(flauntPrizesList.get(i).baskAwardId, 0);
		}
		for (i = 0; i < result.p.baskAwardList.size(); i++) {
			if (!listKey.containsKey(result.p.baskAwardList.get(i).baskAwardId)) {
				newList.add(result.p.baskAwardList.get(i));
			}
		}
		adapter.AddData(newList);
		mListView.onRefreshComplete();
		new FinishRefresh().execute();
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("SimpleDateFormat")
	private void toAdapter() {
		// The adapter is built over flauntPrizesList itself, the same list that item clicks index
		// into.
		adapter = new MyAdapter<BaskAwardList>(context, flauntPrizesList,
				R.layout.flaunt_prize_item) {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void convert(ViewHolder view, int position, BaskAwardList item) {
				
				view.setImageBitmap(R.id.tv_falunt_prize_img, item.prizeImg);
				// type picks the header label: codes 10, 1, 4, 5, 6, 8 and 9 append the period
				// number, 2 and 3 show a fixed label, and any other code sets neither the label
				// nor the prize name.
				if(item.type!=null&&item.type.equals("10")){
					view.setText(R.id.tv_flaunt_type, "官方摇奖房间 (第"
							+ item.periods + "期)");
					view.setText(R.id.tv_flaunt_prize_name, item.prizeName);
				}
				if ("1".equals(item.type)) {
					view.setText(R.id.tv_flaunt_type, "系统满人开 (第"
							+ item.periods + "期)");
					view.setText(R.id.tv_flaunt_prize_name, item.prizeName);
				}
				if ("2".equals(item.type)) {
					view.setText(R.id.tv_flaunt_type, "摇客");
					view.setText(R.id.tv_flaunt_prize_name, item.prizeName);
				}
				if ("3".equals(item.type)) {
					view.setText(R.id.tv_flaunt_type, "兑奖房间");
					view.setText(R.id.tv_flaunt_prize_name, item.prizeName);
				}
				if ("4".equals(item.type)) {
					view.setText(R.id.tv_flaunt_type, "系统到点摇房间 (第"
							+ item.periods + "期)");
					view.setText(R.id.tv_flaunt_prize_name, item.prizeName);
				}
				if ("5".equals(item.type)) {
					view.setText(R.id.tv_flaunt_type, "用户随时摇 (第"
							+ item.periods + "期)");
					view.setText(R.id.tv_flaunt_prize_name, item.prizeName);
				}
				if ("6".equals(item.type)) {
					view.setText(R.id.tv_flaunt_type, "用户到点摇 (第"
							+ item.periods + "期)");
					view.setText(R.id.tv_flaunt_prize_name, item.prizeName);
				}
				if ("8".equals(item.type)) {
					view.setText(R.id.tv_flaunt_type, "到点摇 (第"
							+ item.periods + "期)");
					view.setText(R.id.tv_flaunt_prize_name, item.prizeName);
				}
				if ("9".equals(item.type)) {
					view.setText(R.id.tv_flaunt_type, "定点摇 (第"
							+ item.periods + "期)");
					view.setText(R.id.tv_flaunt_prize_name, item.prizeName);
				}
				// The converted price is divided by 100 before display, so a value of 12900 reads
				// as 129.0.
				view.setText(R.id.tv_market_price,
						"市场价:￥"+ String_U.Sring2Float(item.price, 0) / 100);

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// winTime must be epoch milliseconds as a decimal string; Long.parseLong throws on
				// anything else, null included.
				String dateStr1 = sdf.format(Long.parseLong(item.winTime));
				String dateStr2;
				// A missing createTime leaves only the label text after "晒奖时间:".
				if (item.createTime == null) {
					dateStr2 = "";
				} else {
					dateStr2 = sdf.format(Long.parseLong(item.createTime));
				}

				view.setText(R.id.tv_get_prize_time, "获奖时间:"
						+ dateStr1);
				view.setText(
						R.id.tv_flaunt_prize_time,
						"晒奖时间:" + dateStr2);
				// A null or empty virtualCode hides both the code row and the halfcirclemiddle
				// view; otherwise both are made visible with the code shown.
				if (item.virtualCode == null || item.virtualCode.equals("")) {
					view.setVisibility(R.id.rl_fictitious_code,View.GONE);
					view.setVisibility(R.id.halfcirclemiddle,View.GONE);
				} else {
					view.showView(R.id.rl_fictitious_code, true);
					view.setText(R.id.tv_fictitious_code,
							"虚拟码: " + item.virtualCode);
					view.setVisibility(R.id.rl_fictitious_code,View.VISIBLE);
					view.setVisibility(R.id.halfcirclemiddle,View.VISIBLE);
				}

			}
		};

	}

	/**
	 * Selecting the tab with true triggers a request, provided onCreateView has already run.
	 */
	public void setFragment_state(boolean fragment_state) {
		this.mSelState = fragment_state;
		if (fragment_state) {
			initView(mView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_no_datas:
			// Opens OfficialShakeActivity, then calls AppManager's finishActivity.
			OpenActivity(this.getActivity(), OfficialShakeActivity.class);
			AppManager.getAppManager().finishActivity();
			break;
		default:
			break;
		}
	}

	private void OpenErnie() {
		LocalBroadCast(ErnieRoom.class.getName());
	}

	/**
	 * Sends an in-process broadcast carrying the given class name and type 0 as extras; only
	 * receivers registered with LocalBroadcastManager for this action get it.
	 */
	private void LocalBroadCast(String astrClassName) {
		LocalBroadcastManager moLocalBroadCast = LocalBroadcastManager
				.getInstance(getActivity());
		moLocalBroadCast.sendBroadcast(new Intent(
				"com.jsjy.broadcasttest.MYHomeChageTab").putExtra("className",
				astrClassName).putExtra("type", 0));
	}
}
