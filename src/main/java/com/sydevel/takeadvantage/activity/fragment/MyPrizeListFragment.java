/*
 * Lists the user's prizes in one state, fetched ten at a time with the shared 3024 request, in a
 * pull-to-refresh list. A load starts when the tab is selected through setFragment_state, or when
 * the view is built while the tab is already selected; pull-down reloads page 0 and pull-up asks
 * for the next page. Replies reach onMessage in every tab, so mbWaitReply and mbCreate let only a
 * fragment that asked, and still has a view, take one. Each row's button, shown only for the
 * to-collect and to-show-off states, opens the matching screen with the prize details in a Bundle.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadavantage.activity.myprize.FlauntMyPrizeActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.myinfomation.ConfirmPrizeActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.MyPrizeDatasRequest;
import com.sydevel.takeadvantage.entity.result.DefultAddressResult;
import com.sydevel.takeadvantage.entity.result.MyPrizeDatasResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.TimerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的奖品页：the prizes of one state (MyPrizeActivity's tabs 1 待开奖, 2 待领奖, 3 待收货,
 * 4 待晒单), loaded page by page with 3024 (type = the tab). A prize to collect opens
 * ConfirmPrizeActivity, a prize to show off opens FlauntMyPrizeActivity.
 */
public class MyPrizeListFragment extends FragmentBase implements FragmentState {

	/**
	 * Tab types whose rows get an action button; types 1 and 3 show no bottom bar.
	 */
	private static final int TYPE_WAIT_GET = 2;
	private static final int TYPE_WAIT_FLAUNT = 4;
	/**
	 * Sent as pageSize. Pages are counted from 0, and mPage is sent unchanged.
	 */
	private static final int PAGE_SIZE = 10;

	private Activity moHost;
	private int miType;
	private boolean mbSelState = false;
	/** 本页发出了 3024、等待回复（几页共用一个消息码） */
	private boolean mbWaitReply = false;
	/**
	 * True from onCreateView until onDestroyView; while false, replies are dropped because the
	 * views are gone.
	 */
	private boolean mbCreate = false;
	/**
	 * Page last requested; 0 means the reply replaces the list rather than extending it.
	 */
	private int mPage = 0;

	private PullToRefreshListView mListView;
	private ImageView img_no_datas;
	private TextView tv_no_datas;
	private Button btn_no_datas;
	private MyAdapter<MyPrizeDatasResult.MyPrizeList> adapter = null;
	private List<MyPrizeDatasResult.MyPrizeList> prizeList = new ArrayList<MyPrizeDatasResult.MyPrizeList>();

