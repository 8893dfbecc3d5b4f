/*
 * Lets the user exchange gold, silver or copper locks for a coin balance or, for a gold lock, for
 * ten invited people. initReplaceView inflates the layout, copies the balances from UserDataMgr's
 * user info, sends a VIP-level request and fills the views. Each exchange button sets loType and
 * sends request 1040 (coins) or 1039 (invites) through HttpMessageTool. Replies come back through
 * OnMessage, which updates the counters, the views and UserDataMgr. doGold reads the VIP result
 * that the 1047 reply stored, to price the lock.
 */
package com.sydevel.takeadvantage.activity.exchangemall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.RechargeMoneyActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.GoldLocksRequest;
import com.sydevel.takeadvantage.entity.request.InvitationLocksRequest;
import com.sydevel.takeadvantage.entity.request.Pdl_vip_Request;
import com.sydevel.takeadvantage.entity.result.GoldLocksResult;
import com.sydevel.takeadvantage.entity.result.InvitationLocksResult;
import com.sydevel.takeadvantage.entity.result.LoginUserResult;
import com.sydevel.takeadvantage.entity.result.Pdl_vip_Result;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.math.BigDecimal;

/**
 * 兑换道具锁
 */
public class ExchangeLocksActivity extends HeadBaseActivity {

	/**
	 * Views looked up in initInfo; the lock-count views are rewritten after each successful
	 * exchange.
	 */
	TextView tv_my_golden_num, tv_invite_people_num, tv_gold_lock_num,
			tv_silver_lock_num, tv_copper_lock_num;
	ImageView img_locks_num_1, img_locks_num_2, img_locks_num_3;
	Button exchange_btn_1, exchange_btn_2, exchange_btn_3;
	SweetAlertDialog sad;
	/**
	 * Coin balance in whole units, taken from diamondGold divided by 100 and shown rounded to two
	 * decimals.
	 */
	double goldNum = 0;
	int goldLockNum = 0;
	int silverLockNum = 0;
	int copperLockNum = 0;
	int invitePeopleNum = 0;
	/**
	 * Launch mode read from the intent; it only decides the label on login_text.
	 */
	int locktype = 0;
	/**
	 * Lock kind of the latest click: 1 gold, 2 silver, 3 copper. It is set before the request and
	 * read again when the reply arrives, so the reply is applied to whichever kind was clicked
	 * last.
	 */
	int loType = 0;
	int exType = 0;
	
	private SharePop moShareTool = new SharePop();
	/**
	 * Inflated content layout, kept so SharePop can show the rule panel over it.
	 */
	private View moPanel = null;

	@Override
	public void OnMessage(final String astrMessage, final String astrJson) {
		// Branches on message id: 1040 is a coin exchange reply, 1039 an invite exchange reply,
		// and 1047 the VIP level.
		if (astrMessage.equals("1040")) {
			// 金锁、银锁、铜锁兑换
			doGold(astrJson);
		} else if (astrMessage.equals("1039")) {
			// 邀请人数兑换
			doInvite(astrJson);
		} else if (astrMessage.equals("1047")) {
			 // Stores the VIP result so that later coin exchanges can apply its discount.
			 Pdl_vip_Result pdlresult =
			 NewOnce.newGson().fromJson(astrJson, Pdl_vip_Result.class);
			 UserDataMgr.setGoPdl_vip_Result( pdlresult);
		}
	}

