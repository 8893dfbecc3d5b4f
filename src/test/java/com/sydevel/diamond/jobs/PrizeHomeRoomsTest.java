/*
 * Drives the app's prize-home screens under Robolectric against the in-memory state of
 * StandInServer, and checks both what each screen shows and what the server recorded. Each test
 * logs in through prizeHome or officialRoom, taps views, and waits for the next screen or state
 * with waitUntil, which polls while letting the shared AppTest driver follow new screens and run
 * the looper. Rooms that no list leads to are opened by sending the room-state request directly in
 * roomInfo; the home then opens the screen that matches the room's type. A shake is faked by
 * registering an accelerometer once with addAccelerometer and then feeding it two events per
 * shake().
 */
package com.sydevel.diamond.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevel.diamond.AppTest;
import com.sydevel.diamond.R;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.ernie.AnyTimeErnie;
import com.sydevel.takeadvantage.activity.ernie.CustomErnie;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.ernie.FifthPrizeSel;
import com.sydevel.takeadvantage.activity.ernie.First;
import com.sydevel.takeadvantage.activity.ernie.FullPeopleErnie;
import com.sydevel.takeadvantage.activity.ernie.OfficialShakeActivity;
import com.sydevel.takeadvantage.activity.ernie.ShakeCodeActivity;
import com.sydevel.takeadvantage.activity.ernie.ShakeDetailActivity;
import com.sydevel.takeadvantage.activity.ernie.ToTimeErnie;
import com.sydevel.takeadvantage.activity.home.HomePageActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SigninEveryDayActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.Account;
import server.StandInServer;
import server.ernie.Room;
import server.ernie.Win;

/**
 * The prize home (tab "兑奖"), the daily sign-in, the official shake rooms, entering a
 * room and shaking, a room's winners and the customer service of a room page.
 */
public class PrizeHomeRoomsTest extends AppTest {
	/** Official rooms of the seed: 101 paid in gold (2.5 a draw), 102 in 拍币 (5 a draw, 10 draws). */
	private static final int GOLD_ROOM = 101;
	private static final int COIN_ROOM = 102;
	/** 平台奖池 drawn when its one place is taken; 定时摇 an hour ahead; 随时摇 at 10 拍币 a shake. */
	private static final int POOL_ROOM = 501;
	private static final int TIMING_ROOM = 601;
	private static final int ANYTIME_ROOM = 201;

	// ---- jobs ----

	@Test
	public void prizeHomeShowsOfficialDrawsNoticeAndBalance() {
		HomePageActivity loPage = prizeHome();
		ListView loOfficial = (ListView) loPage.findViewById(R.id.official_lv);
		// Two rows, the two official rooms seeded as GOLD_ROOM and COIN_ROOM; prizeHome has
		// already waited for the adapter, so this count is of loaded data.
		assertEquals(2, loOfficial.getAdapter().getCount());
		View loRow = row(loOfficial, 0);
		// Row 0 is room 102, so the coin room is listed before the gold room, whose price shows in
		// row 1.
		assertEquals("蓝牙耳机 S2(102期)", text(loRow, R.id.room_name));
		assertEquals("5拍币/次", text(loRow, R.id.join_price));
		assertEquals("2.5金币/次", text(row(loOfficial, 1), R.id.join_price));
		assertEquals("每天都有好礼摇出，快来参加吧！", text(loPage, R.id.scroll_textview));
		// The seeded score of 300 is the base that later tests subtract from, e.g. 300 - 10 after
		// an enrolment.
		assertEquals("300", text(loPage, R.id.user_points));
		// The server keeps gold as 12000 (see the join test), which shows here as 120.0, so one
		// displayed gold is 100 server units and a 2.5-gold draw costs 250.
		assertEquals("120.0", text(loPage, R.id.user_gold));

		// The pinned ads: a tap opens the ad's page (1007).
		AdapterView<?> loPosters = (AdapterView<?>) loPage.findViewById(R.id.extension_listView);
		assertEquals(2, loPosters.getAdapter().getCount());
		// A null view is enough because only the position reaches the item listener; position 0 is
		// the ad whose posterId is "101".
		loPosters.performItemClick(null, 0, 0);
		Activity loAd = driver.waitFor(com.sydevel.takeadvantage.activity.earnmoney.EarnLoadWebViewActivity.class, 5000);
		assertEquals("101", loAd.getIntent().getExtras().getCharSequence("posterId").toString());
		// Going back must land on DiamondMyHome before more_offical is tapped, or the click would
		// go to a page that is no longer on top.
		click(loAd, R.id.btn_left);
		waitUntil(() -> driver.top() instanceof DiamondMyHome, 5000);

		click(loPage, R.id.more_offical);
		OfficialShakeActivity loList = driver.waitFor(OfficialShakeActivity.class, 5000);
		// The room list fills from a server reply, so its adapter is null for a while after the
		// screen opens.
		waitUntil(() -> rooms(loList).getAdapter() != null, 5000);
		// The pull-to-refresh list's adapter counts its header and footer views, so they are
		// subtracted to leave only the two room rows.
		assertEquals(2, rooms(loList).getAdapter().getCount() - rooms(loList).getHeaderViewsCount()
				- rooms(loList).getFooterViewsCount());
	}

