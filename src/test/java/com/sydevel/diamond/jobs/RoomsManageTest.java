package com.sydevel.diamond.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydevel.diamond.AppTest;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.diamond.activity.ExchangeGiftActivity;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.takeadvantage.activity.ernie.AddPrizesDetail;
import com.sydevel.takeadvantage.activity.ernie.ConfigPromotedtweets;
import com.sydevel.takeadvantage.activity.ernie.ConfigPromotedtweetsTwo;
import com.sydevel.takeadvantage.activity.ernie.CreateRoomChoice;
import com.sydevel.takeadvantage.activity.ernie.CreateRoomNewActivity;
import com.sydevel.takeadvantage.activity.ernie.NewErnie;
import com.sydevel.takeadvantage.activity.ernie.NextCreateShakeActivtiy;
import com.sydevel.takeadvantage.activity.ernie.ShakeRoomPrizeList;
import com.sydevel.takeadvantage.activity.store.PayAllActivity;
import com.sydevel.takeadvantage.activity.ernie.CreateAnyTimeErnie;
import com.sydevel.takeadvantage.activity.ernie.CreateFreeErnie;
import com.sydevel.takeadvantage.activity.ernie.Create_Room_Activity;
import com.sydevel.takeadvantage.activity.ernie.FifthPrizeSel;
import com.sydevel.takeadvantage.activity.ernie.CustomShakeActivity;
import com.sydevel.takeadvantage.activity.personalcenter.ContactListActivity;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;
import server.ernie.Room;
import server.ernie.UserRoom;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/** Issue 16: create and manage rooms, pay for prizes. */
public class RoomsManageTest extends AppTest {

	/** The gallery: content://media/... rows whose _data is a picture file the test made. */
	public static class Gallery extends ContentProvider {
		static File goFile;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor loCursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			loCursor.addRow(new Object[] { goFile.getAbsolutePath() });
			return loCursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(goFile, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The phone book: the rows of ContactsContract's phone numbers. */
	public static class Contacts extends Gallery {
		static String[][] goRows = {};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor loCursor = new MatrixCursor(projection);
			int li = 1;
			for (String[] loRow : goRows) {
				Object[] loValues = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					String lstr = projection[c];
					loValues[c] = lstr.equals("display_name") ? loRow[0] : lstr.equals("data1") ? loRow[1]
							: lstr.equals("sort_key") ? loRow[0] : lstr.equals("lookup") ? "k" + li : li;
				}
				loCursor.addRow(loValues);
				li++;
			}
			return loCursor;
		}
	}

	static final Uri PICTURE = Uri.parse("content://media/external/images/media/7");

