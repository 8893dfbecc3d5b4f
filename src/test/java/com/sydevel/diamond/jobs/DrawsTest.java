/*
 * Exercises the app's draw screens under Robolectric against StandInServer, then checks both what
 * the screens show and what the server state records. Each test logs in through AppTest and drives
 * screens through driver. It then reads rooms, entries, wins and accounts from
 * StandInServer.state() to see whether an enrolment, payment or draw really reached the server.
 * The helper post() sends packets straight to the server under a fresh session, so a test can set
 * up state as though another phone had acted: spending coins, creating rooms or signing up.
 * beginIn and timeComes move a room's schedule on the server and the main looper's clock in the
 * app, so countdowns can be crossed without waiting. FragmentHost takes its fragment from a static
 * factory that host() must set before starting it.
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
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydevel.diamond.AppTest;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.RechargeMoneyActivity;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnMoneyActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.ernie.GetFreeGoodRoom;
import com.sydevel.takeadvantage.activity.ernie.PrizeDetailsActivity;
import com.sydevel.takeadvantage.activity.ernie.PrizeDetailsLoadWebViewActivity;
import com.sydevel.takeadvantage.activity.ernie.PrizeListActivity;
import com.sydevel.takeadvantage.activity.fragment.CanEntryRoom;
import com.sydevel.takeadvantage.activity.fragment.FragmentA;
import com.sydevel.takeadvantage.activity.fragment.FragmentFreeSingle;
import com.sydevel.takeadvantage.activity.fragment.FragmentShakeList;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.activity.home.AnytimeShakeActivity;
import com.sydevel.takeadvantage.activity.home.MyHome;
import com.sydevel.takeadvantage.activity.home.RoomEnrolledActivity;
import com.sydevel.takeadvantage.activity.timeup.OnTimeDetailActivity;
import com.sydevel.takeadvantage.activity.timeup.ReckonByTimeActivity;
import com.sydevel.takeadvantage.activity.timeup.TimeUpActivity;
import com.sydevel.takeadvantage.activity.timeup.TimeUpDetailActivity;
import com.sydevel.takeadvantage.activity.timeup.TimeUpPrizesActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.AnytimeHotResult;
import com.sydevel.takeadvantage.entity.result.GoodsClassifyResult2;
import com.sydevel.takeadvantage.entity.result.JoinedRoomListResult;
import com.sydevel.takeadvantage.entity.result.ResultGoodsListNew;
import com.sydevel.takeadvantage.entity.result.ResultRoomList;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Function;

import server.Account;
import server.StandInServer;
import server.ernie.Room;
import server.ernie.Win;

/** Anytime, scheduled and free-order draws, the rooms I entered and the other room lists. */
public class DrawsTest extends AppTest {

	// ---- anytime draws ----

	/** The hot anytime prizes: enrol on one paying coins, shake the phone, win or "thanks". */
	@Test
	public void anytimeDrawEnrolAndShake() {
		login();
		addAccelerometer();
		AnytimeShakeActivity loAnytime = anytimePage();
		// the hot list hides the new one below it until the new one slides in
		assertEquals(PixelFormat.OPAQUE, loAnytime.findViewById(R.id.base_framelayout2).getBackground().getOpacity());
		AdapterView<?> loGrid = listOf(loAnytime, R.id.anytime_gridview);
		int liScore = UserDataMgr.getUserScore();
		click(loGrid, hotRoom(loGrid, 202));
		PrizeDetailsActivity loDetails = driver.waitFor(PrizeDetailsActivity.class, 5000);
		driver.settle(500);
		assertEquals("需拍币：5", text(loDetails, R.id.product_need_score));
		assertEquals("50%", text(loDetails, R.id.product_award));
		assertEquals("报名参加", text(loDetails, R.id.btn_ernie));
		click(loDetails, R.id.btn_ernie);
		// The enrolment is sent only after the confirmation dialog is accepted, so the score
		// cannot change before this call.
		confirm();
		assertEquals(liScore - 5, UserDataMgr.getUserScore());
		assertEquals("参加摇奖", text(loDetails, R.id.btn_ernie));
		// The dialog shown last after enrolling is the draw pop-up; it is kept now so drawResult
		// reads this one and not a later dialog.
		Dialog loPop = ShadowDialog.getLatestDialog();
		assertTrue(loPop.isShowing());
		shake(loDetails);
		driver.settle(4000);
		Room loRoom = room(202);
		// The test accepts either outcome and only checks that the app shows the one the server
		// recorded for room 202.
		boolean lbWon = !StandInServer.state().moErnie.winsIn(202).isEmpty();
		// One enrolment gives the draws this room allows, and the single shake must have used them
		// all up.
		assertEquals(0, loRoom.entry(userId()).drawsLeft);
		assertEquals(lbWon ? "win" : "thanks", drawResult(loPop));
		// After a win the button shows the won label; otherwise it returns to the enrol label,
		// ready for another paid entry.
		assertEquals(lbWon ? "已中奖" : "报名参加", text(loDetails, R.id.btn_ernie));
	}

