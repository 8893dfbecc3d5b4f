/*
 * Loads one user's paged account records from the server and shows them in a pull-to-refresh list,
 * chosen by type: 1 sends request code "1029" for score records, 2 sends "1036" for gold records,
 * and any other type sends nothing. Requests go out through HttpMessageTool, and replies come back
 * later through onMessage, which the hosting activity forwards and which is acted on only when the
 * view exists and the fragment is selected and resumed. The first successful reply fills the
 * record list and builds the adapter; later replies append only records whose id is not yet shown.
 * Each request asks for a page of 10 rows, with the page index kept in mPage.
 */
package com.sydevel.takeadvantage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.RequestAccountGold;
import com.sydevel.takeadvantage.entity.request.RequestAccountIntegral;
import com.sydevel.takeadvantage.entity.result.ResultAccountGold;
import com.sydevel.takeadvantage.entity.result.ResultAccountIntegral;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易记录Fragment
 */
public class TransactionRecordFragment extends FragmentBase implements FragmentState {

	/**
	 * Latest message code and JSON body, saved by onMessage for the result handlers to read.
	 */
	String astrMessage = "";
	String astrJson = "";
	/**
	 * Scratch value for the score row being bound, reused from row to row.
	 */
	String integral = "";
	/**
	 * Set at the end of onCreateView; replies before then are ignored because the list views do
	 * not exist yet.
	 */
	boolean mbIsCreate = false;

	RequestAccountIntegral request = new RequestAccountIntegral();
	ResultAccountIntegral result = new ResultAccountIntegral();
	/**
	 * Score records from the first successful "1029" reply, the list that adapter is built on.
	 */
	List<ResultAccountIntegral.ScoreStatisticsRecord> recordList;
	MyAdapter<ResultAccountIntegral.ScoreStatisticsRecord> adapter;

	RequestAccountGold requestG = new RequestAccountGold();
	ResultAccountGold resultG = new ResultAccountGold();
	List<ResultAccountGold.GoldStatisticsRecordList> recordList1;
	MyAdapter<ResultAccountGold.GoldStatisticsRecordList> adapter1;

	/**
	 * Zero-based page index sent with each request; each page holds 10 records.
	 */
	int mPage = 0;
	PullToRefreshListView mListView;

	String userId;
	String tokenId;
	TextView tv_no_datas;
	ImageView img_no_datas;
	Button btn_no_datas;
	/**
	 * Selected state from setFragment_state; onMessage drops replies while it is false.
	 */
	private boolean mbSelState = false;
	private View moView = null;
	/**
	 * Set by onPause when the score adapter existed, so onResume knows to rebuild it.
	 */
	private boolean mbNeedUpdate = false;
	Activity context;
	double gold_num;
	/**
	 * Record type: 1 for score records, 2 for gold; the no-argument constructor leaves it 0, for
	 * which no request is sent and replies are ignored.
	 */
	int type;

	public TransactionRecordFragment() {
	}

	public TransactionRecordFragment(Activity context,int type) {
		this.context = context;
		this.type =type;
	}

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {

		// The activity is taken again here, since the no-argument constructor leaves context
		// unset.
		context = getActivity();
		View view = pInflater.inflate(R.layout.transcation_records, null);

		img_no_datas = (ImageView) view.findViewById(R.id.img_no_datas);
		img_no_datas.setVisibility(View.GONE);
		tv_no_datas = (TextView) view.findViewById(R.id.tv_no_datas);
		tv_no_datas.setVisibility(View.GONE);
		btn_no_datas = (Button) view.findViewById(R.id.btn_no_datas);
		btn_no_datas.setVisibility(View.GONE);

		moView = view;
		mListView = (PullToRefreshListView) view.findViewById(R.id.transcation_records_list);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restarts from page 0; when an adapter already exists the reply goes through
				// updateAdapter1 or updateAdapter2, so rows already shown stay and only unseen ids
				// are added.
				mPage = 0;
				initView(view);
			}