	@Before
	public void gallery() throws Exception {
		Gallery.goFile = picture(Color.BLUE, 40, 30);
		Robolectric.setupContentProvider(Gallery.class, "media");
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	/** A PNG file of one colour. */
	File picture(int aiColor, int aiW, int aiH) throws Exception {
		Bitmap loBmp = Bitmap.createBitmap(aiW, aiH, Bitmap.Config.ARGB_8888);
		loBmp.eraseColor(aiColor);
		File loFile = new File(context().getCacheDir(), "pic_" + aiColor + ".png");
		try (FileOutputStream loOut = new FileOutputStream(loFile)) {
			loBmp.compress(Bitmap.CompressFormat.PNG, 100, loOut);
		}
		return loFile;
	}

	/** The screen asked for an activity of this action: answers it as that activity would. */
	void answer(Activity aoAct, String astrAction, Intent aoData) {
		ShadowActivity.IntentForResult loFor = shadowOf(aoAct).getNextStartedActivityForResult();
		assertNotNull("nothing asked of " + astrAction, loFor);
		assertEquals(astrAction, loFor.intent.getAction());
		shadowOf(aoAct).receiveResult(loFor.intent, Activity.RESULT_OK, aoData);
		driver.settle(200);
	}

	/**
	 * Picks the gallery picture, then (for screens that crop) hands back the cropped bitmap. Screens
	 * that crop look the picture up in the gallery; the others read it (here from its file: under
	 * Robolectric a provider cannot hand out file descriptors).
	 */
	void pickPicture(Activity aoAct, boolean abCrop) {
		answer(aoAct, Intent.ACTION_PICK, new Intent().setData(abCrop ? PICTURE : Uri.fromFile(Gallery.goFile)));
		if (abCrop) {
			Bitmap loCrop = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
			loCrop.eraseColor(Color.RED);
			answer(aoAct, "com.android.camera.action.CROP", new Intent().putExtra("data", loCrop));
		}
	}

	void clickPopup(int aiId) {
		PopupWindow loPop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no popup", loPop);
		loPop.getContentView().findViewById(aiId).performClick();
		driver.settle(200);
	}

	void clickDialog(int aiId) {
		Dialog loDlg = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", loDlg);
		loDlg.findViewById(aiId).performClick();
		driver.settle(300);
	}

	/** The list inside a PullToRefreshListView (or a plain one) of the screen. */
	static ListView list(View aoView) {
		return aoView instanceof ListView ? (ListView) aoView : (ListView) aoView.findViewById(android.R.id.list);
	}

	// ---- job 1: a custom shake room ----

	@Test
	public void createCustomRoomWithPictureInviteAndShare() throws Exception {
		login();
		CustomShakeActivity loHall = driver.start(CustomShakeActivity.class);
		driver.settle(1000);
		click(loHall, R.id.create_rom);
		Create_Room_Activity loCreate = driver.waitFor(Create_Room_Activity.class, 5000);
		type(loCreate, R.id.room_name__room, "周末聚会");
		type(loCreate, R.id.roon_desc__room, "朋友们来摇");
		click(loCreate, R.id.room_img_room);
		clickPopup(R.id.from_pic_btn);
		pickPicture(loCreate, true);
		click(loCreate, R.id.cut_img_room_add_one);
		clickPopup(R.id.from_pic_btn);
		pickPicture(loCreate, true);
		type(loCreate, R.id.edit_count_one, "2");
		click(loCreate, R.id.room_on_off);
		clickPopup(R.id.num2);
		double ldGold = UserDataMgr.getUserGold();
		click(loCreate, R.id.create_Newroom);
		driver.settle(1500);
		assertTrue(loCreate.isFinishing());
		assertEquals(ldGold - 200, UserDataMgr.getUserGold(), 0.001);
		ShowPriceResult loRoom = UserDataMgr.GetShowPriceResult();
		assertEquals("周末聚会", loRoom.p.Ernie.roomname);
		assertEquals(2, loRoom.p.Ernie.type);
		assertEquals(100, loRoom.p.Ernie.joinMaxNumber);
		assertEquals(1, loRoom.p.prizeList.size());
		assertEquals(2, loRoom.p.prizeList.get(0).places);
		int liRoom = loRoom.p.Ernie.id;

		// back in the hall: the room is listed with its QR code; invite friends from the phone book
		driver.follow();
		while (driver.top() != loHall && driver.top() != null) {
			driver.top().finish();
			driver.follow();
		}
		driver.settle(1000);
		assertEquals(loHall, driver.top());
		View loRow = row(list(loHall.findViewById(R.id.listview)), R.id.invite_friends);
		assertNotNull(((android.widget.ImageView) loRow.findViewById(R.id.my_img)).getDrawable());
		Contacts.goRows = new String[][] { { "小鲸", "138 0000 0002" }, { "老王", "13912345678" }, { "我", "13800000001" } };
		loRow.findViewById(R.id.invite_friends).performClick();
		ContactListActivity loContacts = driver.waitFor(ContactListActivity.class, 5000);
		driver.settle(1500);
		assertEquals(1, loContacts.RegList.size());
		assertEquals(1, loContacts.UnRegList.size());
		click(loContacts, R.id.checked_All);
		assertEquals("1", ((TextView) loContacts.findViewById(R.id.peoPel_Number)).getText().toString());
		click(loContacts, R.id.invite_myPhoneFriend);
		driver.settle(800);
		int[] loInvite = StandInServer.state().moErnie.moInvites.get(0);
		assertEquals(10002, loInvite[0]);
		assertEquals(liRoom, loInvite[2]);
		// the one without an account is texted the download link (Robolectric has no SMS service to send it)
		String lstrLink = ReflectionHelpers.getField(loContacts, "invitationUrl");
		assertTrue(lstrLink, lstrLink.endsWith("code=" + UserDataMgr.getGoUserInfo().p.user.inviteCode));

		// share the room: the share sheet opens with the room's invitation link
		loContacts.finish();
		driver.follow();
		driver.settle(500);
		row(list(loHall.findViewById(R.id.listview)), R.id.my_share).findViewById(R.id.my_share).performClick();
		assertTrue(loHall.SharePopIsShow());
	}

	/** The view and its parents up to the row are visible. */
	static boolean visibleIn(View aoRow, View aoView) {
		for (View lo = aoView; lo != null; lo = lo == aoRow ? null : (View) lo.getParent()) {
			if (lo.getVisibility() != View.VISIBLE)
				return false;
		}
		return true;
	}

	/** The first row of the list that shows the view. */
	static View row(ListView aoList, int aiId) {
		if (aoList.getChildCount() == 0 && aoList.getAdapter() != null) {
			aoList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			aoList.layout(0, 0, 1080, 4000);
		}
		for (int i = 0; i < aoList.getChildCount(); i++) {
			View loChild = aoList.getChildAt(i);
			View loView = loChild.findViewById(aiId);
			if (loView != null && visibleIn(loChild, loView))
				return loChild;
		}
		throw new AssertionError("no row shows " + aiId + " among " + aoList.getChildCount() + " rows of "
				+ (aoList.getAdapter() == null ? "no adapter" : aoList.getAdapter().getCount() + " items") + ", shown "
				+ aoList.isShown());
	}

	/** Lays out a list or grid that has not been drawn, so its rows exist. */
	static void layOut(android.widget.AbsListView aoList) {
		if (aoList.getChildCount() == 0 && aoList.getAdapter() != null) {
			aoList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			aoList.layout(0, 0, 1080, 4000);
		}
	}

	/** Taps the item at the position of a list or grid. */
	void tapItem(android.widget.AbsListView aoList, int aiPos) {
		layOut(aoList);
		int liChild = aiPos - aoList.getFirstVisiblePosition();
		aoList.performItemClick(aoList.getChildAt(liChild), aiPos, aoList.getAdapter().getItemId(aiPos));
		driver.settle(300);
	}

	/** In FifthPrizeSel (opened from the screen), picks the shop goods at the position. */
	void pickGoods(int aiPos) {
		FifthPrizeSel loSel = driver.waitFor(FifthPrizeSel.class, 5000);
		driver.settle(800);
		tapItem((android.widget.AbsListView) loSel.findViewById(R.id.scroll_gridview), aiPos);
		click(loSel, R.id.btn_ok);
		driver.follow();
		driver.settle(300);
	}

	/** The user's newest draw room of the stand-in. */
	static Room newestRoom() {
		Room loLast = null;
		for (Room loRoom : StandInServer.state().moErnie.moRooms.values())
			loLast = loRoom;
		return loLast;
	}

	// ---- job 2: anytime and free-order rooms ----

	@Test
	public void createAnytimeRoomThenFreeOrderRoom() throws Exception {
		login();
		CreateAnyTimeErnie loAny = driver.start(CreateAnyTimeErnie.class);
		type(loAny, R.id.room_name__room, "随时来摇");
		type(loAny, R.id.roon_desc__room, "耳机三副");
		click(loAny, R.id.room_img_room);
		clickPopup(R.id.from_pic_btn);
		pickPicture(loAny, true);
		click(loAny, R.id.cut_img_room_add_one);
		pickGoods(1);
		type(loAny, R.id.edit_count_one, "3");
		click(loAny, R.id.create_Newroom);
		driver.settle(1000);
		assertTrue(loAny.isFinishing());
		Room loRoom = newestRoom();
		assertEquals(Room.TYPE_ANYTIME, loRoom.type);
		assertEquals("随时来摇", loRoom.name);
		assertEquals(10001, loRoom.createPerson);
		assertEquals(1, loRoom.prizes.size());
		assertEquals(2, loRoom.prizes.get(0).goods.id);
		assertEquals(3, loRoom.prizes.get(0).places);
		assertTrue(loRoom.logo.startsWith("/web/uploads/"));

		// a free-order room for two: the goods once as first prize, once as second, and nothing else
		driver.follow();
		CreateFreeErnie loFree = driver.start(CreateFreeErnie.class);
		click(loFree, R.id.room_img_room);
		pickGoods(2);
		assertEquals("50.0", ((TextView) loFree.findViewById(R.id.coin_num)).getText().toString());
		click(loFree, R.id.radio3_layout);
		click(loFree, R.id.create_FreeRoom);
		driver.settle(1000);
		assertTrue(loFree.isFinishing());
		loRoom = newestRoom();
		assertEquals(Room.TYPE_FREE, loRoom.type);
		assertEquals(2, loRoom.joinMaxNumber);
		assertEquals(2, loRoom.prizes.size());
		for (Room.Prize loPrize : loRoom.prizes) {
			assertEquals(3, loPrize.goods.id);
			assertEquals(1, loPrize.places);
		}
	}

	/** Opens the room hall (NewErnie) from the prize home tab. */
	NewErnie openHall() {
		DiamondMyHome loHome = login();
		loHome.getTabHost().setCurrentTab(2);
		driver.settle(1500);
		Activity loPrizeHome = loHome.getLocalActivityManager().getActivity("兑奖");
		click(loPrizeHome, R.id.time_up_img);
		NewErnie loHall = driver.waitFor(NewErnie.class, 5000);
		driver.settle(1000);
		return loHall;
	}

	/** Picks the choice at the position in CreateRoomChoice, opened from the screen. */
	void choose(int aiPos) {
		CreateRoomChoice loChoice = driver.waitFor(CreateRoomChoice.class, 5000);
		tapItem((android.widget.AbsListView) loChoice.findViewById(R.id.choice_list), aiPos);
		driver.follow();
		driver.settle(200);
	}

	/** The merchant room the user made last, on the stand-in. */
	static UserRoom newestUserRoom() {
		UserRoom loLast = null;
		for (UserRoom loRoom : StandInServer.state().moErnie.moUserRooms.values())
			loLast = loRoom;
		return loLast;
	}

	// ---- job 3: the merchant room wizard ----

	@Test
	public void merchantRoomWizardWithOwnAndStorePrizesThenPay() throws Exception {
		NewErnie loHall = openHall();
		loHall.findViewById(R.id.choice_model_create).performClick();
		CreateRoomNewActivity loFirst = driver.waitFor(CreateRoomNewActivity.class, 5000);
		click(loFirst, R.id.logo_img);
		clickPopup(R.id.from_pic_btn);
		pickPicture(loFirst, true);
		type(loFirst, R.id.activity_name_ed, "开业大转盘");
		type(loFirst, R.id.merchant_name_ed, "蓝鲸小店");
		type(loFirst, R.id.prize_address_ed, "到店领取");
		click(loFirst, R.id.prize_mode_tv);
		choose(0);
		click(loFirst, R.id.next_btn);

		NextCreateShakeActivtiy loSecond = driver.waitFor(NextCreateShakeActivtiy.class, 5000);
		type(loSecond, R.id.join_num, "3");
		click(loSecond, R.id.join_model_tv);
		choose(0);
		type(loSecond, R.id.explain_content, "每人三次");
		click(loSecond, R.id.ok_btn);

		ShakeRoomPrizeList loPrizes = driver.waitFor(ShakeRoomPrizeList.class, 5000);
		// an own prize with its picture
		click(loPrizes, R.id.add_btn);
		clickDialog(R.id.create_btn);
		AddPrizesDetail loOwn = driver.waitFor(AddPrizesDetail.class, 5000);
		click(loOwn, R.id.prize_detail_img);
		pickPicture(loOwn, false);
		type(loOwn, R.id.prize_detail_name, "店铺代金券");
		type(loOwn, R.id.prize_detail_num, "5");
		click(loOwn, R.id.prize_detail_save);
		driver.follow();
		// a prize bought in the mall
		click(loPrizes, R.id.add_rl_min);
		clickDialog(R.id.from_store_btn);
		ExchangeGiftActivity loMall = driver.waitFor(ExchangeGiftActivity.class, 5000);
		driver.settle(1500);
		android.widget.AbsListView loGoods = ((com.sydevel.takeadvantage.activity.widget.PullToRefreshGridViewWithHeader) loMall
				.findViewById(R.id.exchange_gridView)).getRefreshableView();
		layOut(loGoods);
		loGoods.getChildAt(0).findViewById(R.id.select_btn).performClick();
		AddPrizesDetail loStore = driver.waitFor(AddPrizesDetail.class, 5000);
		type(loStore, R.id.prize_detail_num, "2");
		click(loStore, R.id.prize_detail_save);
		driver.follow();
		driver.follow();
		assertEquals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), 2, UserDataMgr.getMyRoomPrizeLists().size());
		// ends a year from now
		click(loPrizes, R.id.end_data);
		android.widget.PopupWindow loPop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		com.widget.time.WheelView loYear = (com.widget.time.WheelView) loPop.getContentView().findViewById(R.id.year);
		loYear.setCurrentItem(loYear.getCurrentItem() + 1);
		clickPopup(R.id.my_birth_btn_ok1);
		click(loPrizes, R.id.set_extension_btn);
		driver.settle(1000);

