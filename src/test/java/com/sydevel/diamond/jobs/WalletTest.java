/*
 * Drives the wallet screens end to end under Robolectric. Each test logs in, opens the wallet
 * through openWallet, and then does one of these: exchanges gold for paibi, recharges, withdraws
 * to an Alipay account or reads the records. It checks the shown texts, the latest toast or
 * dialog, and the amounts kept in UserDataMgr. Gold is held in hundredths, so the 12000 every test
 * starts from shows as "120.0", and 250 paibi cost 250 of those units. verifyIdentity posts the
 * real-name data straight to StandInServer over HTTP and needs the login's user id and token, so
 * it runs after openWallet. Steps wait on the driver inherited from AppTest, whose settle and
 * waitFor let posted work and started screens finish before each assertion.
 */
package com.sydevel.diamond.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.percent.MyWalletActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevel.diamond.AppTest;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.RechargeMoneyActivity;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.diamond.wxapi.WXPayEntryActivity;
import com.sydevel.takeadvantage.TransactionRecordActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.myinfomation.CertificattionActivity;
import com.sydevel.takeadvantage.activity.myinfomation.IntegralStaticticsConsume;
import com.sydevel.takeadvantage.activity.myinfomation.IntegralStaticticsGet;
import com.sydevel.takeadvantage.activity.personalcenter.AddAlipayAccountActivity;
import com.sydevel.takeadvantage.activity.personalcenter.Alipay_WithDraw_MoneyActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import cn.pedant.SweetAlert.SweetAlertDialog;
import server.StandInServer;

/**
 * Every test asserts the same opening amounts (balance 120.0, 300 paibi, gold 12000), so each one
 * relies on starting from the same user and server state rather than on what an earlier test left
 * behind.
 */
public class WalletTest extends AppTest {

	/** Logs in and opens 我的钱包 from the 我的 tab. */
	private MyWalletActivity openWallet() {
		DiamondMyHome loHome = login();
		// Tab index 4 must be the one whose activity is registered as "我的". The settle lets the
		// switch create that activity before it is looked up by that id.
		loHome.getTabHost().setCurrentTab(4);
		driver.settle(500);
		Activity loMine = loHome.getLocalActivityManager().getActivity("我的");
		click(loMine, R.id.myWalletLinear);
		// The click only asks for the wallet screen; waitFor gives back the started screen,
		// allowing up to 5000 ms.
		return driver.waitFor(MyWalletActivity.class, 5000);
	}

	/**
	 * Precondition: the id names a TextView, or a subclass, on the activity's current layout;
	 * otherwise the cast or a null view throws.
	 */
	private static String text(Activity aoAct, int aiId) {
		return ((TextView) aoAct.findViewById(aiId)).getText().toString();
	}

	private static SweetAlertDialog dialog() {
		// Takes whatever dialog Robolectric saw shown last, so callers must use it right after the
		// step that shows the dialog they mean. A dialog of another class makes the cast throw
		// ClassCastException.
		Dialog lo = ShadowDialog.getLatestDialog();
		return (SweetAlertDialog) lo;
	}

	/** Types the paibi count into the exchange dialog and confirms it. */
	private void exchange(MyWalletActivity aoWallet, String astrPaibi) {
		click(aoWallet, R.id.exchange_money);
		SweetAlertDialog loDlg = dialog();
		// Fills the dialog's edit field directly instead of typing into a view, then confirms. The
		// 1000 ms settle lets the exchange request and the screen refresh finish before callers
		// assert.
		loDlg.setEditStr(astrPaibi);
		loDlg.findViewById(R.id.confirm_button).performClick();
		driver.settle(1000);
	}

	/** The rows a record list shows (tv_type of each row). */
	private List<String> rows(Activity aoAct) {
		ListView loList = (ListView) aoAct.findViewById(android.R.id.list);
		// Screens whose list does not use android.R.id.list are searched depth-first. The screen
		// must hold some ListView, since a null list fails at the adapter below.
		if (loList == null)
			loList = findList(aoAct.getWindow().getDecorView());
		List<String> loRet = new ArrayList<String>();
		for (int i = 0; i < loList.getAdapter().getCount(); i++) {
			// getView with a null convertView inflates each row afresh, so rows off screen are
			// read too. Rows lacking tv_type are skipped, so the result can be shorter than the
			// adapter's count.
			View loRow = loList.getAdapter().getView(i, null, loList);
			TextView loType = (TextView) loRow.findViewById(R.id.tv_type);
			if (loType != null)
				loRet.add(loType.getText().toString());
		}
		return loRet;
	}

