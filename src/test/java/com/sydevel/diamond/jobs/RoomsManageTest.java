/*
 * Robolectric tests that drive the room-creation, room-management and prize-payment screens
 * against a local HTTP server (StandInServer), checking both what the screens show and what the
 * server's state holds afterwards. Before each test, two content providers are registered: one
 * serves a generated PNG as the gallery, and the other serves whatever rows the test put in
 * Contacts.goRows as the phone book. Screen helpers answer startActivityForResult requests, click
 * the latest popup or dialog, and force unlaid lists to lay out so their rows can be found by view
 * id or text. Other helpers skip the screens and post packets straight to the server (post,
 * packet, merchantRoom, prize, play, claimAll) to set up rooms, wins and claims for the screens
 * under test to show. Gallery.goFile, Contacts.goRows and the server's state are static and
 * shared, so gallery() must run before anything reads the file, and goRows must be set before a
 * contact screen queries.
 */
package com.sydevel.diamond.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydevel.diamond.AppTest;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydevel.takeadvantage.activity.ernie.CreateShakeRoom;
import com.sydevel.takeadvantage.activity.ernie.CreateShakeRoomNext;
import com.sydevel.takeadvantage.activity.ernie.DisplayDataActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.ernie.JoinListActivity;
import com.sydevel.takeadvantage.activity.ernie.ExtensionActivity;
import com.sydevel.takeadvantage.activity.ernie.MyRoom;
import com.sydevel.takeadvantage.activity.ernie.MyRoomLuckyActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentMyRoom;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.entity.SaveRoomInfo;
import com.sydevel.takeadvantage.entity.request.CreateRoomRequest;
import com.sydevel.diamond.activity.ExchangeGiftActivity;
import com.sydevel.diamond.activity.RechargeMoneyActivity;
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
import com.sydevel.takeadvantage.activity.store.PayPrize;
import com.sydevel.takeadvantage.activity.ernie.CustomErnie;
import com.sydevel.takeadvantage.activity.ernie.CustomPrizeActivity;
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

import server.Account;
import server.StandInServer;
import server.ernie.Room;
import server.ernie.UserRoom;
import server.ernie.Win;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/** Create and manage rooms, pay for prizes. */
public class RoomsManageTest extends AppTest {

	/** The gallery: content://media/... rows whose _data is a picture file the test made. */
	public static class Gallery extends ContentProvider {
		/**
		 * The PNG written by gallery() before each test. query, openFile, prize() and
		 * merchantRoom() all read this one file, and it is null until gallery() has run.
		 */
		static File goFile;

		@Override
		public boolean onCreate() {
			// Nothing to set up here, because the data comes from the static file.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Whatever uri, projection or selection is asked for, the cursor has a single DATA
			// (_data) column and exactly one row, the absolute path of goFile. A screen that
			// resolves a content uri to a path therefore always gets the test picture.
			MatrixCursor loCursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			loCursor.addRow(new Object[] { goFile.getAbsolutePath() });
			return loCursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opens goFile read-only whatever uri or mode is asked for.
			return ParcelFileDescriptor.open(goFile, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			// Every uri reports the PNG type, which matches what picture() writes.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert returns no uri, and delete and update below report
			// 0 rows changed.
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
		/**
		 * Each row is {display name, phone number}. The default is empty, so a query gets an empty
		 * cursor until a test assigns rows.
		 */
		static String[][] goRows = {};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor has exactly the columns the caller projected, so the screen's own
			// projection decides its shape.
			MatrixCursor loCursor = new MatrixCursor(projection);
			// A 1-based row counter, used as the value of every column not mapped below and in the
			// lookup key. It restarts at 1 on each query.
			int li = 1;
			for (String[] loRow : goRows) {
				Object[] loValues = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					String lstr = projection[c];
					// display_name and sort_key both take the name, data1 takes the number, lookup
					// becomes "k" plus the counter, and any other column gets the counter as an
					// Integer. For example, on the second row a projection of {_id, lookup, data1}
					// yields {2, "k2", its number}.
					loValues[c] = lstr.equals("display_name") ? loRow[0] : lstr.equals("data1") ? loRow[1]
							: lstr.equals("sort_key") ? loRow[0] : lstr.equals("lookup") ? "k" + li : li;
				}
				loCursor.addRow(loValues);
				// Incremented after each row, so ids and lookup keys are unique within one query.
				li++;
			}
			return loCursor;
		}
	}

	/**
	 * A content uri under the "media" authority that gallery() registers. Gallery.query ignores
	 * the trailing id and still answers with goFile.
	 */
	static final Uri PICTURE = Uri.parse("content://media/external/images/media/7");

	/**
	 * Runs before each test. Because Contacts extends Gallery, it inherits openFile and getType
	 * and replaces only query.
	 */
	@Before
	public void gallery() throws Exception {
		// A 40×30 blue picture. The crop answer in pickPicture is 30×30 red, so the two bitmaps
		// differ.
		Gallery.goFile = picture(Color.BLUE, 40, 30);
		Robolectric.setupContentProvider(Gallery.class, "media");
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	/** A PNG file of one colour. */
	File picture(int aiColor, int aiW, int aiH) throws Exception {
		// A w×h ARGB_8888 bitmap filled with the one colour.
		Bitmap loBmp = Bitmap.createBitmap(aiW, aiH, Bitmap.Config.ARGB_8888);
		loBmp.eraseColor(aiColor);
		// The name comes from the colour's int value, so a second call with the same colour
		// overwrites the file. Color.BLUE is 0xFF0000FF, which as an int is -16776961, giving
		// "pic_-16776961.png".
		File loFile = new File(context().getCacheDir(), "pic_" + aiColor + ".png");
		try (FileOutputStream loOut = new FileOutputStream(loFile)) {
			// PNG is lossless, so the quality of 100 is ignored. try-with-resources closes the
			// stream before the file is returned, so the file is complete by then.
			loBmp.compress(Bitmap.CompressFormat.PNG, 100, loOut);
		}
		return loFile;
	}

	/** The screen asked for an activity of this action: answers it as that activity would. */
	void answer(Activity aoAct, String astrAction, Intent aoData) {
		// Takes the next request the activity started for a result. It is null when the screen
		// asked for nothing, which the next assertion reports along with the expected action.
		ShadowActivity.IntentForResult loFor = shadowOf(aoAct).getNextStartedActivityForResult();
		assertNotNull("nothing asked of " + astrAction, loFor);
		// Checking the action makes sure the answer goes to the request that was meant, not to
		// some other one.
		assertEquals(astrAction, loFor.intent.getAction());
		// Delivers RESULT_OK with the data to the activity's onActivityResult, using the request
		// code recorded for that intent.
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
			// The crop result travels as the bitmap extra "data", not as a uri.
			Bitmap loCrop = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
			loCrop.eraseColor(Color.RED);
			// This second answer only succeeds if picking the picture made the screen start a crop
			// request. Otherwise answer's assertNotNull fails.
			answer(aoAct, "com.android.camera.action.CROP", new Intent().putExtra("data", loCrop));
		}
	}