	// 金锁、银锁、铜锁兑换
	private void doGold(String astrJson) {

		GoldLocksResult result = NewOnce.newGson().fromJson(astrJson,
				GoldLocksResult.class);
		// Only a reply with both the isTrue and isSucce flags set changes any local count.
		if ((null != result) && result.p.isTrue && result.p.isSucce) {
			ToastUtils.makeText(mContext, "兑换成功!", Toast.LENGTH_SHORT);
			LoginUserResult loResult = GetUserIdUtil.getLogin(mContext);
			
			int vipLv = UserDataMgr.getGoPdl_vip_Result().p.level;
			
			// Base prices are 5 coins for gold, 3 for silver and 1 for copper, before the VIP
			// discount; for example, a gold lock at VIP level 2 costs 5 × 0.97 = 4.85, taking a
			// balance of 10.00 to 5.15.
			if (loType == 1) {
				goldLockNum++;
				tv_gold_lock_num.setText(""+ goldLockNum);
				goldNum = goldNum - discount(vipLv, 5);// 扣除...金币
				UserDataMgr.setUserInfo_GoldLockNum(goldLockNum);
			} 
			if (loType == 2) {
				silverLockNum++;
				tv_silver_lock_num.setText("" + silverLockNum);
				goldNum = goldNum - discount(vipLv,3); 
				
				UserDataMgr.setUserInfo_SilverLockNum(silverLockNum);
			} 
			if (loType == 3) {
				copperLockNum++;
				tv_copper_lock_num.setText("" + copperLockNum);
				goldNum = goldNum - discount(vipLv,1);
				
				UserDataMgr.setUserInfo_CopperLockNum(copperLockNum);
			}
			// All three counts are rewritten, not only the kind that changed.
			tv_my_golden_num.setText("" + format(goldNum));
			tv_gold_lock_num.setText("" + goldLockNum);
			tv_silver_lock_num.setText("" + silverLockNum);
			tv_copper_lock_num.setText("" + copperLockNum);
			
			// The balance is stored multiplied by 100, in the same units as the diamondGold value
			// read in initReplaceView.
			UserDataMgr.setUserInfo_GoldNum(goldNum*100);	
			// The saved login result is read and then written back after the UserDataMgr setters
			// run.
			GetUserIdUtil.saveLoginUserResult(mContext, loResult);
		}
	}

	/**
	 * Rounds half-up to two decimals for display, for example 3.456 becomes 3.46.
	 */
	private double format(double f){
		BigDecimal b = new BigDecimal(f);
		double mFormat = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return mFormat;
	}
	
	/**
	 * Returns the coin cost of num coins at VIP level lv: level 0 pays full price and levels 1, 2
	 * and 3 pay 99%, 97% and 95%. For example, lv 3 with num 3 gives 2.85. Any other level falls
	 * to default and returns null.
	 */
	private Double discount(int lv,int num ) {
		// 折扣:0表示不打折，1表示0.99，2表示0.97，3表示0.95
		Double useGold = null, lockGold = (double) num;
		switch (lv) {
		case 0: // vip0
			useGold = lockGold;
			break;
		case 1:
			useGold = lockGold * 0.99;
			break;
		case 2:
			useGold = lockGold * 0.97;
			break;
		case 3:
			useGold = lockGold * 0.95;
			break;

		default:
			break;
		}
		return useGold;
	}

	// 邀请人数兑换
	private void doInvite(String astrJson) {

		InvitationLocksResult result = NewOnce.newGson().fromJson(astrJson,
				InvitationLocksResult.class);
		if ((null != result) && result.p.isTrue && result.p.isSucce) {
			ToastUtils.makeText(mContext, "兑换成功!", Toast.LENGTH_SHORT);
			// Ten invites buy one gold lock, and they are deducted locally only while the count is
			// still at least ten.
			if (invitePeopleNum >= 10) {
				invitePeopleNum = invitePeopleNum - 10;
				tv_invite_people_num.setText("" + invitePeopleNum);
				goldLockNum++;
				tv_gold_lock_num.setText("" + goldLockNum);
			}
			
			LoginUserResult loResult = GetUserIdUtil.getLogin(mContext);
			UserDataMgr.setUserInfo_GoldLockNum(goldLockNum);
			UserDataMgr.setUserInfo_InvitePersonNum(invitePeopleNum);
			GetUserIdUtil.saveLoginUserResult(mContext, loResult);
		}
	}

