/*
 * Drives the app's earning screens end to end under Robolectric. Each test logs in through
 * AppTest, reaches an earning screen by clicking real views, and checks texts, toasts, dialogs,
 * the score or gold held by UserDataMgr, and what StandInServer stored. The private helpers reach
 * views a plain findViewById misses, such as adapter rows, list headers and pager fragments, and
 * they wrap the common routes: opening EarnMoneyActivity, an ad quiz, or the list of claimed
 * tasks. Most steps end with a driver wait so that work posted by a click can run before the next
 * assertion. Score checks count from the 300 that wrongOrNoAnswerEarnsNothing sees when nothing
 * was earned.
 */
package com.sydevel.diamond.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevel.diamond.AppTest;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.MyTaskDialogActivity;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.earnmoney.AnswerCompleteActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnLoadWebViewActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnMoneyActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnPointsActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnWebAnswerActivity;
import com.sydevel.takeadvantage.activity.earnmoney.GoldTaskActivity;
import com.sydevel.takeadvantage.activity.earnmoney.GoldTaskDetails;
import com.sydevel.takeadvantage.activity.earnmoney.InviteFriendActivity;
import com.sydevel.takeadvantage.activity.earnmoney.SubmitActivity;
import com.sydevel.takeadvantage.activity.earnmoney.WatchAdvertisementActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.fragment.CoinlistFragment;
import com.sydevel.takeadvantage.activity.fragment.FragmentFriends;
import com.sydevel.takeadvantage.activity.fragment.IntegralistFragmentNew;
import com.sydevel.takeadvantage.activity.home.MyHome;
import com.sydevel.takeadvantage.activity.mytask.TaskActivity;
import com.sydevel.takeadvantage.NewShareActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.pedant.SweetAlert.SweetAlertDialog;
import server.StandInServer;

public class EarningTest extends AppTest {

	/** Logs in and opens 赚钱 (EarnMoneyActivity) from the 兑奖 tab's header. */
	private EarnMoneyActivity openEarnMoney() {
		DiamondMyHome loHome = login();
		// The tab must be selected first so the local activity manager has created the activity
		// that is looked up by the id "兑奖" below.
		loHome.getTabHost().setCurrentTab(2);
		driver.settle(1000);
		Activity loPage = loHome.getLocalActivityManager().getActivity("兑奖");
		// Uses the recursive find, which also searches rows the adapter builds and not only the
		// laid-out children.
		find(loPage, R.id.earn_points_img).performClick();
		EarnMoneyActivity loEarn = driver.waitFor(EarnMoneyActivity.class, 5000);
		driver.settle(1000);
		return loEarn;
	}

	/** A view of the screen, list headers included. */
	private static View find(Activity aoAct, int aiId) {
		// Searching from the decor view covers the whole window. A miss becomes an AssertionError
		// that names the resource entry and the activity, instead of a null pointer later on.
		View loView = find(aoAct.getWindow().getDecorView(), aiId);
		if (loView == null)
			throw new AssertionError("no view " + aoAct.getResources().getResourceEntryName(aiId) + " on " + aoAct);
		return loView;
	}

	/**
	 * Depth-first search that returns the first view with the id, or null. For a list it first
	 * binds every adapter position afresh with getView(i, null, list), so rows that are scrolled
	 * off or not yet laid out are still found; only after that are the attached children searched.
	 * A view found this way is newly bound and is not the one on screen.
	 */
	private static View find(View aoView, int aiId) {
		if (aoView.getId() == aiId)
			return aoView;
		if (aoView instanceof AbsListView) {
			AbsListView loList = (AbsListView) aoView;
			if (loList.getAdapter() != null) {
				// When a list has headers, the adapter it returns wraps the data and counts header
				// and footer positions, so those are searched too.
				for (int i = 0; i < loList.getAdapter().getCount(); i++) {
					View loRow = loList.getAdapter().getView(i, null, loList);
					// Skips positions for which the adapter returns no view.
					View lo = loRow == null ? null : find(loRow, aiId);
					if (lo != null)
						return lo;
				}
			}
		}
		if (aoView instanceof ViewGroup) {
			ViewGroup loGroup = (ViewGroup) aoView;
			for (int i = 0; i < loGroup.getChildCount(); i++) {
				View lo = find(loGroup.getChildAt(i), aiId);
				if (lo != null)
					return lo;
			}
		}
		return null;
	}