	@Test
	public void dailySignInFromTheHomeStrip() {
		HomePageActivity loPage = prizeHome();
		loPage.findViewById(R.id.sign_rl_new).performClick();
		// 300 + 5 = 305 once the sign-in reply arrives; trim guards against padding in the points
		// view.
		waitUntil(() -> text(loPage, R.id.user_points).trim().equals("305"), 5000);
		assertEquals("+5", text(loPage, R.id.sign_text));
		Account loAcc = StandInServer.state().account(MOBILE);
		// The server agrees with the screen: 305 points, and 16 sign-ins, one more than the seeded
		// record.
		assertEquals(305, loAcc.diamondScore);
		assertEquals(16, loAcc.signRecords);

		click(loPage, R.id.everyday_sign_in);
		SigninEveryDayActivity loDay = driver.waitFor(SigninEveryDayActivity.class, 5000);
		// The daily page reads the sign-in already made from the home strip, so its button must
		// already be disabled.
		waitUntil(() -> text(loDay, R.id.signin_btn).equals("今日已签到"), 5000);
		assertFalse(loDay.findViewById(R.id.signin_btn).isEnabled());
		assertEquals("累计签到16次", text(loDay, R.id.signin_records));
		assertEquals("我的积分：305", text(loDay, R.id.signin_score));
	}

	@Test
	public void joinOfficialRoomPayingGoldAndSeeCodes() {
		ShakeDetailActivity loDetail = officialRoom(GOLD_ROOM);
		assertEquals("2.5金币/人次", text(loDetail, R.id.shake_num));
		assertEquals("您尚未参与活动", text(loDetail, R.id.user_state));

		// Four draws at 2.5 gold each, i.e. 4 × 250 = 1000 server units taken from 12000.
		join(loDetail, "4");
		waitUntil(() -> text(loDetail, R.id.user_state).equals("您已参加4次抽奖"), 5000);
		// 4 joined plus 16 still needed means this room sells 20 draws in all.
		assertEquals("还需:16次", text(loDetail, R.id.surplus_num));
		assertEquals(12000 - 4 * 250, StandInServer.state().account(MOBILE).diamondGold, 0.001);

		click(loDetail, R.id.join_user);
		waitUntil(() -> ((ListView) loDetail.findViewById(R.id.join_user_listView)).getAdapter() != null, 5000);
		// One row of joined users: this user, however many draws they bought.
		assertEquals(1, ((ListView) loDetail.findViewById(R.id.join_user_listView)).getAdapter().getCount());

		click(loDetail, R.id.check_code);
		ShakeCodeActivity loCodes = driver.waitFor(ShakeCodeActivity.class, 5000);
		assertEquals("参与了4次，抽奖码为：", text(loCodes, R.id.join_num));
		// One code is issued per draw bought, so four cells.
		assertEquals(4, ((AbsListView) loCodes.findViewById(R.id.code_gridView)).getAdapter().getCount());
	}

