/*
 * Drives the app's pack-code scanning, prize exchange catalogues and props-lock screens end to end
 * under Robolectric, against StandInServer's seeded accounts and codes. Each test logs in through
 * the AppTest base, taps through real activities via `driver`, and then checks two things: the
 * screen text or dialog text, and the account as the server now holds it. The server side is read
 * back with `serverUser`, which posts a login packet through `post` and returns its user object.
 * That gives a second view of balances, independent of `UserDataMgr`'s cached copy. Several tests
 * depend on that copy not being refreshed after a refused request.
 */
package com.sydevel.diamond.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sydevel.diamond.AppTest;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.ExchangeGiftActivity;
import com.sydevel.diamond.activity.RechargeMoneyActivity;
import com.sydevel.diamond.activity.SaoYiSaoActivity;
import com.sydevel.diamond.activity.ScanCodeActivity;
import com.sydevel.diamond.activity.VerificationScanCode;
import com.sydevel.diamond.activity.ZxingWebActivity;
import com.sydevel.diamond.activity.fragmentTab.DiamondFirstActivity;
import com.sydevel.diamond.activity.revelation.RevelationActivity;
import com.sydevel.diamond.home.DiamondHomeActivity;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.diamond.view.VirtualKeyboardView;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.exchangemall.ExchangeLocksActivity;
import com.sydevel.takeadvantage.activity.exchangeprize.AnyTimeErnieActivity;
import com.sydevel.takeadvantage.activity.exchangeprize.ExchangePrizeActivity;
import com.sydevel.takeadvantage.activity.exchangeprize.MyFootprintActivity;
import com.sydevel.takeadvantage.activity.exchangeprize.MyFootprintBean;
import com.sydevel.takeadvantage.activity.home.MyHome;
import com.sydevel.takeadvantage.activity.qr_codescan.MipcaActivityCapture;
import com.sydevel.takeadvantage.activity.timeup.TimeUpPrizesActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshGridViewWithHeader;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.entity.result.AnytimeHotResult;
import com.sydevel.takeadvantage.entity.result.ResultGoodsListNew;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.StandInServer;

/**
 * Pack-code scanning, the prize exchange catalogues and the props locks, against the
 * stand-in server (seed: pack codes 886612345678 = 50 score, 886687654321 = 200 gold; exchange
 * rooms 301 保温杯 for 50.00 gold and 302 蓝牙耳机 for 200.00; 13800000001 has 120.00 gold,
 * 13800000002 none but 10 invitations).
 */
public class ScanExchangeTest extends AppTest {

	static final String PACK_SCORE = "886612345678";
	static final String PACK_GOLD = "886687654321";
	static final String CUP = "保温杯 500ml";
	static final String EARPHONE = "蓝牙耳机 S2";
	/** The stand-in's web pages, where the packs' QR codes point. */
	static final String WEB = "http://127.0.0.1:" + StandInServer.PORT + StandInServer.WEB_PATH;

	// ---- scan a pack's QR code, enter its code, earn coins ----