	/** A prize shown on its shop's web page: the page opens in the app and its opening is recorded; enrol and shake there. */
	@Test
	public void anytimeDrawOnShopPage() {
		login();
		addAccelerometer();
		AnytimeShakeActivity loAnytime = anytimePage();
		AdapterView<?> loGrid = listOf(loAnytime, R.id.anytime_gridview);
		click(loGrid, hotRoom(loGrid, 203));
		PrizeDetailsLoadWebViewActivity loPage = driver.waitFor(PrizeDetailsLoadWebViewActivity.class, 5000);
		driver.settle(500);
		WebView loWeb = (WebView) loPage.findViewById(R.id.webView);
		String lstrUrl = "https://shop.example.com/goods/9.html";
		// Robolectric's WebView only records the URL it was asked to load, so the shop page never
		// really loads here.
		assertEquals(lstrUrl, shadowOf(loWeb).getLastLoadedUrl());
		// The shop's page finishes loading.
		shadowOf(loWeb).getWebViewClient().onPageFinished(loWeb, lstrUrl);
		driver.settle(800);
		// get(0) takes the first open record, so this expects no earlier page opening in the
		// server state.
		JsonObject loOpened = StandInServer.state().moErnie.moOpenRecords.get(0);
		assertEquals(2031, loOpened.get("prizeId").getAsInt());
		assertEquals(7, loOpened.get("type").getAsInt());
		assertEquals("报名参加", text(loPage, R.id.btn_ernie));
		int liScore = UserDataMgr.getUserScore();
		click(loPage, R.id.btn_ernie);
		confirm();
		assertEquals(liScore - 5, UserDataMgr.getUserScore());
		assertEquals("参加摇奖", text(loPage, R.id.btn_ernie));
		Dialog loPop = ShadowDialog.getLatestDialog();
		shake(loPage);
		driver.settle(4000);
		assertEquals(0, room(203).entry(userId()).drawsLeft);
		boolean lbWon = !StandInServer.state().moErnie.winsIn(203).isEmpty();
		assertEquals(lbWon ? "win" : "thanks", drawResult(loPop));
	}

	/**
	 * A category of anytime prizes opens its prize list; a user whose coins do not reach the price
	 * is sent to earn coins and nothing is enrolled.
	 */
	@Test
	public void anytimeByCategoryNeedsCoins() {
		// The second account spends its 50 coins elsewhere before it logs in here.
		assertTrue(post("3003", session(ShopTest.OWNER), "ernieId", 202, "prizeId", 0, "count", 10).toString().contains("\"errorCode\":0"));
		login(ShopTest.OWNER, ShopTest.OWNER_PWD);
		assertEquals(0, UserDataMgr.getUserScore());
		AnytimeShakeActivity loAnytime = anytimePage();
		// The category is found by the Good object set as a view tag, searching depth-first from
		// the window's decor view.
		View loEarphones = findTagged(loAnytime.getWindow().getDecorView(), "耳机");
		assertNotNull("no 耳机 category", loEarphones);
		loEarphones.performClick();
		PrizeListActivity loList = driver.waitFor(PrizeListActivity.class, 5000);
		driver.settle(300);
		AdapterView<?> loPrizes = listOf(loList, R.id.prize_list);
		// Every ErnieList row must be room 201; liPos keeps the last one, and stays -1 if none is
		// found, which makes rowView fail with "no row -1".
		int liPos = -1;
		for (int li = 0; li < loPrizes.getAdapter().getCount(); li++) {
			Object loItem = loPrizes.getAdapter().getItem(li);
			if (loItem instanceof GoodsClassifyResult2.ErnieList) {
				assertEquals("201", ((GoodsClassifyResult2.ErnieList) loItem).ernieId);
				liPos = li;
			}
		}
		click(loPrizes, liPos);
		PrizeDetailsActivity loDetails = driver.waitFor(PrizeDetailsActivity.class, 5000);
		driver.settle(500);
		assertEquals("需拍币：10", text(loDetails, R.id.product_need_score));
		click(loDetails, R.id.btn_ernie);
		// The shortage dialog appears on the button click itself, and confirming it leads to the
		// earn-coins screen.
		assertEquals("拍币不足！", text(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.title_text));
		confirm();
		driver.waitFor(EarnMoneyActivity.class, 5000);
		// A null entry means the server holds no enrolment of this user in room 201.
		assertNull(room(201).entry(userId()));
	}

	/** The server refuses the enrolment when the coins were spent elsewhere: the user is told, nothing is taken. */
	@Test
	public void anytimeEnrolRefusedByServer() {
		login();
		int liScore = UserDataMgr.getUserScore();
		// The same account spends all its coins on another phone.
		assertTrue(post("3003", session(MOBILE), "ernieId", 202, "prizeId", 0, "count", liScore / 5).toString().contains("\"errorCode\":0"));
		// The server now holds 0 while the app's cached score in UserDataMgr still shows the old
		// balance, which is what makes the app ask first.
		assertEquals(0, account(MOBILE).diamondScore);
		AnytimeShakeActivity loAnytime = anytimePage();
		AdapterView<?> loGrid = listOf(loAnytime, R.id.anytime_gridview);
		click(loGrid, hotRoom(loGrid, 201));
		PrizeDetailsActivity loDetails = driver.waitFor(PrizeDetailsActivity.class, 5000);
		driver.settle(500);
		click(loDetails, R.id.btn_ernie);
		// The app checks its cached balance, so it still offers the 10-coin confirmation; the
		// refusal only comes from the server after confirming.
		assertEquals("参加摇奖将扣除10拍币", text(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.content_text));
		confirm();
		assertEquals("拍币不足", text(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.content_text));
		assertEquals("报名参加", text(loDetails, R.id.btn_ernie));
		// The cached score is unchanged, so nothing was deducted locally when the server refused.
		assertEquals(liScore, UserDataMgr.getUserScore());
		assertNull(room(201).entry(userId()));
	}

	// ---- scheduled draws ----

