/*
 * Robolectric tests of the 我的 tab and the screens it opens, run against StandInServer's in-memory
 * state. Each test seeds that state (wins, addresses, flaunts, growth), logs in through mine() or
 * login(), and drives the screens with the driver, click and type helpers from AppTest. Each test
 * then checks both the views and the server records the app's requests changed. mstrMobile chooses
 * the account, so mine() and me() must agree on it, and a test that switches accounts sets it
 * before calling mine(). The helpers at the end reach prize rows inside view pagers, write PNG
 * files for the camera and gallery results, and search view trees by type.
 */
package com.sydevel.diamond.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sydevel.diamond.AppTest;
import com.sydevel.diamond.R;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.LocationActivity;
import com.sydevel.takeadvantage.activity.myinfomation.PersonalInfoActivity;
import com.sydevel.takeadvantage.activity.personalcenter.Personnal_Self_Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.sydevel.takeadavantage.activity.myprize.FlauntMyPrizeActivity;
import com.sydevel.takeadavantage.activity.myprize.FlauntPrizeDetailActivity;
import com.sydevel.takeadavantage.activity.myprize.MyFlauntPrizeActivity;
import com.sydevel.takeadavantage.activity.myprize.ShareFlauntPrizeActivity;

import android.webkit.WebView;

import com.sydevel.takeadvantage.activity.ernie.CustomShakeActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.home.DiscoverWebActivity;
import com.sydevel.takeadvantage.activity.myinfomation.CertificattionActivity;
import com.sydevel.takeadvantage.activity.mytask.FeedBack_Activity;
import com.sydevel.takeadvantage.activity.personalcenter.PDL_VIP_Activity;
import com.sydevel.takeadvantage.activity.personalcenter.SettingActivity;
import com.sydevel.takeadvantage.activity.store.MyOrder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowActivity;
import static org.robolectric.Shadows.shadowOf;

import com.sydevel.takeadvantage.ModifyAddressActivity;
import com.sydevel.takeadvantage.activity.myinfomation.ConfirmPrizeActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MoreAddressCanRemoveActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import server.Account;
import server.StandInServer;
import server.app.HomeState;
import server.ernie.Flaunt;
import server.ernie.Room;
import server.ernie.Win;

/** Profile, addresses, prizes won, flaunts, feedback. */
public class ProfileTest extends AppTest {

	/**
	 * Casts the found view to TextView, so an id that is missing from the activity gives a
	 * NullPointerException and a non-text view gives a ClassCastException, failing the test at the
	 * lookup.
	 */
	private static String text(Activity aoAct, int aiId) {
		return ((TextView) aoAct.findViewById(aiId)).getText().toString();
	}

	/**
	 * Returns whatever dialog Robolectric recorded last, cast to SweetAlertDialog, so it must be
	 * called after the click that opens the dialog. Callers fetch it again for each use instead of
	 * holding one.
	 */
	private static SweetAlertDialog dialog() {
		Dialog lo = ShadowDialog.getLatestDialog();
		return (SweetAlertDialog) lo;
	}

	/** The second seeded account (上海市黄浦区, 小鲸). */
	private static final String MOBILE2 = ShopTest.OWNER;

	/**
	 * Account that me() reads and mine() logs into. JUnit makes a new test instance per method, so
	 * a test that sets it to MOBILE2 does not affect the others.
	 */
	private String mstrMobile = MOBILE;

	/**
	 * Reads the live server record on every call, so after a settle it shows what the app's
	 * requests wrote.
	 */
	private Account me() {
		return StandInServer.state().account(mstrMobile);
	}

	/** Logs in and shows the 我的 tab. */
	private Activity mine() {
		// The second account needs its own password. Every other value falls back to AppTest's
		// default login().
		DiamondMyHome loHome = MOBILE2.equals(mstrMobile) ? login(MOBILE2, ShopTest.OWNER_PWD) : login();
		// Tab 4 is the 我的 tab. The settle lets its activity build before getActivity looks it up
		// by the tag "我的".
		loHome.getTabHost().setCurrentTab(4);
		driver.settle(800);
		return loHome.getLocalActivityManager().getActivity("我的");
	}

	// ---- 1. my page and profile ----