	public MyPrizeListFragment(Activity aoHost, int aiType) {
		moHost = aoHost;
		miType = aiType;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_prize_fragment, container, false);
		img_no_datas = (ImageView) view.findViewById(R.id.img_no_datas);
		tv_no_datas = (TextView) view.findViewById(R.id.tv_no_datas);
		btn_no_datas = (Button) view.findViewById(R.id.btn_no_datas);
		tv_no_datas.setText("暂无奖品");
		btn_no_datas.setVisibility(View.GONE);
		ShowEmpty(false);
		mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPage = 0;
				RequestPrizes();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPage++;
				RequestPrizes();
			}
		});
		mbCreate = true;
		// A new view has a new ListView, so the adapter is rebuilt and attached by the next reply
		// instead of being reused.
		adapter = null;
		// If the tab was selected before the view existed, setFragment_state could not load, so
		// the first page is requested here.
		if (mbSelState) {
			mPage = 0;
			RequestPrizes();
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mbCreate = false;
	}

	private void ShowEmpty(boolean abEmpty) {
		img_no_datas.setVisibility(abEmpty ? View.VISIBLE : View.GONE);
		tv_no_datas.setVisibility(abEmpty ? View.VISIBLE : View.GONE);
	}

	/** 请求本页奖品（3024） */
	private void RequestPrizes() {
		MyPrizeDatasRequest loRequest = new MyPrizeDatasRequest();
		loRequest.p.userId = GetUserIdUtil.getUserId(moHost);
		loRequest.p.tokenId = GetUserIdUtil.getTokenId(moHost);
		loRequest.p.page = mPage;
		loRequest.p.pageSize = PAGE_SIZE;
		loRequest.p.type = "" + miType;
		// Set before sending so this fragment claims the reply, while sibling tabs that share the
		// message code ignore it.
		mbWaitReply = true;
		HttpMessageTool.GetInst().Request("3024", NewOnce.newGson().toJson(loRequest), "3024");
	}

	@Override
	public void onMessage(String astrMessage, String astrJson) {
		// A reply this fragment did not ask for, or one that arrives after its view was destroyed,
		// is left alone.
		if (!"3024".equals(astrMessage) || !mbWaitReply || !mbCreate) {
			return;
		}
		mbWaitReply = false;
		// The refresh indicator stops even when the reply below turns out to be unusable.
		mListView.onRefreshComplete();
		MyPrizeDatasResult loRet = NewOnce.newGson().fromJson(astrJson, MyPrizeDatasResult.class);
		// A reply without a prize list leaves the current rows and the empty notice as they were.
		if (loRet == null || loRet.p == null || loRet.p.winPrizeList == null) {
			return;
		}
		// Page 0 replaces everything and later pages append. For example, after two pull-ups mPage
		// is 2 and its rows go after those of pages 0 and 1.
		if (mPage == 0) {
			prizeList.clear();
		}
		prizeList.addAll(loRet.p.winPrizeList);
		// Made on the first usable reply after the view is built and given prizeList itself, so
		// later replies need only notifyDataSetChanged.
		if (adapter == null) {
			toAdapter();
			mListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		ShowEmpty(prizeList.isEmpty());
	}

	private void toAdapter() {
		adapter = new MyAdapter<MyPrizeDatasResult.MyPrizeList>(moHost, prizeList, R.layout.myprize_item) {
			@Override
			public void convert(ViewHolder view, int position, final MyPrizeDatasResult.MyPrizeList item) {
				view.setVisibility(R.id.up_layout, View.GONE);
				view.setImageBitmap(R.id.tv_prize_img, item.prizeImg);
				view.setText(R.id.tv_prize_name, item.prizeName);
				// The parsed price is divided by 100 as a float, so 12900 shows as 市场价:￥129.0.
				view.setText(R.id.tv_market_price, "市场价:￥" + String_U.Sring2Float(item.price, 0) / 100);
				view.setText(R.id.tv_ernie_type, ErnieTypeName(item.ernieType));
				view.setText(R.id.tv_which_time, "(第" + item.periods + "期)");
				view.setText(R.id.tv_prize_level, "奖品等级: " + item.grade + "等奖");
				// The time is formatted only if winTime parses as a positive long. Otherwise,
				// including when it is null or text, the raw string is shown.
				long llWinTime = 0;
				try {
					llWinTime = Long.parseLong(item.winTime);
				} catch (NumberFormatException e) {
					// 非时间戳时原样显示
				}
				view.setText(R.id.tv_get_prize_time, "获奖时间: "
						+ (llWinTime > 0 ? TimerUtil.parseDateToString(llWinTime, "yyyy-MM-dd HH:mm") : item.winTime));
				view.setText(R.id.tv_prize_state, "奖品状态: " + StateName());
				view.setVisibility(R.id.cancel_prize_btn, View.GONE);
				// INVISIBLE rather than GONE keeps the space the button takes in the row.
				view.setVisibility(R.id.myprize_nextbtn, View.INVISIBLE);
				if (miType == TYPE_WAIT_GET || miType == TYPE_WAIT_FLAUNT) {
					view.setVisibility(R.id.bottom_layout, View.VISIBLE);
					view.setText(R.id.confirm_prize_btn, miType == TYPE_WAIT_GET ? "领取奖品" : "晒单");
					view.setOnclick(R.id.confirm_prize_btn, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// miType is fixed for the fragment, so every row in one list opens the
							// same screen.
							if (miType == TYPE_WAIT_GET) {
								OpenConfirm(item);
							} else {
								OpenFlaunt(item);
							}
						}
					});
				} else {
					view.setVisibility(R.id.bottom_layout, View.GONE);
				}
			}
		};
	}

	/**
	 * Every row shows its tab's state, and any type outside 1 to 3 reads as 待晒单.
	 */
	private String StateName() {
		switch (miType) {
		case 1:
			return "待开奖";
		case 2:
			return "待领奖";
		case 3:
			return "待收货";
		default:
			return "待晒单";
		}
	}

	/**
	 * A type that maps to none of 1 to 7 gives an empty label.
	 */
	private static String ErnieTypeName(String astrType) {
		switch (String_U.Sring2Int(astrType, 0)) {
		case 1:
			return "官方房间";
		case 2:
			return "自建摇房间";
		case 3:
			return "随时摇房间";
		case 4:
			return "到点摇房间";
		case 5:
			return "用户随时摇房间";
		case 6:
			return "用户到点摇房间";
		case 7:
			return "摇免单房间";
		default:
			return "";
		}
	}

	/** 领奖：收货人取默认地址（MyPrizeActivity 打开时请求了 1031） */
	private void OpenConfirm(MyPrizeDatasResult.MyPrizeList item) {
		Bundle loBundle = new Bundle();
		loBundle.putString("myprizeid", item.winningRecordId);
		loBundle.putString("grade", item.grade);
		loBundle.putString("prizeName", item.prizeName);
		loBundle.putString("prizeImg", item.prizeImg);
		loBundle.putString("periods", item.periods);
		loBundle.putString("ernieType", item.ernieType);
		loBundle.putInt("mallId", item.mallId);
		// userName is always put, empty unless a default address is cached; userAddress is put
		// only when one is cached.
		loBundle.putString("userName", "");
		DefultAddressResult loAddress = UserDataMgr.getDefultAddressResult();
		if (loAddress != null && loAddress.p != null && loAddress.p.receiveAddress != null) {
			DefultAddressResult.receiveAddress loItem = loAddress.p.receiveAddress;
			loBundle.putString("userName", loItem.name);
			// The address parts are joined with no separators, province first.
			loBundle.putString("userAddress", loItem.province + loItem.city + loItem.area + loItem.detailedAddress);
		}
		AppManager.getAppManager().OpenActivity(moHost, ConfirmPrizeActivity.class, loBundle);
	}

	/** 晒单 */
	private void OpenFlaunt(MyPrizeDatasResult.MyPrizeList item) {
		Bundle loBundle = new Bundle();
		loBundle.putString("myprizeid", item.winningRecordId);
		loBundle.putString("grade", item.grade);
		loBundle.putString("prizeName", item.prizeName);
		loBundle.putString("prizeImg", item.prizeImg);
		loBundle.putString("periods", item.periods);
		loBundle.putString("ernieType", item.ernieType);
		// isInvented is true exactly when the prize has a non-empty virtual_code.
		loBundle.putBoolean("isInvented", item.virtual_code != null && !item.virtual_code.isEmpty());
		AppManager.getAppManager().OpenActivity(moHost, FlauntMyPrizeActivity.class, loBundle);
	}

	@Override
	public boolean OnClick(View aoView) {
		return false;
	}

	@Override
	public boolean isFragment_state() {
		return mbSelState;
	}

	/** 切到本页时重新加载第一页 */
	@Override
	public void setFragment_state(boolean fragment_state) {
		mbSelState = fragment_state;
		// Selecting the tab before its view exists only records the flag, and onCreateView then
		// does the load.
		if (fragment_state && mbCreate) {
			mPage = 0;
			RequestPrizes();
		}
	}
}