	@Test
	public void enterPoolRoomEnrollAndShake() {
		// Login and the prize home come first: the home is what opens a room's screen once
		// roomInfo's reply arrives.
		prizeHome();
		// Added before the room screen opens, since shake() looks the sensor up with
		// getDefaultSensor.
		addAccelerometer();
		FullPeopleErnie loRoom = openRoom(POOL_ROOM, FullPeopleErnie.class);
		waitUntil(() -> text(loRoom, R.id.top_text).equals("第501期报名中"), 5000);
		// The pool room needs only one person, so the enrolment below fills it.
		assertEquals("总需人数\n\t1人", text(loRoom, R.id.ernie_room_start_time));

		// Enroll: pick the fifth prize, confirm on its sheet.
		loRoom.findViewById(R.id.ernie_room_btn).performClick();
		FifthPrizeSel loSel = driver.waitFor(FifthPrizeSel.class, 5000);
		AbsListView loGrid = (AbsListView) loSel.findViewById(R.id.scroll_gridview);
		assertEquals(2, loGrid.getAdapter().getCount());
		// The row is built by the adapter, and the same view is passed to performItemClick so its
		// selection mask can be checked afterwards.
		View loPicked = row(loGrid, 0);
		loGrid.performItemClick(loPicked, 0, 0);
		// the tapped prize shows as selected
		assertEquals(View.VISIBLE, loPicked.findViewById(R.id.Mask_top).getVisibility());
		// Picking a prize opens the First sheet; its OK raises a confirm dialog, which is what
		// actually sends the enrolment.
		First loSheet = driver.waitFor(First.class, 5000);
		click(loSheet, R.id.btn_ok);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		waitUntil(loSheet::isFinishing, 5000);
		// Enrolling cost 10 points: 300 becomes 290.
		assertEquals(300 - 10, StandInServer.state().account(MOBILE).diamondScore);
		// Closing the selection screen puts the room screen back on top, where the shakes must
		// land.
		click(loSel, R.id.btn_left);

		// The only place is taken: the stand-in draws, the room goes to shaking, the phone shakes.
		waitUntil(() -> text(loRoom, R.id.top_text).equals("第501期进行中"), 8000);
		// a user shakes again until the room takes it
		waitUntil(() -> {
			// The toast is checked first so that no extra shake is sent once the win has been
			// shown.
			if (!ShadowToast.showedToast("恭喜您中奖了"))
				shake();
			return ShadowToast.showedToast("恭喜您中奖了");
		}, 15000);
		// 10001 is the id of the logged-in MOBILE account; one win of grade 1, the top prize.
		assertEquals(1, StandInServer.state().moErnie.winsOf(10001).size());
		assertEquals(1, StandInServer.state().moErnie.winsOf(10001).get(0).prize.grade);
	}

	@Test
	public void winnersOfARoom() {
		prizeHome();
		Room loRoom = StandInServer.state().moErnie.room(POOL_ROOM);
		// Makes the OWNER account known to moErnie before a win for user 10002 is added below.
		StandInServer.state().moErnie.remember(StandInServer.state().account(ShopTest.OWNER));
		LuckyHost loHost = driver.start(LuckyHost.class);
		// The fragment reads the room last asked for, so the pool room's state is fetched after
		// the host starts and before Open.
		roomInfo(POOL_ROOM);
		// With no wins yet the fragment shows its empty text instead of rows.
		loHost.moLucky.Open();
		driver.settle(1500);
		assertEquals("摇奖未开始，还没有中奖纪录哦！", text(loHost, R.id.not_prize_text));

		// prizes.get(1) is the room's second prize, shown below as 二等奖.
		Win loWin = StandInServer.state().moErnie.addWin(10002, loRoom, loRoom.prizes.get(1), "10000001", false,
				System.currentTimeMillis());
		assertNotNull(loWin);
		// Open is called again so that the fragment asks the server afresh and sees the new win.
		loHost.moLucky.Open();
		waitUntil(() -> lucky(loHost).getAdapter() != null, 5000);
		// The first data row sits right after the header views.
		View loRow = row(lucky(loHost), lucky(loHost).getHeaderViewsCount());
		assertEquals("小鲸", text(loRow, R.id.user_name));
		assertEquals("获得二等奖", text(loRow, R.id.awardLv));
		assertEquals("蓝牙耳机 S2", text(loRow, R.id.prize_name));
	}