	@Test
	public void profileNicknameAndRegion() {
		// Must come before mine(), which reads this field to choose the login.
		mstrMobile = MOBILE2;
		Activity loMine = mine();
		// A static field on the my page holds the nickname once the page has loaded the profile.
		assertEquals("小鲸", Personnal_Self_Activity.nike);
		click(loMine, R.id.person_img);
		PersonalInfoActivity loInfo = driver.waitFor(PersonalInfoActivity.class, 5000);
		driver.settle(800);
		assertEquals("小鲸", text(loInfo, R.id.nickname_tv));

		click(loInfo, R.id.personal_info_ll2);
		// The nickname dialog's text is set directly and then confirmed. The two dialog() calls
		// return the same dialog, since nothing opens in between.
		dialog().setEditStr("小蓝鲸");
		dialog().findViewById(R.id.confirm_button).performClick();
		driver.settle(1000);
		// Checked on the server first, then on the screen, so a change that only updated the view
		// would fail.
		assertEquals("小蓝鲸", me().nickname);
		assertEquals("小蓝鲸", text(loInfo, R.id.nickname_tv));

		click(loInfo, R.id.personal_info_ll8);
		LocationActivity loLoc = driver.waitFor(LocationActivity.class, 5000);
		// City_ok is pressed without scrolling, so the picker returns its first region. follow and
		// settle give the result time to reach PersonalInfoActivity before the area is read.
		click(loLoc, R.id.city_ok);
		driver.follow();
		driver.settle(1000);
		// the picker's first region, in place of 上海市黄浦区
		assertEquals("北京市东城区", text(loInfo, R.id.area_tv));
		// The server keeps the picked region split into province and area.
		assertEquals("北京市", me().province);
		assertEquals("东城区", me().area);
	}

	/** A new head image from the camera, cropped: sent as a picture (1003), kept as the account's head. */
	@Test
	public void headImageFromTheCamera() throws Exception {
		click(mine(), R.id.person_img);
		PersonalInfoActivity loInfo = driver.waitFor(PersonalInfoActivity.class, 5000);
		driver.settle(800);
		// Kept so the test can show the head image URL changed, not just that one exists.
		String lstrOld = me().headImgUrl;

		click(loInfo, R.id.personal_info_ll1);
		// menuWindow is private and reached by reflection. Renaming it makes this lookup throw
		// NoSuchFieldException.
		Field loMenu = PersonalInfoActivity.class.getDeclaredField("menuWindow");
		loMenu.setAccessible(true);
		((PopupWindow) loMenu.get(loInfo)).getContentView().findViewById(R.id.from_camera_btn).performClick();
		// The camera request is the next activity started for a result. Its EXTRA_OUTPUT URI is
		// the path the photo must be written to.
		ShadowActivity.IntentForResult loShot = shadowOf(loInfo).getNextStartedActivityForResult();
		Uri loOut = loShot.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		// the camera writes the photo where it was told
		picture(new File(loOut.getPath()));
		// The camera result carries no data. The activity is expected to take the photo from loOut
		// and then start the crop, which the next lines check.
		shadowOf(loInfo).receiveResult(loShot.intent, Activity.RESULT_OK, new Intent());
		ShadowActivity.IntentForResult loCrop = shadowOf(loInfo).getNextStartedActivityForResult();
		// The crop request must use the standard crop action on the same URI the camera wrote.
		assertEquals("com.android.camera.action.CROP", loCrop.intent.getAction());
		assertEquals(loOut, loCrop.intent.getData());
		// The crop hands back its bitmap in the "data" extra. A 30×30 green image is enough for
		// the upload.
		Bitmap loPhoto = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		loPhoto.eraseColor(Color.GREEN);
		shadowOf(loInfo).receiveResult(loCrop.intent, Activity.RESULT_OK, new Intent().putExtra("data", loPhoto));
		driver.settle(1000);

		String lstrNew = me().headImgUrl;
		assertFalse(lstrNew.equals(lstrOld));
		// The stored URL embeds the user id, as in ".../uploads/head_10001_<suffix>".
		assertTrue(lstrNew, lstrNew.contains("/uploads/head_10001_"));
		// The upload is looked up by the name after the last '/': for
		// ".../uploads/head_10001_a.png" the key is "head_10001_a.png".
		assertNotNull(StandInServer.state().upload(lstrNew.substring(lstrNew.lastIndexOf('/') + 1)));
	}

	// ---- 2. addresses ----

