/*
 * Runs the Alipay withdrawal screen. initReplaceView shows the balance as diamondGold / 100,
 * caches the user id and token, and sends request 1052 for the saved accounts. The 1052 reply
 * fills a selectable list and picks the first account. Submitting validates the balance, the
 * account and the typed amount before sending request 1054, and a successful 1054 reply subtracts
 * the amount, stores the new balance in UserDataMgr and closes. onRestart clears the list and asks
 * again, so accounts added in AddAlipayAccountActivity appear on return.
 */
package com.sydevel.takeadvantage.activity.personalcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.adapter.GetAlipayAccountAdapter;
import com.sydevel.takeadvantage.entity.request.Alipay_WithDraw_Money_Request;
import com.sydevel.takeadvantage.entity.request.GetNowAlipayAccountRequest;
import com.sydevel.takeadvantage.entity.result.Alipay_WithDraw_Money_Result;
import com.sydevel.takeadvantage.entity.result.GetNowAlipayAccountResult;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 提现界面
 */
public class Alipay_WithDraw_MoneyActivity extends HeadBaseActivity {
	private LinearLayout with_add_account;
	private EditText with_input_mcount_edt;
	private Button with_summit_getmoney;
	private TextView with_money_count;

	private ListView listView_getId;
	private GetAlipayAccountAdapter gadapter;
	private int userId;
	private String tokenId, userAlipayId;
	/**
	 * Holds only the non-empty accounts from the 1052 reply. The adapter keeps this same list, so
	 * it is cleared and refilled rather than replaced.
	 */
	private List<GetNowAlipayAccountResult.UserAlipayList> userAlipayList = new ArrayList<GetNowAlipayAccountResult.UserAlipayList>();
	/**
	 * Only the plus and minus buttons and the 1054 reply set this field; typing in the amount
	 * field does not.
	 */
	int getMoney = 0;// 提现金额
	/**
	 * Balance in screen units, which is diamondGold divided by 100; for example, 1234 becomes
	 * 12.34.
	 */
	private double goldNum = 0;
	private String alipayAccount;
	private String mstrName = "";
	private ImageView with_delm, with_addm;// 增减金额
	private TextView moBtnText = null;
	private SharePop moShareTool = new SharePop();
	private View moPanel = null;

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// 获取用户支付宝账户以及姓名
		if (astrMessage.equals("1052")) {
			Log.d("result", astrJson);
			GetNowAlipayAccountResult loAccountResult = NewOnce.newGson().fromJson(
					astrJson, GetNowAlipayAccountResult.class);
			if (loAccountResult.p.isTrue) {
				// With no accounts, only the real name is kept, so on the first load userAlipayId
				// stays null and submitting asks for an account.
				if (loAccountResult.p.userAlipayList == null
						|| loAccountResult.p.userAlipayList.isEmpty()) {
					mstrName = loAccountResult.p.realName;
				} else {
					// Only the first entry is checked, and if its account is empty the other
					// entries are not read and nothing is listed.
					if (!loAccountResult.p.userAlipayList.get(0).alipayAccount
							.isEmpty()) {
						// 有支付宝账号
						moBtnText.setText("修改账号");
						mstrName = loAccountResult.p.realName;

						if (loAccountResult.p.userAlipayList.size() > 0) {

							for (int i = 0; i < loAccountResult.p.userAlipayList
									.size(); i++) {
								if (!"".equals(loAccountResult.p.userAlipayList.get(i).alipayAccount)) {
									userAlipayList
											.add(loAccountResult.p.userAlipayList
													.get(i));
								}
							}

							if (gadapter == null) {
								gadapter = new GetAlipayAccountAdapter(this,
										userAlipayList);
							}
							// The selection defaults to the first non-empty account, so submitting
							// works without a tap.
							userAlipayId = String
									.valueOf(userAlipayList.get(0).id);
							alipayAccount = String.valueOf(userAlipayList
									.get(0).alipayAccount);
							listView_getId
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											// Guards against a tap on a row whose entry was
											// removed by the clear in onRestart.
											if (userAlipayList.size() > 0
													&& userAlipayList.size() > position) {
												userAlipayId = String
														.valueOf(userAlipayList
																.get(position).id);
												alipayAccount = String
														.valueOf(userAlipayList
																.get(position).alipayAccount);

												gadapter.setSel(position);
											}
										}
									});
							listView_getId.setAdapter(gadapter);
						}
					}
				}
			}
		}
		// 提现返回
		else if (astrMessage.equals("1054")) {
			Alipay_WithDraw_Money_Result awmResult = NewOnce.newGson()
					.fromJson(astrJson, Alipay_WithDraw_Money_Result.class);
			Log.d("Result", astrJson);
			if (awmResult.p.isTrue) {
				ToastUtils.makeText(mContext, "提现成功！", Toast.LENGTH_LONG);
				// The new balance comes from the displayed balance minus the typed amount: with
				// 12.34 shown and 10 entered, 2.34 is displayed and 2.34 * 100 is stored back in
				// diamondGold's hundredths units.
				goldNum = String_U.Sring2Float(with_money_count.getText()
						.toString(), 0);
				// The typed amount is parsed as a float and then truncated to an int.
				getMoney = (int) String_U.Sring2Float(with_input_mcount_edt.getText()
						.toString(), 0);
				Double getMoneyFormat = (double) getMoney;

				with_money_count.setText(format(goldNum - getMoneyFormat) + "");
				UserDataMgr.setUserInfo_Gold(format(goldNum - getMoneyFormat) * 100);
				CloseActivity();
			} else {
				ToastUtils.makeText(mContext, "提现失败！", Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * 四舍五入保留两位
	 * 
	 * */
	private double format(double f) {
		// new BigDecimal(double) uses the exact binary value, so half-up rounding applies to that
		// value. For example, 12.345 is stored just below 12.345 and rounds to 12.34, while 1.125,
		// which is exact, rounds to 1.13.
		double mFormat = new BigDecimal(f).setScale(2,
				BigDecimal.ROUND_HALF_UP).doubleValue();
		return mFormat;
	}

	@Override
	protected void onRestart() {

		super.onRestart();
		// The 1052 reply appends to this list, so it is emptied first to avoid duplicate rows.
		// userAlipayId and alipayAccount keep the old selection until the new reply resets them.
		if (userAlipayList.size() > 0) {
			userAlipayList.clear();
			if (gadapter != null) {
				gadapter.notifyDataSetChanged();
			}
		}

		GetNowAlipayAccountRequest();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_text:
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.img_prop:// 右上规则
			moShareTool.sharePop(this, moPanel);
			moShareTool.showPropLock(false);
			moShareTool.showDetail(false);
			moShareTool.showPropRuleBg();
			return;
		case R.id.with_add_account:
			Bundle bundle = new Bundle();
			// Passes the real name from the 1052 reply, or an empty string if that reply has not
			// arrived.
			bundle.putCharSequence("mstrName", mstrName);
			AppManager.getAppManager().OpenActivity(mContext,
					AddAlipayAccountActivity.class, bundle);

			break;
		case R.id.with_delm:
			// The guard reads the field getMoney, not the text, so this does nothing while
			// getMoney is 0, even if a larger amount was typed. Otherwise the new value is one
			// less than the typed text.
			if (!TextUtils.isEmpty(with_input_mcount_edt.getText().toString()))
				if (getMoney > 0) {
					getMoney = Integer.parseInt(with_input_mcount_edt.getText()
							.toString()) - 1;
					with_input_mcount_edt.setText(getMoney + "");
				}
			break;
		case R.id.with_addm:
			// Adds one to the typed value and records the result in getMoney.
			if (!TextUtils.isEmpty(with_input_mcount_edt.getText().toString())) {
				getMoney = Integer.parseInt(with_input_mcount_edt.getText()
						.toString()) + 1;
				with_input_mcount_edt.setText(getMoney + "");
			}
			break;
		case R.id.with_summit_getmoney:
			// Checks run in order, and the first that fails shows its toast: balance below 1, no
			// account, an empty or "0" amount, then an amount under 10. For example, with an
			// account chosen, a balance of 5 and 8 typed, only the last check fails.
			if (goldNum < 1) {
				ToastUtils.makeText(
						Alipay_WithDraw_MoneyActivity.this,
						"提现金额不足",
						Toast.LENGTH_SHORT);
			} else if (userAlipayId == null) {
				ToastUtils.makeText(
						Alipay_WithDraw_MoneyActivity.this,
						"请添加账号",
						Toast.LENGTH_SHORT);
			} else if (with_input_mcount_edt.getText().length() == 0
					|| with_input_mcount_edt.getText().toString().equals("0")) {
				ToastUtils.makeText(
						Alipay_WithDraw_MoneyActivity.this,
						"请正确填写提现金额",
						Toast.LENGTH_SHORT);
			}

			else if (String_U.Sring2Int(with_input_mcount_edt.getText().toString(), 0)<10)
			{
				ToastUtils.makeText(
						Alipay_WithDraw_MoneyActivity.this,
						"提现申请最低金额为10金币",
						Toast.LENGTH_SHORT);
			}
			
			else {
				Alipay_WithDraw_Money_Request();
			}

			break;
		}
	}

	private void Alipay_WithDraw_Money_Request() {
		Alipay_WithDraw_Money_Request awmRequest = new Alipay_WithDraw_Money_Request();
		String dataNum = with_input_mcount_edt.getText().toString();
		// The amount is sent as the raw typed text.
		awmRequest.p.dateNum = dataNum;
		awmRequest.p.userAlipayId = userAlipayId;
		awmRequest.p.tokenId = tokenId;
		awmRequest.p.userId = userId;
		awmRequest.p.alipayAccount = alipayAccount;

		String json = NewOnce.newGson().toJson(awmRequest);
		Log.d("request", json);
		HttpMessageTool.GetInst().Request("1054", json, "1054");

	}

	@SuppressWarnings("deprecation")
	@Override
	public void appHead(View view) {
		btn_right.setVisibility(View.INVISIBLE);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setText("提现");
		btn_right.setOnClickListener(this);
		img_prop.setVisibility(View.VISIBLE);
		img_prop.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		moPanel = View.inflate(this, R.layout.withdraw_alipay_money, null);

		base_centent.addView(moPanel);
		with_add_account = (LinearLayout) $(R.id.with_add_account);

		with_input_mcount_edt = (EditText) $(R.id.with_input_mcount_edt);
		with_summit_getmoney = (Button) $(R.id.with_summit_getmoney);
		listView_getId = (ListView) $(R.id.listView_getId);
		with_delm = (ImageView) $(R.id.with_delm);
		with_addm = (ImageView) $(R.id.with_addm);
		with_money_count = (TextView) $(R.id.with_money_count);
		with_add_account.setOnClickListener(this);
		with_summit_getmoney.setOnClickListener(this);
		with_delm.setOnClickListener(this);
		with_addm.setOnClickListener(this);
		// Dividing by 100.0 gives two decimal places on screen, and the 1054 success path
		// multiplies by 100 to store the balance back.
		goldNum = UserDataMgr.getGoUserInfo().p.user.diamondGold / 100.0;
		moBtnText = (TextView) $(R.id.Add_btn_text);
		with_money_count.setText(goldNum + "");
		tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		userId = UserDataMgr.getGoUserInfo().p.user.id;
		// This is sent after tokenId and userId are cached, because the request reads both fields.
		GetNowAlipayAccountRequest();
	}

	private void GetNowAlipayAccountRequest() {
		GetNowAlipayAccountRequest gnar = new GetNowAlipayAccountRequest();
		gnar.p.tokenId = tokenId;
		gnar.p.userId = userId;
		String gnarJson = NewOnce.newGson().toJson(gnar);
		Log.d("Request", gnarJson);
		HttpMessageTool.GetInst().Request("1052", gnarJson, "1052");

	}

}