	// 金锁、银锁、铜锁
	private void exchangeGSCRequestG() {
		// Always asks for one lock of kind loType.
		GoldLocksRequest gsc = NewOnce.newGoldLocksRequest();
		GoldLocksRequest.Pramater params = gsc.p;
		params.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		params.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		params.lock = loType + "";
		params.num = "1";
		String gson = NewOnce.newGson().toJson(gsc);

		HttpMessageTool.GetInst().Request("1040", gson, "1040");
	}

	// 邀请人数
	private void exchangeGSCRequestI() {
		InvitationLocksRequest gsc = NewOnce.newInvitationLocksRequest();
		InvitationLocksRequest.Pramater params = gsc.p;
		params.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		params.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		params.num = "1";
		String gson = NewOnce.newGson().toJson(gsc);

		HttpMessageTool.GetInst().Request("1039", gson, "1039");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.exchange_btn_1:
			// Each lock kind is capped at 99; at the cap a toast is shown and no request is sent.
			if (goldLockNum >= 99) {
				ToastUtils.makeText(mContext, "兑换金锁已达上线",
						Toast.LENGTH_LONG);
				break;
			} else {
				exchangeGoldLock();
			}
			break;
		case R.id.exchange_btn_2:
			if (silverLockNum >= 99) {
				ToastUtils.makeText(mContext, "兑换银锁已达上线",
						Toast.LENGTH_LONG);
				break;
			} else {
				exchangeSilverLock();
			}
			break;
		case R.id.exchange_btn_3:
			if (copperLockNum >= 99) {
				ToastUtils.makeText(mContext, "兑换铜锁已达上线",
						Toast.LENGTH_LONG);
				break;
			} else {
				exchangeCopperLock();
			}
			break;
		// The header text and the back button both close the screen.
		case R.id.login_text:// 个人中心
		case R.id.btn_left:// 返回键
			CloseActivity();
			break;
		case R.id.img_prop:// 说明
			// Opens the share popup as a rule panel, hiding its lock and detail parts.
			moShareTool.sharePop(this, moPanel);
			moShareTool.showPropLock(false);
			moShareTool.showDetail(false);
			moShareTool.showPropRuleBg();
			break;
		}
	}

	private void exchangeCopperLock() {
		loType = 3;
		if (goldNum >= 1) {
			exchangeGSCRequestG();
		} else {
			goRecharge();
		}
	}

	// 兑换银锁
	private void exchangeSilverLock() {
		loType = 2;
		if (goldNum >= 3) {
			exchangeGSCRequestG();
		} else {
			goRecharge();
		}
	}

	// 兑换金锁
	private void exchangeGoldLock() {
		loType = 1;
		// A gold lock uses invites first. For example, with 12 invites and 20 coins, the invite
		// request is sent and no coins are spent.
		if (invitePeopleNum >= 10) {
			exchangeGSCRequestI();
		} else if (goldNum >= 5) {
			exchangeGSCRequestG();
		} else {
			goRecharge();
		}
	}

	// 提示充值
	private void goRecharge() {

		// The dialog is kept in sad so that the listener below can dismiss it.
		sad = SweetAlertDialogUtil.sweetChoose(mContext,
				"邀请人数或金币不足，请先充值!", onClick,
				1);
		sad.show();
		sad.setCustomImage(R.drawable.recharge_dialog_bg);
		sad.setCancelText("取消");
		sad.setConfirmText("充值");
	}

	SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			// Confirm opens RechargeMoneyActivity with type 1 and then closes the dialog.
			case 1:// 点击了确定按钮
				// 充值界面
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				AppManager.getAppManager().OpenActivity(mContext,
						RechargeMoneyActivity.class, bundle);

				sad.dismiss();
				break;
			case 2:// 点击了取消按钮
				sad.dismiss();
				break;
			}
		}
	};

	@Override
	public void appHead(View view) {
		top_text.setText("兑换道具锁");
		btn_left.setVisibility(View.VISIBLE);
		//说明
		img_prop.setVisibility(View.VISIBLE);

	}

	@Override
	protected void setOnClicks(View... params) {
		// Ignores the views passed in and registers this screen's header and exchange buttons.
		super.setOnClicks(btn_left ,img_prop, exchange_btn_1, exchange_btn_2,
				exchange_btn_3);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.activity_exchange_locks,
				null);
		moPanel = view;
		base_content.addView(view);

		// diamondGold is held in hundredths, so 1234 becomes 12.34 coins.
		goldNum = (double) UserDataMgr.getGoUserInfo().p.user.diamondGold / 100;
		goldLockNum = UserDataMgr.getGoUserInfo().p.user.goldLockNum;
		silverLockNum = UserDataMgr.getGoUserInfo().p.user.silverLockNum;
		copperLockNum = UserDataMgr.getGoUserInfo().p.user.copperLockNum;
		invitePeopleNum = UserDataMgr.getGoUserInfo().p.user.inviteUserNum;
		Intent intent = getIntent();
		// locktype arrives as a String extra and is parsed to an int: 1 labels login_text 个人中心 and
		// 2 labels it 开心摇奖; both make it clickable.
		locktype = Integer.parseInt(intent.getExtras().getString("locktype"));
		if (locktype == 1) {
			login_text.setText("个人中心");
			login_text.setVisibility(View.VISIBLE);
			login_text.setOnClickListener(this);
		}
		if (locktype == 2) {
			login_text.setText("开心摇奖");
			login_text.setVisibility(View.VISIBLE);
			login_text.setOnClickListener(this);

		}

		/***VIP *****/
		requestVIP();
		
		initInfo();

	}
	
	private void requestVIP(){
		Pdl_vip_Request pdlvip = new Pdl_vip_Request();
		pdlvip.p.userId =""+ UserDataMgr.getGoUserInfo().p.user.id;
		pdlvip.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String json = NewOnce.newGson().toJson(pdlvip);
		HttpMessageTool.GetInst().Request("1047", json, "1047");
	}
	
	

	/**
	 * Looks up the views and shows the balances. A lock count of 10 or more shows the matching
	 * extra image, and 99 or more is displayed as 99.
	 */
	private void initInfo() {
		tv_my_golden_num = (TextView) findViewById(R.id.tv_my_golden_num);
		tv_invite_people_num = (TextView) findViewById(R.id.tv_invite_people_num);

		img_locks_num_1 = (ImageView) findViewById(R.id.img_locks_num_1);
		img_locks_num_2 = (ImageView) findViewById(R.id.img_locks_num_2);
		img_locks_num_3 = (ImageView) findViewById(R.id.img_locks_num_3);

		exchange_btn_1 = (Button) findViewById(R.id.exchange_btn_1);
		exchange_btn_2 = (Button) findViewById(R.id.exchange_btn_2);
		exchange_btn_3 = (Button) findViewById(R.id.exchange_btn_3);

		tv_gold_lock_num = (TextView) findViewById(R.id.tv_gold_lock_num);
		tv_silver_lock_num = (TextView) findViewById(R.id.tv_silver_lock_num);
		tv_copper_lock_num = (TextView) findViewById(R.id.tv_copper_lock_num);

		tv_my_golden_num.setText("" + format(goldNum));
		tv_invite_people_num.setText("" + invitePeopleNum);
		tv_gold_lock_num.setText("" + goldLockNum);
		if (goldLockNum >= 10) {
			img_locks_num_1.setVisibility(View.VISIBLE);
			if (goldLockNum >= 99) {
				tv_gold_lock_num.setText("99");
			}
		}
		tv_silver_lock_num.setText("" + silverLockNum);
		if (silverLockNum >= 10) {
			img_locks_num_2.setVisibility(View.VISIBLE);
			if (silverLockNum >= 99) {
				tv_silver_lock_num.setText("99");
			}
		}
		tv_copper_lock_num.setText("" + copperLockNum);
		if (copperLockNum>= 10) {
			img_locks_num_3.setVisibility(View.VISIBLE);
			if (copperLockNum >= 99) {
				tv_copper_lock_num.setText("99");
			}
		}

	}

}