	@Test
	public void scanPackQrCodeAndEnterCodeEarnsScore() throws Exception {
		// Tab 1 of the logged-in home holds the scan screen, looked up by its activity id once the
		// tab switch has settled.
		DiamondMyHome loHome = login();
		loHome.getTabHost().setCurrentTab(1);
		driver.settle(300);
		ScanCodeActivity loScan = (ScanCodeActivity) loHome.getLocalActivityManager().getActivity("扫一扫");
		// Taken before scanning so the +50 can be checked against whatever the account already
		// had.
		int liScore = UserDataMgr.getUserScore();

		click(loScan, R.id.iv_scan);
		MipcaActivityCapture loCapture = driver.waitFor(MipcaActivityCapture.class, 5000);
		// Feeds a generated QR bitmap straight to the capture screen instead of a camera frame.
		// True means it decoded and moved on to the code screen.
		assertTrue(loCapture.decodeImage(qr(WEB + "/pack?no=1", 300)));
		VerificationScanCode loVerify = driver.waitFor(VerificationScanCode.class, 5000);
		// 取消 and 验证 side by side in the title bar, not one over the other
		assertTrue(loVerify.findViewById(R.id.login_text).getRight() <= loVerify.findViewById(R.id.feedback).getLeft());
		// The code is entered on the on-screen number pad, not typed, since that is how the
		// verification screen takes input.
		keypad(loVerify, PACK_SCORE);
		click(loVerify, R.id.feedback);
		driver.settle(1000);

		Dialog loDlg = ShadowDialog.getLatestDialog();
		// Both the local cache and the server account must rise by the pack's 50 score, which
		// shows the app applied the server's answer and the server stored it.
		assertEquals("扫码成功，获得50积分", text(loDlg, R.id.tv_content2));
		assertEquals(liScore + 50, UserDataMgr.getUserScore());
		assertEquals(liScore + 50, serverUser().get("diamondScore").getAsInt());

		loDlg.findViewById(R.id.btn_scan1).performClick();
		ZxingWebActivity loWeb = driver.waitFor(ZxingWebActivity.class, 5000);
		WebView loPage = (WebView) loWeb.findViewById(R.id.zxing_web);
		// The reward page URL carries the coin type and amount just earned. For this score pack it
		// ends cointype=1&coin=50.
		assertTrue(shadowOf(loPage).getLastLoadedUrl().endsWith("cointype=1&coin=50"));
		// The reward page's "exchange" link opens the prize catalogue.
		assertTrue(shadowOf(loPage).getWebViewClient().shouldOverrideUrlLoading(loPage, WEB + "/goExchange"));
		driver.waitFor(ExchangeGiftActivity.class, 5000);
	}