	/**
	 * From 我的: 收货地址 → three added (a missing zip code refused first; a new one is the default
	 * unless unticked), listed with the default flagged; one removed after the confirm dialog; then
	 * from a won prize's confirm page the picker hands back the tapped address.
	 */
	@Test
	public void addressesAddListRemoveAndPick() {
		// A pending win in room 501 (prize index 1) is seeded first, so confirmPage later finds a
		// 待领奖 row.
		HomeState loHome = StandInServer.state().moHome;
		Room loRoom = StandInServer.state().moErnie.room(501);
		StandInServer.state().moErnie.addWin(10001, loRoom, loRoom.prizes.get(1), "10000001", false,
				System.currentTimeMillis());
		Activity loMine = mine();
		click(loMine, R.id.myAddress);
		MoreAddressCanRemoveActivity loList = driver.waitFor(MoreAddressCanRemoveActivity.class, 5000);
		driver.settle(500);
		// With no address yet, the list shows its empty placeholder.
		assertEquals(View.VISIBLE, loList.findViewById(R.id.more_address_empty).getVisibility());
		String[] lastrNames = { "张三", "李四", "王五" };
		for (String lstrName : lastrNames) {
			click(loList, R.id.more_address_add);
			ModifyAddressActivity loEdit = driver.waitFor(ModifyAddressActivity.class, 5000);
			type(loEdit, R.id.add_address_name_et, lstrName);
			type(loEdit, R.id.add_address_phonenum_et, "13912345678");
			type(loEdit, R.id.add_address_detailaddress_et, lstrName + "家");
			click(loEdit, R.id.add_address_rl);
			click(driver.waitFor(LocationActivity.class, 5000), R.id.city_ok);
			driver.follow();
			driver.settle(300);
			// Only on the first pass is the server's list for user 10001 still empty. That pass
			// checks the missing-zip refusal once.
			if (loHome.addresses(10001).isEmpty()) {
				// no zip code: refused on the screen, and the save button works again once it is typed
				click(loEdit, R.id.save_add);
				// The refusal is a toast raised on the screen, and no address reaches the server.
				assertEquals("请输入邮政编码!", ShadowToast.getTextOfLatestToast());
				assertTrue(loHome.addresses(10001).isEmpty());
				assertTrue(loEdit.findViewById(R.id.save_add).isClickable());
			}
			type(loEdit, R.id.add_address_zipcode_et, "100000");
			// The default box starts ticked. Clicking it unticks 张三 and 王五, so 李四 ends as the only
			// default, which is why row 1 alone shows the flag below.
			if (!"李四".equals(lstrName))
				click(loEdit, R.id.add_address_isdefult);
			click(loEdit, R.id.save_add);
			// the save button (not the header's) is off once the save is sent
			assertFalse(loEdit.findViewById(R.id.save_add).isClickable());
			driver.settle(800);
			driver.follow();
			driver.settle(800);
			// A successful save closes the edit screen, so the next pass waits for a new
			// ModifyAddressActivity.
			assertTrue(loEdit.isFinishing());
		}
		ListView loLv = (ListView) loList.findViewById(R.id.more_address_lv);
		// The rows are listed in the order they were added.
		assertEquals(3, loLv.getCount());
		for (int i = 0; i < 3; i++) {
			// getView with a null convertView binds a fresh row for each position, independent of
			// which rows are laid out.
			View loRow = loLv.getAdapter().getView(i, null, loLv);
			assertEquals(lastrNames[i], text(loRow, R.id.more_address_lv_item_name_tv));
			assertEquals(i == 1 ? View.VISIBLE : View.INVISIBLE,
					loRow.findViewById(R.id.more_address_lv_item_deflt_img).getVisibility());
		}

		// a long press on 张三, confirmed: gone from the list and from the server
		loLv.getChildAt(0).performLongClick();
		// The long press opens a confirm dialog. Nothing is removed until it is confirmed.
		dialog().findViewById(R.id.confirm_button).performClick();
		driver.settle(1000);
		// After 张三 is removed, 李四 leads the list and stays the default. 王五 moves to server index
		// 1.
		assertEquals(2, loLv.getCount());
		assertEquals("李四", text(loLv.getAdapter().getView(0, null, loLv), R.id.more_address_lv_item_name_tv));
		assertEquals(2, loHome.addresses(10001).size());
		assertEquals("李四", loHome.defaultAddress(10001).name);
		HomeState.Address loWang = loHome.addresses(10001).get(1);
		assertEquals("王五", loWang.name);

		// a prize's confirm page: the picker lists them too, and a tap on 王五 takes it there
		click(loList, R.id.btn_left);
		driver.follow();
		ConfirmPrizeActivity loConfirm = confirmPage(loMine);
		click(loConfirm, R.id.ll_set_default_address);
		MoreAddressCanRemoveActivity loPick = driver.waitFor(MoreAddressCanRemoveActivity.class, 5000);
		driver.settle(800);
		ListView loPickLv = (ListView) loPick.findViewById(R.id.more_address_lv);
		// After the removal, position 1 is 王五. Tapping it in picker mode finishes the picker and
		// returns that address.
		loPickLv.performItemClick(loPickLv.getChildAt(1), 1, 1);
		driver.follow();
		driver.settle(800);
		assertTrue(loPick.isFinishing());
		assertEquals("收货人: 王五", text(loConfirm, R.id.tv_confirm_prize_user));
		// The address line joins province, city, area and detail with no separators.
		assertEquals(loWang.province + loWang.city + loWang.area + "王五家", text(loConfirm, R.id.tv_confirm_prize_address));
	}