			// 上拉加载
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (type==1) {
					// Next page index from the records held: 20 records give page 2, and so do 25,
					// so a partly filled page is asked for again and its repeats are dropped by
					// id.
					mPage = recordList.size() / 10;
				} else {
					mPage = recordList1.size() / 10;
				}
				initView(view);
			}

		});
		// Stored here, while each request reads the user id and token from UserDataMgr again when
		// it is built.
		userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		// The lists are created here, possibly after the activity has already selected this
		// fragment and sent a request; onMessage waits for mbIsCreate before touching them.
		recordList = new ArrayList<ResultAccountIntegral.ScoreStatisticsRecord>();
		recordList1 = new ArrayList<ResultAccountGold.GoldStatisticsRecordList>();
		mbIsCreate = true;
		return view;
	}

	/**
	 * Sends the request for the current type and mPage; types other than 1 and 2 send nothing.
	 */
	private void initView(View view) {

		switch (type) {
		case 1:
			auctionRecord();
			break;
		case 2:
			goldRecord();
			break;

		default:
			break;
		}
	}

	// 参拍记录
	private void auctionRecord() {

		request.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		request.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		request.p.page = mPage;
		request.p.pageSize = 10;
		// The whole request object is serialised with Gson and sent with "1029" as both code and
		// tag; the reply returns through onMessage.
		String jsonStr = NewOnce.newGson().toJson(request);
		HttpMessageTool.GetInst().Request("1029", jsonStr, "1029");
	}

	// 金币记录
	private void goldRecord() {

		requestG.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		requestG.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		requestG.p.page = mPage;
		requestG.p.pageSize = 10;
		String json = NewOnce.newGson().toJson(requestG);
		HttpMessageTool.GetInst().Request("1036", json, "1036");
	}

	// --------------是否显示为被选状态-----------
	@Override
	public boolean isFragment_state() {
		return mbSelState;
	}

	// --------------设置fragment状态是否被选中-----------
	@Override
	public void setFragment_state(boolean fragment_state) {
		mbSelState = fragment_state;
		if (fragment_state) {
			initView(moView);
		}
	}

	/**
	 * 收到消息
	 * 
	 * @param astrMessage
	 * @param astrJson
	 */
	@Override
	public void onMessage(String astrMessage, String astrJson) {
		if (mbIsCreate && mbSelState) {
			// Replies that arrive while the fragment is paused are dropped, not queued.
			if (isResumed()) {
				this.astrMessage = astrMessage;
				this.astrJson = astrJson;
				switch (type) {
				case 1:
					auctionResult();
					break;
				case 2:
					goldResult();
					break;
				}
			}
		}

	}

	// 参拍记录
	private void auctionResult() {
		if (astrMessage.equals("1029")) {
			// Replaces result, which updateAdapter1 reads for the records to merge.
			result = NewOnce.newGson().fromJson(astrJson, ResultAccountIntegral.class);
			if (result.p.isTrue) {
				// A null adapter means a first load or one after onPause dropped it: the list is
				// rebuilt from this reply alone.
				if (adapter == null) {
					recordList.clear();
					for (int i = 0; i < result.p.scoreStatisticsRecord.size(); i++) {
						recordList.add(result.p.scoreStatisticsRecord.get(i));
					}
					// An empty first page swaps the list for the no-data image and text.
					if (recordList.size() == 0) {
						mListView.setVisibility(View.GONE);
						img_no_datas.setVisibility(View.VISIBLE);
						tv_no_datas.setVisibility(View.VISIBLE);
					}

					toAdapter();
					mListView.setAdapter(adapter);
					adapter.refresh(recordList);
					mListView.onRefreshComplete();
				} else {
					updateAdapter1();
				}
			} else {
				// A failed reply only ends the refresh animation; the rows shown stay as they are.
				mListView.onRefreshComplete();
			}
		}
	}

	private void updateAdapter1() {
		// 当列表已经创建，更新列表时，进行的操作
		List<ResultAccountIntegral.ScoreStatisticsRecord> newList = new ArrayList<>();
		// Used as a set of the ids of rows already in the adapter; only key presence matters.
		Map<String, Integer> auctionKey = new HashMap<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			auctionKey.put(adapter.getItem(i).id, 0);
		}
		for (int i = 0; i < result.p.scoreStatisticsRecord.size(); i++) {
			// Skips records already shown: with rows a and b listed and a reply of a and c, only c
			// is appended.
			if (!auctionKey.containsKey(result.p.scoreStatisticsRecord.get(i).id)) {
				newList.add(result.p.scoreStatisticsRecord.get(i));
			}
		}
		adapter.AddData(newList);
		adapter.notifyDataSetChanged();
		mListView.onRefreshComplete();
	}

	// 金币记录
	private void goldResult() {
		if (astrMessage.equals("1036")) {
			resultG = NewOnce.newGson().fromJson(astrJson, ResultAccountGold.class);
			if (resultG.p.isTrue) {
				// Same split between first load and merge as in auctionResult, here for gold
				// records.
				if (adapter1 == null) {
					recordList1.clear();
					for (int i = 0; i < resultG.p.goldStatisticsRecordList.size(); i++) {
						recordList1.add(resultG.p.goldStatisticsRecordList.get(i));
					}
					if (recordList1.size() == 0) {
						mListView.setVisibility(View.GONE);
						img_no_datas.setVisibility(View.VISIBLE);
						tv_no_datas.setVisibility(View.VISIBLE);
					}
					toAdapter1();
					mListView.setAdapter(adapter1);
					adapter1.refresh(recordList1);
					mListView.onRefreshComplete();
				} else {
					updateAdapter2();
				}
			} else {
				mListView.onRefreshComplete();
			}
		}
	}

	private void updateAdapter2() {
		// 当列表已经创建，更新列表时，进行的操作
		List<ResultAccountGold.GoldStatisticsRecordList> newList2 = new ArrayList<>();
		Map<String, Integer> goldKey = new HashMap<>();
		for (int i = 0; i < adapter1.getCount(); i++) {
			// Gold rows are keyed by id the same way as score rows in updateAdapter1.
			goldKey.put(adapter1.getItem(i).id, 0);
		}
		for (int i = 0; i < resultG.p.goldStatisticsRecordList.size(); i++) {
			if (!goldKey.containsKey(resultG.p.goldStatisticsRecordList.get(i).id)) {
				newList2.add(resultG.p.goldStatisticsRecordList.get(i));
			}
		}
		adapter1.AddData(newList2);
		adapter1.notifyDataSetChanged();
		mListView.onRefreshComplete();
	}

	// 拍币记录-adapter
	private void toAdapter() {
		adapter = new MyAdapter<ResultAccountIntegral.ScoreStatisticsRecord>(context, recordList, R.layout.activity_account_item) {

			@Override
			public void convert(ViewHolder view, int position, ResultAccountIntegral.ScoreStatisticsRecord item) {

				SimpleDateFormat sdf = NewOnce.newSimpleDateFormatde();
				// createTime goes straight to the formatter from NewOnce, so it must be a value
				// SimpleDateFormat can format, such as a Date or a Number of epoch milliseconds.
				String str = sdf.format(item.createTime);
				view.setText(R.id.tv_time, str);
				if (item.num != null) {
					integral = item.num;
					// 去掉负号
					if ((integral.charAt(0) + "").equals("-")) {
						integral = integral.substring(1, integral.length());
					}
				} else {
					// A null num is shown as 0.
					integral = "0";
				}
				view.setText(R.id.tv_type, item.typeName + integral + "拍币");
			}
		};
	}

	// 金币记录-adapter
	private void toAdapter1() {
		adapter1 = new MyAdapter<ResultAccountGold.GoldStatisticsRecordList>(context, recordList1, R.layout.activity_account_item) {

			@Override
			public void convert(ViewHolder view, int position, ResultAccountGold.GoldStatisticsRecordList item) {

				// Here createTime is a string of epoch milliseconds, parsed to a long before
				// formatting; a non-numeric string throws NumberFormatException.
				long cTime = Long.parseLong(item.createTime);
				SimpleDateFormat sdf1 = NewOnce.newSimpleDateFormatde();
				String str1 = sdf1.format(cTime);
				view.setText(R.id.tv_time, str1);

				if (item.num != 0) {
					// num is kept in hundredths: 1250 is shown as 12.5.
					gold_num = item.num / 100d;
				} else {
					gold_num = 0;
				}
				view.setText(R.id.tv_type, item.typeName + gold_num + "金币");
			}
		};
	}

	// 按键响应
	@Override
	public boolean OnClick(View aoView) {
		return false;
	}

	public void onResume() {
		super.onResume();
		LogUtil.d(getClass().getName() + " onResume type:"+type);
		// Rebuilds from the list kept across the pause, so the rows shown before pausing come back
		// without a new request; the flag is cleared first so this runs once per pause.
		if (mbNeedUpdate) {
			mbNeedUpdate = false;
			if (type == 1) {
				if (adapter == null) {
					toAdapter();
					adapter.refresh(recordList);
					mListView.setAdapter(adapter);
				}
			}
			if (type == 2) {
				if (adapter1 == null) {
					toAdapter1();
					adapter1.refresh(recordList1);
					mListView.setAdapter(adapter1);
				}
			}
		}
	}

	public void onPause() {
		super.onPause();
		// Dropping the score adapter keeps its records in recordList; onResume rebuilds the adapter
		// from them.
		if (adapter != null) {
			mbNeedUpdate = true;
		}
		adapter = null;
	}

}