	private static String text(Activity aoAct, int aiId) {
		// A missing id makes findViewById return null, which gives a NullPointerException; a view
		// that is not a TextView gives a ClassCastException.
		return ((TextView) aoAct.findViewById(aiId)).getText().toString();
	}

	/** Clicks the list's data row (headers counted) as a finger would. */
	private void clickRow(PullToRefreshListView aoList, int aiRow) {
		ListView loList = aoList.getRefreshableView();
		// Headers come first in the adapter, so with one header data row 0 is position 1.
		int liPos = loList.getHeaderViewsCount() + aiRow;
		// The view passed is newly bound rather than the visible child. The id is taken from the
		// adapter so that listeners reading it see the real item.
		loList.performItemClick(loList.getAdapter().getView(liPos, null, loList), liPos, loList.getAdapter().getItemId(liPos));
		driver.settle(500);
	}

	/** Opens the 拍币 ad list of EarnMoneyActivity and the ad in row aiRow, waiting for its quiz. */
	private EarnWebAnswerActivity openQuiz(EarnMoneyActivity aoEarn, int aiRow) {
		ViewGroup loSegments = (ViewGroup) aoEarn.findViewById(R.id.money_segmentView);
		// Child 1 of the segment control is the second segment; the list below is only filled
		// after this switch.
		loSegments.getChildAt(1).performClick();
		driver.settle(1000);
		clickRow((PullToRefreshListView) aoEarn.findViewById(R.id.earnpoints_listview), aiRow);
		EarnLoadWebViewActivity loAd = driver.waitFor(EarnLoadWebViewActivity.class, 5000);
		// The title is checked as soon as the ad screen exists, before waiting out its countdown.
		assertEquals("每日答题赚拍币", text(loAd, R.id.top_text));
		// The ad runs its countdown (postersTime seconds), then asks the quiz.
		return driver.waitFor(EarnWebAnswerActivity.class, 10000);
	}


	private static SweetAlertDialog dialog() {
		// Returns the latest dialog Robolectric recorded, or null if none was shown. It is a
		// ClassCastException if that dialog is not a SweetAlertDialog. Each call reads it again,
		// so after a click that opens a new dialog the next call returns the new one.
		Dialog lo = ShadowDialog.getLatestDialog();
		return (SweetAlertDialog) lo;
	}

	/** The text a data row (headers not counted) of a list shows in its view aiId. */
	private static String rowText(PullToRefreshListView aoList, int aiRow, int aiId) {
		ListView loList = aoList.getRefreshableView();
		int liPos = loList.getHeaderViewsCount() + aiRow;
		View loRow = loList.getAdapter().getView(liPos, null, loList);
		return ((TextView) loRow.findViewById(aiId)).getText().toString();
	}

	private static int rows(PullToRefreshListView aoList) {
		ListView loList = aoList.getRefreshableView();
		// The wrapping adapter counts header and footer views, so both are subtracted: 1 header, 2
		// items and 1 footer give 4 − 1 − 1 = 2. A list that has no adapter yet counts as empty.
		return loList.getAdapter() == null ? 0 : loList.getAdapter().getCount() - loList.getHeaderViewsCount()
				- loList.getFooterViewsCount();
	}

	/** The latest share the Umeng stand-in made ("PLATFORM: card"), or "". */
	private static String lastShare() {
		String lstr = "";
		// Each message overwrites the last, so the newest log for the tag wins; with no log the
		// result stays "".
		for (ShadowLog.LogItem lo : ShadowLog.getLogsForTag("ShareAction"))
			lstr = lo.msg;
		return lstr;
	}

	/** Answers the quiz on the screen with the options (CheckBox ids) and confirms. */
	private void answer(Activity aoQuiz, int... aiOptions) {
		// When no ids are given, only the confirm button is pressed, which is how the no-answer
		// case is tested.
		for (int liId : aiOptions)
			((CheckBox) aoQuiz.findViewById(liId)).performClick();
		aoQuiz.findViewById(R.id.ok_btn).performClick();
		driver.settle(1000);
	}