	/**
	 * Searches depth-first in child order and returns the first ListView met, the view itself
	 * included, or null when the tree holds none.
	 */
	private static ListView findList(View aoView) {
		if (aoView instanceof ListView)
			return (ListView) aoView;
		if (aoView instanceof android.view.ViewGroup) {
			android.view.ViewGroup loGroup = (android.view.ViewGroup) aoView;
			for (int i = 0; i < loGroup.getChildCount(); i++) {
				ListView lo = findList(loGroup.getChildAt(i));
				if (lo != null)
					return lo;
			}
		}
		return null;
	}

	/** Passes the real-name check on the stand-in (the certification job is tested on its own). */
	private void verifyIdentity() throws Exception {
		String lstrImg = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
		// The JSON carries the logged-in user's id and token from UserDataMgr, so login must
		// already have happened. The same image string is sent for both sides of the card.
		String lstrBody = "{\"c\":\"9997\",\"p\":{\"userId\":\"" + UserDataMgr.getGoUserInfo().p.user.id + "\",\"tokenId\":\""
				+ UserDataMgr.getGoUserInfo().p.tokenId + "\",\"userName\":\"张三\",\"idNo\":\"110101199005011234\","
				+ "\"frontImg\":\"" + lstrImg + "\",\"backImg\":\"" + lstrImg + "\"}}";
		// Goes straight to StandInServer on the loopback address, bypassing the app's
		// certification screen.
		HttpURLConnection loConn = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT + StandInServer.APP_PATH)
				.openConnection();
		// setDoOutput makes HttpURLConnection send the body, as a POST, when the output stream is
		// opened.
		loConn.setDoOutput(true);
		try (OutputStream loOut = loConn.getOutputStream()) {
			loOut.write(lstrBody.getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner loIn = new Scanner(loConn.getInputStream(), "UTF-8")) {
			// The \A delimiter makes next() return the whole response; the test fails unless it
			// holds "isSucce":true.
			assertTrue(loIn.useDelimiter("\\A").next().contains("\"isSucce\":true"));
		}
	}

	// ---- jobs ----

	@Test
	public void exchangeGoldForPaibi() {
		MyWalletActivity loWallet = openWallet();
		assertEquals("120.0", text(loWallet, R.id.balance));
		assertEquals("300", text(loWallet, R.id.paibi_num));
		// Trace: 250 paibi cost 250 hundredths of gold, so 12000 becomes 11750, shown as "117.5",
		// while paibi grow from 300 to 550. The last two checks prove that the stored values moved
		// as well as the labels.
		exchange(loWallet, "250");
		assertEquals("兑换拍币成功", ShadowToast.getTextOfLatestToast());
		assertEquals("117.5", text(loWallet, R.id.balance));
		assertEquals("550", text(loWallet, R.id.paibi_num));
		assertEquals(11750, (long) UserDataMgr.getUserGold());
		assertEquals(550, UserDataMgr.getUserScore());
	}