		UserRoom loRoom = newestUserRoom();
		assertEquals("开业大转盘", loRoom.roomName);
		assertEquals("蓝鲸小店", loRoom.companyName);
		assertEquals("3#1", loRoom.roomRule);
		assertEquals(2, loRoom.prizes.size());
		assertTrue(loRoom.roomLogoImg.startsWith("/web/uploads/"));
		assertTrue(loRoom.prizes.get(0).img.startsWith("/web/uploads/"));
		assertNotNull(loRoom.prizes.get(1).goods);
		assertEquals(0, loRoom.prizes.get(1).awardWay);

		// promotion: one entry with its pictures
		ConfigPromotedtweetsTwo loPromote = driver.waitFor(ConfigPromotedtweetsTwo.class, 5000);
		click(loPromote, R.id.promotetwo_img);
		ConfigPromotedtweets loEntry = driver.waitFor(ConfigPromotedtweets.class, 5000);
		type(loEntry, R.id.config_title_ed, "开业酬宾");
		type(loEntry, R.id.config_content_ed, "全场八折");
		click(loEntry, R.id.config_img);
		pickPicture(loEntry, false);
		click(loEntry, R.id.config_code_img);
		pickPicture(loEntry, false);
		click(loEntry, R.id.config_save_btn);
		driver.follow();
		click(loPromote, R.id.promotetwo_btn);
		driver.settle(800);
		assertEquals("开业酬宾", loRoom.extensions.get(0).getAsJsonObject().get("extensionTitle").getAsString());
		clickDialog(R.id.create_btn);

		// pay for the mall prize in gold
		PayAllActivity loPay = driver.waitFor(PayAllActivity.class, 5000);
		driver.settle(1000);
		double ldGold = StandInServer.state().account(MOBILE).diamondGold;
		int liCost = loRoom.prizes.get(1).goods.procurePrice * 2;
		assertEquals(liCost / 100f + "金币", ((TextView) loPay.findViewById(R.id.cost_price)).getText().toString());
		click(loPay, R.id.settlement_btn);
		clickDialog(R.id.confirm_button);
		driver.settle(800);
		assertEquals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + ShadowDialog.getLatestDialog() + " " + loPay.isFinishing(), 1, loRoom.prizes.get(1).awardWay);
		assertEquals(ldGold - liCost, StandInServer.state().account(MOBILE).diamondGold, 0.001);
		assertTrue(loPay.isFinishing());
	}
}
