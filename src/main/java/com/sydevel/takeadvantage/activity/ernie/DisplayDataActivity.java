/*
 * Shows one lottery room's winning records in a pull-to-refresh list under a header of room
 * statistics, and lets the user filter them, flip a record's award state, call a winner, pay
 * unpaid prizes and open the participant list. Each server exchange is sent through
 * HttpMessageTool with a code (3043 records, 3046 award change, 3040 room detail, 3047 join list)
 * and comes back through OnMessage, which branches on that code. Shared fields link a request to
 * its reply: isModel keeps the filter of the last 3043 request, mPosition and isOr identify the
 * record being changed, and up_down decides whether a page replaces or extends the list.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.SelectTypeDlg;
import com.sydevel.takeadvantage.activity.store.PayAllActivity;
import com.sydevel.takeadvantage.activity.store.PayPrize;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.DisplayModelRequest;
import com.sydevel.takeadvantage.entity.request.JoinListRequest;
import com.sydevel.takeadvantage.entity.request.MyRoomDetailRequest;
import com.sydevel.takeadvantage.entity.request.MyRoomLuckyRequest;
import com.sydevel.takeadvantage.entity.result.JoinListResult;
import com.sydevel.takeadvantage.entity.result.MyRoomDetailResult;
import com.sydevel.takeadvantage.entity.result.MyRoomLuckyResutl;
import com.sydevel.takeadvantage.entity.result.MyRoomLuckyResutl.WinningList;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.DensityUtils;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.TimerUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动的详细记录界面
 * 
 */
public class DisplayDataActivity extends HeadBaseActivity{

	/**
	 * Built lazily by toAdapter. A pull-down sets it to null so the next 3043 reply builds a fresh
	 * adapter for page 0. The 3046 reply, both dialogs and SignWinModel read items from it, so
	 * they rely on a page having loaded.
	 */
	private MyAdapter<WinningList> adapter;
	private TextView day_up_ci, day_up_ren, history_ci, history_ren,diaplay_no;
	private TextView display_all;
	View headView;
	DisplayModelRequest modelRequest;
	private PullToRefreshListView display_list;
	/**
	 * Page index sent with "3043" requests. A pull-down resets it to 0 and a pull-up increments
	 * it.
	 */
	private int mPage = 0;
	/**
	 * Holds only the latest 3043 page, not the accumulated rows. toAdapter passes it to the
	 * adapter, which either replaces its rows with it or appends it. When a reply carries no list
	 * it is null and toAdapter changes nothing.
	 */
	private List<WinningList> mList = new ArrayList<WinningList>();
	private Button pay_btn;
	/**
	 * Room id taken from the intent's "id" extra. It is sent with every request and passed on to
	 * the payment and join-list screens, and stays 0 when the intent has no extras.
	 */
	private int userLotteryErnieId = 0;
	/**
	 * Adapter position of the record last tapped for an award change. The confirm listener,
	 * SignWinModel and the 3046 reply all read it, so a new tap before the reply arrives retargets
	 * all three.
	 */
	private int mPosition = 0;
	/**
	 * Award state of the chosen record at confirm time. The 3046 reply uses it to write the
	 * opposite value into the local row: 1 becomes 2 and 2 becomes 1.
	 */
	private int isOr = -1;
	/**
	 * Filter of the last 3043 request. With 0 (all records) a changed row stays in the list and is
	 * updated in place. With 1 or 2 the changed row no longer matches the filter, so it is
	 * removed.
	 */
	private int isModel = -1;
	SweetAlertDialog sad;
	/**
	 * Record count from the last 3043 reply whose count was non-zero. A filtered removal
	 * decrements it; for example 7 becomes 6 and the header then reads 中奖纪录(6).
	 */
	private int winNum = -1;
	private TextView display_comein;
	/**
	 * Set to true by a pull-up, so the reply is appended and the state icon is left alone. Set to
	 * false by a pull-down, so the reply replaces the list.
	 */
	private boolean up_down = false;
	private ImageView state_icon, display_sign,display_copy;
	private TextView display_item_prize,display_item_phone,display_winning_time,display_ship_address,display_win_num;
	private String roomName, buttonUrl;
	/**
	 * Current filter: 1 all, 2 已派奖, 3 未派奖. The refresh handlers map it to the isAward value they
	 * send: 1→0, 2→2, 3→1.
	 */
	private int strContent = 1;
	private boolean hasNoPayPrize = false;
	private SelectTypeDlg selectTypeDlg;