	/** Fills the text step in row aiRow of SubmitActivity through its edit dialog. */
	private void fillText(SubmitActivity aoSubmit, int aiRow, String astrText) {
		ListView loSteps = (ListView) aoSubmit.findViewById(R.id.submit_content_list);
		// getChildAt counts attached children from the first visible one with no header offset.
		// aiRow is therefore a visible-child index, and the list must already be laid out.
		EditText loEdit = (EditText) loSteps.getChildAt(aiRow).findViewById(R.id.submit_edit_text);
		// The edit dialog opens on a touch, so an ACTION_DOWN at (1,1) is dispatched instead of
		// performClick. The two dialog() calls below then pick up that dialog as the latest one.
		loEdit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		dialog().setEditStr2(astrText);
		dialog().findViewById(R.id.confirm_button).performClick();
	}

	/** Picks a photo from the gallery for the first slot of the picture step in row aiRow. */
	private void pickPhoto(SubmitActivity aoSubmit, int aiRow) throws Exception {
		ListView loSteps = (ListView) aoSubmit.findViewById(R.id.submit_content_list);
		// Tapping the slot opens a popup menu; its gallery button starts a pick for a result,
		// which is answered by hand below.
		loSteps.getChildAt(aiRow).findViewById(R.id.submit_img1).performClick();
		PopupWindow loMenu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		loMenu.getContentView().findViewById(R.id.from_pic_btn).performClick();
		ShadowActivity.IntentForResult loPick = shadowOf(aoSubmit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, loPick.intent.getAction());
		// An 8x8 PNG is written to the cache dir so the file Uri handed back points at a real,
		// decodable image. The try block closes the stream before the result is delivered.
		File loPhoto = new File(context().getCacheDir(), "screenshot.png");
		try (FileOutputStream loOut = new FileOutputStream(loPhoto)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, loOut);
		}
		// RESULT_OK is delivered against the very intent that was started, so the activity's
		// onActivityResult matches it by its request code.
		shadowOf(aoSubmit).receiveResult(loPick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(loPhoto)));
	}

	/** The page of EarnPointsActivity's pager of the class. */
	private static Fragment fragment(EarnPointsActivity aoEarn, Class<? extends Fragment> aoClass) {
		// The first fragment of the class wins. Only fragments currently held by the manager are
		// seen, so their page must have been created.
		for (Fragment lo : aoEarn.getSupportFragmentManager().getFragments()) {
			if (aoClass.isInstance(lo))
				return lo;
		}
		throw new AssertionError("no " + aoClass.getSimpleName());
	}

	/** Opens EarnPointsActivity as the app's prize screens do when paibi run short (MyHome hosts). */
	private EarnPointsActivity openEarnPoints() {
		login();
		driver.start(MyHome.class);
		driver.settle(500);
		// The local broadcast carries the target class name and type 1. It is sent only after
		// MyHome was started and given time, so that any receiver it registers is in place.
		LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent("com.jsjy.broadcasttest.MYHomeChageTab")
				.putExtra("className", EarnPointsActivity.class.getName()).putExtra("type", 1));
		EarnPointsActivity loEarn = driver.waitFor(EarnPointsActivity.class, 5000);
		driver.settle(1000);
		return loEarn;
	}

	// ---- jobs ----

	@Test
	public void watchAdAnswerQuizEarnPaibi() {
		EarnMoneyActivity loEarn = openEarnMoney();
		EarnWebAnswerActivity loQuiz = openQuiz(loEarn, 0);
		assertEquals("答对广告问题能得到什么？", text(loQuiz, R.id.tv_title));
		assertEquals("单选", text(loQuiz, R.id.choice_num));
		((CheckBox) loQuiz.findViewById(R.id.rbn_two)).performClick();
		loQuiz.findViewById(R.id.ok_btn).performClick();
		AnswerCompleteActivity loDone = driver.waitFor(AnswerCompleteActivity.class, 5000);
		assertEquals("答对啦！恭喜您赚取10拍币", text(loDone, R.id.congratulate_text));
		// The 300 held before the quiz plus the 10 paibi that the done screen names.
		assertEquals(310, UserDataMgr.getUserScore());
		// The preference file is named by user id plus "data". replaceFirst rewrites the digits
		// before the first '#' as 1, so only the part after it is compared: "27#103" becomes
		// "1#103".
		assertEquals("1#103", loDone.getSharedPreferences(UserDataMgr.getGoUserInfo().p.user.id + "data", 0)
				.getString("result", "").replaceFirst("^\\d+#", "1#"));
	}

	@Test
	public void goldTaskClaimSubmitAndSeeMine() throws Exception {
		EarnMoneyActivity loEarn = openEarnMoney();
		PullToRefreshListView loTasks = (PullToRefreshListView) loEarn.findViewById(R.id.task_listview);
		// Two tasks are listed; row 0 is the one claimed here.
		assertEquals(2, rows(loTasks));
		assertEquals("下载体验蓝鲸App", rowText(loTasks, 0, R.id.task_title));
		assertEquals("1.6", rowText(loTasks, 0, R.id.price));
		clickRow(loTasks, 0);
		GoldTaskDetails loDetails = driver.waitFor(GoldTaskDetails.class, 5000);
		assertEquals("领取任务", text(loDetails, R.id.submit_text));
		click(loDetails, R.id.submit_rl);
		// Claiming asks for confirmation in a SweetAlertDialog, and its confirm button leads on to
		// SubmitActivity.
		dialog().findViewById(R.id.confirm_button).performClick();
		SubmitActivity loSubmit = driver.waitFor(SubmitActivity.class, 5000);
		driver.settle(500);
		// For this task, row 0 is the text step and row 1 the picture step.
		fillText(loSubmit, 0, "13900000000");
		pickPhoto(loSubmit, 1);
		click(loSubmit, R.id.submit_btn);
		driver.settle(2000);
		// Finishing shows the submit went through; a refused submit keeps the screen open, as
		// claimedTaskReopenedFromListIsSubmitted shows.
		assertTrue(loSubmit.isFinishing());
		// The photo went through the media-upload stand-in.
		assertEquals(1, new File(context().getFilesDir(), "wantu/goldtask").list().length);
		driver.follow();

		PullToRefreshListView loClaims = myClaims(loEarn);
		assertEquals(1, rows(loClaims));
		assertEquals("下载体验蓝鲸App", rowText(loClaims, 0, R.id.task_title));
		// Every step was handed in and the task needs no review time: passed.
		assertEquals("已通过", rowText(loClaims, 0, R.id.end_date));
	}

	@Test
	public void inviteFriendsAndShare() {
		DiamondMyHome loHome = login();
		loHome.getTabHost().setCurrentTab(2);
		driver.settle(1000);
		// Same route as openEarnMoney, but to the invite image on that tab's page.
		find(loHome.getLocalActivityManager().getActivity("兑奖"), R.id.invite_friends_img).performClick();
		InviteFriendActivity loInvite = driver.waitFor(InviteFriendActivity.class, 5000);
		driver.settle(1500);
		// My QR code, made from the invitation link (1045).
		ImageView loQr = (ImageView) loInvite.findViewById(R.id.iv_dimension);
		assertTrue(loQr.getDrawable() instanceof BitmapDrawable);
		// Share the link to WeChat through the Umeng stand-in.
		loInvite.findViewById(R.id.friend_request_weixin).performClick();
		driver.settle(500);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(lastShare(), lastShare().startsWith("WEIXIN"));
		// The rules.
		click(loInvite, R.id.button1);
		// The int extra must be 9. Because the default is 0, a missing extra fails the check.
		assertEquals(9, driver.waitFor(ErnieRecordActivity.class, 5000).getIntent().getIntExtra("prize", 0));
	}

	@Test
	public void myTasks() {
		DiamondMyHome loHome = login();
		// Tab 4 hosts the activity registered as "我的".
		loHome.getTabHost().setCurrentTab(4);
		driver.settle(500);
		click(loHome.getLocalActivityManager().getActivity("我的"), R.id.my_task);
		TaskActivity loTasks = driver.waitFor(TaskActivity.class, 5000);
		driver.settle(1000);
		ListView loList = (ListView) loTasks.findViewById(R.id.task_list_lv);
		// Positions here are raw adapter positions; no header count is subtracted.
		assertEquals(5, loList.getAdapter().getCount());
		View loRow = loList.getAdapter().getView(1, null, loList);
		assertEquals("点击活动", ((TextView) loRow.findViewById(R.id.task_item_name)).getText().toString());
		assertEquals("0/5", ((TextView) loRow.findViewById(R.id.task_item_progress)).getText().toString());
		assertEquals("进行中", ((TextView) loRow.findViewById(R.id.task_item_state)).getText().toString());
	}

	@Test
	public void taskCompleteRewardIsAddedOnce() {
		login();
		// Nothing in the app opens the task-complete dialog: it is started as the system would.
		Intent loIntent = new Intent(context(), MyTaskDialogActivity.class).putExtra("taskName", "点击活动")
				.putExtra("awardScore", 5);
		// setup() runs create, start and resume, so the reward is applied once here.
		ActivityController<MyTaskDialogActivity> loCtl = Robolectric.buildActivity(MyTaskDialogActivity.class, loIntent).setup();
		assertEquals("点击活动完成", text(loCtl.get(), R.id.content_text));
		// 300 plus the awardScore of 5.
		assertEquals(305, UserDataMgr.getUserScore());
		// The phone is turned: the dialog is made again from its saved state, the score stays.
		loCtl.recreate();
		assertEquals("点击活动完成", text(loCtl.get(), R.id.content_text));
		assertEquals(305, UserDataMgr.getUserScore());
		// Tears the controller down so the activity does not outlive the test.
		loCtl.pause().stop().destroy();
	}

	@Test
	public void earnPointsGoldQuizReferralsAndShare() {
		EarnPointsActivity loEarn = openEarnPoints();
		// 拍币 tab pulled down, a screen over it till the reply has come: back on it, the pull has ended
		PullToRefreshListView loAds = (PullToRefreshListView) fragment(loEarn, IntegralistFragmentNew.class).getView()
				.findViewById(R.id.page_tab_listview);
		pull(loAds, 10, 310);
		// The refresh must still be running when another screen is put over the tab.
		assertTrue(loAds.isRefreshing());
		Activity loOver = driver.start(Activity.class);
		driver.settle(1000);
		loOver.finish();
		driver.follow();
		assertFalse(loAds.isRefreshing());
		// 金币 tab: the pinned gold ad, a two-answer quiz.
		click(loEarn, R.id.earn_money);
		driver.settle(1500);
		android.widget.GridView loGrid = (android.widget.GridView) fragment(loEarn, CoinlistFragment.class).getView()
				.findViewById(R.id.no_scroll_gridview);
		// Clicks position 0 with id 0, using a newly bound view.
		loGrid.performItemClick(loGrid.getAdapter().getView(0, null, loGrid), 0, 0);
		WatchAdvertisementActivity loWatch = driver.waitFor(WatchAdvertisementActivity.class, 5000);
		// The quiz texts are only read after this wait.
		driver.settle(7000);
		assertEquals("多项选择:4选2", text(loWatch, R.id.choice_num));
		// Picks two of the four options, matching the 4选2 header.
		answer(loWatch, R.id.rbn_one, R.id.rbn_three);
		AnswerCompleteActivity loDone = driver.waitFor(AnswerCompleteActivity.class, 5000);
		assertEquals("答对啦！恭喜您赚取1.5金币", text(loDone, R.id.congratulate_text));
		assertEquals(12150, (long) UserDataMgr.getUserGold());
		// The done screen closes by itself after this wait, as the isFinishing check confirms.
		driver.settle(3500);
		driver.follow();
		assertTrue(loDone.isFinishing());
		// Leaves the watch screen so EarnPointsActivity is on top before its tabs are switched.
		click(loWatch, R.id.btn_left);
		driver.follow();

		// 推荐好友 tab: my referrals (6032).
		click(loEarn, R.id.recommend_friends);
		driver.settle(1500);
		ListView loFriends = (ListView) fragment(loEarn, FragmentFriends.class).getView().findViewById(R.id.friend_request_list);
		// Once the header rows are subtracted, exactly one referral is left.
		assertEquals(1, loFriends.getAdapter().getCount() - loFriends.getHeaderViewsCount());
		View loRow = loFriends.getAdapter().getView(loFriends.getHeaderViewsCount(), null, loFriends);
		assertEquals("小鲸", ((TextView) loRow.findViewById(R.id.friend_request_directReference)).getText().toString());

		// The side menu's 推荐好友 shares the app's page.
		find(loEarn, R.id.recommendFriends).performClick();
		NewShareActivity loShare = driver.waitFor(NewShareActivity.class, 5000);
		loShare.findViewById(R.id.rl_diamond_share3).performClick();
		driver.settle(500);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(lastShare(), lastShare().startsWith("QQ"));
	}

	@Test
	public void shareAdAfterItsQuiz() {
		EarnMoneyActivity loEarn = openEarnMoney();
		((ViewGroup) loEarn.findViewById(R.id.money_segmentView)).getChildAt(1).performClick();
		driver.settle(1500);
		// The pinned ad in the banner asks to be shared once answered.
		ViewPager loBanner = (ViewPager) find(loEarn, R.id.prizes_detail_vp);
		// Clicks child 0 of the pager, the first attached page.
		loBanner.getChildAt(0).performClick();
		driver.waitFor(EarnLoadWebViewActivity.class, 5000);
		// The longer timeout covers the ad's countdown before the quiz shows.
		EarnWebAnswerActivity loQuiz = driver.waitFor(EarnWebAnswerActivity.class, 10000);
		answer(loQuiz, R.id.rbn_one);
		AnswerCompleteActivity loDone = driver.waitFor(AnswerCompleteActivity.class, 5000);
		driver.settle(500);
		assertEquals("答对啦！恭喜您赚取20拍币", text(loDone, R.id.congratulate_text));
		assertEquals("[分享]", text(loDone, R.id.type_name));
		assertEquals("蓝鲸文化成功后可在获得5拍币", text(loDone, R.id.share_content));
		// left_view opens the share sheet as a PopupWindow; the check reads it back from the
		// application's shadow.
		click(loDone, R.id.left_view);
		PopupWindow loSheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		loSheet.getContentView().findViewById(R.id.share_pop_circle).performClick();
		driver.settle(500);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// Each message starts with the platform, followed by the card title.
		assertTrue(lastShare(), lastShare().startsWith("WEIXIN_CIRCLE: 好礼摇不停"));
	}

	// ---- rules and error paths ----

	@Test
	public void wrongOrNoAnswerEarnsNothing() {
		EarnMoneyActivity loEarn = openEarnMoney();
		EarnWebAnswerActivity loQuiz = openQuiz(loEarn, 0);
		// With no options chosen, only the confirm tap happens, and it must raise the
		// choose-an-answer toast.
		answer(loQuiz);
		assertEquals("请选择答案！", ShadowToast.getTextOfLatestToast());
		// A: wrong. The server refuses it; no reward, no record of a day's answer.
		answer(loQuiz, R.id.rbn_one);
		// The refusal shows a dialog titled 错误. The quiz stays open and its OK button stays
		// clickable, so another answer can be tried.
		assertTrue(dialog().isShowing());
		assertEquals("错误", ((TextView) dialog().findViewById(R.id.title_text)).getText().toString());
		assertFalse(loQuiz.isFinishing());
		assertTrue(loQuiz.findViewById(R.id.ok_btn).isClickable());
		assertEquals(300, UserDataMgr.getUserScore());
		// "" is both the default and the expected value, so this passes only if nothing was
		// stored.
		assertEquals("", loQuiz.getSharedPreferences(UserDataMgr.getGoUserInfo().p.user.id + "data", 0).getString("result", ""));
	}

	/**
	 * 我的任务: a task taken and not handed in counts down its time left, also in a row bound later;
	 * a pull-down shows the claims as the server has them now.
	 */
	@Test
	public void myTaskCountsDownAndAPullDownShowsItsNewState() throws Exception {
		EarnMoneyActivity loEarn = openEarnMoney();
		// Claims task row 0 and confirms, then leaves SubmitActivity without handing anything in.
		clickRow((PullToRefreshListView) loEarn.findViewById(R.id.task_listview), 0);
		GoldTaskDetails loDetails = driver.waitFor(GoldTaskDetails.class, 5000);
		click(loDetails, R.id.submit_rl);
		dialog().findViewById(R.id.confirm_button).performClick();
		SubmitActivity loSubmit = driver.waitFor(SubmitActivity.class, 5000);
		click(loSubmit, R.id.btn_left);
		driver.follow();
		PullToRefreshListView loClaims = myClaims(loEarn);
		assertEquals("进行中", rowText(loClaims, 0, R.id.end_date));
		// The row is bound now, and the countdown view's remaining milliseconds are read from it.
		long llLeft = timeLeft(loClaims);
		// Advances the main looper's clock by ten minutes. A row bound afterwards must show 600000
		// ms less, within 2000 ms: 1,800,000 before gives about 1,200,000.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10));
		assertEquals(llLeft - 600000, timeLeft(loClaims), 2000);

		// refused first: its row opens the reason
		java.util.List<server.app.HomeState.Claim> loMine = StandInServer.state().moHome.claims(StandInServer.state(),
				StandInServer.state().account(MOBILE));
		loMine.get(0).state = 2;
		// The listener is read from the widget's private field by reflection and called directly,
		// skipping the pull gesture.
		PullToRefreshBase.OnRefreshListener2<ListView> loPull = (PullToRefreshBase.OnRefreshListener2<ListView>) ShopTest.field(loClaims, "mOnRefreshListener2");
		loPull.onPullDownToRefresh(loClaims);
		driver.settle(1500);
		ListView loList = loClaims.getRefreshableView();
		// The row is bound into a new view, and that view is kept as loRow for rebinding below.
		View loRow = loList.getAdapter().getView(loList.getHeaderViewsCount(), null, loList);
		assertTrue(loRow.findViewById(R.id.end_date).isClickable());
		// handed in meanwhile; the task needs no review time, so the server has it passed
		for (server.app.HomeState.Claim lo : loMine)
			lo.state = 1;
		loPull.onPullDownToRefresh(loClaims);
		driver.settle(1500);
		assertEquals(1, rows(loClaims));
		assertEquals("已通过", rowText(loClaims, 0, R.id.end_date));
		// the refused row's view, bound to the passed task, opens nothing
		loList.getAdapter().getView(loList.getHeaderViewsCount(), loRow, loList);
		assertFalse(loRow.findViewById(R.id.end_date).isClickable());
	}

	/** Opens 我的任务 (GoldTaskActivity) from EarnMoneyActivity: the list of the tasks taken. */
	private PullToRefreshListView myClaims(EarnMoneyActivity aoEarn) {
		// task_gold_ll opens GoldTaskActivity, whose list is returned once it has loaded.
		click(aoEarn, R.id.task_gold_ll);
		GoldTaskActivity loMine = driver.waitFor(GoldTaskActivity.class, 5000);
		driver.settle(1500);
		return (PullToRefreshListView) find(loMine, R.id.gold_task_listview);
	}

	/** The time left the first data row of the list shows when it is bound now. */
	private static long timeLeft(PullToRefreshListView aoList) throws Exception {
		ListView loList = aoList.getRefreshableView();
		View loRow = loList.getAdapter().getView(loList.getHeaderViewsCount(), null, loList);
		// Reads the countdown view's private remaining-time field by reflection; renaming the
		// field or storing a value that is not a Long breaks this.
		return (Long) ShopTest.field(loRow.findViewById(R.id.cv_countdownView), "mlRemainTime");
	}

	@Test
	public void claimedTaskReopenedFromListIsSubmitted() {
		EarnMoneyActivity loEarn = openEarnMoney();
		PullToRefreshListView loTasks = (PullToRefreshListView) loEarn.findViewById(R.id.task_listview);
		// Uses row 1, a different task from the one goldTaskClaimSubmitAndSeeMine claims.
		clickRow(loTasks, 1);
		GoldTaskDetails loDetails = driver.waitFor(GoldTaskDetails.class, 5000);
		click(loDetails, R.id.submit_rl);
		dialog().findViewById(R.id.confirm_button).performClick();
		SubmitActivity loSubmit = driver.waitFor(SubmitActivity.class, 5000);
		driver.settle(500);
		// Nothing filled in: refused on the spot.
		click(loSubmit, R.id.submit_btn);
		assertEquals("请提交完整信息", ShadowToast.getTextOfLatestToast());
		// Leaves without submitting, so the claim stays taken.
		click(loSubmit, R.id.btn_left);
		driver.follow();

		// Taken already: the task list opens it for submitting.
		clickRow(loTasks, 1);
		loDetails = driver.waitFor(GoldTaskDetails.class, 5000);
		// For a task already taken, the button text changes and no confirm dialog follows the tap.
		assertEquals("提交任务", text(loDetails, R.id.submit_text));
		click(loDetails, R.id.submit_rl);
		loSubmit = driver.waitFor(SubmitActivity.class, 5000);
		driver.settle(500);
		// This task has only a text step, so one filled field completes it.
		fillText(loSubmit, 0, "小蓝的微信");
		click(loSubmit, R.id.submit_btn);
		driver.settle(1000);
		assertTrue(loSubmit.isFinishing());
		driver.follow();

		PullToRefreshListView loClaims = myClaims(loEarn);
		assertEquals("关注众钻公众号", rowText(loClaims, 0, R.id.task_title));
		// After submit, this task shows as under review instead of passed.
		assertEquals("审核中", rowText(loClaims, 0, R.id.end_date));
	}
}
