/*
 * Lists the winning entries of one lottery room, lets the user choose which to pay for, and pays
 * for them in one request without an address. initReplaceView sends 3043. Its reply keeps entries
 * that have a prizeId and an isAward other than 2, counts all of them into allCost and idList, and
 * sets hasUser. Tapping a row toggles its radio and adds or removes that entry's price and id. The
 * pay button works only when hasUser is set: it opens a confirm dialog whose callback swAlter
 * compares the balance with allCost and sends 3048. A 3049 message reloads the list, and a 3048
 * reply closes the screen.
 */
package com.sydevel.takeadvantage.activity.store;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.RechargeMoneyActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.linsener.CheckedLinsener;
import com.sydevel.takeadvantage.adapter.PayListAdapter;
import com.sydevel.takeadvantage.entity.ContactBean;
import com.sydevel.takeadvantage.entity.request.MyRoomLuckyRequest;
import com.sydevel.takeadvantage.entity.request.PayAllRequest;
import com.sydevel.takeadvantage.entity.result.MyRoomLuckyResutl;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PayPrize extends HeadBaseActivity {

	private ListView pay_prize_list;
	private TextView all_cost;
	private Button pay_btn;
	private SweetAlertDialog moCDlg;
	/**
	 * Rebuilt by setAdapter on each 3043 reply. Its getIsSelected map holds the checked state of
	 * each row by position.
	 */
	private PayListAdapter adapter;
	CheckedLinsener checkedLinsener;

	@Override
	public void appHead(View paramView) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("支付列表");

	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.pay_prize, null);
		base_centent.addView(view);
		all_cost = $(R.id.all_cost);
		pay_btn = $(R.id.pay_btn);
		pay_btn.setOnClickListener(this);
		// The starting Intent must carry extras; a missing key gives 0.
		userLotteryErnieId = getIntent().getExtras().getInt("userLotteryErnieId", 0);
		RequestMyRoomLucky(userLotteryErnieId);
		pay_prize_list = $(R.id.pay_prize_list);
		// The row's tag must be a PayListAdapter.ViewHolder. Each tap flips the radio and copies
		// the new state into allCost, idList and checkNum. For example, checking a row with
		// prizePrice 300 when allCost is 1250 gives 1550, shown as 15.5.
		pay_prize_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PayListAdapter.ViewHolder holder = (PayListAdapter.ViewHolder) view.getTag();
				holder.radio.toggle();
				adapter.getIsSelected().put(position, holder.radio.isChecked());
				if (holder.radio.isChecked()) {
					// allCost is in hundredths of a gold coin, like the balance. It is divided by
					// 100 only for display.
					allCost = allCost + adapter.getItem(position).prizePrice;
					idList.add(adapter.getItem(position).id + "");
					checkNum++;
				} else {
					allCost = allCost - adapter.getItem(position).prizePrice;
					// remove(Object) drops only the first equal id string, so if an id appeared
					// twice, one copy would stay.
					idList.remove(adapter.getItem(position).id + "");
					checkNum--;
				}
				dataChanged();
			}
		});
	}

	private void setAdapter(List<MyRoomLuckyResutl.WinningList> list) {
		adapter = new PayListAdapter(this, list, this);
		pay_prize_list.setAdapter(adapter);
	}

	private int checkNum;

	/**
	 * The label is built from the allCost field; 1550 shows as 15.5金币.
	 */
	public void checkNumChanged(double checkNum) {
		adapter.notifyDataSetChanged();
		all_cost.setText("总计: " + this.allCost / 100.0f + "金币");
	}

	/**
	 * Called after every toggle to redraw the rows and the total.
	 */
	private void dataChanged() {
		adapter.notifyDataSetChanged();
		checkNumChanged(allCost > 0 ? allCost : 0);
	}

	private double allCost = 0;
	private List<String> idList = new ArrayList<>();
	/**
	 * Set by the 3043 reply when at least one entry is listed. The pay button opens the dialog
	 * only while it is true.
	 */
	private boolean hasUser = false;
	private int userLotteryErnieId;
	/**
	 * The parameter named isAward actually receives userLotteryErnieId. It asks for page 0 with 5
	 * items of every award state (isAward 0); the reply handler leaves out those handed over.
	 */
	private void RequestMyRoomLucky(int isAward) {
		MyRoomLuckyRequest luckyRequest = new MyRoomLuckyRequest();
		luckyRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		luckyRequest.p.isAward = 0;
		luckyRequest.p.versionLottery = "version3_6";
		luckyRequest.p.userLotteryErnieId = isAward;
		luckyRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		luckyRequest.p.page = 0;
		luckyRequest.p.pageSize = 5;
		luckyRequest.p.type = 1;
		String string = NewOnce.gson().toJson(luckyRequest);
		HttpMessageTool.GetInst().Request("3043", string, "3043");
	}

	private List<MyRoomLuckyResutl.WinningList> mList = new ArrayList<>();
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		if (!IsResumed()) {
			return;
		}
		if (astrMessage.equals("3043")) {
			MyRoomLuckyResutl luckyResutl = NewOnce.gson().fromJson(astrJson, MyRoomLuckyResutl.class);
			// mList is cleared and refilled, and the same list object is handed to a new adapter.
			mList.clear();
			for (int i = 0; i < luckyResutl.p.winningList.size(); i++) {
				if (luckyResutl.p.winningList.get(i).prizeId != null
						&& luckyResutl.p.winningList.get(i).isAward != 2) {
					mList.add(luckyResutl.p.winningList.get(i));
				}
			}
			setAdapter(mList);
			// Every listed entry starts out counted. Prices 500 and 750 give an allCost of 1250,
			// shown as 12.5, and both ids go into idList.
			allCost = 0;
			idList.clear();
			for (int i = 0; i < mList.size(); i++) {
				allCost = allCost + mList.get(i).prizePrice;
				idList.add(mList.get(i).id + "");
			}
			this.all_cost.setText("总计: " + this.allCost / 100.0f + "金币");
			if (mList.size() > 0) {
				hasUser = true;
			}else{
				hasUser = false;
			}
		}else if (astrMessage.equals("3049")) {
			RequestMyRoomLucky(userLotteryErnieId);
		}
		else if (astrMessage.equals("3048")) {
			// Any 3048 reply closes the screen.
			this.CloseActivity();
		}
	}

	@Override
	public void onClick(View paramView) {
		// The base class handles the click first.
		super.onClick(paramView);
		switch (paramView.getId()) {
		case R.id.btn_left:
			this.CloseActivity();
			break;
		case R.id.pay_btn:
			if(hasUser){
				// swAlter treats answer 1 as confirm and 2 as cancel.
				moCDlg = SweetAlertDialogUtil.sweetChoose(this.mContext, "是否确认支付？", this.swAlter, 1);
				moCDlg.show();
				moCDlg.setConfirmText("确定");
				moCDlg.setCancelText("取消");
				moCDlg.setCustomImage(R.drawable.recharge_dialog_bg);
				moCDlg.setEditStr("");
			}else{
				ToastUtils.makeText(mContext, "暂无需支付名单", 1);
			}
			break;
		default:
			break;
		}
	}

	SweetAlertDialogUtil.SweetAlertDlgOnClick swAlter = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1:
				// Both the balance and allCost are in hundredths. For example, an allCost of 1250
				// needs 12.5 gold.
				if (UserDataMgr.getUserGold() < allCost) {
					SweetAlertDialogUtil.sweetError(mContext, "金币不足！", "金币不足！\n提示：您可以去充值！",
							new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

								@Override
								public void onClick(int aiClick) {
									switch (aiClick) {
									case 1:
										moDlg.dismiss();
										Bundle mBundle = new Bundle();
										mBundle.putInt("type", 1);
										AppManager.getAppManager().OpenActivity(mContext, RechargeMoneyActivity.class,
												mBundle);
										break;
									case 2:
										moDlg.dismiss();
										break;
									default:
										break;
									}

								}
							}, 1).setConfirmText("充值").setCancelText("取\t\t\t消").showImageView(false).showTitleTextView(true).show();
					return;
				}
				moDlg.dismiss();
				// Sends the ids that are in idList at the moment of confirming.
				RequestPayAll();

				break;
			case 2:
				moCDlg.dismiss();
				break;
			}
		}
	};
	
	/**
	 * Uses type 2 with every receiver field null, unlike the type 1 payment that carries an
	 * address. Only the ids, the user id and the token are filled.
	 */
	private void RequestPayAll() {
		PayAllRequest payAllRequest = new PayAllRequest();
		payAllRequest.p.type=2;
		payAllRequest.p.name=null;
		payAllRequest.p.telephone = null;
		payAllRequest.p.detailedAddress = null;
		payAllRequest.p.area = null;
		payAllRequest.p.city=null;
		payAllRequest.p.province = null;
		payAllRequest.p.priserIdList = idList;
		payAllRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		payAllRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String string = NewOnce.gson().toJson(payAllRequest);
		HttpMessageTool.GetInst().Request("3048", string, "3048");
	}

	List<ContactBean> tmpList;
}