	/** 定点: the day's rooms, enrol with coins, and at the time the draw gives its result. */
	@Test
	public void onTimeDrawEnrolAndResult() throws Exception {
		DiamondMyHome loHome = login();
		// Tab 2 hosts the activity registered as "兑奖" in the LocalActivityManager, read on the
		// next line.
		loHome.getTabHost().setCurrentTab(2);
		driver.settle(1500);
		Activity loPrizeHome = loHome.getLocalActivityManager().getActivity("兑奖");
		beginIn(401, 90000);
		click(loPrizeHome, R.id.onTimeShake);
		ReckonByTimeActivity loReckon = driver.waitFor(ReckonByTimeActivity.class, 5000);
		driver.settle(1500);
		AdapterView<?> loList = listOf(loReckon, R.id.timeup_listview);
		int liPos = roomRow(loList, 401);
		View loRow = rowView(loList, liPos);
		assertEquals("火热报名中", text(loRow, R.id.enroll1));
		assertEquals("报名消耗: 2拍币", text(loRow, R.id.periods1));
		assertEquals("00", text(loRow, R.id.timer_HH));
		assertTrue(text(loRow, R.id.timer_mm), text(loRow, R.id.timer_mm).matches("0[01]"));
		// 本周 lists it too, its countdown running
		click(loReckon, R.id.week_shake);
		driver.settle(2500);
		// Child index 1 of the pager is taken as the 本周 page, going by the page order in the
		// comment on this line.
		View loWeek = ((ViewGroup) loReckon.findViewById(R.id.timeup_viewPager)).getChildAt(1); // pages made 今日, 本周, 本月
		// roomRow throws when room 401 is missing, so this call alone asserts that the week list
		// holds it.
		roomRow((AdapterView<?>) ((PullToRefreshBase<?>) loWeek.findViewById(R.id.timeup_listview)).getRefreshableView(), 401);
		click(loList, liPos);
		OnTimeDetailActivity loDetail = driver.waitFor(OnTimeDetailActivity.class, 5000);
		driver.settle(800);
		assertEquals("我要报名", text(loDetail, R.id.join_shake));
		int liScore = UserDataMgr.getUserScore();
		click(loDetail, R.id.join_shake);
		confirm();
		assertEquals("已报名", text(loDetail, R.id.isEnd));
		assertEquals(liScore - 2, UserDataMgr.getUserScore());
		assertNotNull(room(401).entry(userId()));
		// The server's begin moves 1 s into the past, and the app's clock moves 100 s on, past the
		// 90 s countdown set earlier.
		timeComes(401, 100000);
		assertEquals(View.VISIBLE, loDetail.findViewById(R.id.exchange_prize_now).getVisibility());
		assertEquals("活动已结束，查看中奖名单", text(loDetail, R.id.exchange_prize_now));
		assertEquals(Room.STATE_OVER, room(401).state);
		// The first recorded win in room 401 must be this user's, with a grade-1 prize.
		Win loWin = StandInServer.state().moErnie.winsIn(401).get(0);
		assertEquals(userId(), loWin.userId);
		assertEquals(1, loWin.prize.grade);
		// 查看中奖名单: the page lists the room's winner
		click(loDetail, R.id.exchange_prize_now);
		String lstrPage = ExposeTest.page((WebView) driver.waitFor(ErnieRecordActivity.class, 5000)
				.findViewById(R.id.ernie_record_webView));
		assertTrue(lstrPage, lstrPage.contains("<p>小蓝　1等奖　蓝鲸手机 X1</p>"));
		// the list screen closed, its countdown stops with it
		Object loTimer = ShopTest.field(ShopTest.field(loReckon, "mFragmentOnTimeList1"), "moCommonTimer");
		loReckon.finish();
		driver.follow();
		assertFalse((Boolean) ShopTest.field(loTimer, "mbRunning"));
	}

	/** A prize looked at is kept in the footprint table: the 定点 prize page lists it under "我的足迹". */
	@Test
	public void footprintsKeepViewedPrizes() {
		DiamondMyHome loHome = login();
		loHome.getTabHost().setCurrentTab(2);
		driver.settle(1500);
		Activity loPrizeHome = loHome.getLocalActivityManager().getActivity("兑奖");
		// Opening prize 301 from the gift grid is what should add it to the footprint table
		// checked at the end.
		click(loPrizeHome, R.id.share_prize_img);
		Activity loGifts = driver.waitFor(com.sydevel.diamond.activity.ExchangeGiftActivity.class, 5000);
		driver.settle(1500);
		AdapterView<?> loGrid = listOf(loGifts, R.id.exchange_gridView);
		click(loGrid, hotRoom(loGrid, 301));
		TimeUpPrizesActivity loViewed = driver.waitFor(TimeUpPrizesActivity.class, 5000);
		driver.settle(1000);
		assertEquals("保温杯 500ml", text(loViewed, R.id.prizes_name_text1));
		click(loViewed, R.id.cancel_btn);
		driver.follow();
		click(loGifts, R.id.btn_left);
		driver.follow();
		driver.settle(500);
		// Ten minutes ahead keeps room 401 enrolling, so its detail page and footprint button are
		// reachable.
		beginIn(401, 600000);
		click(loPrizeHome, R.id.onTimeShake);
		ReckonByTimeActivity loReckon = driver.waitFor(ReckonByTimeActivity.class, 5000);
		driver.settle(1500);
		AdapterView<?> loList = listOf(loReckon, R.id.timeup_listview);
		click(loList, roomRow(loList, 401));
		OnTimeDetailActivity loDetail = driver.waitFor(OnTimeDetailActivity.class, 5000);
		driver.settle(800);
		click(loDetail, R.id.prizes_footprint1);
		Activity loFoot = driver.waitFor(com.sydevel.takeadvantage.activity.exchangeprize.MyFootprintActivity.class, 5000);
		driver.settle(500);
		assertFalse(loFoot.isFinishing());
		AdapterView<?> loSteps = (AdapterView<?>) loFoot.findViewById(R.id.listView);
		// Exactly one footprint is expected, since only prize 301 was viewed in this test.
		assertEquals(1, loSteps.getAdapter().getCount());
		assertEquals("保温杯 500ml", text(rowView(loSteps, 0), R.id.name));
	}