	@Test
	public void rechargeGoldWithWeChatPay() {
		MyWalletActivity loWallet = openWallet();
		click(loWallet, R.id.in_money);
		RechargeMoneyActivity loRecharge = driver.waitFor(RechargeMoneyActivity.class, 5000);
		((CheckBox) loRecharge.findViewById(R.id.rmb_20)).performClick();
		// Checking the 20-yuan box sets the amount that this label shows and that both pay buttons
		// use below.
		assertEquals("支付金额 :20元", text(loRecharge, R.id.recharge_money));

		// UnionPay: the server makes the order, its tn goes to the plugin, whose stand-in pays nothing.
		click(loRecharge, R.id.recharge_unionpay);
		driver.settle(1500);
		// The loop keeps only the last message logged under the UPPay tag. The regex then wants an
		// order of the form UP<userId>_20_<digits> reported as not paid.
		String lstrPlugin = "";
		for (ShadowLog.LogItem loLog : ShadowLog.getLogsForTag("UPPay"))
			lstrPlugin = loLog.msg;
		assertTrue(lstrPlugin, lstrPlugin.matches("order UP" + UserDataMgr.getGoUserInfo().p.user.id + "_20_\\d+ \\(mode 00\\) not paid"));
		// Gold is still 12000 because the unpaid UnionPay order credits nothing.
		assertEquals(12000, (long) UserDataMgr.getUserGold());

		// WeChat's stand-in answers unpaid, whatever the intent carries: nothing is credited.
		click(loRecharge, R.id.recharge_pay);
		// The pay button's intent is taken from the application's started-activity queue and
		// started by hand, since Robolectric does not launch it.
		Intent loPay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), loPay.getComponent().getClassName());
		driver.start(WXPayEntryActivity.class, loPay.putExtra("errCode", 0));
		driver.settle(1000);
		assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
		assertEquals(12000, (long) UserDataMgr.getUserGold());
		// After the cancel, the recharge screen stays open for another try.
		assertFalse(loRecharge.isFinishing());

		// The test pays the order: WeChat says paid, the stand-in knows the order was paid.
		click(loRecharge, R.id.recharge_pay);
		loPay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The order number is read from the weixinPay preferences that the pay click just wrote,
		// so this must follow the second click. markPaid credits 2000 hundredths, the 20 yuan at
		// ￥1 = 1 gold, taking 12000 to 14000.
		String lstrOrder = loRecharge.getSharedPreferences("weixinPay", 0).getString("outTradeNo", "");
		StandInServer.markPaid(lstrOrder, UserDataMgr.getGoUserInfo().p.user.id, 2000);
		// Sets what the next WeChat answer reports; the entry activity is then started with the
		// intent left as the button made it.
		WXAPIFactory.answerNext(0);
		driver.start(WXPayEntryActivity.class, loPay);
		driver.settle(1500);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(14000, (long) UserDataMgr.getUserGold());
		// A paid recharge closes the recharge screen.
		assertTrue(loRecharge.isFinishing());
	}

	@Test
	public void withdrawToNewAlipayAccount() throws Exception {
		MyWalletActivity loWallet = openWallet();
		// Verification has to come before the out_money click, or the wallet opens certification
		// instead, as withdrawNeedsIdentityAccountAndAmount shows.
		verifyIdentity();
		click(loWallet, R.id.out_money);
		Alipay_WithDraw_MoneyActivity loWithdraw = driver.waitFor(Alipay_WithDraw_MoneyActivity.class, 5000);
		driver.settle(500);
		assertEquals("120.0", text(loWithdraw, R.id.with_money_count));

		click(loWithdraw, R.id.with_add_account);
		AddAlipayAccountActivity loAdd = driver.waitFor(AddAlipayAccountActivity.class, 5000);
		// The account name is prefilled with the name sent in verifyIdentity.
		assertEquals("张三", text(loAdd, R.id.alipay_account_name));
		type(loAdd, R.id.alipay_account_num, "zhangsan@example.com");
		click(loAdd, R.id.alipay_submmit_save);
		driver.settle(1000);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Following after the save returns to the withdraw screen, whose button text and one-row
		// account list then show the new account.
		driver.follow();
		driver.settle(1000);
		assertEquals("修改账号", text(loWithdraw, R.id.Add_btn_text));
		assertEquals(1, ((ListView) loWithdraw.findViewById(R.id.listView_getId)).getAdapter().getCount());

		type(loWithdraw, R.id.with_input_mcount_edt, "10");
		click(loWithdraw, R.id.with_summit_getmoney);
		driver.settle(1000);
		assertEquals("提现成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(loWithdraw.isFinishing());
		// 10 gold is 1000 hundredths: 12000 - 1000 = 11000.
		assertEquals(11000, (long) UserDataMgr.getUserGold());
	}

	@Test
	public void recordsOfGoldAndPaibi() throws Exception {
		MyWalletActivity loWallet = openWallet();
		exchange(loWallet, "250");
		click(loWallet, R.id.myGoldTakeNotes);
		TransactionRecordActivity loGold = driver.waitFor(TransactionRecordActivity.class, 5000);
		driver.settle(1000);
		List<String> loRows = rows(loGold);
		assertEquals(1, loRows.size());
		// The single gold record is the 2.5 gold taken for the 250 paibi exchanged above.
		assertEquals("兑换拍币-2.5金币", loRows.get(0));
		// Finishing the gold list and following back puts the wallet in front again before its
		// paibi record button is clicked.
		loGold.finish();
		driver.follow();

		click(loWallet, R.id.myPaibiTakeNotes);
		TransactionRecordActivity loPaibi = driver.waitFor(TransactionRecordActivity.class, 5000);
		driver.settle(1000);
		assertEquals("金币兑换250拍币", rows(loPaibi).get(0));

		// The gold statement fragment (IntegralStaticticsConsume), which no screen hosts, on a screen of its own.
		Activity loHost = driver.start(Activity.class);
		IntegralStaticticsConsume loStatement = new IntegralStaticticsConsume("" + UserDataMgr.getGoUserInfo().p.user.id,
				UserDataMgr.getGoUserInfo().p.tokenId);
		// commit() is asynchronous; the settle lets the fragment be added and its first page load.
		loHost.getFragmentManager().beginTransaction().add(android.R.id.content, loStatement).commit();
		driver.settle(1000);
		assertEquals("兑换拍币-2.5金币", rows(loHost).get(0));
		// a finger pulls the statement up from its end and lets go: the next page is asked for once
		pull(loHost.findViewById(R.id.gold_list), 300, 0);
		driver.settle(1000);
		// mPage is read by reflection through ShopTest.field, and the value 1 is expected after
		// the single pull.
		assertEquals(1, ShopTest.field(loStatement, "mPage"));
		// its view made again while the server can't be reached, then a pull: the first page shows once
		List<String> loServers = UserDataMgr.getGoServerList();
		// The first server entry is pointed at port 1 on the loopback address so that loads fail.
		// set returns the old entry, which is restored before the next pull so that the pull
		// reaches the server again.
		String lstrServer = loServers.set(0, "http://127.0.0.1:1/app");
		// commitNow runs the detach and the attach at once, destroying and recreating the
		// fragment's view while the address is unreachable.
		loHost.getFragmentManager().beginTransaction().detach(loStatement).commitNow();
		loHost.getFragmentManager().beginTransaction().attach(loStatement).commitNow();
		driver.settle(1000);
		loServers.set(0, lstrServer);
		pull(loHost.findViewById(R.id.gold_list), 300, 0);
		driver.settle(1000);
		assertEquals(java.util.Collections.singletonList("兑换拍币-2.5金币"), rows(loHost));

		// the paibi statement (IntegralStaticticsGet), hosted by no screen either, shows its first page when made
		Activity loPaibiHost = driver.start(Activity.class);
		// Built with the logged-in user's id and token, like the gold statement above.
		loPaibiHost.getFragmentManager().beginTransaction().add(android.R.id.content, new IntegralStaticticsGet(
				"" + UserDataMgr.getGoUserInfo().p.user.id, UserDataMgr.getGoUserInfo().p.tokenId)).commit();
		driver.settle(1000);
		assertEquals(java.util.Collections.singletonList("金币兑换250拍币"), rows(loPaibiHost));
	}

	// ---- rules and error paths ----

	@Test
	public void exchangeRefusesBadCounts() {
		MyWalletActivity loWallet = openWallet();
		// Non-numeric input is refused with a toast. The same exchange dialog is then driven again
		// through dialog(), which the steps below expect to still be the latest one shown.
		exchange(loWallet, "abc");
		assertEquals("输入格式不正确!", ShadowToast.getTextOfLatestToast());
		dialog().findViewById(R.id.confirm_button).performClick();
		dialog().setEditStr("0");
		dialog().findViewById(R.id.confirm_button).performClick();
		assertEquals("兑换的拍币数量必须大于0拍币", ShadowToast.getTextOfLatestToast());
		// More paibi than the gold buys: the app offers to recharge instead.
		dialog().setEditStr("12001");
		dialog().findViewById(R.id.confirm_button).performClick();
		// 12001 paibi would cost 12001 hundredths, one more than the 12000 held, so a recharge
		// offer replaces the exchange; confirming it opens the recharge screen.
		driver.settle(300);
		assertEquals("金币不足是否立即充值", ((TextView) dialog().findViewById(R.id.content_text)).getText().toString());
		dialog().findViewById(R.id.confirm_button).performClick();
		driver.waitFor(RechargeMoneyActivity.class, 5000);
		// The balance and the stored gold stay unchanged after every refused count.
		assertEquals("120.0", text(loWallet, R.id.balance));
		assertEquals(12000, (long) UserDataMgr.getUserGold());
	}

	@Test
	public void rechargeAmountIsChosenOrTyped() {
		MyWalletActivity loWallet = openWallet();
		click(loWallet, R.id.in_money);
		RechargeMoneyActivity loRecharge = driver.waitFor(RechargeMoneyActivity.class, 5000);
		click(loRecharge, R.id.recharge_pay);
		// With no amount chosen, both the WeChat and the UnionPay buttons only toast. A null from
		// driver.follow() and the unfinished screen show that neither button started anything.
		assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
		click(loRecharge, R.id.recharge_unionpay);
		assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
		assertNull(driver.follow());
		assertFalse(loRecharge.isFinishing());
		// A typed amount replaces the chosen one.
		((CheckBox) loRecharge.findViewById(R.id.rmb_50)).performClick();
		// Clicking rmb_any before typing selects the free amount; the typed 35 then replaces the
		// checked 50 at ￥1 = 1 gold.
		loRecharge.findViewById(R.id.rmb_any).performClick();
		type(loRecharge, R.id.rmb_any, "35");
		assertEquals("充值后可获得 :35金币（￥1=1金币）", text(loRecharge, R.id.add_coin));
		click(loRecharge, R.id.recharge_pay);
		// The WeChat click stores the amount as goldNum in the weixinPay preferences; it is
		// compared with zero tolerance, so it must be 35, not 50.
		assertEquals(35f, loRecharge.getSharedPreferences("weixinPay", 0).getFloat("goldNum", 0), 0);
	}

	@Test
	public void withdrawNeedsIdentityAccountAndAmount() throws Exception {
		MyWalletActivity loWallet = openWallet();
		// Not verified yet: the wallet sends the user to certification.
		click(loWallet, R.id.out_money);
		driver.settle(500);
		// Without verification, the out_money click opens certification. That screen is finished
		// and followed back so that the wallet is in front again.
		driver.waitFor(CertificattionActivity.class, 5000).finish();
		driver.follow();

		verifyIdentity();
		click(loWallet, R.id.out_money);
		Alipay_WithDraw_MoneyActivity loWithdraw = driver.waitFor(Alipay_WithDraw_MoneyActivity.class, 5000);
		driver.settle(500);
		type(loWithdraw, R.id.with_input_mcount_edt, "10");
		click(loWithdraw, R.id.with_summit_getmoney);
		// 10 is a valid amount here, so this toast comes only from there being no Alipay account
		// yet.
		assertEquals("请添加账号", ShadowToast.getTextOfLatestToast());

		click(loWithdraw, R.id.with_add_account);
		AddAlipayAccountActivity loAdd = driver.waitFor(AddAlipayAccountActivity.class, 5000);
		click(loAdd, R.id.alipay_submmit_save);
		// The account is checked in order: an empty value, then a value with a space, are both
		// refused before any save, while the 11-digit number passes.
		assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
		type(loAdd, R.id.alipay_account_num, "zhang san");
		click(loAdd, R.id.alipay_submmit_save);
		assertEquals("请输入正确的支付宝账号", ShadowToast.getTextOfLatestToast());
		type(loAdd, R.id.alipay_account_num, "13800000001");
		click(loAdd, R.id.alipay_submmit_save);
		driver.settle(1000);
		driver.follow();
		driver.settle(1000);

		type(loWithdraw, R.id.with_input_mcount_edt, "9");
		click(loWithdraw, R.id.with_summit_getmoney);
		// 9 is below the 10-gold minimum and is refused on the device, unlike 200 below, which is
		// sent and refused by the server.
		assertEquals("提现申请最低金额为10金币", ShadowToast.getTextOfLatestToast());

		// More than the balance: the app sends it, the server refuses, nothing is taken.
		type(loWithdraw, R.id.with_input_mcount_edt, "200");
		click(loWithdraw, R.id.with_summit_getmoney);
		driver.settle(1000);
		assertFalse(loWithdraw.isFinishing());
		assertEquals(12000, (long) UserDataMgr.getUserGold());
		// The refusal leaves the withdraw screen open with an error dialog titled 错误 still
		// showing.
		assertEquals("错误", ((TextView) dialog().findViewById(R.id.title_text)).getText().toString());
		assertTrue(dialog().isShowing());
	}
}
