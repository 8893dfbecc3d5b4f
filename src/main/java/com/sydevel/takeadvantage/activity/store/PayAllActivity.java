/*
 * Shows the prizes of one lottery room that have awardWay 0 and a mallId, totals their cost, loads
 * a delivery address and pays for all of them in one request. initReplaceView sends request 3040.
 * Its reply in OnMessage fills NoPayList, priserIdList, the adapter and allPrice, then sends 1031
 * for the default address, whose reply fills the receiver fields. The receiver fields can also be
 * replaced through onActivityResult after the address row is tapped. The pay button opens a
 * confirm dialog whose callback swAlter checks the gold balance against allPrice and sends 3048,
 * and the 3048 reply closes the screen.
 */
package com.sydevel.takeadvantage.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.RechargeMoneyActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MoreAddressCanRemoveActivity;
import com.sydevel.takeadvantage.activity.widget.NoScrollListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.DefultAddressRequest;
import com.sydevel.takeadvantage.entity.request.MyRoomDetailRequest;
import com.sydevel.takeadvantage.entity.request.PayAllRequest;
import com.sydevel.takeadvantage.entity.result.DefultAddressResult;
import com.sydevel.takeadvantage.entity.result.MyRoomDetailResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class PayAllActivity extends HeadBaseActivity {

	private NoScrollListView prize_list;
	private TextView tv_confirm_prize_user;
	private TextView tv_confirm_prize_address;
	private Button settlement_btn;
	private TextView prize_num;
	private TextView cost_price;
	private TextView freight;
	private TextView money;
	private LinearLayout ll_set_default_address;
	/**
	 * Binds NoPayList to prize_list and is built anew on each 3040 reply.
	 */
	private MyAdapter<MyRoomDetailResult.prizeList> adapter;
	/**
	 * Confirm dialog opened by the pay button; swAlter dismisses it when the answer is 2.
	 */
	private SweetAlertDialog moCDlg;

	/**
	 * Shows the back button and the title, and routes back-button clicks to onClick through this
	 * listener.
	 */
	public void appHead(View paramView) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("商品列表");
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.ll_set_default_address: // 设置默认地址
			// Request code 5 and the addtype 2 extra go to the address list. onActivityResult
			// reads the chosen address only when it comes back with result code 6.
			Bundle bundle = new Bundle();
			bundle.putInt("addtype", 2);
			OpenActivityForResultWithParam(PayAllActivity.this, MoreAddressCanRemoveActivity.class, 5, bundle);
			break;
		case R.id.btn_left:
			this.CloseActivity();
			break;
		case R.id.settlement_btn:
			// swAlter handles the dialog's answer: 1 goes on to the balance check and payment, and
			// 2 dismisses the dialog.
			this.moCDlg = SweetAlertDialogUtil.sweetChoose(this.mContext, "是否确认支付？", this.swAlter, 1);
			this.moCDlg.show();
			this.moCDlg.setConfirmText("确定");
			this.moCDlg.setCancelText("取消");
			this.moCDlg.setCustomImage(R.drawable.recharge_dialog_bg);
			this.moCDlg.setEditStr("");
			break;
		}
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.pay_all_list, null);
		base_centent.addView(view);
		prize_list = (NoScrollListView) findViewById(R.id.prize_list);
		tv_confirm_prize_user = (TextView) findViewById(R.id.tv_confirm_prize_user);
		tv_confirm_prize_address = (TextView) findViewById(R.id.tv_confirm_prize_address);
		prize_num = (TextView) findViewById(R.id.prize_num);
		cost_price = (TextView) findViewById(R.id.cost_price);
		freight = (TextView) findViewById(R.id.freight);
		money = (TextView) findViewById(R.id.money);
		// getExtras() must not be null, so the starting Intent has to carry extras; a missing key
		// gives 0.
		userLotteryErnieId = getIntent().getExtras().getInt("userLotteryErnieId", 0);
		settlement_btn = (Button) findViewById(R.id.settlement_btn);
		settlement_btn.setOnClickListener(this);
		ll_set_default_address = (LinearLayout) findViewById(R.id.ll_set_default_address);
		ll_set_default_address.setOnClickListener(this);
		// Starts the chain 3040 then 1031, which fills the list, the total and the address.
		RequestMyRoomDetail(userLotteryErnieId);
	}

	/**
	 * The reply is handled in OnMessage under the same code 3040, which filters the entries before
	 * they are shown.
	 */
	private void RequestMyRoomDetail(int userLotteryErnieId) {
		MyRoomDetailRequest myRoomDetailRequest = new MyRoomDetailRequest();
		myRoomDetailRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		myRoomDetailRequest.p.userLotteryErnieId = "" + userLotteryErnieId;
		myRoomDetailRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		myRoomDetailRequest.p.type = "1";
		String string = NewOnce.gson().toJson(myRoomDetailRequest);
		HttpMessageTool.GetInst().Request("3040", string, "3040");
	}
	
	/**
	 * Sends every id in priserIdList with the receiver fields as they stand, whether they were set
	 * by the 1031 reply or by onActivityResult. Fields never set keep their initial empty values,
	 * and type is 1 here.
	 */
	private void RequestPayAll() {
		PayAllRequest payAllRequest = new PayAllRequest();
		payAllRequest.p.type=1;
		payAllRequest.p.name=userName;
		payAllRequest.p.telephone = userPhone;
		payAllRequest.p.detailedAddress = detailedAddress;
		payAllRequest.p.priserIdList = priserIdList;
		payAllRequest.p.area = area;
		payAllRequest.p.city=city;
		payAllRequest.p.province = province;
		payAllRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		payAllRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String string = NewOnce.gson().toJson(payAllRequest);
		HttpMessageTool.GetInst().Request("3048", string, "3048");
	}
	/**
	 * 获取默认收获地址
	 */
	private void requestMyInfo() {
		DefultAddressRequest addressrequest = NewOnce.defultaddressrequest();
		addressrequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		addressrequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String json2 = NewOnce.newGson().toJson(addressrequest);
		// 1031-----默认地址接口
		HttpMessageTool.GetInst().Request("1031", json2, "1031");
	}

	private List<String> tmpList = new ArrayList<>();

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		// Replies that arrive while the screen is not resumed are dropped, so the rest of the
		// chain does not run for them.
		if (!this.IsResumed()) {
			return;
		}
		if (astrMessage.equals("3040")) {
			MyRoomDetailResult myRoomDetailResult = NewOnce.gson().fromJson(astrJson, MyRoomDetailResult.class);
			priserIdList.clear();
			for (int i = 0; i < myRoomDetailResult.p.prizeList.size(); i++) {
				// Only entries with awardWay 0 and a non-null mallId are kept. Each one goes into
				// NoPayList and its id into priserIdList in the same step, so both lists stay in
				// the same order.
				if (myRoomDetailResult.p.prizeList.get(i).awardWay == 0
						&& myRoomDetailResult.p.prizeList.get(i).mallId != null) {
					NoPayList.add(myRoomDetailResult.p.prizeList.get(i));
					priserIdList.add(myRoomDetailResult.p.prizeList.get(i).id);
				}
			}
			adapter = new MyAdapter<MyRoomDetailResult.prizeList>(mContext, NoPayList, R.layout.pay_all_list_item) {

				@Override
				public void convert(ViewHolder view, int position, MyRoomDetailResult.prizeList item) {
					// price is in hundredths. A price of 250 with prizeNum 3 shows 单价 2.5 and 总计
					// 7.5.
					view.setText(R.id.prize_name, item.prizeName);
					view.setText(R.id.prize_cost, "单价: " + item.price / 100f + "金币");
					view.setText(R.id.prize_num, "数量: " + item.prizeNum);
					view.setText(R.id.all_num, "总计: " + item.price * item.prizeNum / 100f + "金币");
					ImageView tmpPrizeImg = view.getView(R.id.prize_img);
					ImageLoaderUtil.loadImage(item.prizeImg, tmpPrizeImg);
				}
			};
			adapter.notifyDataSetChanged();
			prize_list.setAdapter(adapter);
			
			// tmpNum counts units, not rows. With rows of 250 × 2 and 100 × 1, allPrice gains 6.0
			// and tmpNum is 3.
			int tmpNum = 0;
			for (int i = 0; i < NoPayList.size(); i++) {
				// The cast to float keeps the division fractional. allPrice is in whole coins;
				// swAlter scales it to the hundredths of UserDataMgr.getUserGold().
				this.allPrice = this.allPrice + ((float) adapter.getItem(i).price * adapter.getItem(i).prizeNum) / 100f;
				tmpNum = tmpNum + adapter.getItem(i).prizeNum;
			}
			cost_price.setText(allPrice + "金币");
			prize_num.setText(tmpNum + "件");
			// The address is requested only after the list has arrived, so the two replies are
			// handled in this order.
			requestMyInfo();
		} else if (astrMessage.equals("1031")) { // 获得收获地址
			result2 = NewOnce.newGson().fromJson(astrJson, DefultAddressResult.class);
			// If receiveAddress is missing, nothing changes. If only detailedAddress is null, the
			// text says the address is unset and the receiver fields keep their earlier values.
			if (result2 != null && result2.p != null && result2.p.receiveAddress != null) {
				if (result2.p.receiveAddress.detailedAddress != null) {
					tv_confirm_prize_user
							.setText("收货人: " + result2.p.receiveAddress.name + " " + result2.p.receiveAddress.telephone);
					tv_confirm_prize_address.setText("收获地址: " + result2.p.receiveAddress.province
							+ result2.p.receiveAddress.city + result2.p.receiveAddress.area
							+ result2.p.receiveAddress.detailedAddress);
					/** 更新相应变量 */
					province = result2.p.receiveAddress.province;
					area = result2.p.receiveAddress.area;
					city = result2.p.receiveAddress.city;
					detailedAddress = result2.p.receiveAddress.detailedAddress;
					userName = result2.p.receiveAddress.name;
					userPhone =  result2.p.receiveAddress.telephone;
				} else {
					tv_confirm_prize_address.setText("地址未设置");
				}
			}
		}
		else if (astrMessage.equals("3048")) {
			// Any 3048 reply closes the screen; its JSON is not read.
			this.CloseActivity();
		}
	}

	private DefultAddressResult result2;
	/**
	 * Answer handler for the confirm dialog: 1 confirms and 2 cancels.
	 */
	SweetAlertDialogUtil.SweetAlertDlgOnClick swAlter = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1:
				// The balance is kept in hundredths, allPrice in whole coins. If the balance is
				// short, a recharge prompt appears and no payment is sent.
				if (UserDataMgr.getUserGold() < allPrice * 100) {
					SweetAlertDialogUtil.sweetError(mContext, "金币不足！", "金币不足！\n提示：您可以去充值！",
							new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

								@Override
								public void onClick(int aiClick) {
									// The error dialog's own answers: 1 dismisses it and opens
									// RechargeMoneyActivity with type 1, and 2 only dismisses it.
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
				// Reached only when the balance covers the total.
				RequestPayAll();

				break;
			case 2:
				moCDlg.dismiss();
				break;
			}
		}
	};
	/**商品id列表*/
	private List<String> priserIdList = new ArrayList<>();
	/**奖品总价*/
	private float allPrice = 0;
	/**
	 * Backing list of the adapter; allPrice and the unit count are summed over it.
	 */
	private List<MyRoomDetailResult.prizeList> NoPayList = new ArrayList<>();
	/** 当前userLotteryErnieId存储值 */
	private int userLotteryErnieId;
	/** 收货人省份 */
	String province = "";
	/** 收货人城市 */
	String city = "" ;
	/** 收货人地区 */
	String area = "" ;
	/** 收货人姓名 */
	String userName = "";
	/** 收货人详细地址 */
	String userAddress = "";
	/** 收货人具体地址 */
	String detailedAddress = "";
	/** 收货人电话 */
	String userPhone = "";
	/** 设置默认地址 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 添加获奖者地址，获得返回结果
		if (data != null && requestCode == 5) {
			if (resultCode == 6) {
				userName = data.getStringExtra("name");
				detailedAddress = data.getStringExtra("detailaddr");
				userPhone = data.getStringExtra("telephone");
				province = data.getStringExtra("province");
				area = data.getStringExtra("area");
				city = data.getStringExtra("city");
				String id = "" + data.getIntExtra("id", 0);

				tv_confirm_prize_user.setText("收货人: " + userName + " " + userPhone);
				// The picked address replaces the one set by the 1031 reply, so a later payment
				// sends it.
				tv_confirm_prize_address.setText(province+city+area+detailedAddress);
			}
		}
	}
}