	/**
	 * Reads the room id and name before the first request in initReplaceView uses them. Without
	 * extras the id stays 0 and roomName stays null.
	 */
	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			userLotteryErnieId = bundle.getInt("id");
			roomName = bundle.getString("activityName");
		}
		top_text.setText(roomName);
		/* 右面按钮显示状态 */
		btn_top_right3.setText("参与明细");
		btn_top_right3.setVisibility(View.VISIBLE);
		btn_top_right3.setTextColor(Color.WHITE);
		btn_top_right3.setTextSize(DensityUtils.px2dp(mContext, 25));
		btn_top_right3.setOnClickListener(this);
		btn_top_right3.setBackgroundColor(Color.parseColor("#e53c3c"));
	}

	@Override
	public void initReplaceView() {
		
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.display_data, null);
		
		
		headView = View.inflate(this, R.layout.display_data_head, null);
		base_centent.addView(view);
		display_list = (PullToRefreshListView) findViewById(R.id.display_list);

		// The header is added here, before toAdapter calls setAdapter, because older ListView
		// versions accept header views only while no adapter is set.
		display_list.getRefreshableView().addHeaderView(headView);
		pay_btn = (Button) findViewById(R.id.pay_btn);
		pay_btn.setOnClickListener(this);

		display_copy = (ImageView) headView.findViewById(R.id.display_copy);
		diaplay_no = (TextView) headView.findViewById(R.id.diaplay_no);
		day_up_ci = (TextView) headView.findViewById(R.id.day_up_ci);
		day_up_ren = (TextView) headView.findViewById(R.id.day_up_ren);
		history_ci = (TextView) headView.findViewById(R.id.history_ci);
		history_ren = (TextView) headView.findViewById(R.id.history_ren);
		display_all = (TextView) headView.findViewById(R.id.display_all);
		display_all.setVisibility(View.GONE);
		display_comein = (TextView) findViewById(R.id.display_comein);
		display_win_num = (TextView) headView.findViewById(R.id.display_win_num);
		display_comein.setOnClickListener(this);
		display_copy.setOnClickListener(this);
		// The filter label starts hidden. A click on it opens CreateRoomChoice with request code
		// 4, which matches CHOICE in onActivityResult.
		display_all.setOnClickListener(this);
		state_icon = (ImageView) headView.findViewById(R.id.state_icon);
		// Initial load asks for all records (isAward 0) on page 0. up_down is still false, so the
		// reply builds the list.
		RequestMyRoomLucky(0);
		display_list.setMode(PullToRefreshBase.Mode.BOTH);
		display_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Dropping the adapter makes toAdapter create a new one for page 0 instead of
				// appending to rows from earlier pages.
				adapter = null;
				up_down = false;
				mPage = 0;
				if (strContent == 1) {
					RequestMyRoomLucky(0);
				} else if (strContent == 2) {
					RequestMyRoomLucky(2);
				} else if (strContent == 3) {
					RequestMyRoomLucky(1);
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				up_down = true;
				// Asks for the next page under the same filter; the reply is appended because
				// up_down is now true.
				mPage++;
				if (strContent == 1) {
					RequestMyRoomLucky(0);
				} else if (strContent == 2) {
					RequestMyRoomLucky(2);
				} else if (strContent == 3) {
					RequestMyRoomLucky(1);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.btn_top_right3:
			RequestJoinList();
			break;
		case R.id.display_comein:
			// buttonUrl stays null until a 3043 reply has buttonDisplay set, so until then the tap
			// does nothing.
			if (buttonUrl != null) {
				Bundle bun = new Bundle();
				bun.putInt("prize", 48);
				bun.putString("buttonUrl", buttonUrl);
				AppManager.getAppManager().OpenActivity(mContext, ErnieRecordActivity.class, bun);
			}
			break;
		case R.id.pay_btn:
			RequestMyRoomDetail(userLotteryErnieId);
			break;
		case R.id.display_all:
			Bundle bundle = new Bundle();
			bundle.putInt("choiceType", 4);
			OpenActivityForResultWithParam(this, CreateRoomChoice.class, 4, bundle);
			break;

		default:
			break;
		}
	}

	/**
	 * Requests the room's details (3040, type "1"). The reply decides whether to offer payment
	 * choices or show a toast.
	 */
	private void RequestMyRoomDetail(int userLotteryErnieId) {
		MyRoomDetailRequest myRoomDetailRequest = new MyRoomDetailRequest();
		myRoomDetailRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		myRoomDetailRequest.p.userLotteryErnieId = userLotteryErnieId + "";
		myRoomDetailRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		myRoomDetailRequest.p.type = "1";
		String szJson = NewOnce.gson().toJson(myRoomDetailRequest);
		HttpMessageTool.GetInst().Request("3040", szJson, "3040");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/** 获取详情 */
	private void RequestMyRoomLucky(int isAward) {
		// Sends a 3043 request for one page of five records under the given isAward filter, and
		// stores that filter in isModel for later 3046 replies. The reply fills the header and
		// hands the page to toAdapter.
		isModel = isAward;
		MyRoomLuckyRequest luckyRequest = new MyRoomLuckyRequest();
		luckyRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		luckyRequest.p.isAward = isAward;
		luckyRequest.p.versionLottery = "version3_6";
		luckyRequest.p.userLotteryErnieId = userLotteryErnieId;
		luckyRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		luckyRequest.p.page = mPage;
		luckyRequest.p.pageSize = 5;
		luckyRequest.p.type = 0;
		String szJson = NewOnce.gson().toJson(luckyRequest);
		HttpMessageTool.GetInst().Request("3043", szJson, "3043");
	}

	/**
	 * Replies arrive here keyed by the code given to Request; super runs first so the base class
	 * sees every message.
	 */
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		if (astrMessage.equals("3043")) {

			MyRoomLuckyResutl luckyResutl = NewOnce.gson().fromJson(astrJson, MyRoomLuckyResutl.class);
			mList = luckyResutl.p.winningList;
			if (luckyResutl.p.roomStatistics != null) {
				// Each figure is prefixed with "+" and suffixed with a unit; for example dayCount
				// 12 shows "+12次".
				day_up_ci
						.setText("+" + luckyResutl.p.roomStatistics.getDayCount() + "" + "次");
				day_up_ren
						.setText("+" + luckyResutl.p.roomStatistics.getDayNum() + "" + "人");
				history_ci
						.setText("+" + luckyResutl.p.roomStatistics.getTotalCount() + "" + "次");
				history_ren
						.setText("+" + luckyResutl.p.roomStatistics.getTotalNum() + "" + "人");
			}

			// A count of 0 shows the bare label and leaves winNum at its earlier value.
			if (luckyResutl.p.winningListCount != 0) {

				winNum = luckyResutl.p.winningListCount;
				display_win_num.setText("中奖纪录(" + winNum + ")");
				
				
			} else {
				display_win_num.setText("中奖纪录");
			}
			if (luckyResutl.p.buttonDisplay != null) {
				// The server's buttonUrl is extended with the current user id and userFrom=100
				// before display_comein opens it.
				buttonUrl = luckyResutl.p.buttonUrl + "&uteUserPdlId=" + UserDataMgr.getGoUserInfo().p.user.id + "&userFrom=100";
			}
			// The state icon is set only for first-page replies. States 0, 1 and 2 pick the three
			// icons; any other state hides the icon.
			if (!up_down) {
				if (luckyResutl.p.state == 0) {
					ImageLoaderUtil.loadImage(R.drawable.not_start_icon, state_icon);
				} else if (luckyResutl.p.state == 1) {
					ImageLoaderUtil.loadImage(R.drawable.ongoing_icon, state_icon);
				} else if (luckyResutl.p.state == 2) {
					ImageLoaderUtil.loadImage(R.drawable.end_icon, state_icon);

				} else {
					state_icon.setVisibility(View.GONE);
				}

			}

			// A pull-up reply is appended (isDown false); any other reply replaces the rows.
			if (up_down) {
				toAdapter(false);
			} else
				toAdapter(true);

		} else if (astrMessage.equals("3046")) {
			// 3046 reply: the server has applied the change requested by SignWinModel, and the row
			// at mPosition is now updated to match.
			if (isModel == 0) {
				if (isOr == 1) {
					adapter.getItem(mPosition).isAward = 2;
					adapter.notifyDataSetChanged();

				} else if (isOr == 2) {
					adapter.getItem(mPosition).isAward = 1;
					adapter.notifyDataSetChanged();
				}
			} else if (isModel == 1 || isModel == 2) {
				// In a filtered view the row no longer matches, so it is removed and the count in
				// the header is lowered by one.
				adapter.removeItem(mPosition);
				display_win_num.setText("中奖纪录(" + --winNum + ")");
				adapter.notifyDataSetChanged();
			}

		} else if (astrMessage.equals("3040")) {
			// The reply is acted on only when IsResumed() is true; otherwise it is dropped.
			if (IsResumed()) {

				MyRoomDetailResult myRoomDetailResult = NewOnce.gson().fromJson(astrJson, MyRoomDetailResult.class);

				// Reset before each scan so a previous reply's result does not carry over.
				hasNoPayPrize = false;
				for (int i = 0; i < myRoomDetailResult.p.prizeList.size(); i++) {
					// A prize counts as unpaid when it has a mallId and awardWay 0; a single match
					// is enough.
					if (myRoomDetailResult.p.prizeList.get(i).mallId != null && myRoomDetailResult.p.prizeList.get(i).awardWay == 0) {
						hasNoPayPrize = true;
					}
				}

				if (hasNoPayPrize) {
					// Offers two payment routes, PayAllActivity or PayPrize. Both receive the room
					// id, and each closes the dialog after opening its screen.
					selectTypeDlg = new SelectTypeDlg(DisplayDataActivity.this);
					selectTypeDlg.setUpOnClickListener("统一支付", new SelectTypeDlg.onUpOnclickListener() {
						@Override
						public void onUpClick() {
							Bundle mBundle = new Bundle();
							mBundle.putInt("userLotteryErnieId", userLotteryErnieId);
							OpenActivity(mContext, PayAllActivity.class, mBundle);
							selectTypeDlg.dismiss();
						}
					});

					selectTypeDlg.setDownOnClickListener("支付给用户", new SelectTypeDlg.onDownOnclickListener() {
						@Override
						public void onDownClick() {
							Bundle loBundle = new Bundle();
							loBundle.putInt("userLotteryErnieId", userLotteryErnieId);
							OpenActivity(mContext, PayPrize.class, loBundle);
							selectTypeDlg.dismiss();
						}
					});
					selectTypeDlg.show();
				} else {
					ToastUtils.makeText(mContext, "没有未支付商品", 1);
				}

			}
		} else if (astrMessage.equals("3047")) {
			// JoinListActivity reads the list from UserDataMgr; only the room id travels in the
			// bundle.
			JoinListResult joinListResult = NewOnce.gson().fromJson(astrJson, JoinListResult.class);
			UserDataMgr.setJoinListResult(joinListResult);
			Bundle mBundle = new Bundle();
			mBundle.putInt("ernieId", userLotteryErnieId);
			OpenActivity(mContext, JoinListActivity.class, mBundle);
		}

	}

	/**
	 * Shows a 3043 page. The first call after a reset creates the adapter over that page; later
	 * calls replace the rows when isDown is true and append them otherwise.
	 */
	private void toAdapter(boolean isDown) {
		if (mList != null) {
			if (adapter == null) {
				adapter = new MyAdapter<WinningList>(mContext, mList, R.layout.display_room_item) {

					@Override
					public void convert(ViewHolder view, final int position, final WinningList item) {

						// These activity fields are overwritten each time a row is bound, so they
						// always point at the views of the row bound most recently.
						display_sign = (ImageView) view.getView(R.id.display_sign);

						display_item_prize = (TextView) view.getView(R.id.display_item_prize);
						display_item_phone = (TextView) view.getView(R.id.display_item_phone);
						display_winning_time = (TextView) view.getView(R.id.display_winning_time);
						display_ship_address = (TextView) view.getView(R.id.display_ship_address);
						// The shared row layout also serves other screens; this screen hides the
						// radio and edit controls.
						view.setVisibility(R.id.ridio, View.GONE);
						view.setVisibility(R.id.edit_btn, View.GONE);
						// The position is stored on the view so the click handler reads the row it
						// belongs to.
						view.getView(R.id.display_item_ll).setTag(position);
						// Tapping a record asks whether to change its award state (onClick, 3046).
						view.getView(R.id.display_item_ll).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mPosition = (int) v.getTag();
								sad = SweetAlertDialogUtil.sweetChoose(mContext, "", DisplayDataActivity.this.onClick, 1);
								sad.show();
								sad.showContentText(true);
								sad.setContentText("修改该奖品的派奖状态?");
								sad.showCancelButton(true);
							}
						});
						view.setText(R.id.user_name, "收奖人姓名: " + item.userName);
						
						if (item.mobile != null) {
							view.setText(R.id.display_item_phone, "手机号码: " + item.mobile);
							display_item_phone.setVisibility(View.VISIBLE);

						}

						if (item.prizeName != null) {
							view.setText(R.id.display_item_prize, "中奖奖品: " + item.prizeName);
							display_item_prize.setVisibility(View.VISIBLE);
						}

						// The timestamp is formatted twice, and the line is shown only when
						// formatting returns non-null.
						if (TimerUtil.parseDateToString(Long.valueOf(item.createTime), "yyyy/MM/dd HH:mm:ss") != null) {
							view.setText(R.id.display_winning_time,
									"中奖时间: " + TimerUtil.parseDateToString(Long.valueOf(item.createTime), "yyyy/MM/dd HH:mm:ss"));
							display_winning_time.setVisibility(View.VISIBLE);
						}

						// A null or empty address hides the line, so a recycled row does not keep
						// an older address.
						if (item.address == null || item.address.isEmpty()) {
							view.setVisibility(R.id.display_ship_address, View.GONE);
						}else{
							display_ship_address.setVisibility(View.VISIBLE);
							view.setText(R.id.display_ship_address, "中奖地址: " + item.address);
						}
						
						view.setVisibility(R.id.prize_cost, View.GONE);

						// Tapping the sign icon records the row in loPosition and opens a dialog
						// that offers to call its mobile number.
						view.getView(R.id.display_sign).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loPosition = position;
								phoneDlg = SweetAlertDialogUtil.sweetChoose(mContext, "", phoneDlgListener, 1);
								phoneDlg.show();
								phoneDlg.setCustomImage(cn.pedant.SweetAlert.R.drawable.fixed_head_img);
								phoneDlg.setCloseBtnImg(R.drawable.close_btn);
								phoneDlg.showCloseRelative(true);
								phoneDlg.showConfirmButton(true);
								phoneDlg.showCancelButton(true);
								phoneDlg.showTitleTextView(true);
								phoneDlg.setTitleText("拨打用户电话");
								phoneDlg.setContentText("" + item.mobile);
								phoneDlg.setConfirmText("拨打");
								phoneDlg.setCancelText("取消");
							}
						});

					}
					
					

				};

				display_list.setAdapter(adapter);

			} else {
				if (isDown) {
					adapter.upData(mList);

				} else
					adapter.AddData(mList);

			}
			// onRefreshComplete ends the pull indicator in both directions once the rows are in
			// place.
			adapter.notifyDataSetChanged();
			display_list.onRefreshComplete();

		}

	}

	/** 修改是否派奖 */
	public void SignWinModel(int is) {
		// Sends 3046 with the new isAward value for the record at mPosition. The reply handler
		// then updates or removes that row according to isModel and isOr.
		modelRequest = new DisplayModelRequest();
		modelRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		modelRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		modelRequest.p.isAward = is;
		modelRequest.p.winningId = adapter.getItem(mPosition).id;
		String szJson = NewOnce.gson().toJson(modelRequest);
		HttpMessageTool.GetInst().Request("3046", szJson, "3046");
	}

	/**
	 * 处理是否确定要修改中奖状态
	 */
	SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
		// Button 1 confirms: a current state of 1 sends 2 and a state of 2 sends 1; any other
		// state sends nothing, and the dialog closes either way. Button 2 only closes the dialog.
		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1:
				isOr = adapter.getItem(mPosition).isAward;
				if (isOr == 1) {
					SignWinModel(2);
				} else if (isOr == 2) {
					SignWinModel(1);
				}
				sad.dismiss();
				break;
			case 2:
				sad.dismiss();
				break;
			}
		}
	};

	/**
	 * NONE equals Activity.RESULT_CANCELED (0), so a cancelled choice is ignored. CHOICE is the
	 * request code used when opening CreateRoomChoice.
	 */
	public static final int NONE = 0;
	public static final int CHOICE = 4;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 处理筛选类型的选择结果
		 */
		if (resultCode != NONE) {
			switch (requestCode) {
			case CHOICE:
				Bundle mBundle = data.getExtras();
				if (mBundle != null) {
					String str = mBundle.getString("content", "");
					display_all.setText(str);
					// notifyDataSetChanged here only redraws the current rows; the filtered page
					// arrives later through OnMessage.
					if (str.equals("显示全部")) {
						strContent = 1;
						RequestMyRoomLucky(0);
						adapter.notifyDataSetChanged();
					} else if (str.equals("已派奖")) {
						strContent = 2;
						RequestMyRoomLucky(2);
						adapter.notifyDataSetChanged();
					} else if (str.equals("未派奖")) {
						strContent = 3;
						RequestMyRoomLucky(1);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Row whose phone dialog is open; the call button reads its mobile number.
	 */
	private int loPosition;
	SweetAlertDialog phoneDlg = null;

	private SweetAlertDialogUtil.SweetAlertDlgOnClick phoneDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

		@Override
		public void onClick(int aiClick) {
			// Button 1 places the call directly with ACTION_CALL and a tel: URI, which needs the
			// CALL_PHONE permission. Buttons 2 and 3 only close the dialog.
			switch (aiClick) {
			case 1: {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + adapter.getItem(loPosition).mobile));
				startActivity(intent);

				phoneDlg.dismiss();
				break;
			}
			case 2: {
				phoneDlg.dismiss();
				break;
			}
			case 3: {
				phoneDlg.dismiss();
				break;
			}
			default: {
				break;
			}
			}
		}
	};

	
	/**
     * 请求参与明细列表
     */
    private void RequestJoinList() {
        // Asks for the first page of the room's participants (3047, type 1); the reply stores the
        // list and opens JoinListActivity.
        JoinListRequest joinListRequest = new JoinListRequest();
        joinListRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
        joinListRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        joinListRequest.p.ernieId = userLotteryErnieId;
        joinListRequest.p.page = 0;
        // Ten entries per page, starting from the first page.
        joinListRequest.p.pageSize = 10;
        joinListRequest.p.type = 1;
        String szJson = NewOnce.newGson().toJson(joinListRequest);
        HttpMessageTool.GetInst().Request("3047", szJson, "3047");
    }
}