	/**
	 * Clicks view aiId in the newest popup window of the application, failing if none has been
	 * shown. When popups stack, only the latest one is searched.
	 */
	void clickPopup(int aiId) {
		PopupWindow loPop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no popup", loPop);
		loPop.getContentView().findViewById(aiId).performClick();
		driver.settle(200);
	}

	/**
	 * Clicks view aiId in the newest dialog, failing if none exists, then settles a little longer
	 * than the popup helper does.
	 */
	void clickDialog(int aiId) {
		Dialog loDlg = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", loDlg);
		loDlg.findViewById(aiId).performClick();
		driver.settle(300);
	}

	/** The list inside a PullToRefreshListView (or a plain one) of the screen. */
	static ListView list(View aoView) {
		// A ListView is returned as it is. Any other view is searched for a child with
		// android.R.id.list, which gives null if there is none and throws ClassCastException if
		// that child is not a ListView.
		return aoView instanceof ListView ? (ListView) aoView : (ListView) aoView.findViewById(android.R.id.list);
	}

	// ---- a custom shake room ----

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
		// The first and only prize has 2 places, as the assertion on places checks below.
		type(loCreate, R.id.edit_count_one, "2");
		click(loCreate, R.id.room_on_off);
		// The size option num2 is what sets joinMaxNumber to 100 and makes the room cost 200.
		clickPopup(R.id.num2);
		double ldGold = UserDataMgr.getUserGold();
		click(loCreate, R.id.create_Newroom);
		driver.settle(1500);
		assertTrue(loCreate.isFinishing());
		// 200 is in hundredths of a coin, so this size costs 2 coins.
		// customRoomNeedsPictureAndGold relies on the same price.
		assertEquals(ldGold - 200, UserDataMgr.getUserGold(), 0.001);
		// The app keeps the creation result in UserDataMgr. Type 2 and the single two-place prize
		// come from the choices made above.
		ShowPriceResult loRoom = UserDataMgr.GetShowPriceResult();
		assertEquals("周末聚会", loRoom.p.Ernie.roomname);
		assertEquals(2, loRoom.p.Ernie.type);
		assertEquals(100, loRoom.p.Ernie.joinMaxNumber);
		assertEquals(1, loRoom.p.prizeList.size());
		assertEquals(2, loRoom.p.prizeList.get(0).places);
		// Kept so the invitation recorded on the server can be matched to this room.
		int liRoom = loRoom.p.Ernie.id;

		// back in the hall: the room is listed with its QR code; invite friends from the phone book
		driver.follow();
		// Finishes every screen stacked above the hall. The null check stops the loop if the stack
		// empties without reaching the hall.
		while (driver.top() != loHall && driver.top() != null) {
			driver.top().finish();
			driver.follow();
		}
		driver.settle(1000);
		assertEquals(loHall, driver.top());
		// row() lays out the list if needed, then returns the first row whose invite button is
		// visible. That row's my_img must have been given its QR drawable.
		View loRow = row(list(loHall.findViewById(R.id.listview)), R.id.invite_friends);
		assertNotNull(((android.widget.ImageView) loRow.findViewById(R.id.my_img)).getDrawable());
		// Three contacts, but only one registered and one unregistered are expected, so one of the
		// three appears in neither list. The first number has spaces in it, yet the invitation
		// below still goes to user 10002.
		Contacts.goRows = new String[][] { { "小鲸", "138 0000 0002" }, { "老王", "13912345678" }, { "我", "13800000001" } };
		loRow.findViewById(R.id.invite_friends).performClick();
		ContactListActivity loContacts = driver.waitFor(ContactListActivity.class, 5000);
		driver.settle(1500);
		assertEquals(1, loContacts.RegList.size());
		assertEquals(1, loContacts.UnRegList.size());
		click(loContacts, R.id.checked_All);
		// Checking all the contacts gives a count of 1.
		assertEquals("1", ((TextView) loContacts.findViewById(R.id.peoPel_Number)).getText().toString());
		click(loContacts, R.id.invite_myPhoneFriend);
		driver.settle(800);
		// The server records each invitation as an int array, in which [0] is the invited user id
		// and [2] is the room id.
		int[] loInvite = StandInServer.state().moErnie.moInvites.get(0);
		assertEquals(10002, loInvite[0]);
		assertEquals(liRoom, loInvite[2]);
		// the one without an account is texted the download link (Robolectric has no SMS service to send it)
		String lstrLink = ReflectionHelpers.getField(loContacts, "invitationUrl");
		assertTrue(lstrLink, lstrLink.endsWith("code=" + UserDataMgr.getGoUserInfo().p.user.inviteCode));
		// the system makes the screen again from its saved state: the contact pages are made again, and it closes
		android.os.Bundle loSaved = new android.os.Bundle();
		// onSaveInstanceState is not public, so it is called by reflection to fill the bundle,
		// just as the system would before recreating the screen.
		ReflectionHelpers.callInstanceMethod(loContacts, "onSaveInstanceState", ReflectionHelpers.ClassParameter.from(android.os.Bundle.class, loSaved));
		// A new instance created from that saved state finishes itself immediately.
		assertTrue(Robolectric.buildActivity(ContactListActivity.class, loContacts.getIntent()).create(loSaved).get().isFinishing());