	/**
	 * 到点: the day's rooms with their countdowns; before the time a prize cannot be rushed; at the
	 * time the user rushes it, which enrols and draws at once.
	 */
	@Test
	public void timeUpRushAtTheTime() throws Exception {
		login();
		beginIn(402, 90000);
		android.content.Intent loIntent = new android.content.Intent(context(), TimeUpActivity.class).putExtra("fragmentId", 2);
		TimeUpActivity loTimeUp = driver.start(TimeUpActivity.class, loIntent);
		driver.settle(2500);
		// today's page is shown; yesterday's, beside it, did not take today's rooms
		android.support.v4.view.ViewPager loPager = (android.support.v4.view.ViewPager) loTimeUp.findViewById(R.id.timeup_viewPager);
		assertEquals(2, loPager.getCurrentItem());
		// A null adapter shows that the page beside today never had a room list set.
		assertNull(dayList(loPager, 1).getAdapter());
		AdapterView<?> loList = dayList(loPager, 2);
		int liPos = roomRow(loList, 402);
		View loRow = rowView(loList, liPos);
		assertEquals("第3期 开抢剩余", text(loRow, R.id.periods));
		assertTrue(text(loRow, R.id.timer_mm), text(loRow, R.id.timer_mm).matches("0[01]"));
		click(loList, liPos);
		TimeUpDetailActivity loDetail = driver.waitFor(TimeUpDetailActivity.class, 5000);
		driver.settle(2500);
		assertTrue(text(loDetail, R.id.count_down_time), text(loDetail, R.id.count_down_time).matches("开抢剩余：00:0[01]:.."));
		assertEquals("全部1种奖品", text(loDetail, R.id.prizes_type_num));
		// Before the time the prize cannot be rushed yet.
		GridOpen loPrize = new GridOpen(loDetail, R.id.time_up_gridview);
		loPrize.open();
		TimeUpPrizesActivity loEarly = driver.waitFor(TimeUpPrizesActivity.class, 5000);
		driver.settle(1000);
		assertEquals(View.VISIBLE, loEarly.findViewById(R.id.no_prizes).getVisibility());
		assertEquals("摇奖未开始", text(loEarly, R.id.no_prizes));
		click(loEarly, R.id.cancel_btn);
		driver.follow();
		driver.settle(500);
		timeComes(402, 100000);
		// Once the time has come, the label switches from the start countdown to the end
		// countdown.
		assertTrue(text(loDetail, R.id.count_down_time), text(loDetail, R.id.count_down_time).startsWith("结束倒计时："));
		// The detail is closed and opened again from the list, so a fresh detail page is built
		// after the room has begun.
		click(loDetail, R.id.btn_left);
		driver.follow();
		driver.settle(500);
		click(loList, liPos);
		loDetail = driver.waitFor(TimeUpDetailActivity.class, 5000);
		driver.settle(1500);
		new GridOpen(loDetail, R.id.time_up_gridview).open();
		TimeUpPrizesActivity loPrizes = driver.waitFor(TimeUpPrizesActivity.class, 5000);
		driver.settle(1000);
		assertEquals(View.VISIBLE, loPrizes.findViewById(R.id.join_shake).getVisibility());
		click(loPrizes, R.id.join_shake);
		// 4000 ms are left for the draw reply before the room's entry and the dialog are read.
		driver.settle(4000);
		Room loRoom = room(402);
		assertEquals(0, loRoom.entry(userId()).drawsLeft);
		boolean lbWon = !StandInServer.state().moErnie.winsIn(402).isEmpty();
		assertEquals(lbWon ? "win" : "thanks", drawResult(ShadowDialog.getLatestDialog()));
		// the screen closed, today's countdown stops with it
		Object loTimer = ShopTest.field(((android.support.v4.app.FragmentPagerAdapter) loPager.getAdapter()).getItem(2), "moCommonTimer");
		loTimeUp.finish();
		driver.follow();
		assertFalse((Boolean) ShopTest.field(loTimer, "mbRunning"));
	}

	// ---- the rooms I entered ----

	/** The rooms I entered, the timed one counting down to its draw; a room opens at its own price. */
	@Test
	public void enrolledRoomsWithCountdowns() {
		login();
		JsonObject loMe = session(MOBILE);
		// Each post enrols once in one room, so the list holds the timed room 601 and the anytime
		// rooms 201 and 202.
		for (int liRoom : new int[] { 601, 201, 202 })
			assertTrue(post("3003", loMe, "ernieId", liRoom, "prizeId", 0, "count", 1).toString().contains("\"errorCode\":0"));
		RoomEnrolledActivity loEnrolled = driver.start(RoomEnrolledActivity.class);
		driver.settle(2500);
		AdapterView<?> loList = listOf(loEnrolled, R.id.enrolled_listview);
		int liTimed = joinedRow(loList, 601);
		View loTimedRow = rowView(loList, liTimed);
		assertEquals(View.VISIBLE, loTimedRow.findViewById(R.id.enrolling).getVisibility());
		long llLeft = room(601).begin - System.currentTimeMillis();
		assertEquals("00", text(loTimedRow, R.id.timer_HH));
		int liShownMin = Integer.parseInt(text(loTimedRow, R.id.timer_mm));
		// Allows one minute either way for rounding; 125000 ms left gives 2 by integer division,
		// so 1, 2 or 3 pass.
		assertTrue("shows " + liShownMin + " min, left " + llLeft, Math.abs(llLeft / 60000 - liShownMin) <= 1);
		String lstrSec = text(loTimedRow, R.id.timer_ss);
		driver.settle(1500);
		// The seconds text must differ after 1.5 s, showing that the countdown ticks rather than
		// showing a fixed value.
		assertFalse("the countdown runs", lstrSec.equals(text(loTimedRow, R.id.timer_ss)));
		int liAnytime = joinedRow(loList, 201);
		assertEquals(View.VISIBLE, rowView(loList, liAnytime).findViewById(R.id.anytime_room).getVisibility());
		assertEquals("10", text(rowView(loList, liAnytime), R.id.need_coin));
		click(loList, liAnytime);
		PrizeDetailsActivity loDetails = driver.waitFor(PrizeDetailsActivity.class, 5000);
		driver.settle(500);
		assertEquals("需拍币：10", text(loDetails, R.id.product_need_score));
		// Already enrolled in room 201, so the button offers the draw instead of enrolment.
		assertEquals("参加摇奖", text(loDetails, R.id.btn_ernie));
	}