	@Test
	public void customerServiceFromARoomPage() {
		ShakeDetailActivity loDetail = officialRoom(COIN_ROOM);
		click(loDetail, R.id.custom_service);
		Activity loService = driver.waitFor(com.easemob.helpdeskdemo.ui.LoginActivity.class, 5000);
		// The helpdesk screen gets the user's mobile as its user name and a description of the
		// room's prize.
		assertEquals(MOBILE, loService.getIntent().getStringExtra("INTENT_CODE_USERNAME"));
		assertTrue(loService.getIntent().getStringExtra("img_selected").contains("蓝牙耳机 S2"));
	}

	// ---- rules and error paths ----

	@Test
	public void signingTwiceADayIsRefused() {
		HomePageActivity loPage = prizeHome();
		click(loPage, R.id.everyday_sign_in);
		SigninEveryDayActivity loDay = driver.waitFor(SigninEveryDayActivity.class, 5000);
		// Waiting for 签到 proves the page loaded in the not-yet-signed state before the server is
		// changed behind it.
		waitUntil(() -> text(loDay, R.id.signin_btn).equals("签到"), 5000);

		// Signed in today on another phone meanwhile: the stand-in refuses a second sign-in.
		Account loAcc = StandInServer.state().account(MOBILE);
		// Marks the account as signed now and counts that sign-in, so the server refuses the app's
		// attempt.
		loAcc.signDate = System.currentTimeMillis();
		loAcc.signRecords++;
		click(loDay, R.id.signin_btn);
		driver.settle(1500);
		assertEquals("今天已签到", dialogContent());
		// Nothing is added for the refused sign-in, on the server or in the score kept by
		// UserDataMgr.
		assertEquals(300, loAcc.diamondScore);
		assertEquals(16, loAcc.signRecords);
		assertEquals(300, UserDataMgr.getUserScore());
	}

	@Test
	public void joiningIsRefusedWhenTheBalanceIsShort() {
		ShakeDetailActivity loDetail = officialRoom(COIN_ROOM);
		// The dialog's own checks: no count, or more than the balance the app knows of.
		join(loDetail, "0");
		assertEquals("请正确填写参与次数", ShadowToast.getTextOfLatestToast());
		// 70 draws at 5 拍币 each is 350, more than the 300 the app knows of, so the dialog refuses
		// with its own title.
		join(loDetail, "70");
		assertEquals("拍币不足", dialogTitle());

		// The stand-in keeps the real balance: spent elsewhere meanwhile, it refuses the join.
		Account loAcc = StandInServer.state().account(MOBILE);
		// Only the server sees this drop to 4, less than one 5-拍币 draw; the app still believes
		// 300, so this join goes through the dialog and is refused by the server.
		loAcc.diamondScore = 4;
		join(loDetail, "1");
		driver.settle(1500);
		assertEquals("拍币不足", dialogContent());
		assertEquals(4, loAcc.diamondScore);
		// The refused join leaves no entry in the room, and the screen still shows the user as not
		// joined.
		assertTrue(StandInServer.state().moErnie.room(COIN_ROOM).entries.isEmpty());
		assertEquals("您尚未参与活动", text(loDetail, R.id.user_state));
	}

	@Test
	public void officialRoomIsDrawnWhenAllDrawsAreSold() {
		ShakeDetailActivity loDetail = officialRoom(COIN_ROOM);
		// 10 draws × 5 拍币 = 50 buys every draw of room 102, so the server draws the room at once.
		join(loDetail, "10");
		waitUntil(() -> text(loDetail, R.id.join_btn).equals("活动已结束，查看中奖名单"), 5000);
		assertEquals("还需:0次", text(loDetail, R.id.surplus_num));
		assertEquals(Room.STATE_OVER, StandInServer.state().moErnie.room(COIN_ROOM).state);
		// The only buyer, 10001, gets the one win.
		assertEquals(1, StandInServer.state().moErnie.winsOf(10001).size());
	}