		// share the room: the share sheet opens with the room's invitation link
		loContacts.finish();
		driver.follow();
		driver.settle(500);
		ListView loList = list(loHall.findViewById(R.id.listview));
		// Only adapter items count here, not header or footer views, so exactly one room is
		// listed.
		assertEquals(1, loList.getAdapter().getCount() - loList.getHeaderViewsCount() - loList.getFooterViewsCount());
		row(list(loHall.findViewById(R.id.listview)), R.id.my_share).findViewById(R.id.my_share).performClick();
		assertTrue(loHall.SharePopIsShow());
	}

	/** The view and its parents up to the row are visible. */
	static boolean visibleIn(View aoRow, View aoView) {
		// Walks from the view up through its parents and stops after checking the row itself,
		// because lo == aoRow ends the loop. Any INVISIBLE or GONE view on the way makes the
		// result false.
		for (View lo = aoView; lo != null; lo = lo == aoRow ? null : (View) lo.getParent()) {
			if (lo.getVisibility() != View.VISIBLE)
				return false;
		}
		return true;
	}

	/** The first row of the list that shows the view. */
	static View row(ListView aoList, int aiId) {
		// A list that was never drawn has no child views. Measuring it exactly at 1080×4000 and
		// laying it out makes the adapter create rows, as far as they fit into 4000 px. A list
		// that already shows every item is left alone.
		if (aoList.getAdapter() != null && aoList.getChildCount() < aoList.getAdapter().getCount()) {
			aoList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			aoList.layout(0, 0, 1080, 4000);
		}
		// Returns the first row whose view aiId exists and is visible up to the row, so a row
		// where that view is GONE is skipped.
		for (int i = 0; i < aoList.getChildCount(); i++) {
			View loChild = aoList.getChildAt(i);
			View loView = loChild.findViewById(aiId);
			if (loView != null && visibleIn(loChild, loView))
				return loChild;
		}
		// The message gives the child and item counts and whether the list is shown at all, to
		// tell an empty adapter apart from a hidden list.
		throw new AssertionError("no row shows " + aiId + " among " + aoList.getChildCount() + " rows of "
				+ (aoList.getAdapter() == null ? "no adapter" : aoList.getAdapter().getCount() + " items") + ", shown "
				+ aoList.isShown());
	}

	/** Lays out a list or grid that has not been drawn, so its rows exist. */
	static void layOut(android.widget.AbsListView aoList) {
		// The same forced 1080×4000 layout as in row(), but for grids as well.
		if (aoList.getAdapter() != null && aoList.getChildCount() < aoList.getAdapter().getCount()) {
			aoList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			aoList.layout(0, 0, 1080, 4000);
		}
	}

	/** The row of a list or grid whose text view shows the text. */
	static View textRow(android.widget.AbsListView aoList, int aiId, String astrText) {
		// Matching uses contains, so a search text also matches a longer text that includes it,
		// and the first such row wins.
		layOut(aoList);
		for (int i = 0; i < aoList.getChildCount(); i++) {
			View loText = aoList.getChildAt(i).findViewById(aiId);
			if (loText instanceof TextView && ((TextView) loText).getText().toString().contains(astrText))
				return aoList.getChildAt(i);
		}
		throw new AssertionError("no row shows " + astrText);
	}

	/** Taps the item at the position of a list or grid. */
	void tapItem(android.widget.AbsListView aoList, int aiPos) {
		layOut(aoList);
		// Converts the adapter position into a child index. After layOut from the top, the first
		// visible position is 0, so position 1 is child 1.
		int liChild = aiPos - aoList.getFirstVisiblePosition();
		// Fires the list's OnItemClickListener as a real tap would, with the child view, its
		// position and the adapter's item id.
		aoList.performItemClick(aoList.getChildAt(liChild), aiPos, aoList.getAdapter().getItemId(aiPos));
		driver.settle(300);
	}

	/** In FifthPrizeSel (opened from the screen), picks the shop goods at the position. */
	void pickGoods(int aiPos) {
		// The goods grid is laid out by tapItem, and then the screen is confirmed and left.
		FifthPrizeSel loSel = driver.waitFor(FifthPrizeSel.class, 5000);
		driver.settle(800);
		tapItem((android.widget.AbsListView) loSel.findViewById(R.id.scroll_gridview), aiPos);
		click(loSel, R.id.btn_ok);
		driver.follow();
		driver.settle(300);
	}

	/** The user's newest draw room of the stand-in. */
	static Room newestRoom() {
		// Takes the last room in moRooms' iteration order, or null when there are no rooms.
		Room loLast = null;
		for (Room loRoom : StandInServer.state().moErnie.moRooms.values())
			loLast = loRoom;
		return loLast;
	}

	// ---- anytime and free-order rooms ----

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
		// Goods at grid position 1 end up as goods id 2 in the assertion below.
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
		// The server replaces the uploaded picture with a path under /web/uploads/.
		assertTrue(loRoom.logo.startsWith("/web/uploads/"));

		// a free-order room for two: the goods once as first prize, once as second, and nothing else
		driver.follow();
		CreateFreeErnie loFree = driver.start(CreateFreeErnie.class);
		click(loFree, R.id.room_img_room);
		// Position 2 picks goods id 3, shown at 50.0 coins.
		pickGoods(2);
		assertEquals("50.0", ((TextView) loFree.findViewById(R.id.coin_num)).getText().toString());
		// This option makes the room one for two people: joinMaxNumber 2, with two one-place
		// prizes of the same goods.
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
	NewErnie openHall(DiamondMyHome aoHome) {
		// Tab 2 hosts the prize home, which is an embedded activity looked up by its tag in the
		// LocalActivityManager.
		DiamondMyHome loHome = aoHome;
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
		// Taps the item at the position in the choice list, then returns to the calling screen.
		CreateRoomChoice loChoice = driver.waitFor(CreateRoomChoice.class, 5000);
		tapItem((android.widget.AbsListView) loChoice.findViewById(R.id.choice_list), aiPos);
		driver.follow();
		driver.settle(200);
	}

	/** The merchant room the user made last, on the stand-in. */
	static UserRoom newestUserRoom() {
		// The last merchant room in moUserRooms' iteration order, or null if there is none.
		UserRoom loLast = null;
		for (UserRoom loRoom : StandInServer.state().moErnie.moUserRooms.values())
			loLast = loRoom;
		return loLast;
	}

	// ---- the merchant room wizard ----

	@Test
	public void merchantRoomWizardWithOwnAndStorePrizesThenPay() throws Exception {
		NewErnie loHall = openHall(login());
		// the hall asked for the room models (3044)
		assertEquals(View.VISIBLE, loHall.findViewById(R.id.choice_model_flow).getVisibility());
		assertEquals("通过扫一扫进入房间", UserDataMgr.getcModelResult().p.legiList.get(0).getInfoName);
		loHall.findViewById(R.id.choice_model_create).performClick();
		CreateRoomNewActivity loFirst = driver.waitFor(CreateRoomNewActivity.class, 5000);
		click(loFirst, R.id.logo_img);
		clickPopup(R.id.from_pic_btn);
		pickPicture(loFirst, true);
		type(loFirst, R.id.activity_name_ed, "开业大转盘");
		type(loFirst, R.id.merchant_name_ed, "蓝鲸小店");
		type(loFirst, R.id.prize_address_ed, "到店领取");
		click(loFirst, R.id.prize_mode_tv);
		// The first prize mode in the list.
		choose(0);
		click(loFirst, R.id.next_btn);

		NextCreateShakeActivtiy loSecond = driver.waitFor(NextCreateShakeActivtiy.class, 5000);
		// The 3 typed here comes before the '#' in the roomRule "3#1" asserted below, and the join
		// mode chosen next comes after it.
		type(loSecond, R.id.join_num, "3");
		click(loSecond, R.id.join_model_tv);
		choose(0);
		type(loSecond, R.id.explain_content, "每人三次");
		click(loSecond, R.id.ok_btn);

		ShakeRoomPrizeList loPrizes = driver.waitFor(ShakeRoomPrizeList.class, 5000);
		// an own prize with its picture
		click(loPrizes, R.id.add_btn);
		// In the dialog, create_btn leads to an own prize and from_store_btn to a prize from the
		// mall.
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
		// The mall grid is wrapped in a pull-to-refresh view. getRefreshableView gives the inner
		// AbsListView, which is then laid out so its rows exist.
		android.widget.AbsListView loGoods = ((com.sydevel.takeadvantage.activity.widget.PullToRefreshGridViewWithHeader) loMall
				.findViewById(R.id.exchange_gridView)).getRefreshableView();
		layOut(loGoods);
		textRow(loGoods, R.id.prizeName, "保温杯").findViewById(R.id.select_btn).performClick();
		AddPrizesDetail loStore = driver.waitFor(AddPrizesDetail.class, 5000);
		type(loStore, R.id.prize_detail_num, "2");
		click(loStore, R.id.prize_detail_save);
		// Two follows: the first back from the prize editor, the second back from the mall.
		driver.follow();
		driver.follow();
		assertEquals(2, UserDataMgr.getMyRoomPrizeLists().size());
		// ends a year from now
		click(loPrizes, R.id.end_data);
		android.widget.PopupWindow loPop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		com.widget.time.WheelView loYear = (com.widget.time.WheelView) loPop.getContentView().findViewById(R.id.year);
		// Moving the year wheel one item forward sets the end date a year on.
		loYear.setCurrentItem(loYear.getCurrentItem() + 1);
		clickPopup(R.id.my_birth_btn_ok1);
		click(loPrizes, R.id.set_extension_btn);
		driver.settle(1000);

		UserRoom loRoom = newestUserRoom();
		assertEquals("开业大转盘", loRoom.roomName);
		assertEquals("蓝鲸小店", loRoom.companyName);
		assertEquals("3#1", loRoom.roomRule);
		assertEquals("到店领取", loRoom.awardAddress);
		assertEquals(2, loRoom.prizes.size());
		assertTrue(loRoom.roomLogoImg.startsWith("/web/uploads/"));
		assertTrue(loRoom.prizes.get(0).img.startsWith("/web/uploads/"));
		assertNotNull(loRoom.prizes.get(1).goods);
		// A store prize starts with awardWay 0 (unpaid) and becomes 1 once it is paid for below.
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
		// loRoom is the server's own object, so it already holds the promotion saved after it was
		// fetched.
		assertEquals("开业酬宾", loRoom.extensions.get(0).getAsJsonObject().get("extensionTitle").getAsString());
		clickDialog(R.id.create_btn);

		// pay for the mall prize in gold
		PayAllActivity loPay = driver.waitFor(PayAllActivity.class, 5000);
		driver.settle(1000);
		double ldGold = StandInServer.state().account(MOBILE).diamondGold;
		// Two units of the mall goods, in hundredths. A price of 2500 gives 5000, which the screen
		// shows as "50.0金币".
		int liCost = loRoom.prizes.get(1).goods.procurePrice * 2;
		assertEquals(liCost / 100f + "金币", ((TextView) loPay.findViewById(R.id.cost_price)).getText().toString());
		click(loPay, R.id.settlement_btn);
		clickDialog(R.id.confirm_button);
		driver.settle(800);
		assertEquals(1, loRoom.prizes.get(1).awardWay);
		// The gold on the server drops by exactly that many hundredths.
		assertEquals(ldGold - liCost, StandInServer.state().account(MOBILE).diamondGold, 0.001);
		assertTrue(loPay.isFinishing());
	}

	// ---- merchant rooms made and played outside the screens under test ----

	/** Posts a packet to the stand-in as the app does; the reply packet. */
	static JsonObject post(Object aoPacket) throws Exception {
		// Sends the packet as a POST to the server's app path on 127.0.0.1.
		HttpURLConnection loConn = (HttpURLConnection) new URL(
				"http://127.0.0.1:" + StandInServer.PORT + StandInServer.APP_PATH).openConnection();
		loConn.setDoOutput(true);
		loConn.setRequestMethod("POST");
		// The packet goes as Gson JSON in UTF-8. Getting the input stream sends the request and
		// waits for the reply.
		loConn.getOutputStream().write(new Gson().toJson(aoPacket).getBytes(StandardCharsets.UTF_8));
		return JsonParser.parseString(read(loConn.getInputStream())).getAsJsonObject();
	}

	/**
	 * Reads until read returns -1. The bytes are decoded once at the end, so a multi-byte
	 * character split across two 4096-byte reads stays whole.
	 */
	static String read(InputStream aoIn) throws Exception {
		ByteArrayOutputStream loOut = new ByteArrayOutputStream();
		byte[] loBuf = new byte[4096];
		for (int li; (li = aoIn.read(loBuf)) > 0;)
			loOut.write(loBuf, 0, li);
		return new String(loOut.toByteArray(), StandardCharsets.UTF_8);
	}

	/** One prize of a merchant room: an own one with a picture, or (astrGoodsId) one from the store. */
	SaveRoomInfo.prizeList prize(int aiGrade, String astrName, int aiNum, String astrGoodsId) throws Exception {
		// Every field is a string. For example, prize(2, "", 1, "3") gives grade "2", num "1",
		// prizeId "3", awardWay "0" and an empty image.
		SaveRoomInfo.prizeList loPrize = new SaveRoomInfo.prizeList();
		loPrize.prizeGrade = "" + aiGrade;
		loPrize.prizeName = astrName;
		loPrize.num = "" + aiNum;
		loPrize.rate = "0";
		loPrize.prizeExplain = "";
		loPrize.prizeId = astrGoodsId;
		// An own prize (no goods id) gets awardWay "1" and its picture, and a store prize gets "0"
		// until it is paid for.
		loPrize.awardWay = astrGoodsId == null ? "1" : "0";
		// The picture is goFile's bytes as Base64, sent inside the JSON.
		loPrize.prizeImg = astrGoodsId == null ? Base64.getEncoder().encodeToString(Files.readAllBytes(Gallery.goFile.toPath())) : "";
		return loPrize;
	}

	/** A merchant room of the logged-in user (as the wizard saves it), beginning at alBegin for two days; its id. */
	int merchantRoom(String astrName, long alBegin, SaveRoomInfo.prizeList... aoPrizes) throws Exception {
		// Minute precision, so begin and end fall on the minute.
		SimpleDateFormat loFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		CreateRoomRequest loReq = new CreateRoomRequest();
		loReq.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		loReq.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		loReq.p.roomName = astrName;
		loReq.p.companyName = "蓝鲸小店";
		loReq.p.strTime = loFmt.format(alBegin);
		// The end is 2 × 86,400,000 ms after the beginning. A room that began at llNow - 120000 is
		// therefore running, and one beginning at llNow + 86400000 has not started yet.
		loReq.p.endTime = loFmt.format(alBegin + 2 * 86400000L);
		loReq.p.userLotteryErnieId = "0";
		loReq.p.winningWays = "1";
		loReq.p.roomDisplayWays = "1";
		loReq.p.roomLogoImg = Base64.getEncoder().encodeToString(Files.readAllBytes(Gallery.goFile.toPath()));
		loReq.p.prizeList = Arrays.asList(aoPrizes);
		loReq.p.roomRule = "3#1";
		loReq.p.roomExplain = "每人三次";
		loReq.p.versionLottery = "version3_6";
		// The reply's p.userLotteryErnieId is the id of the new room.
		return post(loReq).getAsJsonObject("p").get("userLotteryErnieId").getAsInt();
	}

	/** A user plays once on the room's web page; what the page says. */
	static String play(int aiRoom, int aiUser) throws Exception {
		// A GET of the room's lottery page as user aiUser, with draw=1 making that user play once.
		// The page text is returned for the test to check.
		URL loUrl = new URL("http://127.0.0.1:" + StandInServer.PORT + StandInServer.FILES_PATH
				+ "/lottery.html?userLotteryErnieId=" + aiRoom + "&uteUserPdlId=" + aiUser + "&draw=1");
		return read(loUrl.openStream());
	}

	/** The list of the hall's "my rooms" page (FragmentMyRoom), shown. */
	ListView myRooms(NewErnie aoHall) {
		// Opens the "my rooms" tab, then looks for its fragment among the support fragments. The
		// list sits inside a pull-to-refresh wrapper.
		click(aoHall, R.id.new_ernie_myroom);
		driver.settle(1000);
		for (android.support.v4.app.Fragment loFrag : aoHall.getSupportFragmentManager().getFragments()) {
			if (loFrag instanceof FragmentMyRoom)
				return ((PullToRefreshListView) loFrag.getView().findViewById(R.id.room_listview)).getRefreshableView();
		}
		throw new AssertionError("no FragmentMyRoom");
	}

	/**
	 * The text of a TextView under the parent. It throws if the view is absent or is not a
	 * TextView.
	 */
	static String text(View aoParent, int aiId) {
		return ((TextView) aoParent.findViewById(aiId)).getText().toString();
	}

	/**
	 * Searches the activity's whole window by going through its decor view.
	 */
	static String text(Activity aoAct, int aiId) {
		return text(aoAct.getWindow().getDecorView(), aiId);
	}

	// ---- manage my rooms ----

	@Test
	public void manageMerchantRoomsWinnersEntrantsEditDelete() throws Exception {
		DiamondMyHome loHome = login();
		long llNow = System.currentTimeMillis();
		// The first room began two minutes ago, so it is running. The second begins tomorrow. Each
		// has one own prize and one place of store goods 3.
		int liOn = merchantRoom("周年庆", llNow - 120000, prize(1, "店铺代金券", 1, null), prize(2, "", 1, "3"));
		int liLater = merchantRoom("新品预告", llNow + 86400000L, prize(1, "试用装", 2, null), prize(2, "", 1, "3"));
		// Code 3042 saves a promotion for the later room. packet() only adds string pairs, so the
		// extension array is added to p afterwards.
		JsonObject loPromote = packet("3042", "userId", 10001, "tokenId", UserDataMgr.getGoUserInfo().p.tokenId,
				"userLotteryErnieId", liLater);
		JsonObject loEntry = new JsonObject();
		loEntry.addProperty("extensionTitle", "新品八折");
		loEntry.addProperty("extensionContent", "预约有礼");
		loPromote.getAsJsonObject("p").add("extensionList", new com.google.gson.JsonArray());
		loPromote.getAsJsonObject("p").getAsJsonArray("extensionList").add(loEntry);
		post(loPromote);
		// a customer plays twice on the room's page and wins both prizes
		assertTrue(play(liOn, 10002).startsWith("<html><body>恭喜"));
		// Each prize has one place, so these two plays win both of them.
		assertTrue(play(liOn, 10002).startsWith("<html><body>恭喜"));

		NewErnie loHall = openHall(loHome);
		ListView loRooms = myRooms(loHall);
		assertEquals("进行中", text(textRow(loRooms, R.id.room_name, "周年庆"), R.id.room_state));
		assertEquals("未开始", text(textRow(loRooms, R.id.room_name, "新品预告"), R.id.room_state));
		textRow(loRooms, R.id.room_name, "周年庆").findViewById(R.id.room_rl).performClick();
		DisplayDataActivity loData = driver.waitFor(DisplayDataActivity.class, 5000);
		driver.settle(1000);
		// Two wins are listed. The day shows +2 plays and +1 person, because both plays were made
		// by one user.
		assertEquals("中奖纪录(2)", text(loData, R.id.display_win_num));
		assertEquals("+2次", text(loData, R.id.day_up_ci));
		assertEquals("+1人", text(loData, R.id.day_up_ren));
		ListView loWinners = ((PullToRefreshListView) loData.findViewById(R.id.display_list)).getRefreshableView();
		View loRow = textRow(loWinners, R.id.display_item_prize, "店铺代金券");
		// The phone number shown belongs to user 10002, the one who played.
		assertEquals("手机号码: 13800000002", text(loRow, R.id.display_item_phone));

		// who took part
		click(loData, R.id.btn_top_right3);
		JoinListActivity loJoin = driver.waitFor(JoinListActivity.class, 5000);
		driver.settle(500);
		assertEquals("参与名单(1)", text(loJoin, R.id.top_text));
		loJoin.finish();
		driver.follow();

		// the prize not claimed yet reads 未派奖 (1): mark it 已派奖 (2), then call the winner
		loRow.findViewById(R.id.display_item_ll).performClick();
		clickDialog(R.id.confirm_button);
		Win loWin = null;
		// Chooses the win of the own prize, which is the one with no goods.
		for (Win lo : StandInServer.state().moErnie.winsIn(liOn))
			if (lo.prize.goods == null)
				loWin = lo;
		assertEquals(2, loWin.ownerMark);
		// After confirming, the call button starts ACTION_CALL to the winner's number.
		loRow.findViewById(R.id.display_sign).performClick();
		clickDialog(R.id.confirm_button);
		Intent loCall = shadowOf(loData).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, loCall.getAction());
		assertEquals("tel:13800000002", loCall.getDataString());
		loData.finish();
		driver.follow();

		// the hall's QR code
		click(loHall, R.id.show_left);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		clickDialog(R.id.close_img);

		// edit the room not yet begun
		textRow(loRooms, R.id.room_name, "新品预告").findViewById(R.id.room_rl).performLongClick();
		clickDialog(R.id.cancel_button);
		CreateShakeRoom loEdit = driver.waitFor(CreateShakeRoom.class, 5000);
		driver.settle(800);
		assertEquals("新品预告", text(loEdit, R.id.shake_room_name_ed));
		type(loEdit, R.id.shake_room_name_ed, "新品发布会");
		click(loEdit, R.id.shake_room_next_btn);
		CreateShakeRoomNext loNext = driver.waitFor(CreateShakeRoomNext.class, 5000);
		click(loNext, R.id.ok_btn);
		ShakeRoomPrizeList loPrizes = driver.waitFor(ShakeRoomPrizeList.class, 5000);
		driver.settle(500);
		// the own prize deleted, then the store prize edited: the editor gets the store prize's picture
		String lstrStoreImg = UserDataMgr.getMyRoomPrizeLists().get(1).prizeImg;
		ListView loPrizeList = (ListView) loPrizes.findViewById(R.id.prize_list);
		// The long-click listener is called directly with no view. Confirming the first dialog
		// deletes the own prize, which moves the store prize up to position 0, so the second long
		// click at 0 edits the store prize.
		loPrizeList.getOnItemLongClickListener().onItemLongClick(loPrizeList, null, 0, 0);
		clickDialog(R.id.confirm_button);
		loPrizeList.getOnItemLongClickListener().onItemLongClick(loPrizeList, null, 0, 0);
		clickDialog(R.id.cancel_button);
		AddPrizesDetail loStorePrize = driver.waitFor(AddPrizesDetail.class, 5000);
		// The editor receives the store prize's picture through the "prizeImg" extra.
		assertEquals(lstrStoreImg, loStorePrize.getIntent().getStringExtra("prizeImg"));
		click(loStorePrize, R.id.prize_detail_save);
		driver.follow();
		click(loPrizes, R.id.complete_btn);
		clickDialog(R.id.from_store_btn);
		driver.settle(800);
		// After saving, the room has the new name and only the store prize.
		assertEquals("新品发布会", newestUserRoom().roomName);
		assertEquals(1, newestUserRoom().prizes.size());
		assertNotNull(newestUserRoom().prizes.get(0).goods);
		// the room's promotion, as loaded for the edit (nothing in the app opens this screen)
		ExtensionActivity loExt = driver.start(ExtensionActivity.class);
		textRow((ListView) loExt.findViewById(R.id.extension_list), R.id.config_two_text, "新品八折");
		loExt.finish();

		// delete the room going on
		driver.follow();
		// Finishes each screen above the hall until the hall is back on top.
		while (driver.top() != loHall) {
			driver.top().finish();
			driver.follow();
		}
		driver.settle(800);
		// This time confirming the long-click dialog deletes the running room, on the server as
		// well as in the list.
		textRow(loRooms, R.id.room_name, "周年庆").findViewById(R.id.room_rl).performLongClick();
		clickDialog(R.id.confirm_button);
		driver.settle(500);
		assertNull(StandInServer.state().moErnie.moUserRooms.get(liOn));
		assertEquals(1, loRooms.getAdapter().getCount() - loRooms.getHeaderViewsCount() - loRooms.getFooterViewsCount());
	}

	/** {"c": code, "p": {k1: v1, ...}} */
	static JsonObject packet(String astrCode, Object... aoPairs) {
		// Arguments are read in pairs as key then value, and every value becomes a string through
		// String.valueOf. packet("3003", "ernieId", 5, "count", 1) gives
		// {"c":"3003","p":{"ernieId":"5","count":"1"}}. Because of li + 1 < length, an odd
		// trailing argument is ignored.
		JsonObject loP = new JsonObject();
		for (int li = 0; li + 1 < aoPairs.length; li += 2)
			loP.addProperty((String) aoPairs[li], String.valueOf(aoPairs[li + 1]));
		JsonObject loRet = new JsonObject();
		loRet.addProperty("c", astrCode);
		loRet.add("p", loP);
		return loRet;
	}

	/** A session of another user (signed in on another phone): its token. */
	static String sessionOf(String astrMobile) {
		// A new token for that account, so the test can post as a second user alongside the
		// logged-in one.
		return StandInServer.state().newToken(StandInServer.state().account(astrMobile));
	}

	/** A customer claims the prizes won in the room, to an address (paying the freight from his gold). */
	static void claimAll(int aiRoom, String astrMobile) throws Exception {
		// The customer's gold is set to 2000 hundredths first, so the freight can be paid.
		Account loCustomer = StandInServer.state().account(astrMobile);
		loCustomer.diamondGold = 2000;
		String lstrToken = sessionOf(astrMobile);
		// Code 3006 claims one win to the address. Each reply must have p.isTrue set, or the
		// assertion shows the whole reply.
		for (Win loWin : StandInServer.state().moErnie.winsIn(aiRoom)) {
			JsonObject loReply = post(packet("3006", "id", loWin.id, "userId", loCustomer.id, "tokenId", lstrToken, "name", "小鲸",
					"telephone", astrMobile, "province", "浙江", "city", "杭州", "area", "西湖", "detailedAddress", "文三路 1 号"));
			assertTrue(loReply.toString(), loReply.getAsJsonObject("p").get("isTrue").getAsBoolean());
		}
	}

	/** The owner's room data screen of the room named, from the hall's "my rooms". */
	DisplayDataActivity roomData(NewErnie aoHall, String astrRoom) {
		// Clicks the named room's row in "my rooms" and waits for its data screen.
		textRow(myRooms(aoHall), R.id.room_name, astrRoom).findViewById(R.id.room_rl).performClick();
		DisplayDataActivity loData = driver.waitFor(DisplayDataActivity.class, 5000);
		driver.settle(1000);
		return loData;
	}

	// ---- pay for winners' prizes; my prizes from custom draws ----

	@Test
	public void payForTheTickedWinnersPrizes() throws Exception {
		DiamondMyHome loHome = login();
		// One prize of store goods 3 with two places, so two plays give two wins for the one
		// customer to claim.
		int liRoom = merchantRoom("会员日", System.currentTimeMillis() - 120000, prize(1, "", 2, "3"));
		play(liRoom, 10002);
		play(liRoom, 10002);
		claimAll(liRoom, ShopTest.OWNER);

		DisplayDataActivity loData = roomData(openHall(loHome), "会员日");
		click(loData, R.id.pay_btn);
		driver.settle(500);
		clickDialog(R.id.from_store_btn);
		PayPrize loPay = driver.waitFor(PayPrize.class, 5000);
		driver.settle(1000);
		// both winners' cups are listed and ticked; untick the first
		assertEquals("总计: 100.0金币", text(loPay, R.id.all_cost));
		ListView loList = (ListView) loPay.findViewById(R.id.pay_prize_list);
		tapItem(loList, 0);
		assertEquals("总计: 50.0金币", text(loPay, R.id.all_cost));
		double ldGold = StandInServer.state().account(MOBILE).diamondGold;
		click(loPay, R.id.pay_btn);
		clickDialog(R.id.confirm_button);
		driver.settle(800);
		assertTrue(loPay.isFinishing());
		// 50 coins are 5000 hundredths taken from the payer. Only the second win is marked as
		// paid.
		assertEquals(ldGold - 5000, StandInServer.state().account(MOBILE).diamondGold, 0.001);
		List<Win> loWins = StandInServer.state().moErnie.winsIn(liRoom);
		assertEquals(0, loWins.get(0).isPay);
		assertEquals(1, loWins.get(1).isPay);
	}

	@Test
	public void myPrizesFromCustomDraws() throws Exception {
		login();
		// another user's custom room: I enter it, he starts it, I shake and win
		String lstrHost = sessionOf(ShopTest.OWNER);
		JsonObject loCreate = packet("3017", "userId", 10002, "tokenId", lstrHost, "ernieType", 2, "joinMaxNumber", 10,
				"ernieName", "小鲸的聚会", "roomDescription", "来摇");
		JsonObject loPrize = new JsonObject();
		loPrize.addProperty("prizeGrade", 1);
		loPrize.addProperty("prizeName", "鲸鱼玩偶");
		loPrize.addProperty("num", 1);
		loCreate.getAsJsonObject("p").add("prizeList", new com.google.gson.JsonArray());
		loCreate.getAsJsonObject("p").getAsJsonArray("prizeList").add(loPrize);
		int liRoom = post(loCreate).getAsJsonObject("p").get("ernieId").getAsInt();
		String lstrMe = UserDataMgr.getGoUserInfo().p.tokenId;
		// 3003 enters the logged-in user, 3018 makes the host start the room, and 3010 makes the
		// logged-in user shake, winning the only prize.
		post(packet("3003", "ernieId", liRoom, "userId", 10001, "tokenId", lstrMe, "count", 1));
		post(packet("3018", "ernieId", liRoom, "userId", 10002, "tokenId", lstrHost, "type", 1));
		post(packet("3010", "ernieId", liRoom, "userId", 10001, "tokenId", lstrMe));

		CustomShakeActivity loHall = driver.start(CustomShakeActivity.class);
		driver.settle(800);
		click(loHall, R.id.show);
		CustomPrizeActivity loPrizes = driver.waitFor(CustomPrizeActivity.class, 5000);
		driver.settle(1000);
		ListView loList = ((PullToRefreshListView) loPrizes.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Exactly one prize from a custom draw, and the data stored by the app names it.
		assertEquals(1, loList.getAdapter().getCount() - loList.getHeaderViewsCount() - loList.getFooterViewsCount());
		textRow(loList, R.id.tv_ernie_type, "自建摇房间");
		assertEquals("鲸鱼玩偶", UserDataMgr.getGoMyPrizeDatasResult().p.winPrizeList.get(0).prizeName);
	}

	// ---- the creator starts a custom room ----

	@Test
	public void creatorStartsCustomRoom() throws Exception {
		login();
		// This time the logged-in user creates the room, and user 10002 joins it below, so there
		// is someone to draw.
		JsonObject loCreate = packet("3017", "userId", 10001, "tokenId", UserDataMgr.getGoUserInfo().p.tokenId, "ernieType", 2,
				"joinMaxNumber", 10, "ernieName", "周五抽奖", "roomDescription", "同事来摇");
		JsonObject loPrize = new JsonObject();
		loPrize.addProperty("prizeGrade", 1);
		loPrize.addProperty("prizeName", "咖啡券");
		loPrize.addProperty("num", 1);
		loCreate.getAsJsonObject("p").add("prizeList", new com.google.gson.JsonArray());
		loCreate.getAsJsonObject("p").getAsJsonArray("prizeList").add(loPrize);
		int liRoom = post(loCreate).getAsJsonObject("p").get("ernieId").getAsInt();
		post(packet("3003", "ernieId", liRoom, "userId", 10002, "tokenId", sessionOf(ShopTest.OWNER), "count", 1));

		CustomShakeActivity loHall = driver.start(CustomShakeActivity.class);
		driver.settle(1000);
		// Taps the visible join button of the hall's first room that shows one.
		row(list(loHall.findViewById(R.id.listview)), R.id.join_room).findViewById(R.id.join_room).performClick();
		CustomErnie loRoom = driver.waitFor(CustomErnie.class, 5000);
		driver.settle(1500);
		click(loRoom, R.id.ernie_room_btn);
		driver.settle(800);
		Room loState = StandInServer.state().moErnie.moRooms.get(liRoom);
		// Starting the room puts it in STATE_DRAWING with its one prize already won.
		assertEquals(Room.STATE_DRAWING, loState.state);
		assertEquals(1, loState.prizes.get(0).won);
		assertEquals("开启成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// the winner shakes: the room's analysis page (its title) lists him
		post(packet("3010", "ernieId", liRoom, "userId", 10002, "tokenId", sessionOf(ShopTest.OWNER)));
		click(loRoom, R.id.top_text);
		String lstrPage = ExposeTest.page((WebView) driver.waitFor(ErnieRecordActivity.class, 5000)
				.findViewById(R.id.ernie_record_webView));
		assertTrue(lstrPage, lstrPage.contains("<p>小鲸　1等奖　咖啡券</p>"));
	}

	// ---- rules the jobs rest on ----

	/** A custom room needs its picture, and gold (in hundredths) for its size; short of gold, the app offers recharging. */
	@Test
	public void customRoomNeedsPictureAndGold() throws Exception {
		// 150 hundredths, which is 1.5 coins.
		StandInServer.state().account(ShopTest.OWNER).diamondGold = 150; // 1.5 金币
		login(ShopTest.OWNER, ShopTest.OWNER_PWD);
		CustomShakeActivity loHall = driver.start(CustomShakeActivity.class);
		driver.settle(800);
		click(loHall, R.id.create_rom);
		Create_Room_Activity loCreate = driver.waitFor(Create_Room_Activity.class, 5000);
		type(loCreate, R.id.room_name__room, "小聚");
		type(loCreate, R.id.roon_desc__room, "来摇");
		// Without a room picture, creation stops at a toast.
		click(loCreate, R.id.create_Newroom);
		assertEquals("请选择房间图片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		click(loCreate, R.id.room_img_room);
		clickPopup(R.id.from_pic_btn);
		pickPicture(loCreate, true);
		click(loCreate, R.id.cut_img_room_add_one);
		clickPopup(R.id.from_pic_btn);
		pickPicture(loCreate, true);
		type(loCreate, R.id.edit_count_one, "1");
		// 10~100 people cost 2 金币: more than the 1.5 there are
		click(loCreate, R.id.room_on_off);
		clickPopup(R.id.num2);
		click(loCreate, R.id.create_Newroom);
		// The shortage dialog's confirm leads to recharging.
		clickDialog(R.id.confirm_button);
		driver.waitFor(RechargeMoneyActivity.class, 5000);
		// No room by user 10002 was made, and the gold is untouched.
		for (Room loRoom : StandInServer.state().moErnie.moRooms.values())
			assertTrue(loRoom.createPerson != 10002);
		assertEquals(150, StandInServer.state().account(ShopTest.OWNER).diamondGold, 0.001);
	}

	/**
	 * Paying for a room's prizes compares the gold (hundredths) with the whole-coin total: short,
	 * the app offers recharging; a payment the server refuses leaves the prizes unpaid.
	 */
	@Test
	public void payAllNeedsGoldAndKeepsPrizesTheServerRefuses() throws Exception {
		DiamondMyHome loHome = login();
		long llNow = System.currentTimeMillis();
		// One phone (goods 1) costs 1500 coins, which is 150000 hundredths. The wallet's 12000
		// hundredths (120 coins) fall short.
		int liPhone = merchantRoom("手机专场", llNow - 120000, prize(1, "", 1, "1"));
		int liCups = merchantRoom("杯子专场", llNow - 120000, prize(1, "", 2, "3"));
		NewErnie loHall = openHall(loHome);
		// 1500 金币 of phone, 120 金币 in the wallet
		DisplayDataActivity loData = roomData(loHall, "手机专场");
		click(loData, R.id.pay_btn);
		driver.settle(500);
		clickDialog(R.id.create_btn);
		PayAllActivity loPay = driver.waitFor(PayAllActivity.class, 5000);
		driver.settle(1000);
		assertEquals("1500.0金币", text(loPay, R.id.cost_price));
		click(loPay, R.id.settlement_btn);
		// The first confirm is for paying. The second accepts the offer to recharge.
		clickDialog(R.id.confirm_button);
		clickDialog(R.id.confirm_button);
		RechargeMoneyActivity loRecharge = driver.waitFor(RechargeMoneyActivity.class, 5000);
		// The phone prize stays unpaid, with awardWay 0.
		assertEquals(0, StandInServer.state().moErnie.moUserRooms.get(liPhone).prizes.get(0).awardWay);
		loRecharge.finish();
		loPay.finish();
		loData.finish();
		driver.follow();
		driver.settle(500);

		// the wallet was spent elsewhere: the app still thinks 120 金币, the server refuses
		StandInServer.state().account(MOBILE).diamondGold = 100;
		loData = roomData(loHall, "杯子专场");
		click(loData, R.id.pay_btn);
		driver.settle(500);
		clickDialog(R.id.create_btn);
		loPay = driver.waitFor(PayAllActivity.class, 5000);
		driver.settle(1000);
		click(loPay, R.id.settlement_btn);
		clickDialog(R.id.confirm_button);
		driver.settle(800);
		// The refusal leaves the cups unpaid and the gold as it was, and the pay screen stays
		// open.
		assertEquals(0, StandInServer.state().moErnie.moUserRooms.get(liCups).prizes.get(0).awardWay);
		assertEquals(100, StandInServer.state().account(MOBILE).diamondGold, 0.001);
		assertTrue(!loPay.isFinishing());
	}

	/** Paying winners' prizes compares the gold with the total, both in hundredths. */
	@Test
	public void payPrizeNeedsGold() throws Exception {
		DiamondMyHome loHome = login();
		int liRoom = merchantRoom("手机专场", System.currentTimeMillis() - 120000, prize(1, "", 1, "1"));
		play(liRoom, 10002);
		claimAll(liRoom, ShopTest.OWNER);
		DisplayDataActivity loData = roomData(openHall(loHome), "手机专场");
		click(loData, R.id.pay_btn);
		driver.settle(500);
		clickDialog(R.id.from_store_btn);
		PayPrize loPay = driver.waitFor(PayPrize.class, 5000);
		driver.settle(1000);
		// A single phone for a single winner comes to 1500 coins.
		assertEquals("总计: 1500.0金币", text(loPay, R.id.all_cost));
		click(loPay, R.id.pay_btn);
		clickDialog(R.id.confirm_button);
		clickDialog(R.id.confirm_button);
		driver.waitFor(RechargeMoneyActivity.class, 5000);
		assertEquals(0, StandInServer.state().moErnie.winsIn(liRoom).get(0).isPay);
		// The gold is still 12000 hundredths, because nothing was spent.
		assertEquals(12000, StandInServer.state().account(MOBILE).diamondGold, 0.001);
	}

	/** MyRoom (nothing in the app opens it): my merchant rooms, a room's winners, my QR code. */
	@Test
	public void myRoomListsRoomsAndTheirWinners() throws Exception {
		login();
		// One own prize, which the single play below wins.
		int liRoom = merchantRoom("周年庆", System.currentTimeMillis() - 120000, prize(1, "店铺代金券", 1, null));
		play(liRoom, 10002);
		MyRoom loMine = driver.start(MyRoom.class);
		driver.settle(1000);
		ListView loRooms = ((PullToRefreshListView) loMine.findViewById(R.id.room_listview)).getRefreshableView();
		textRow(loRooms, R.id.room_name, "周年庆").findViewById(R.id.room_rl).performClick();
		MyRoomLuckyActivity loLucky = driver.waitFor(MyRoomLuckyActivity.class, 5000);
		driver.settle(1000);
		ListView loWinners = ((PullToRefreshListView) loLucky.findViewById(R.id.room_listview)).getRefreshableView();
		// The winner row's message names the player's number and the prize.
		textRow(loWinners, R.id.user_msg, "用户13800000002在大转盘活动中获得店铺代金券");
		loLucky.finish();
		driver.follow();
		// show opens the QR code dialog.
		click(loMine, R.id.show);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