	@Test
	public void olderScanScreenTakesGoldCodeAndOpensHotPrize() throws Exception {
		login();
		// Starts the older scan screen with the scanned text already in its "result" extra, as a
		// scanner would hand it over.
		Intent loIntent = new Intent(context(), SaoYiSaoActivity.class);
		loIntent.putExtra("result", WEB + "/pack?no=2");
		SaoYiSaoActivity loSao = driver.start(SaoYiSaoActivity.class, loIntent);
		driver.settle(1000);
		assertEquals(WEB + "/pack?no=2", ((TextView) loSao.findViewById(R.id.erwei_code)).getText().toString());
		AdapterView<?> loHot = (AdapterView<?>) loSao.findViewById(R.id.sao_gridView);
		// The hot grid lists both seeded exchange rooms, 301 and 302.
		assertEquals(2, loHot.getAdapter().getCount());

		type(loSao, R.id.sao_vrcode, PACK_GOLD);
		click(loSao, R.id.sao_commit);
		driver.settle(1000);
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.content_text).endsWith("恭喜您获得200拍币"));
		// The account held 12000 on the server (120.00 gold), so the gold pack's 200 shows up as
		// 12200.
		assertEquals(12200, serverUser().get("diamondGold").getAsInt());

		// Item 0 of the hot grid is expected to be the earphone room, so the order the server
		// returns matters here.
		loHot.performItemClick(null, 0, 0);
		driver.settle(500);
		TimeUpPrizesActivity loPrize = driver.waitFor(TimeUpPrizesActivity.class, 5000);
		driver.settle(1000);
		assertEquals(EARPHONE, text(loPrize, R.id.prizes_name_text1));
	}

	@Test
	public void scanCodeRules() throws Exception {
		login();
		int liScore = UserDataMgr.getUserScore();
		// A picture with no QR code in it is not taken: the scanner stays open.
		Intent loCap = new Intent(context(), MipcaActivityCapture.class);
		MipcaActivityCapture loCapture = driver.start(MipcaActivityCapture.class, loCap);
		Bitmap loBlank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		loBlank.eraseColor(Color.WHITE);
		// An all-white 200x200 bitmap has no QR code. decodeImage must return false and must not
		// finish the activity.
		assertFalse(loCapture.decodeImage(loBlank));
		assertFalse(loCapture.isFinishing());

		VerificationScanCode loVerify = verify(WEB + "/pack?no=1");
		// Nothing typed: nothing is sent.
		Dialog loBefore = ShadowDialog.getLatestDialog();
		click(loVerify, R.id.feedback);
		driver.settle(500);
		assertSame(loBefore, ShadowDialog.getLatestDialog());
		// A code the server does not know.
		keypad(loVerify, "123");
		click(loVerify, R.id.feedback);
		driver.settle(1000);
		assertEquals("无效的钻石码，请核对后重新输入", text(ShadowDialog.getLatestDialog(), R.id.tv_content2));

		// A code pays once.
		loVerify = verify(WEB + "/pack?no=1");
		keypad(loVerify, PACK_SCORE);
		click(loVerify, R.id.feedback);
		driver.settle(1000);
		loVerify = verify(WEB + "/pack?no=1");
		keypad(loVerify, PACK_SCORE);
		click(loVerify, R.id.feedback);
		driver.settle(1000);
		assertEquals("该钻石码已被扫描过", text(ShadowDialog.getLatestDialog(), R.id.tv_content2));
		// Score rose by 50 only once, even though the code went in twice.
		assertEquals(liScore + 50, UserDataMgr.getUserScore());
		assertEquals(liScore + 50, serverUser().get("diamondScore").getAsInt());
	}

	// ---- redeem a prize from the exchange catalogue ----

	@Test
	public void redeemPrizeFromCatalogue() throws Exception {
		DiamondMyHome loHome = login();
		DiamondHomeActivity loTab = (DiamondHomeActivity) loHome.getLocalActivityManager().getActivity("首页");
		driver.settle(500);
		// The grid of a plain user: 兑奖, 开心中心, 摇奖.
		((GridView) loTab.findViewById(R.id.gv_community)).performItemClick(null, 0, 0);
		ExchangeGiftActivity loGift = driver.waitFor(ExchangeGiftActivity.class, 5000);
		driver.settle(1000);

		// All categories → 家居 (its one sub-category 杯壶 is asked for).
		click(loGift, R.id.exchange_all);
		// The category picker is a PopupWindow, so it is found through the application shadow's
		// latest popup, not the activity's views.
		PopupWindow loPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView loKinds = (GridView) loPopup.getContentView().findViewById(R.id.exchange_grid_dialog);
		// Position 1 of the picker must be 家居. Tapping it should narrow the prize grid to its one
		// child category, which holds only the cup.
		assertEquals("家居", ((ResultGoodsListNew.Good) loKinds.getAdapter().getItem(1)).kindname);
		loKinds.performItemClick(null, 1, 1);
		driver.settle(1000);
		AdapterView<?> loPrizes = ((PullToRefreshGridViewWithHeader) loGift.findViewById(R.id.exchange_gridView)).getRefreshableView();
		assertEquals(1, loPrizes.getAdapter().getCount());
		loPrizes.performItemClick(null, 0, 0);

		TimeUpPrizesActivity loPrize = driver.waitFor(TimeUpPrizesActivity.class, 5000);
		driver.settle(1000);
		assertEquals(CUP, text(loPrize, R.id.prizes_name_text1));
		// Display is in whole gold with one decimal. The cup's 50.00 price appears as 50.0 both on
		// the page and in the confirm prompt.
		assertEquals("消耗: 50.0金币", text(loPrize, R.id.prizes_name_text2));
		click(loPrize, R.id.exchange_prize_now);
		Dialog loAsk = ShadowDialog.getLatestDialog();
		assertEquals("兑换此商品将扣除您50.0金币,是否继续兑换？", text(loAsk, R.id.content_text));
		loAsk.findViewById(R.id.confirm_button).performClick();
		driver.settle(1000);

		assertEquals("恭喜您！兑奖成功", text(ShadowDialog.getLatestDialog(), R.id.title_text));
		// 120.00 minus 50.00 leaves 70.00, which is 7000 both in UserDataMgr and on the server.
		// The two must agree after a successful exchange.
		assertEquals(7000.0, UserDataMgr.getUserGold(), 0.001);
		assertEquals(7000, serverUser().get("diamondGold").getAsInt());
	}

	@Test
	public void exchangeNeedsEnoughGold() throws Exception {
		DiamondMyHome loHome = login();
		DiamondHomeActivity loTab = (DiamondHomeActivity) loHome.getLocalActivityManager().getActivity("首页");
		driver.settle(500);
		((GridView) loTab.findViewById(R.id.gv_community)).performItemClick(null, 0, 0);
		ExchangeGiftActivity loGift = driver.waitFor(ExchangeGiftActivity.class, 5000);
		driver.settle(1000);
		AdapterView<?> loHot = ((PullToRefreshGridViewWithHeader) loGift.findViewById(R.id.exchange_gridView)).getRefreshableView();

		// 200.00 gold asked, 120.00 held: the app offers to earn gold and sends nothing.
		loHot.performItemClick(null, indexOf(loHot, EARPHONE), 0);
		TimeUpPrizesActivity loPrize = driver.waitFor(TimeUpPrizesActivity.class, 5000);
		driver.settle(1000);
		click(loPrize, R.id.exchange_prize_now);
		// With 120.00 held and 200.00 asked, the app's own check shows the shortfall dialog. The
		// server balance staying at 12000 proves nothing was sent.
		assertEquals("金币不足", text(ShadowDialog.getLatestDialog(), R.id.title_text));
		assertEquals(12000, serverUser().get("diamondGold").getAsInt());
		click(loPrize, R.id.cancel_btn);
		driver.follow();

		// The gold is spent elsewhere meanwhile (75.00 on gold locks): the server refuses the
		// exchange, the app shows the error and takes nothing off.
		post("{\"c\":\"1040\",\"p\":{\"userId\":\"" + UserDataMgr.getGoUserInfo().p.user.id + "\",\"tokenId\":\""
				+ UserDataMgr.getGoUserInfo().p.tokenId + "\",\"lock\":\"1\",\"num\":\"15\"}}");
		loHot.performItemClick(null, indexOf(loHot, CUP), 0);
		loPrize = driver.waitFor(TimeUpPrizesActivity.class, 5000);
		driver.settle(1000);
		click(loPrize, R.id.exchange_prize_now);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		driver.settle(1000);
		// The app's cached gold passes its local check, so the request reaches the server, which
		// refuses it. The app shows its error dialog and keeps the old cached 12000 rather than
		// deducting.
		assertEquals("错误", text(ShadowDialog.getLatestDialog(), R.id.title_text));
		assertEquals(12000.0, UserDataMgr.getUserGold(), 0.001);
		assertEquals(4500, serverUser().get("diamondGold").getAsInt());
	}

	// ---- exchange for goods by category; recently viewed prizes ----

	@Test
	public void exchangeGoodsByCategoryAndSeeFootprint() throws Exception {
		// A category added later: the server lists it after the other categories' children.
		StandInServer.state().moErnie.moMallTypes.add(JsonParser.parseString("{\"id\": 13, \"fid\": 2, \"kindname\": \"服饰\","
				+ " \"englishName\": \"CLOTHES\", \"img\": \"type12.png\", \"displayType\": 1, \"orderid\": 3}"));
		// Second added row: a child (fid 13) of the category added just above, so 服饰 has exactly
		// one kind, T恤.
		StandInServer.state().moErnie.moMallTypes.add(JsonParser.parseString("{\"id\": 131, \"fid\": 13, \"kindname\": \"T恤\","
				+ " \"englishName\": \"SHIRTS\", \"img\": \"type121.png\", \"displayType\": 1, \"orderid\": 1}"));
		// Home → 免费 (exposés) → side menu 手机电视 → its 拍得利 tab → the prize home's 兑奖 tab.
		DiamondMyHome loHome = login();
		click(loHome.getLocalActivityManager().getActivity("首页"), R.id.iv_free);
		Activity loRevelation = driver.waitFor(RevelationActivity.class, 5000);
		click(loRevelation, R.id.PhoneTV_btn);
		DiamondFirstActivity loFirst = driver.waitFor(DiamondFirstActivity.class, 5000);
		((TabHost) loFirst.findViewById(R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
		MyHome loMy = driver.waitFor(MyHome.class, 5000);
		loMy.getTabHost().setCurrentTab(2);
		driver.settle(1000);
		ExchangePrizeActivity loEx = (ExchangePrizeActivity) loMy.getLocalActivityManager().getActivity("兑奖");
		ListView loClasses = ((PullToRefreshListView) loEx.findViewById(R.id.exchange_listview)).getRefreshableView();
		// Rows of the category list mix top-level categories with other items. The 家居 row is found
		// by type and name and stays -1 if absent.
		int liHome = -1;
		for (int i = 0; i < loClasses.getAdapter().getCount(); i++) {
			Object lo = loClasses.getAdapter().getItem(i);
			if (lo instanceof ResultGoodsListNew.Good && "家居".equals(((ResultGoodsListNew.Good) lo).kindname))
				liHome = i;
		}
		// Tapping a category row expands it in place with a grid of its sub-categories.
		loClasses.performItemClick(loClasses.getChildAt(liHome), liHome, loClasses.getAdapter().getItemId(liHome));
		driver.settle(300);
		GridView loKinds = null;
		// The expanded grid is found by scanning visible rows for an exchange_grid_layout that has
		// an adapter. Rows that are not expanded either lack the view or have no adapter set.
		for (int i = 0; i < loClasses.getChildCount(); i++) {
			View lo = loClasses.getChildAt(i).findViewById(R.id.exchange_grid_layout);
			if (lo != null && ((GridView) lo).getAdapter() != null)
				loKinds = (GridView) lo;
		}
		assertEquals("杯壶", ((ResultGoodsListNew.Good) loKinds.getAdapter().getItem(0)).kindname);
		// 家居 closed again, another category opens with its own kinds; then back to 家居.
		loClasses.performItemClick(loClasses.getChildAt(liHome), liHome, loClasses.getAdapter().getItemId(liHome));
		driver.settle(300);
		int liClothes = classRow(loClasses, "服饰");
		loClasses.performItemClick(loClasses.getChildAt(liClothes), liClothes, loClasses.getAdapter().getItemId(liClothes));
		driver.settle(300);
		// getChildAt takes a visible-child index, so the list position is offset by the first
		// visible position. With first visible 0 the two are the same.
		View loClothesRow = loClasses.getChildAt(liClothes - loClasses.getFirstVisiblePosition());
		GridView loClothes = (GridView) loClothesRow.findViewById(R.id.exchange_grid_layout);
		// The T恤 label is checked by building the grid's first cell through its adapter rather
		// than reading a laid-out child.
		assertEquals("T恤", text(loClothes.getAdapter().getView(0, null, loClothes), R.id.child_type_name));
		// 家居 is reopened before its kinds grid, kept from the first expansion, is tapped.
		loClasses.performItemClick(loClasses.getChildAt(liHome), liHome, loClasses.getAdapter().getItemId(liHome));
		driver.settle(300);
		loKinds.performItemClick(null, 0, 0);

		AnyTimeErnieActivity loMall = driver.waitFor(AnyTimeErnieActivity.class, 5000);
		driver.settle(1000);
		assertEquals("杯壶", text(loMall, R.id.top_text));
		AdapterView<?> loGoods = ((PullToRefreshGridViewWithHeader) loMall.findViewById(R.id.gridviews)).getRefreshableView();
		assertEquals(1, loGoods.getAdapter().getCount());
		loGoods.performItemClick(null, 0, 0);
		TimeUpPrizesActivity loPrize = driver.waitFor(TimeUpPrizesActivity.class, 5000);
		driver.settle(1000);
		// One prize page, not one per page of the mall.
		assertNull(driver.follow());
		click(loPrize, R.id.exchange_prize_now);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		driver.settle(1000);
		assertEquals("恭喜您！兑奖成功", text(ShadowDialog.getLatestDialog(), R.id.title_text));
		// Same arithmetic as the catalogue redeem: 12000 less 5000 is 7000.
		assertEquals(7000, serverUser().get("diamondGold").getAsInt());

		// The prize viewed was kept (DbUtils) and is read back by the footprint list.
		MyFootprintActivity loFoot = driver.start(MyFootprintActivity.class);
		ListView loList = (ListView) loFoot.findViewById(R.id.listView);
		assertEquals(1, loList.getAdapter().getCount());
		assertEquals(CUP, ((MyFootprintBean) loList.getAdapter().getItem(0)).getName());
		driver.settle(300);
		assertEquals(CUP, text(loList.getChildAt(0), R.id.name));
		// Tapping the footprint row must reopen the same prize page with the same name.
		loList.performItemClick(loList.getChildAt(0), 0, 0);
		TimeUpPrizesActivity loAgain = driver.waitFor(TimeUpPrizesActivity.class, 5000);
		driver.settle(1000);
		assertEquals(CUP, text(loAgain, R.id.prizes_name_text1));
	}

	// ---- props locks for gold or invitations ----

	@Test
	public void buyLockWithGold() throws Exception {
		login();
		ExchangeLocksActivity loLocks = openLocks();
		// The logged-in account's 120.00 gold is shown with one decimal.
		assertEquals("120.0", text(loLocks, R.id.tv_my_golden_num));
		click(loLocks, R.id.exchange_btn_2);
		driver.settle(1000);
		assertEquals("1", text(loLocks, R.id.tv_silver_lock_num));
		// Button 2 buys one silver lock for 3.00 gold: 120.0 becomes 117.0 on screen and 11700 on
		// the server.
		assertEquals("117.0", text(loLocks, R.id.tv_my_golden_num));
		JsonObject loUser = serverUser();
		assertEquals(1, loUser.get("silverLockNum").getAsInt());
		assertEquals(11700, loUser.get("diamondGold").getAsInt());
	}

	@Test
	public void locksTakeInvitationsFirstThenAskForRecharge() throws Exception {
		// The owner account from ShopTest has no gold but 10 invitations.
		login(ShopTest.OWNER, ShopTest.OWNER_PWD);
		ExchangeLocksActivity loLocks = openLocks();
		assertEquals("10", text(loLocks, R.id.tv_invite_people_num));
		click(loLocks, R.id.exchange_btn_1);
		driver.settle(1000);
		assertEquals("1", text(loLocks, R.id.tv_gold_lock_num));
		// Button 1's gold lock is paid with invitations before gold, and uses all 10.
		assertEquals("0", text(loLocks, R.id.tv_invite_people_num));
		JsonObject loUser = serverUser(ShopTest.OWNER, ShopTest.OWNER_PWD);
		assertEquals(1, loUser.get("goldLockNum").getAsInt());
		assertEquals(0, loUser.get("inviteUserNum").getAsInt());

		// No invitations and no gold left: a recharge is offered instead.
		click(loLocks, R.id.exchange_btn_3);
		Dialog loDlg = ShadowDialog.getLatestDialog();
		// With no invitations and no gold, button 3 raises the recharge prompt without buying: the
		// copper lock count stays 0 both locally and on the server.
		assertEquals("邀请人数或金币不足，请先充值!", text(loDlg, R.id.content_text));
		assertEquals("0", text(loLocks, R.id.tv_copper_lock_num));
		loDlg.findViewById(R.id.confirm_button).performClick();
		driver.waitFor(RechargeMoneyActivity.class, 5000);
		assertEquals(0, serverUser(ShopTest.OWNER, ShopTest.OWNER_PWD).get("copperLockNum").getAsInt());
	}

	// ---- helpers ----

	/** ExchangeLocksActivity as the personal centre opens it (nothing in the app starts it). */
	private ExchangeLocksActivity openLocks() {
		Intent loIntent = new Intent(context(), ExchangeLocksActivity.class);
		// The "1" lock type extra is what the personal centre passes. The activity is started
		// directly with it.
		loIntent.putExtra("locktype", "1");
		ExchangeLocksActivity loLocks = driver.start(ExchangeLocksActivity.class, loIntent);
		driver.settle(500);
		return loLocks;
	}

	/** The code screen as the scan tab opens it with a scanned text. */
	private VerificationScanCode verify(String astrScanned) {
		Intent loIntent = new Intent(context(), VerificationScanCode.class);
		// The code screen takes the scanned text from the "scanCode" extra.
		loIntent.putExtra("scanCode", astrScanned);
		return driver.start(VerificationScanCode.class, loIntent);
	}

	/** Taps the code's digits on the screen's number pad (1-9 at 0-8, 0 at 10). */
	private static void keypad(VerificationScanCode aoAct, String astrDigits) {
		GridView loPad = ((VirtualKeyboardView) aoAct.findViewById(R.id.virtualKeyboardView)).getGridView();
		for (char c : astrDigits.toCharArray()) {
			// The pad is a 3x4 grid: digits 1 to 9 sit at positions 0 to 8 (c - '1'), and 0 sits
			// at 10. For example '8' taps position 7 and '0' taps position 10. Non-digit
			// characters would map to out-of-range positions.
			int liPos = c == '0' ? 10 : c - '1';
			loPad.performItemClick(null, liPos, liPos);
		}
	}

	/** Where the hot list shows the prize. */
	private static int indexOf(AdapterView<?> aoList, String astrName) {
		for (int i = 0; i < aoList.getAdapter().getCount(); i++) {
			// Every item of the list's adapter is expected to be a hot-list entry. Any other item
			// type makes the cast throw.
			if (astrName.equals(((AnytimeHotResult.ernieSerialNumberList) aoList.getAdapter().getItem(i)).prizeName))
				return i;
		}
		// Fails the test outright when no prize has that name.
		throw new AssertionError("no " + astrName);
	}

	/** The list position of the top-level category of the name. */
	private static int classRow(ListView aoList, String astrName) {
		for (int i = 0; i < aoList.getAdapter().getCount(); i++) {
			Object lo = aoList.getAdapter().getItem(i);
			// The type check skips rows of the category list that are not categories, as in the
			// test's own search for 家居.
			if (lo instanceof ResultGoodsListNew.Good && astrName.equals(((ResultGoodsListNew.Good) lo).kindname))
				return i;
		}
		throw new AssertionError("no " + astrName);
	}

	private static String text(Activity aoAct, int aiId) {
		// The id must name a TextView. Otherwise the cast fails, or a missing view gives a
		// NullPointerException.
		return ((TextView) aoAct.findViewById(aiId)).getText().toString();
	}

	private static String text(Dialog aoDlg, int aiId) {
		return ((TextView) aoDlg.findViewById(aiId)).getText().toString();
	}

	private static String text(View aoView, int aiId) {
		return ((TextView) aoView.findViewById(aiId)).getText().toString();
	}

	/** A QR code of the text, black on white. */
	static Bitmap qr(String astrText, int aiSize) throws Exception {
		// QRCodeWriter renders the text into an aiSize x aiSize module matrix.
		BitMatrix loM = new QRCodeWriter().encode(astrText, BarcodeFormat.QR_CODE, aiSize, aiSize);
		int[] laPx = new int[aiSize * aiSize];
		// Row-major fill: pixel (x, y) is stored at y*aiSize + x, which matches setPixels with
		// stride aiSize below. For size 300 that is 90000 pixels.
		for (int y = 0; y < aiSize; y++)
			for (int x = 0; x < aiSize; x++)
				laPx[y * aiSize + x] = loM.get(x, y) ? Color.BLACK : Color.WHITE;
		Bitmap loBmp = Bitmap.createBitmap(aiSize, aiSize, Bitmap.Config.ARGB_8888);
		loBmp.setPixels(laPx, 0, aiSize, 0, 0, aiSize, aiSize);
		return loBmp;
	}

	static JsonObject serverUser() throws Exception {
		// Uses the account the AppTest base logs in with.
		return serverUser(MOBILE, PWD);
	}

	/** The account as the stand-in holds it now (its own 1002 answer). */
	static JsonObject serverUser(String astrMobile, String astrPwd) throws Exception {
		// Logging in again with command 1002 returns the user as the server holds it now. That
		// gives balances and lock counts unaffected by the app's cache.
		return post("{\"c\":\"1002\",\"p\":{\"mobile\":\"" + astrMobile + "\",\"pwd\":\"" + astrPwd + "\"}}")
				.getAsJsonObject("p").getAsJsonObject("user");
	}

	/** Posts a packet to the stand-in's main server, as another device of the user would. */
	static JsonObject post(String astrPacket) throws Exception {
		// Same host and port as the app's own requests, on the app path rather than the web path.
		HttpURLConnection loCon = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT
				+ StandInServer.APP_PATH).openConnection();
		loCon.setDoOutput(true);
		loCon.setRequestMethod("POST");
		// Writing the body sends the POST. getInputStream then waits for the whole reply.
		loCon.getOutputStream().write(astrPacket.getBytes(StandardCharsets.UTF_8));
		InputStream loIn = loCon.getInputStream();
		ByteArrayOutputStream loOut = new ByteArrayOutputStream();
		byte[] loBuf = new byte[4096];
		int liLen;
		// read returns -1 at end of stream and never 0 for a non-empty buffer, so this copies the
		// full reply.
		while ((liLen = loIn.read(loBuf)) > 0)
			loOut.write(loBuf, 0, liLen);
		// The reply is decoded as UTF-8 and must be a JSON object, or the parse or cast throws.
		return JsonParser.parseString(new String(loOut.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
	}
}