	// ---- free-order room ----

	/** A free-order room: sign up paying its gold, share the invitation, shake the chest once it is full. */
	@Test
	public void freeOrderRoomSignShareShake() {
		// Goods 3 with two places; freeRoom already signs the host up, so one place remains for
		// this user.
		int liRoom = freeRoom(3, 2);
		login();
		addAccelerometer();
		// found by its host's mobile on the 自建摇 page, it opens as a free-order room; with no
		// free-order list loaded, the launcher line names the prize
		searchRoom(ShopTest.OWNER);
		GetFreeGoodRoom loRoomPage = driver.waitFor(GetFreeGoodRoom.class, 5000);
		driver.settle(3000);
		assertEquals("保温杯 500ml", text(loRoomPage, R.id.shake_launcher));
		assertEquals("99.0", text(loRoomPage, R.id.need_golden));
		assertEquals("2", text(loRoomPage, R.id.shake_num));
		// The one enrolled so far is the host who made the room.
		assertEquals("1", text(loRoomPage, R.id.enrolled_num));
		assertEquals("小鲸", text(loRoomPage, R.id.tv_joiner1));
		assertEquals("报名参加", text(loRoomPage, R.id.tv_enroll_join));
		// Clears the log so sharedLinks sees only the share done below.
		ShadowLog.clear();
		click(loRoomPage, R.id.tv_share2);
		View loShare = shownPopup();
		loShare.findViewById(R.id.share_pop_weixin).performClick();
		driver.settle(300);
		// The shared link must carry this user's id followed by a code parameter.
		assertTrue(sharedLinks(), sharedLinks().contains("?userId=" + userId() + "&code="));
		double ldGold = UserDataMgr.getUserGold();
		click(loRoomPage, R.id.tv_enroll_join);
		assertEquals("需要支付99.0金币\n点击确定报名", text(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.content_text));
		confirm();
		// The screen shows 99.0 while the server balance drops by 9900, so server gold counts a
		// hundredth of a displayed unit: 99.0 × 100 = 9900.
		assertEquals(ldGold - 9900, account(MOBILE).diamondGold, 0.001);
		// The second sign-up fills both places, which moves the room to STATE_DRAWING.
		assertEquals(Room.STATE_DRAWING, room(liRoom).state);
		driver.settle(1500);
		assertNotNull("the chest", loRoomPage.findViewById(R.id.img_chest));
		assertEquals("小鲸", text(loRoomPage, R.id.tv_joiner_name1));
		assertEquals("小蓝", text(loRoomPage, R.id.tv_joiner_name2));
		shake(loRoomPage);
		driver.settle(4000);
		boolean lbWon = !StandInServer.state().moErnie.winsIn(liRoom).isEmpty()
				&& StandInServer.state().moErnie.winsIn(liRoom).get(0).userId == userId();
		assertEquals(lbWon ? "恭喜你,摇中了免单" : "恭喜你,摇中付费商品", ShadowToast.getTextOfLatestToast());
		assertEquals(0, room(liRoom).entry(userId()).drawsLeft);
		assertTrue(loRoomPage.isFinishing());
	}

	/** Signing up needs the room's gold in full: short of it, the user is sent to recharge and nothing is paid. */
	@Test
	public void freeOrderRoomNeedsAllItsGold() {
		// The phone costs 1999 gold; the user has 120.
		int liRoom = freeRoom(1, 2);
		login();
		host(new Function<Activity, FragmentBase>() {
			@Override
			public FragmentBase apply(Activity aoAct) {
				return new FragmentFreeSingle(aoAct, 7);
			}
		});
		// Runs before the room screen starts, so the show-price result for this room is already
		// held in UserDataMgr.
		requestRoom(liRoom);
		GetFreeGoodRoom loRoomPage = driver.start(GetFreeGoodRoom.class);
		driver.settle(3000);
		// the free-order list is loaded: the launcher line names the room's shop
		assertEquals("小鲸", text(loRoomPage, R.id.shake_launcher));
		assertEquals("1999.0", text(loRoomPage, R.id.need_golden));
		click(loRoomPage, R.id.tv_enroll_join);
		assertEquals("金币不足", text(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.title_text));
		confirm();
		driver.waitFor(RechargeMoneyActivity.class, 5000);
		assertNull(room(liRoom).entry(userId()));
		// 12000 at the hundredfold scale is 120 gold, so the balance is untouched.
		assertEquals(12000, account(MOBILE).diamondGold, 0.001);
	}

	// ---- the other room lists ----