	@Test
	public void roomScreenFollowsTheRoomType() {
		prizeHome();
		// An official room has no shake-room screen.
		roomInfo(GOLD_ROOM);
		driver.settle(300);
		assertEquals("暂不支持该房间", ShadowToast.getTextOfLatestToast());

		ToTimeErnie loTiming = openRoom(TIMING_ROOM, ToTimeErnie.class);
		// The timing room draws an hour ahead, so its screen shows a countdown and a draw time.
		waitUntil(() -> text(loTiming, R.id.ernie_room_state).startsWith("开奖倒计时"), 5000);
		assertTrue(text(loTiming, R.id.ernie_room_start_time).startsWith("开奖时间\n"));
		click(loTiming, R.id.btn_left);
		// Back on the home before the custom room is looked up.
		waitUntil(() -> driver.top() instanceof DiamondMyHome, 5000);

		// A user's custom room, found by the host's mobile on the 自建摇 page (which nothing in the
		// app opens: the personal centre's entry to it is not in its layout).
		Room loCustom = new Room();
		// The room is put straight into moRooms with an id from nextRoomId, so it does not clash
		// with seeded rooms.
		loCustom.id = StandInServer.state().moErnie.nextRoomId();
		loCustom.type = Room.TYPE_CUSTOM;
		loCustom.name = "小鲸的房间";
		// 10002 is the host, so the search by the OWNER mobile finds this room.
		loCustom.createPerson = 10002;
		// joinMaxNumber sets the number of people shown as needed (5).
		loCustom.joinMaxNumber = 5;
		StandInServer.state().moErnie.moRooms.put(loCustom.id, loCustom);
		searchRoom(ShopTest.OWNER);
		CustomErnie loRoom = driver.waitFor(CustomErnie.class, 5000);
		waitUntil(() -> text(loRoom, R.id.top_text).equals("自建摇"), 5000);
		assertEquals("总需人数\n\t5人", text(loRoom, R.id.ernie_room_start_time));

		// drawn, and everyone in it has shaken: the room is over
		Room.Entry loShaken = new Room.Entry();
		loShaken.userId = 10002;
		loCustom.entries.add(loShaken);
		// One entry plus the drawing state is enough for the screen to treat the room as over.
		loCustom.state = Room.STATE_DRAWING;
		waitUntil(() -> text(loRoom, R.id.top_text).equals("小鲸的房间期结束"), 5000);
	}

	@Test
	public void anytimeRoomShakesUseUpThePaidDraws() {
		prizeHome();
		addAccelerometer();
		AnyTimeErnie loRoom = openRoom(ANYTIME_ROOM, AnyTimeErnie.class);
		// 请报名 shows that the user has no draws in this room yet.
		waitUntil(() -> text(loRoom, R.id.ernie_room_state).equals("请报名:"), 5000);
		loRoom.findViewById(R.id.ernie_room_btn).performClick();
		waitUntil(() -> ShadowToast.showedToast("报名成功"), 5000);
		// Enrolling takes 10 拍币, and the state line then shows the one draw it bought.
		assertEquals(300 - 10, StandInServer.state().account(MOBILE).diamondScore);
		waitUntil(() -> text(loRoom, R.id.ernie_room_state).equals("剩余摇奖次数:1次"), 8000);

		// a user shakes again until the room takes the draw
		waitUntil(() -> {
			// Shakes only while the server still counts a draw left, so no shake is sent after the
			// last one is used.
			if (StandInServer.state().moErnie.room(ANYTIME_ROOM).entry(10001).drawsLeft > 0)
				shake();
			return ShadowToast.showedToast("摇奖次数用完请重新报名");
		}, 15000);
		assertEquals(0, StandInServer.state().moErnie.room(ANYTIME_ROOM).entry(10001).drawsLeft);

		// another user wins the prizes left: the room is over
		Room loServerRoom = StandInServer.state().moErnie.room(ANYTIME_ROOM);
		while (loServerRoom.prizesLeft() > 0)
			StandInServer.state().moErnie.addWin(10002, loServerRoom, loServerRoom.first(), "10000009", false, System.currentTimeMillis());
		waitUntil(() -> text(loRoom, R.id.top_text).equals("随时摇 耳机期结束"), 5000);

		// the title opens the room's own record
		loRoom.findViewById(R.id.top_text).performClick();
		WebView loRecord = (WebView) driver.waitFor(ErnieRecordActivity.class, 5000).findViewById(R.id.ernie_record_webView);
		// The record page loads a URL ending with the room's own id, 201.
		assertTrue(shadowOf(loRecord).getLastLoadedUrl().endsWith("/page/ernieAnalysis?ernieId=" + ANYTIME_ROOM));
	}