	// ---- 3. my prizes: claim one to the default address, paying the freight ----

	@Test
	public void claimAPrizeWonPayingTheFreight() {
		// The address is seeded on the server and made default, so the confirm page fills it
		// without the picker.
		HomeState.Address loAddr = StandInServer.state().moHome.addAddress(10001);
		loAddr.name = "张三";
		loAddr.telephone = "13912345678";
		loAddr.province = "北京市";
		loAddr.city = "北京市";
		loAddr.area = "东城区";
		loAddr.detailedAddress = "长安街1号";
		StandInServer.state().moHome.makeDefault(loAddr);
		Room loRoom = StandInServer.state().moErnie.room(501);
		Room.Prize loPrize = loRoom.prizes.get(1);
		Win loWin = StandInServer.state().moErnie.addWin(10001, loRoom, loPrize, "10000001", false,
				System.currentTimeMillis());
		// The balance before claiming, so the freight deduction can be checked.
		double ldGold = me().diamondGold;
		// An entry by user 10001 in room 401, with no win added, is what yields the 待开奖 row.
		Room.Entry loEntry = new Room.Entry();
		loEntry.userId = 10001;
		StandInServer.state().moErnie.room(401).entries.add(loEntry);

		Activity loMine = mine();
		click(loMine, R.id.my_winning);
		MyPrizeActivity loPrizes = driver.waitFor(MyPrizeActivity.class, 5000);
		driver.settle(1000);
		// 待开奖: the room entered and not drawn yet, not the prize won
		assertEquals("蓝鲸手机 X1", text(prizeRow(loPrizes, "奖品状态: 待开奖"), R.id.tv_prize_name));
		// Switches to the 待领奖 page. prizeRow then scans every pager child for the row with that
		// state.
		click(loPrizes, R.id.wait_for_prize_btn);
		driver.settle(1000);
		View loRow = prizeRow(loPrizes, "奖品状态: 待领奖");
		assertEquals(loPrize.name(), text(loRow, R.id.tv_prize_name));
		loRow.findViewById(R.id.confirm_prize_btn).performClick();
		ConfirmPrizeActivity loConfirm = driver.waitFor(ConfirmPrizeActivity.class, 5000);
		driver.settle(1000);
		click(loConfirm, R.id.btn_confirm_order);
		// The claim is only sent once its confirm dialog is accepted.
		dialog().findViewById(R.id.confirm_button).performClick();
		driver.settle(1000);

		// Claiming sets isAward to 1 and copies the default address: "北京市"+"北京市"+"东城区"+"长安街1号".
		assertEquals(1, loWin.isAward);
		assertEquals("张三", loWin.name);
		assertEquals("北京市北京市东城区长安街1号", loWin.address);
		// The freight is taken from diamondGold; for example 100 gold with freight 10 leaves 90.
		// The 0.001 tolerance absorbs double rounding.
		assertEquals(ldGold - loWin.freight, me().diamondGold, 0.001);
	}

	/** With no address yet, the confirm page names no receiver until one is picked. */
	@Test
	public void claimWithNoAddressNamesNoReceiver() {
		Room loRoom = StandInServer.state().moErnie.room(501);
		StandInServer.state().moErnie.addWin(10001, loRoom, loRoom.prizes.get(1), "10000001", false, System.currentTimeMillis());
		// With no address, the receiver label keeps its prefix and nothing after it.
		assertEquals("收货人: ", text(confirmPage(mine()), R.id.tv_confirm_prize_user));
	}