	/** The day's rooms (FragmentShakeList), the timed rooms two a row (FragmentA) and the merchant rooms one can enter (CanEntryRoom). */
	@Test
	public void otherRoomLists() {
		JsonObject loHost = session(ShopTest.OWNER);
		JsonObject loReply = post("3017", loHost, "roomName", "鲸选好店", "companyName", "鲸选", "winningWays", 1,
				"prizeList", JsonParser.parseString("[{\"prizeGrade\":1,\"prizeName\":\"保温杯\",\"num\":2,\"prizeId\":\"3\"}]"));
		assertTrue(loReply.toString(), loReply.toString().contains("isSucce"));
		login();
		FragmentHost loShakeList = host(new Function<Activity, FragmentBase>() {
			@Override
			public FragmentBase apply(Activity aoAct) {
				return new FragmentShakeList(aoAct);
			}
		});
		AdapterView<?> loRooms = listOf(loShakeList, R.id.room_listview);
		assertEquals(View.VISIBLE, loShakeList.findViewById(R.id.room_listview).getVisibility());
		assertEquals("每日摇 蓝牙耳机", text(rowView(loRooms, roomRow(loRooms, 801)), R.id.prize_name));

		FragmentHost loTimed = host(new Function<Activity, FragmentBase>() {
			@Override
			public FragmentBase apply(Activity aoAct) {
				return new FragmentA(aoAct, 4);
			}
		});
		// Found by its exact text; findText returns the first TextView in depth-first order whose
		// text matches.
		View loLeft = findText(loTimed.getWindow().getDecorView(), "到点就摇第 2期");
		assertNotNull("room 601 in FragmentA", loLeft);

		FragmentHost loEntry = host(new Function<Activity, FragmentBase>() {
			@Override
			public FragmentBase apply(Activity aoAct) {
				return new CanEntryRoom(aoAct, 0);
			}
		});
		View loShop = findText(loEntry.getWindow().getDecorView(), "鲸选好店");
		assertNotNull("the merchant room", loShop);
		View loItem = loShop;
		// Climbs parents up to the clickable row; a match outside such a row would leave the view
		// tree and fail on the cast.
		while (loItem.getId() != R.id.can_item_ll)
			loItem = (View) loItem.getParent();
		loItem.performClick();
		Activity loJump = driver.waitFor(com.sydevel.takeadvantage.activity.ernie.CanUrlJump.class, 5000);
		assertTrue(loJump.getIntent().getStringExtra("url").contains(String.valueOf(loReply.getAsJsonObject("p").get("userLotteryErnieId").getAsInt())));
	}

	// ---- helpers ----

	/** Hosts one of the room-list fragments no screen shows, the way their hosts pass replies on. */
	public static class FragmentHost extends HeadBaseActivity {
		/**
		 * Static because the framework makes the activity with no arguments; host() sets it just
		 * before start, and each later call replaces it.
		 */
		static Function<Activity, FragmentBase> goMake;
		FragmentBase moFragment;

		@Override
		public void appHead(View aoView) {
		}

		@Override
		public void initReplaceView() {
			// The fragment is made from goMake when initReplaceView runs, so goMake must already
			// be set.
			moFragment = goMake.apply(this);
			// commitNow attaches the fragment at once, so replies forwarded through OnMessage
			// reach an attached fragment.
			getSupportFragmentManager().beginTransaction().add(R.id.base_content, moFragment).commitNow();
			if (moFragment instanceof FragmentState)
				((FragmentState) moFragment).setFragment_state(true);
		}

		@Override
		public void OnMessage(String astrMessage, String astrJson) {
			// Replies to this activity go to the fragment; moFragment is set only in
			// initReplaceView.
			moFragment.onMessage(astrMessage, astrJson);
		}

		@Override
		public void onClick(View aoView) {
			moFragment.OnClick(aoView);
		}
	}

	private FragmentHost host(Function<Activity, FragmentBase> aoMake) {
		// Sets the factory before starting, since FragmentHost reads it while its view is being
		// set up.
		FragmentHost.goMake = aoMake;
		FragmentHost loHost = driver.start(FragmentHost.class);
		driver.settle(2000);
		assertFalse(loHost.isFinishing());
		return loHost;
	}

	/** The tab "摇奖" of the older home (MyHome), which the lottery entry of the drawer opens. */
	private AnytimeShakeActivity anytimePage() {
		MyHome loHome = driver.start(MyHome.class);
		// Tab 1 hosts the activity registered as "摇奖", which is the one returned.
		loHome.getTabHost().setCurrentTab(1);
		driver.settle(1500);
		return (AnytimeShakeActivity) loHome.getLocalActivityManager().getActivity("摇奖");
	}

	/** What the app's free-order room list would ask when a room is picked: its 3005. */
	private void requestRoom(int aiRoom) {
		ShowPriceRequest loReq = NewOnce.showpricerequest();
		// The request is built from the logged-in user's id and token so the server answers as for
		// this user.
		loReq.p.userId = "" + userId();
		loReq.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		loReq.p.PhoneNumber = "0";
		loReq.p.ernieId = "" + aiRoom;
		HttpMessageTool.GetInst().Request("3005", NewOnce.gson().toJson(loReq), "3005");
		driver.settle(800);
		// The reply must have reached UserDataMgr for this room before the room screen opens.
		assertEquals(aiRoom, UserDataMgr.GetShowPriceResult().p.Ernie.id);
	}

	/**
	 * A free-order room of the second account on the goods, for joiners in all; that account has
	 * signed up in it already.
	 */
	private int freeRoom(int aiGoods, int aiJoiners) {
		JsonObject loHost = session(ShopTest.OWNER);
		// Creates the free-order room on the goods as the second account; the reply's p.ernieId is
		// the new room's id.
		JsonObject loReply = post("3017", loHost, "ernieType", 7, "joinMaxNumber", aiJoiners, "ernieName", "免单摇",
				"goodList", JsonParser.parseString("[{\"prizeGrade\":1,\"num\":1,\"goodsId\":" + aiGoods + "}]"));
		int liRoom = loReply.getAsJsonObject("p").get("ernieId").getAsInt();
		// Giving the host exactly the room's price lets its own sign-up on the next line pay in
		// full.
		account(ShopTest.OWNER).diamondGold = room(liRoom).price;
		assertTrue(post("3003", loHost, "ernieId", liRoom, "prizeId", -1, "count", 0).toString().contains("\"errorCode\":0"));
		return liRoom;
	}

	private static Room room(int aiId) {
		return StandInServer.state().moErnie.room(aiId);
	}

	private static Account account(String astrMobile) {
		return StandInServer.state().account(astrMobile);
	}

	private static int userId() {
		return UserDataMgr.getGoUserInfo().p.user.id;
	}