	// ---- helpers ----

	/** A screen holding the winners list of the room last asked for (nothing in the app hosts it). */
	public static class LuckyHost extends com.sydevel.takeadvantage.activity.HeadBaseActivity {
		/**
		 * Set in initReplaceView and used by OnMessage and by tests calling Open; null until the
		 * activity is created.
		 */
		com.sydevel.takeadvantage.activity.fragment.FragmentErnieLucky moLucky;

		@Override
		public void appHead(View aoView) {
		}

		@Override
		public void initReplaceView() {
			// commitNow attaches the fragment before start returns, so Open can be called straight
			// after.
			moLucky = new com.sydevel.takeadvantage.activity.fragment.FragmentErnieLucky(this);
			getSupportFragmentManager().beginTransaction().add(R.id.base_content, moLucky).commitNow();
		}

		@Override
		public void OnMessage(String astrMessage, String astrJson) {
			// Server replies reach activities through OnMessage; forwarding them is the only way
			// the fragment gets its winners list.
			moLucky.onMessage(astrMessage, astrJson);
		}
	}

	private static ListView lucky(Activity aoHost) {
		// The pull-to-refresh widget wraps an inner ListView; rows and header counts come from
		// that inner view.
		return ((PullToRefreshListView) aoHost.findViewById(R.id.ernie_lucky_listview)).getRefreshableView();
	}

	/** Logs in and opens the "兑奖" tab: the prize home. */
	private HomePageActivity prizeHome() {
		DiamondMyHome loHome = login();
		// Tab 2 is the prize home, and its activity is found by the tab tag "兑奖".
		loHome.getTabHost().setCurrentTab(2);
		HomePageActivity loPage = (HomePageActivity) loHome.getLocalActivityManager().getActivity("兑奖");
		// Both the view and its adapter are checked: right after login the page may not have
		// inflated its layout yet.
		waitUntil(() -> loPage.findViewById(R.id.official_lv) != null
				&& ((ListView) loPage.findViewById(R.id.official_lv)).getAdapter() != null, 8000);
		return loPage;
	}

	/** From the prize home: more official draws, the room's row, its page with prize and price loaded. */
	private ShakeDetailActivity officialRoom(int aiRoomId) {
		HomePageActivity loPage = prizeHome();
		click(loPage, R.id.more_offical);
		OfficialShakeActivity loList = driver.waitFor(OfficialShakeActivity.class, 5000);
		waitUntil(() -> rooms(loList).getAdapter() != null, 5000);
		ListView loRooms = rooms(loList);
		// Starting at the header count skips header rows; the instanceof check skips footer items
		// that are not rooms.
		for (int li = loRooms.getHeaderViewsCount(); li < loRooms.getAdapter().getCount(); li++) {
			Object loItem = loRooms.getAdapter().getItem(li);
			if (loItem instanceof com.sydevel.takeadvantage.entity.result.ResultRoomList.RoomInfo
					&& ((com.sydevel.takeadvantage.entity.result.ResultRoomList.RoomInfo) loItem).ernieId == aiRoomId)
				loRooms.performItemClick(null, li, 0);
		}
		ShakeDetailActivity loDetail = driver.waitFor(ShakeDetailActivity.class, 5000);
		// Waits for both the kept details reply and its prize name on screen, so tests can read
		// prices and state at once.
		waitUntil(() -> UserDataMgr.getGoPrizeDetailsResult() != null && text(loDetail, R.id.prize_name).length() > 0, 5000);
		return loDetail;
	}

	private static ListView rooms(Activity aoList) {
		return ((PullToRefreshListView) aoList.findViewById(R.id.room_listview)).getRefreshableView();
	}

