/*
 * The pay buttons check the amount chosen in the fragment, then start either the WeChat flow
 * (WeChatPay) or the UnionPay flow (BankPayForTools). The static Instances points at the open
 * screen from initReplaceView until onDestroy.
 */
package com.sydevel.diamond.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.diamond.wxapi.WXPayEntryActivity;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentRechargeMoney;
import com.sydevel.takeadvantage.utils.BankPayForTools;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

/**
 * 充值: buy gold with WeChat Pay or UnionPay. The amount is picked in FragmentRechargeMoney (1 yuan
 * = 1 gold).
 * WeChat: paying writes the order to the "weixinPay" preferences (type, goldNum, outTradeNo) and
 * hands it to WeChat, whose answer arrives in wxapi.WXPayEntryActivity; that screen confirms the
 * order with the server (1046) and, once paid, closes this one through Instances.
 * UnionPay: BankPayForTools asks the server for the order's tn (userId, tokenId, totalFee in yuan)
 * and hands it to the UnionPay plugin.
 * Extra "type": what is bought (1 = gold, the only kind the callers use; also the default).
 */
public class RechargeMoneyActivity extends HeadBaseActivity {

	/** The open recharge screen, closed by WXPayEntryActivity after a confirmed payment. */
	public static RechargeMoneyActivity Instances = null;

	private FragmentRechargeMoney moRechargeFragment;
	private int miType = 1;

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setImageResource(R.drawable.back_arrow);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("充值");
		top_text.setTextColor(Color.WHITE);
	}

	@Override
	public void initReplaceView() {
		// Set first so the payment screen can reach this one.
		Instances = this;
		miType = getIntent().getIntExtra("type", 1);
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.activity_recharge_money, null);
		base_content.addView(view);
		moRechargeFragment = new FragmentRechargeMoney();
		// The commit runs asynchronously; the fragment is read only on a pay tap, after it is in
		// place.
		getSupportFragmentManager().beginTransaction().add(R.id.recharge_fragment, moRechargeFragment).commit();
		findViewById(R.id.recharge_pay).setOnClickListener(this);
		findViewById(R.id.recharge_unionpay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.recharge_pay:
			// An amount of 0 means nothing was chosen, and no order is made.
			int liPayNum = moRechargeFragment.getPayNum();
			if (liPayNum <= 0) {
				ToastUtils.makeText(mContext, "请选择充值金额", Toast.LENGTH_SHORT);
			} else {
				WeChatPay(liPayNum);
			}
			break;
		case R.id.recharge_unionpay:
			if (moRechargeFragment.getPayNum() <= 0) {
				ToastUtils.makeText(mContext, "请选择充值金额", Toast.LENGTH_SHORT);
			} else {
				// The amount goes into the query as the whole number getPayNum returns, e.g.
				// totalFee=50.
				new BankPayForTools(this, "userId=" + GetUserIdUtil.getUserId(mContext) + "&tokenId="
						+ GetUserIdUtil.getTokenId(mContext) + "&totalFee=" + moRechargeFragment.getPayNum()).bankPayfor();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Records the order and sends it to WeChat Pay; WeChat answers in WXPayEntryActivity.
	 */
	private void WeChatPay(int aiPayNum) {
		// The order number is the user id, an underscore and the current time in ms, so two orders
		// from one user differ unless they are made in the same millisecond.
		String lstrOutTradeNo = GetUserIdUtil.getUserId(mContext) + "_" + System.currentTimeMillis();
		SharedPreferences.Editor loEditor = getSharedPreferences("weixinPay", Activity.MODE_PRIVATE).edit();
		loEditor.putString("type", "" + miType);
		// The amount is stored as a float, so anything reading it must use getFloat.
		loEditor.putFloat("goldNum", aiPayNum);
		loEditor.putString("outTradeNo", lstrOutTradeNo);
		// commit writes synchronously, so the order is saved before WXPayEntryActivity starts and
		// reads it.
		loEditor.commit();
		startActivity(new Intent(mContext, WXPayEntryActivity.class));
	}

	@Override
	protected void onDestroy() {
		// Clears the reference only if it still points here, so destroying an older screen doesn't
		// erase a newer one's reference.
		if (Instances == this) {
			Instances = null;
		}
		super.onDestroy();
	}
}