	/** The stand-in's room begins aiMs from now (its draw window keeps its length). */
	private static void beginIn(int aiRoom, long alMs) {
		// Holds moErnie's monitor while begin and end change, so code locking the same object
		// never sees one moved without the other.
		synchronized (StandInServer.state().moErnie) {
			Room loRoom = StandInServer.state().moErnie.moRooms.get(aiRoom);
			// The window keeps its length: begin 1000 and end 61000 give 60000, so with alMs 90000
			// from now t the room runs from t+90000 to t+150000.
			long llLength = loRoom.end - loRoom.begin;
			loRoom.begin = System.currentTimeMillis() + alMs;
			loRoom.end = loRoom.begin + llLength;
		}
	}

	/** The room's time comes: on the stand-in it has begun, and the app's clock moves on by alAppMs. */
	private void timeComes(int aiRoom, long alAppMs) {
		// Setting begin 1 s in the past means the server sees the room as begun on its next check.
		beginIn(aiRoom, -1000);
		// Moves the app's main looper on by alAppMs so its scheduled countdown ticks run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(alAppMs));
		driver.settle(2500);
	}

	/** userId and tokenId of a new session of the account, as another phone of the user has. */
	private static JsonObject session(String astrMobile) {
		Account loAcc = account(astrMobile);
		JsonObject loP = new JsonObject();
		loP.addProperty("userId", String.valueOf(loAcc.id));
		// A new token each call makes this a separate login, as another phone of the same account
		// would have.
		loP.addProperty("tokenId", StandInServer.state().newToken(loAcc));
		return loP;
	}