	/** From 我的: my prizes, 待领奖, the prize's confirm page. */
	private ConfirmPrizeActivity confirmPage(Activity aoMine) {
		// Needs a 待领奖 win seeded first. Otherwise prizeRow throws AssertionError.
		click(aoMine, R.id.my_winning);
		MyPrizeActivity loPrizes = driver.waitFor(MyPrizeActivity.class, 5000);
		click(loPrizes, R.id.wait_for_prize_btn);
		driver.settle(1000);
		prizeRow(loPrizes, "奖品状态: 待领奖").findViewById(R.id.confirm_prize_btn).performClick();
		ConfirmPrizeActivity loConfirm = driver.waitFor(ConfirmPrizeActivity.class, 5000);
		driver.settle(1000);
		return loConfirm;
	}

	// ---- 4. flaunt a prize with a photo and ratings, then praise it in the feed ----

	@Test
	public void flauntAPrizeThenPraiseItInTheFeed() throws Exception {
		Room loRoom = StandInServer.state().moErnie.room(501);
		Win loWin = StandInServer.state().moErnie.addWin(10001, loRoom, loRoom.prizes.get(1), "10000001", false,
				System.currentTimeMillis());
		// Marking the win claimed puts it on the 待晒单 page instead of 待领奖.
		loWin.isAward = 1;

		click(mine(), R.id.my_winning);
		MyPrizeActivity loPrizes = driver.waitFor(MyPrizeActivity.class, 5000);
		click(loPrizes, R.id.wait_for_flaunt);
		driver.settle(1000);
		prizeRow(loPrizes, "奖品状态: 待晒单").findViewById(R.id.confirm_prize_btn).performClick();
		FlauntMyPrizeActivity loFlaunt = driver.waitFor(FlauntMyPrizeActivity.class, 5000);

		// the suggested words wiped: refused
		type(loFlaunt, R.id.et_flaunt_prize, "");
		click(loFlaunt, R.id.publish_flaunt_prize_btn);
		// The empty-comment refusal comes as a dialog, which is dismissed before the next steps.
		assertEquals("中奖感受不能为空", ((TextView) dialog().findViewById(R.id.content_text)).getText().toString());
		dialog().dismiss();
		// Nothing was posted for the refused attempt.
		assertTrue(StandInServer.state().moErnie.moFlaunts.isEmpty());

		// a photo from the gallery, cropped
		click(loFlaunt, R.id.ib_flaunt_add_photo);
		Field loMenu = FlauntMyPrizeActivity.class.getDeclaredField("menuWindow");
		loMenu.setAccessible(true);
		((PopupWindow) loMenu.get(loFlaunt)).getContentView().findViewById(R.id.from_pic_btn).performClick();
		ShadowActivity.IntentForResult loPick = shadowOf(loFlaunt).getNextStartedActivityForResult();
		// The gallery result carries a file URI for a PNG written by picture().
		shadowOf(loFlaunt).receiveResult(loPick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		ShadowActivity.IntentForResult loCrop = shadowOf(loFlaunt).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", loCrop.intent.getAction());
		Bitmap loPhoto = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		loPhoto.eraseColor(Color.BLUE);
		shadowOf(loFlaunt).receiveResult(loCrop.intent, Activity.RESULT_OK, new Intent().putExtra("data", loPhoto));
		// slot 1 holds the prize's own picture, the photo goes beside it
		assertEquals(View.VISIBLE, loFlaunt.findViewById(R.id.img_flaunt_prize_2).getVisibility());

		// A comment and both ratings are set before publishing. They are checked on the stored
		// post below.
		type(loFlaunt, R.id.et_flaunt_prize, "耳机音质很好");
		((RatingBar) loFlaunt.findViewById(R.id.prize_ratingbar1)).setRating(5);
		((RatingBar) loFlaunt.findViewById(R.id.prize_ratingbar2)).setRating(4);
		click(loFlaunt, R.id.publish_flaunt_prize_btn);
		ShareFlauntPrizeActivity loFeed = driver.waitFor(ShareFlauntPrizeActivity.class, 5000);
		driver.settle(1000);

		// Publishing stores exactly one flaunt and opens the feed.
		assertEquals(1, StandInServer.state().moErnie.moFlaunts.size());
		Flaunt loPost = StandInServer.state().moErnie.moFlaunts.get(0);
		assertEquals("耳机音质很好", loPost.comment);
		assertEquals(5, loPost.mall);
		assertEquals(4, loPost.logistics);
		// Two images: the prize's own picture in slot 1 and the cropped photo.
		assertEquals(2, loPost.images.size());
		assertTrue(loFlaunt.isFinishing());

		// The feed list is found by type, by searching the window's view tree.
		ListView loLv = find(loFeed.getWindow().getDecorView(), ListView.class);
		// Data rows start after the header views, so the first post sits at getHeaderViewsCount().
		View loRow = loLv.getAdapter().getView(loLv.getHeaderViewsCount(), null, loLv);
		assertTrue(text(loRow, R.id.tv_shared_comment).contains("耳机音质很好"));
		assertEquals("0", text(loRow, R.id.tv_prize_praise_num));
		// A praise sends the request, records user 10001 and raises the count shown from 0 to 1.
		loRow.findViewById(R.id.rl_prize_praise).performClick();
		driver.settle(1000);
		assertTrue(loPost.praisedBy.contains(10001));
		assertEquals("1", text(loRow, R.id.tv_prize_praise_num));
		// a comment sent hides the row's input; the row bound again, as for the next post, shows it
		((TextView) loRow.findViewById(R.id.et_share_flaunt_prize)).setText("好评");
		loRow.findViewById(R.id.btn_send_comment).performClick();
		driver.settle(1000);
		assertEquals(View.GONE, loRow.findViewById(R.id.ll_prize_et).getVisibility());
		// Passing loRow as the convertView rebinds the same view, which shows the input again.
		loLv.getAdapter().getView(loLv.getHeaderViewsCount(), loRow, loLv);
		assertEquals(View.VISIBLE, loRow.findViewById(R.id.ll_prize_et).getVisibility());
	}

	/**
	 * 我的晒奖, reached from the 我的 tab: the first-prize page lists the user's flaunt; a tap opens it
	 * (3027). The tab's 摇一摇定制 row opens the 自建摇 page.
	 */
	@Test
	public void myFlauntsAndOneInDetail() throws Exception {
		Room loRoom = StandInServer.state().moErnie.room(501);
		Room.Prize loPrize = null;
		// The loop keeps the last prize of grade 1 in room 501.
		for (Room.Prize lo : loRoom.prizes)
			if (lo.grade == 1)
				loPrize = lo;
		// The win is seeded as already claimed and flaunted, and its post is added straight to the
		// server list.
		Win loWin = StandInServer.state().moErnie.addWin(10001, loRoom, loPrize, "10000002", false,
				System.currentTimeMillis());
		loWin.isAward = 1;
		loWin.flaunted = true;
		Flaunt loPost = new Flaunt();
		// Ids come from the server's own counter, so the post's id does not collide with others.
		loPost.id = StandInServer.state().moErnie.nextId();
		loPost.win = loWin;
		loPost.comment = "一等奖到手";
		loPost.mall = 5;
		loPost.logistics = 5;
		loPost.time = System.currentTimeMillis();
		StandInServer.state().moErnie.moFlaunts.add(loPost);

		Activity loTab = mine();
		click(loTab, R.id.my_Sunaward);
		MyFlauntPrizeActivity loMine = driver.waitFor(MyFlauntPrizeActivity.class, 5000);
		driver.settle(1000);
		// The first-prize list sits on the pager's first child and is found by type.
		ListView loLv = find(((android.support.v4.view.ViewPager) loMine.findViewById(R.id.flaunt_prize_viewPager))
				.getChildAt(0), ListView.class);
		// The adapter counts headers and footers, so this asserts exactly one data row.
		assertEquals(loLv.getHeaderViewsCount() + 1 + loLv.getFooterViewsCount(), loLv.getAdapter().getCount());
		View loRow = loLv.getAdapter().getView(loLv.getHeaderViewsCount(), null, loLv);
		assertEquals(loPrize.name(), text(loRow, R.id.tv_flaunt_prize_name));
		// The click position includes the headers, matching the adapter index used for the row.
		loLv.performItemClick(loRow, loLv.getHeaderViewsCount(), 0);
		FlauntPrizeDetailActivity loDetail = driver.waitFor(FlauntPrizeDetailActivity.class, 5000);
		driver.settle(1000);
		assertEquals("一等奖到手", text(loDetail, R.id.tv_comment));
		assertEquals("小蓝", text(loDetail, R.id.tv_user_name));
		// back on the list, the post taken down on the server: a pull-down shows it no more
		loDetail.finish();
		driver.follow();
		// Removed after the detail closes, so only the refresh can drop it from the list.
		StandInServer.state().moErnie.moFlaunts.remove(loPost);
		// The list's grandparent is the pull-to-refresh container. Its private listener is read by
		// reflection and called directly to act as a pull-down.
		PullToRefreshBase<ListView> loPull = (PullToRefreshBase<ListView>) loLv.getParent().getParent();
		((PullToRefreshBase.OnRefreshListener2<ListView>) ShopTest.field(loPull, "mOnRefreshListener2")).onPullDownToRefresh(loPull);
		driver.settle(1000);
		// Only headers and footers remain after the refresh.
		assertEquals(loLv.getHeaderViewsCount() + loLv.getFooterViewsCount(), loLv.getAdapter().getCount());

		// The tab activity is still live after the flaunt screens, so its 摇一摇定制 row can be
		// clicked.
		click(loTab, R.id.custom_shake_layout);
		driver.waitFor(CustomShakeActivity.class, 5000);
	}

	// ---- 5. VIP level; real-name check refused on a bad ID number ----

	@Test
	public void vipLevelAndAnIdNumberRefused() {
		// With 35000 growth added, the VIP page is expected to show 350.
		StandInServer.state().moHome.addGrowth(10001, 35000);
		Activity loMine = mine();
		driver.settle(500);
		click(loMine, R.id.come_vip);
		PDL_VIP_Activity loVip = driver.waitFor(PDL_VIP_Activity.class, 5000);
		driver.settle(800);
		assertEquals("350", text(loVip, R.id.vip_level_num));
		loVip.finish();
		driver.follow();

		click(loMine, R.id.id_confirmation);
		CertificattionActivity loCert = driver.waitFor(CertificattionActivity.class, 5000);
		// An empty form is refused with a toast before any request.
		click(loCert, R.id.submit);
		assertEquals("姓名或身份证号不能为空", ShadowToast.getTextOfLatestToast());
		type(loCert, R.id.user_name, "王小蓝");
		type(loCert, R.id.user_ID_card, "110101199001011234");
		// The number is refused after a request. verifyStatus stays null and the screen stays
		// open.
		click(loCert, R.id.submit);
		driver.settle(800);
		assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(null, me().verifyStatus);
		assertFalse(loCert.isFinishing());
	}

	// ---- 6. feedback: one dialog, one close; the discover page ----

	@Test
	public void feedbackSentOnceAndTheDiscoverPage() {
		DiamondMyHome loHome = login();
		// Tab 3 is the 发现 tab, looked up by its tag "发现".
		loHome.getTabHost().setCurrentTab(3);
		driver.settle(500);
		DiscoverWebActivity loDiscover = (DiscoverWebActivity) loHome.getLocalActivityManager().getActivity("发现");
		WebView loWeb = (WebView) loDiscover.findViewById(R.id.ernie_record_webView);
		// The discover page loads a URL carrying the logged-in user's id.
		String lstrUrl = shadowOf(loWeb).getLastLoadedUrl();
		assertNotNull(lstrUrl);
		assertTrue(lstrUrl, lstrUrl.contains("userId=10001"));

		loHome.getTabHost().setCurrentTab(4);
		driver.settle(500);
		click(loHome.getLocalActivityManager().getActivity("我的"), R.id.setting);
		SettingActivity loSetting = driver.waitFor(SettingActivity.class, 5000);
		click(loSetting, R.id.ll_feedback);
		FeedBack_Activity loFeed = driver.waitFor(FeedBack_Activity.class, 5000);
		driver.settle(300);
		// Dialogs shown so far are counted so the check below counts only those opened by sending.
		int liDialogs = ShadowDialog.getShownDialogs().size();
		type(loFeed, R.id.edit_comments, "希望多些奖品");
		click(loFeed, R.id.recharge_btn);
		driver.settle(1000);

		assertEquals(1, StandInServer.state().moHome.feedback().size());
		// Feedback is stored as JSON objects whose "contents" member holds the typed text.
		assertEquals("希望多些奖品", StandInServer.state().moHome.feedback().get(0).get("contents").getAsString());
		// one success dialog (the FAQ page sent nothing)
		assertEquals(liDialogs + 1, ShadowDialog.getShownDialogs().size());
		// Confirming the success dialog closes the feedback screen.
		dialog().findViewById(R.id.confirm_button).performClick();
		driver.settle(800);
		assertTrue(loFeed.isFinishing());
		// only the feedback screen closes
		assertFalse(loSetting.isFinishing());

		// 帮助: a web page of ErnieRecordActivity
		driver.follow();
		// The help row opens ErnieRecordActivity titled 帮助.
		click(loSetting, R.id.help);
		ErnieRecordActivity loHelp = driver.waitFor(ErnieRecordActivity.class, 5000);
		assertEquals("帮助", text(loHelp, R.id.top_text));
		String lstrHelp = shadowOf((WebView) loHelp.findViewById(R.id.ernie_record_webView)).getLastLoadedUrl();
		assertNotNull(lstrHelp);
		// Only the end of the help URL is checked.
		assertTrue(lstrHelp, lstrHelp.endsWith("8"));
	}

	// ---- 7. my orders ----

	/** Nothing in the app opens MyOrder: started directly, its four pages switch. */
	@Test
	public void myOrdersPages() {
		login();
		// Started directly by the driver after login, since no screen opens it.
		MyOrder loOrders = driver.start(MyOrder.class);
		android.support.v4.view.ViewPager loPager = (android.support.v4.view.ViewPager) loOrders.findViewById(R.id.my_order_viewpage);
		assertEquals(4, loPager.getAdapter().getCount());
		// failed_order selects page 3 and wait_back_order selects page 1.
		click(loOrders, R.id.failed_order);
		assertEquals(3, loPager.getCurrentItem());
		click(loOrders, R.id.wait_back_order);
		assertEquals(1, loPager.getCurrentItem());
	}

	/** A small picture file, as the gallery hands one back. */
	private File picture() throws Exception {
		// Each call rewrites pick.png in the cache dir.
		return picture(new File(context().getCacheDir(), "pick.png"));
	}

	private static File picture(File loFile) throws Exception {
		// The camera's output path may sit in a directory that does not exist yet. A 40×40 red PNG
		// is written and the stream closed.
		loFile.getParentFile().mkdirs();
		Bitmap lo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		lo.eraseColor(Color.RED);
		FileOutputStream loOut = new FileOutputStream(loFile);
		lo.compress(Bitmap.CompressFormat.PNG, 100, loOut);
		loOut.close();
		return loFile;
	}

	/** The first row of the prize page whose rows show the state (the pages keep one list each). */
	private static View prizeRow(Activity aoAct, String astrState) {
		// Scans each pager child's list and skips lists with no data rows. It compares only the
		// first data row's state text and returns the first match.
		android.support.v4.view.ViewPager loPager = (android.support.v4.view.ViewPager) aoAct.findViewById(R.id.my_prize_viewPager);
		for (int i = 0; i < loPager.getChildCount(); i++) {
			ListView loLv = find(loPager.getChildAt(i), ListView.class);
			if (loLv == null || loLv.getAdapter() == null
					|| loLv.getAdapter().getCount() <= loLv.getHeaderViewsCount() + loLv.getFooterViewsCount())
				continue;
			View loRow = loLv.getAdapter().getView(loLv.getHeaderViewsCount(), null, loLv);
			if (astrState.equals(text(loRow, R.id.tv_prize_state)))
				return loRow;
		}
		// No page's first row showed the wanted state.
		throw new AssertionError("no prize row " + astrState);
	}

	/**
	 * Depth-first search in child order that also checks the root. It returns the first view of
	 * the given type, or null.
	 */
	private static <T extends View> T find(View aoView, Class<T> aoClass) {
		if (aoClass.isInstance(aoView))
			return aoClass.cast(aoView);
		if (aoView instanceof android.view.ViewGroup) {
			android.view.ViewGroup loGroup = (android.view.ViewGroup) aoView;
			for (int i = 0; i < loGroup.getChildCount(); i++) {
				T lo = find(loGroup.getChildAt(i), aoClass);
				if (lo != null)
					return lo;
			}
		}
		return null;
	}

	/**
	 * Same lookup as the Activity overload, for rows bound outside any activity.
	 */
	private static String text(View aoView, int aiId) {
		return ((TextView) aoView.findViewById(aiId)).getText().toString();
	}
}