	/** Presses 立即参与 and enters the number of draws in the dialog. */
	private void join(ShakeDetailActivity aoDetail, String astrCount) {
		click(aoDetail, R.id.join_btn);
		// The latest dialog is the count dialog raised by join_btn.
		Dialog loDlg = ShadowDialog.getLatestDialog();
		((EditText) loDlg.findViewById(R.id.all_number)).setText(astrCount);
		loDlg.findViewById(R.id.ok_btn).performClick();
		// Lets the dialog's toast, refusal dialog or request take effect before the caller checks.
		driver.settle(300);
	}

	/** Asks for a room's state as the app's screens do (3005); the reply is kept in UserDataMgr. */
	private void roomInfo(int aiRoomId) {
		ShowPriceRequest loRequest = NewOnce.showpricerequest();
		// The request uses the user id and token of the logged-in account, so it must run after
		// login.
		loRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		loRequest.p.PhoneNumber = "0";
		loRequest.p.ernieId = "" + aiRoomId;
		// "3005" is passed both as the message code and as the tag the reply is sent back under.
		HttpMessageTool.GetInst().Request("3005", NewOnce.gson().toJson(loRequest), "3005");
		// An earlier reply for another room may still be kept, so the wait matches the room id,
		// not just a non-null result.
		waitUntil(() -> UserDataMgr.GetShowPriceResult() != null && UserDataMgr.GetShowPriceResult().p.Ernie.id == aiRoomId,
				5000);
	}

	/**
	 * No list in the app leads to these rooms: their state is asked for while the prize home shows,
	 * and the home opens the room's screen by its type (as after scanning the room's code).
	 */
	private <T extends Activity> T openRoom(int aiRoomId, Class<T> aoClass) {
		roomInfo(aiRoomId);
		return driver.waitFor(aoClass, 5000);
	}

	private static void addAccelerometer() {
		// The shadow SensorManager lists only sensors added this way; without it getDefaultSensor
		// in shake() finds none.
		SensorManager loSensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(loSensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** A still phone, then a sharp move of the accelerometer a tenth of a second later (SensorManagerHelper's rate). */
	private void shake() {
		SensorManager loSensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor loSensor = loSensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The first event is a phone at rest, with gravity 9.8 on z.
		shadowOf(loSensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(loSensor).setValues(new float[] { 0f, 0f, 9.8f }).build());
		// Advances the main looper 100 ms so that the second event arrives a tenth of a second
		// after the first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadowOf(loSensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(loSensor).setValues(new float[] { 30f, 30f, 40f }).build());
		driver.settle(100);
	}

	private void waitUntil(BooleanSupplier aoDone, long alMaxMs) {
		// The deadline uses wall-clock time, so a slow machine gets fewer rounds, not a longer
		// wait.
		long llEnd = System.currentTimeMillis() + alMaxMs;
		// The condition is tested before anything else runs, so one that is already true returns
		// without a round.
		while (!aoDone.getAsBoolean()) {
			if (System.currentTimeMillis() > llEnd)
				throw new AssertionError("timed out waiting; top screen " + driver.top() + " title "
						+ (driver.top() == null || driver.top().findViewById(R.id.top_text) == null ? "" : text(driver.top(), R.id.top_text)));
			// Each round lets the driver pick up newly started screens and then runs the looper
			// for 100 ms.
			driver.follow();
			driver.settle(100);
		}
	}

	/** The row view of an adapter position, as the list would draw it. */
	private static View row(AbsListView aoList, int aiPos) {
		ListAdapter loAdapter = (ListAdapter) aoList.getAdapter();
		// A fresh view from the adapter, with no recycled view, reflects the adapter's data even
		// if the list has not laid out its children.
		return loAdapter.getView(aiPos, null, aoList);
	}

	private static String text(Activity aoAct, int aiId) {
		// Throws if the id is missing or is not a TextView.
		return ((TextView) aoAct.findViewById(aiId)).getText().toString();
	}

	private static String text(View aoView, int aiId) {
		return ((TextView) aoView.findViewById(aiId)).getText().toString();
	}

	private static String dialogTitle() {
		// Reads the title view of whichever dialog was shown last, so it must be called right
		// after the dialog of interest.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString();
	}

	private static String dialogContent() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString();
	}
}