	/** Sends a packet to the stand-in as the app does and returns the reply. */
	private static JsonObject post(String astrCode, JsonObject aoSession, Object... aoPairs) {
		// deepCopy keeps the caller's session free of this packet's fields, so one session can be
		// reused for several posts.
		JsonObject loP = aoSession.deepCopy();
		// Arguments pair up as key, value; a trailing key without a value is ignored by the li + 1
		// bound.
		for (int li = 0; li + 1 < aoPairs.length; li += 2) {
			Object loV = aoPairs[li + 1];
			// Numbers and JSON elements keep their JSON types; any other value is sent as its
			// toString text, and a null value fails there.
			if (loV instanceof Number)
				loP.addProperty((String) aoPairs[li], (Number) loV);
			else if (loV instanceof com.google.gson.JsonElement)
				loP.add((String) aoPairs[li], (com.google.gson.JsonElement) loV);
			else
				loP.addProperty((String) aoPairs[li], loV.toString());
		}
		JsonObject loPacket = new JsonObject();
		// Every packet is {"c": code, "p": params}, the session fields merged with the pairs.
		loPacket.addProperty("c", astrCode);
		loPacket.add("p", loP);
		try {
			HttpURLConnection loCon = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT
					+ StandInServer.APP_PATH).openConnection();
			loCon.setDoOutput(true);
			loCon.setRequestMethod("POST");
			// Writing the body first sends the request; reading the input then waits for the
			// reply.
			try (OutputStream loOut = loCon.getOutputStream()) {
				loOut.write(loPacket.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream loIn = loCon.getInputStream()) {
				return JsonParser.parseString(new String(loIn.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (java.io.IOException e) {
			// An I/O failure becomes an AssertionError, so a test fails without having to declare
			// IOException.
			throw new AssertionError(e);
		}
	}

	private static String text(Activity aoAct, int aiId) {
		return text(aoAct.getWindow().getDecorView(), aiId);
	}

	private static String text(Dialog aoDlg, int aiId) {
		return ((TextView) aoDlg.findViewById(aiId)).getText().toString();
	}

	private static String text(View aoView, int aiId) {
		TextView loText = (TextView) aoView.findViewById(aiId);
		// A missing view fails with the resource's entry name rather than a NullPointerException.
		if (loText == null)
			throw new AssertionError("no view " + aoView.getResources().getResourceEntryName(aiId));
		return loText.getText().toString();
	}

	/** Presses the confirm button of the dialog shown last. */
	private void confirm() {
		// Clicks the SweetAlert confirm button of the dialog shown last; the dialog must have one.
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		driver.settle(1500);
	}

	private static AdapterView<?> dayList(android.support.v4.view.ViewPager aoPager, int aiDay) {
		// Each day's page is a fragment from the pager's ChatAdatper; its list sits inside a
		// PullToRefreshBase.
		View loPage = ((com.sydevel.takeadvantage.adapter.ChatAdatper) aoPager.getAdapter()).getItem(aiDay).getView();
		return (AdapterView<?>) ((PullToRefreshBase<?>) loPage.findViewById(R.id.timeup_listview)).getRefreshableView();
	}

	private static AdapterView<?> listOf(Activity aoAct, int aiId) {
		// The id names the PullToRefreshBase wrapper; the list or grid with the adapter is its
		// refreshable view.
		return (AdapterView<?>) ((PullToRefreshBase<?>) aoAct.getWindow().getDecorView().findViewById(aiId)).getRefreshableView();
	}

	private void click(AdapterView<?> aoList, int aiPos) {
		// Passes the row view, position and adapter id, as a tap on the row would, so item click
		// listeners get the usual values.
		aoList.performItemClick(rowView(aoList, aiPos), aiPos, aoList.getAdapter().getItemId(aiPos));
		driver.settle(500);
	}

	/** The row shown for the position (laid out again if the list has not made it yet). */
	private static View rowView(AdapterView<?> aoList, int aiPos) {
		// Children are indexed from the first visible position, so position 5 with first visible 2
		// is child 3.
		View loRow = aoList.getChildAt(aiPos - aoList.getFirstVisiblePosition());
		if (loRow == null) {
			// A list not yet laid out has no children; a fixed 1080 × 4000 layout makes it build
			// rows for the visible positions.
			aoList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			aoList.layout(0, 0, 1080, 4000);
			loRow = aoList.getChildAt(aiPos - aoList.getFirstVisiblePosition());
		}
		// Still no row after layout means the position is past the rows laid out or outside the
		// adapter.
		if (loRow == null)
			throw new AssertionError("no row " + aiPos + " of " + aoList.getAdapter().getCount());
		return loRow;
	}

	private static int hotRoom(AdapterView<?> aoGrid, int aiErnieId) {
		for (int li = 0; li < aoGrid.getAdapter().getCount(); li++) {
			Object loItem = aoGrid.getAdapter().getItem(li);
			// Only hot-list items whose ernieId matches count; the first match is returned.
			if (loItem instanceof AnytimeHotResult.ernieSerialNumberList
					&& ((AnytimeHotResult.ernieSerialNumberList) loItem).ernieId == aiErnieId)
				return li;
		}
		throw new AssertionError("no room " + aiErnieId + " in the grid");
	}

	private static int roomRow(AdapterView<?> aoList, int aiErnieId) {
		for (int li = 0; li < aoList.getAdapter().getCount(); li++) {
			Object loItem = aoList.getAdapter().getItem(li);
			// Matches RoomInfo items by ernieId; the error names the list size to show what was
			// loaded.
			if (loItem instanceof ResultRoomList.RoomInfo && ((ResultRoomList.RoomInfo) loItem).ernieId == aiErnieId)
				return li;
		}
		throw new AssertionError("no room " + aiErnieId + " in the list of " + aoList.getAdapter().getCount());
	}

	private static int joinedRow(AdapterView<?> aoList, int aiErnieId) {
		for (int li = 0; li < aoList.getAdapter().getCount(); li++) {
			Object loItem = aoList.getAdapter().getItem(li);
			// Rows of the enrolled list match by their id field against the room id.
			if (loItem instanceof JoinedRoomListResult.roomOnMealVOList
					&& ((JoinedRoomListResult.roomOnMealVOList) loItem).id == aiErnieId)
				return li;
		}
		throw new AssertionError("no room " + aiErnieId + " in the list");
	}

	/** Opens the first prize of a detail page's grid. */
	private class GridOpen {
		final AdapterView<?> moGrid;

		GridOpen(Activity aoAct, int aiId) {
			// Looks the grid up directly by id, since this grid has no PullToRefreshBase wrapper.
			moGrid = (AdapterView<?>) aoAct.findViewById(aiId);
		}

		void open() {
			click(moGrid, 0);
		}
	}

	/** The view whose tag is the mall category with the name. */
	private static View findTagged(View aoView, String astrKind) {
		// Pre-order depth-first search; the first view whose Good tag has this kindname wins.
		if (aoView.getTag() instanceof ResultGoodsListNew.Good && astrKind.equals(((ResultGoodsListNew.Good) aoView.getTag()).kindname))
			return aoView;
		if (aoView instanceof ViewGroup) {
			for (int li = 0; li < ((ViewGroup) aoView).getChildCount(); li++) {
				View loFound = findTagged(((ViewGroup) aoView).getChildAt(li), astrKind);
				if (loFound != null)
					return loFound;
			}
		}
		return null;
	}

	private static View findText(View aoView, String astrText) {
		if (aoView instanceof TextView && astrText.equals(((TextView) aoView).getText().toString()))
			return aoView;
		if (aoView instanceof ViewGroup) {
			for (int li = 0; li < ((ViewGroup) aoView).getChildCount(); li++) {
				View loFound = findText(((ViewGroup) aoView).getChildAt(li), astrText);
				if (loFound != null)
					return loFound;
			}
		}
		return null;
	}

	/** What the draw dialog shows: "win", "thanks" or "none". */
	private static String drawResult(Dialog aoDlg) {
		View loWin = aoDlg.findViewById(R.id.win_prize);
		View loThanks = aoDlg.findViewById(R.id.thanks_in);
		// A result counts only if its view is visible and attached to a window, so a hidden or
		// detached layout reads as "none".
		if (loWin != null && loWin.getVisibility() == View.VISIBLE && loWin.getWindowToken() != null)
			return "win";
		if (loThanks != null && loThanks.getVisibility() == View.VISIBLE && loThanks.getWindowToken() != null)
			return "thanks";
		return "none";
	}

	private static View shownPopup() {
		// Robolectric's application shadow keeps the latest PopupWindow, which here is the share
		// sheet.
		android.widget.PopupWindow loPop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no share sheet", loPop);
		assertTrue(loPop.isShowing());
		return loPop.getContentView();
	}

	private static String sharedLinks() {
		StringBuilder loSb = new StringBuilder();
		// Share links are read back from log entries tagged "ShareAction", one per line.
		for (ShadowLog.LogItem loItem : ShadowLog.getLogsForTag("ShareAction"))
			loSb.append(loItem.msg).append('\n');
		return loSb.toString();
	}

	/** The phone has an accelerometer (Robolectric's sensor manager has none by itself). */
	private void addAccelerometer() {
		SensorManager loSm = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
		// Without this the sensor manager returns no default accelerometer, and shake would send
		// events for a null sensor.
		shadowOf(loSm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Shakes the phone: accelerometer readings that swing hard, 100 ms apart. */
	private void shake(Activity aoAct) {
		SensorManager loSm = (SensorManager) aoAct.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager loShadow = shadowOf(loSm);
		Sensor loSensor = loSm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The first reading is at rest; the next three swing x by ±25 and y by ∓20 with z at 9.8,
		// a magnitude of about sqrt(625 + 400 + 96) ≈ 33.5.
		float[][] loValues = { { 0, 0, 9.8f }, { 25, -20, 9.8f }, { -25, 20, 9.8f }, { 25, -20, 9.8f } };
		for (float[] loV : loValues) {
			// The clock moves 100 ms before each event, so timestamps rise and each reading comes
			// 100 ms after the last.
			ShadowSystemClock.advanceBy(Duration.ofMillis(100));
			loShadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(loSensor)
					.setValues(loV).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		}
	}
}
