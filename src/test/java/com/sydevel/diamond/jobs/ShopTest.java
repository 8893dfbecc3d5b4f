package com.sydevel.diamond.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.sydevel.diamond.AppTest;
import com.sydevel.diamond.R;
import com.google.gson.JsonObject;
import com.sydevel.diamond.activity.DiamondGoodsDetails;
import com.sydevel.diamond.activity.DiamondOfferCigaretteActivity;
import com.sydevel.diamond.activity.DiamondRecommendActivity;
import com.sydevel.diamond.activity.OfferCigaretteDetailActvity;
import com.sydevel.diamond.activity.mystore.CigaretteslibActivity;
import com.sydevel.diamond.activity.mystore.CreateStore;
import com.sydevel.diamond.activity.mystore.MyProductGallery;
import com.sydevel.diamond.activity.mystore.MyStoreHome;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.diamond.map.BaiduMapActivity;
import com.sydevel.diamond.map.GetShopAddress;
import com.sydevel.diamond.tools.OpenImMapActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import server.StandInServer;

public class ShopTest extends AppTest {
	/** The shop owner of the seed (role type 3, shop 鲸鱼烟酒店). */
	static final String OWNER = "13800000002";
	static final String OWNER_PWD = "xyz98765#";

	@Test
	public void findNearbyShopsOnTheMapDriveThereAndVisitOne() throws Exception {
		DiamondMyHome loHome = login();
		click(loHome.getLocalActivityManager().getActivity("首页"), R.id.buy_img);
		BaiduMapActivity loMap = driver.waitFor(BaiduMapActivity.class, 10000);
		driver.settle(1500);
		BaiduMap loBaidu = ((MapView) loMap.findViewById(R.id.map)).getMap();
		// two open shops lie within 5 km of the device (stub_location): one marker each
		List<Marker> loMarkers = markers(loBaidu);
		assertEquals(2, loMarkers.size());

		// a tap on the nearer shop's marker, through the listener the screen gave the map
		((BaiduMap.OnMarkerClickListener) field(loBaidu, "moMarkerClickListener")).onMarkerClick(loMarkers.get(0));
		assertEquals(View.VISIBLE, loMap.findViewById(R.id.go_go_ll).getVisibility());
		assertEquals("天坛便利店", text(loMap, R.id.map_shop_name));
		assertEquals("北京市东城区永定门内大街8号", text(loMap, R.id.map_shop_address));

		// drive there: the route drawn from the device to the shop, its two ends marked
		click(loMap, R.id.map_go);
		loMarkers = markers(loBaidu);
		assertEquals(4, loMarkers.size());
		assertEquals(me().latitude, loMarkers.get(2).getPosition().latitude, 1e-9);
		assertEquals(me().longitude, loMarkers.get(2).getPosition().longitude, 1e-9);
		assertEquals(39.8905, loMarkers.get(3).getPosition().latitude, 1e-9);
		assertEquals(116.4310, loMarkers.get(3).getPosition().longitude, 1e-9);

		// the shop itself, as a visitor (10033), with the goods on its shelf
		click(loMap, R.id.map_look_shop);
		MyStoreHome loShop = driver.waitFor(MyStoreHome.class, 10000);
		driver.settle(800);
		assertEquals("天坛便利店", text(loShop, R.id.store_name));
		assertEquals("24小时营业", text(loShop, R.id.store_notice));
		assertEquals(View.GONE, loShop.findViewById(R.id.shop_share).getVisibility());
		assertEquals("玉溪（硬）", text(row(loShop, R.id.store_nolist, 0), R.id.store_produt_name));
		assertEquals("农夫山泉（桶装）", text(row(loShop, R.id.store_nolist, 1), R.id.store_produt_name));
	}

	@Test
	public void myShopAsItsOwner() throws Exception {
		MyStoreHome loShop = openMyShop();
		assertEquals("鲸鱼烟酒店", text(loShop, R.id.store_name));
		assertEquals("北京市东城区天坛路12号", text(loShop, R.id.store_address));
		assertEquals("李师傅", text(loShop, R.id.storesale_name));
		assertEquals(View.VISIBLE, loShop.findViewById(R.id.shop_share).getVisibility());
		assertEquals("中华（软）", text(row(loShop, R.id.store_nolist, 0), R.id.store_produt_name));
		assertEquals("￥65.0元", text(row(loShop, R.id.store_nolist, 0), R.id.store_product_price));
		assertEquals("黄鹤楼（软蓝）", text(row(loShop, R.id.store_nolist, 2), R.id.store_produt_name));
	}

	@Test
	public void putGoodsOnTheShelfAndTakeOneOff() throws Exception {
		MyStoreHome loShop = openMyShop();
		click(loShop, R.id.home_ll);
		CigaretteslibActivity loLib = driver.waitFor(CigaretteslibActivity.class, 10000);
		driver.settle(800);
		// the goods not yet on the shelf: 农夫山泉 and the lighter
		AbsListView loList = (AbsListView) loLib.findViewById(R.id.smoken_listView);
		assertEquals(2, loList.getAdapter().getCount());
		rowNamed(loList, R.id.cig_product_name, "防风打火机").findViewById(R.id.cig_add_de).performClick();
		assertEquals("已选择烟品1件", text(loLib, R.id.seletedCount_tv));
		click(loLib, R.id.submit_tv);
		driver.settle(800);
		assertEquals("5,1,2,3", shelf(OWNER_ID));
		assertEquals(1, loList.getAdapter().getCount());

		// the shelf: swipe a row's delete, confirm
		click(loLib, R.id.feedback);
		MyProductGallery loGallery = driver.waitFor(MyProductGallery.class, 10000);
		driver.settle(300);
		AbsListView loShelf = (AbsListView) loGallery.findViewById(R.id.gallery_list_compat);
		assertEquals(4, loShelf.getAdapter().getCount());
		rowNamed(loShelf, R.id.gallery_product_name, "中华（软）").findViewById(R.id.slide_holder).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		driver.settle(800);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("5,2,3", shelf(OWNER_ID));
		assertEquals(3, loShelf.getAdapter().getCount());
		click(loGallery, R.id.btn_left);
		driver.follow();
		driver.settle(800);
		// back in the library the goods taken off are offered again
		assertEquals(2, loList.getAdapter().getCount());
	}

	@Test
	public void createMyShopWithItsPlacePickedOnTheMap() throws Exception {
		// an owner registered in the app (10011 and 1001 as the register screen sends them): no user
		// name, his legal name
		JsonObject loReg = new JsonObject();
		loReg.addProperty("mobile", "13900000021");
		loReg.addProperty("pwd", OWNER_PWD);
		loReg.addProperty("type", "3");
		loReg.addProperty("idcard", "110101209999");
		loReg.addProperty("ownerName", "王店主");
		ExposeTest.dms("10011", loReg);
		RoomsManageTest.post(RoomsManageTest.packet("1001", "mobile", "13900000021", "pwd", OWNER_PWD));
		DiamondMyHome loHome = login("13900000021", OWNER_PWD);
		Activity loTab = loHome.getLocalActivityManager().getActivity("首页");
		driver.settle(1000);
		clickItem((GridView) loTab.findViewById(R.id.gv_community), 0);
		CreateStore loCreate = driver.waitFor(CreateStore.class, 10000);
		assertEquals("创建店铺", text(loCreate, R.id.top_text));

		click(loCreate, R.id.create_store_img);
		Intent loPick = ExposeTest.nextForResult(loCreate);
		shadowOf(loCreate).receiveResult(loPick, Activity.RESULT_OK, new Intent().setData(ExposeTest.galleryImage()));
		Intent loCrop = ExposeTest.nextForResult(loCreate);
		shadowOf(loCreate).receiveResult(loCrop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		type(loCreate, R.id.create_store_desc, "新店开业，欢迎光临");

		// the place: the map centres on the device, the user drags it to the shop; 保存 hands it back
		click(loCreate, R.id.create_store_address);
		GetShopAddress loPlace = driver.waitFor(GetShopAddress.class, 10000);
		driver.settle(500);
		LatLng loSpot = new LatLng(me().latitude + 0.0001, me().longitude + 0.0001);
		((BaiduMap) field(loPlace, "mBaiduMap")).setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLng(loSpot));
		driver.settle(300);
		click(loPlace, R.id.btn_top_right);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		driver.settle(300);
		driver.follow();
		driver.settle(300);
		assertEquals(String.format(Locale.US, "%.6f,%.6f", loSpot.latitude, loSpot.longitude),
				text(loCreate, R.id.create_store_address_tv));

		click(loCreate, R.id.create_store_submit);
		driver.settle(800);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(loCreate.isFinishing());
		JsonObject loShop = shop(StandInServer.state().dmsAccount("13900000021").id);
		assertEquals(1, loShop.get("checked").getAsInt());
		assertEquals("110101209999", loShop.get("smokeCode").getAsString());
		assertEquals("新店开业，欢迎光临", loShop.get("shopdesc").getAsString());
		assertEquals(loSpot.latitude, loShop.get("latitude").getAsDouble(), 1e-6);
		assertEquals(loSpot.longitude, loShop.get("longitude").getAsDouble(), 1e-6);
		assertTrue(loShop.get("shopimg").getAsString().startsWith("http://"));

		// the new shop on the map, nearest of all, its card named after the owner
		driver.follow();
		click(loTab, R.id.buy_img);
		BaiduMapActivity loMap = driver.waitFor(BaiduMapActivity.class, 10000);
		driver.settle(1500);
		BaiduMap loBaidu = ((MapView) loMap.findViewById(R.id.map)).getMap();
		((BaiduMap.OnMarkerClickListener) field(loBaidu, "moMarkerClickListener")).onMarkerClick(markers(loBaidu).get(0));
		assertEquals("王店主", text(loMap, R.id.map_shop_name));
	}

	@Test
	public void recommendedGoodsAndTheirDetails() throws Exception {
		login();
		Intent loIntent = new Intent(context(), DiamondRecommendActivity.class);
		loIntent.putExtra("kindname", "香烟");
		loIntent.putExtra("categoryId", 1);
		DiamondRecommendActivity loList = driver.start(DiamondRecommendActivity.class, loIntent);
		driver.settle(800);
		AbsListView loRows = ((PullToRefreshListView) loList.findViewById(R.id.recommend_list)).getRefreshableView();
		assertEquals("香烟", text(loList, R.id.top_text));
		assertEquals(2, loRows.getAdapter().getCount() - ((ListView) loRows).getHeaderViewsCount() - ((ListView) loRows).getFooterViewsCount());
		View loRow = rowNamed(loRows, R.id.goods_name, "中华（软）");
		loRows.performItemClick(loRow, loRows.getPositionForView(loRow), loRows.getItemIdAtPosition(loRows.getPositionForView(loRow)));
		DiamondGoodsDetails loDetails = driver.waitFor(DiamondGoodsDetails.class, 10000);
		driver.settle(800);
		assertEquals("中华（软）", text(loDetails, R.id.prizes_name_text1));
		assertEquals("醇和细腻", text(loDetails, R.id.prizes_name_text2));
		assertEquals("￥65.0", text(loDetails, R.id.prizes_name_text3));
		assertEquals("20支/包", text(loDetails, R.id.type_detail_explain));
		assertEquals(2, ((ViewPager) loDetails.findViewById(R.id.prizes_detail_vp)).getAdapter().getCount());
	}

	@Test
	public void offeredCigaretteOpensItsOwnPicture() throws Exception {
		DiamondOfferCigaretteActivity loOffer = driver.start(DiamondOfferCigaretteActivity.class);
		GridView loGrid = (GridView) loOffer.findViewById(R.id.offer_cigarette_refresh_grid);
		for (int li : new int[] { 0, 2, 7, 12, 13 }) {
			clickItem(loGrid, li);
			OfferCigaretteDetailActvity loDetail = driver.waitFor(OfferCigaretteDetailActvity.class, 10000);
			Bundle loExtras = loDetail.getIntent().getExtras();
			assertEquals(1, loExtras.size());
			assertEquals(loGrid.getAdapter().getItem(li), loExtras.getCharSequence(loExtras.keySet().iterator().next()).toString());
			// the detail screen shows that picture
			assertNotNull(((ImageView) loDetail.findViewById(R.id.offer_cigarette_detail_img)).getDrawable());
			click(loDetail, R.id.btn_left);
			driver.follow();
		}
	}

	/** A district without location messages: the IM map stays on my place. */
	@Test
	public void imMapOfADistrictWithoutMessagesStaysOnMe() {
		OpenImMapActivity loMap = openImMap();
		BaiduMap loBaidu = ((MapView) loMap.findViewById(R.id.map)).getMap();
		assertEquals(39.915119, loBaidu.getMapStatus().target.latitude, 1e-9);
	}

	/** Logs in and opens the IM map at a place in 东城区. */
	private OpenImMapActivity openImMap() {
		login();
		Intent loIntent = new Intent(context(), OpenImMapActivity.class);
		loIntent.putExtra("Latitude", 39.8880);
		loIntent.putExtra("Longitude", 116.4275);
		OpenImMapActivity loMap = driver.start(OpenImMapActivity.class, loIntent);
		driver.settle(1500);
		return loMap;
	}

	@Test
	public void locationMessagesOfMyDistrictOnTheImMap() throws Exception {
		// another IM user left a location message in 东城区 (10016)
		JsonObject loP = new JsonObject();
		loP.addProperty("userId", "10002");
		loP.addProperty("content", "我在天坛东门");
		loP.addProperty("coord", "39.8822#116.4200");
		loP.addProperty("province", "北京市");
		loP.addProperty("city", "北京市");
		loP.addProperty("area", "东城区");
		ExposeTest.dms("10016", loP);

		OpenImMapActivity loMap = openImMap();
		assertEquals("当前位置", text(loMap, R.id.top_text));
		// the locate button keeps clear of the box for the words
		assertTrue(loMap.findViewById(R.id.btn_dingwei).getTop() >= ((View) loMap.findViewById(R.id.position_desc).getParent()).getBottom());
		BaiduMap loBaidu = ((MapView) loMap.findViewById(R.id.map)).getMap();
		Marker loMessage = null;
		for (Marker lo : markers(loBaidu)) {
			if (lo.getExtraInfo() != null)
				loMessage = lo;
		}
		assertEquals(39.8822, loMessage.getPosition().latitude, 1e-9);
		assertEquals("我在天坛东门", loMessage.getExtraInfo().getString("content"));
		// the nearby shops of the district came too (10023)
		assertEquals(2, ((Object[]) field(loMap, "smokeShops")).length);

		// a tap on the message's marker pops up its words; they lead to the shop page
		((BaiduMap.OnMarkerClickListener) field(loBaidu, "moMarkerClickListener")).onMarkerClick(loMessage);
		Button loBubble = (Button) field(field(loBaidu, "moInfoWindow"), "moView");
		assertEquals("我在天坛东门", loBubble.getText().toString());
		loBubble.performClick();
		driver.waitFor(MyStoreHome.class, 10000).finish();
		driver.follow();

		// back on the map I leave words at my own place (10016); the district's messages come again (10017)
		type(loMap, R.id.position_desc, "东长安街见");
		int liStored = StandInServer.state().moDiamond.moLocations.size();
		loMap.findViewById(R.id.position_submit).performClick();
		// the app asks for the messages again at its next fix, sent at once: the words reach the server first
		for (long llEnd = System.currentTimeMillis() + 5000; StandInServer.state().moDiamond.moLocations.size() == liStored
				&& System.currentTimeMillis() < llEnd;)
			Thread.sleep(10);
		driver.settle(1500);
		loMessage = null;
		for (Marker lo : markers(loBaidu)) {
			if (lo.getExtraInfo() != null && "东长安街见".equals(lo.getExtraInfo().getString("content")))
				loMessage = lo;
		}
		assertEquals(39.915119, loMessage.getPosition().latitude, 1e-9);
	}

	@Test
	public void shelvingNeedsAPick() throws Exception {
		MyStoreHome loShop = openMyShop();
		click(loShop, R.id.home_ll);
		CigaretteslibActivity loLib = driver.waitFor(CigaretteslibActivity.class, 10000);
		driver.settle(800);
		click(loLib, R.id.submit_tv);
		driver.settle(300);
		assertEquals("请添加提交的商品", ShadowToast.getTextOfLatestToast());
		assertEquals("1,2,3", shelf(OWNER_ID));
	}

	@Test
	public void aNewShopNeedsAPlaceAndACodeOfItsOwn() throws Exception {
		// the code given on the profile is already 鲸鱼烟酒店's
		becomeShopOwner(501, "110101201001");
		DiamondMyHome loHome = login();
		Activity loTab = loHome.getLocalActivityManager().getActivity("首页");
		driver.settle(1000);
		clickItem((GridView) loTab.findViewById(R.id.gv_community), 0);
		CreateStore loCreate = driver.waitFor(CreateStore.class, 10000);
		click(loCreate, R.id.create_store_submit);
		assertEquals("请选择店铺位置", ShadowToast.getTextOfLatestToast());

		click(loCreate, R.id.create_store_address);
		GetShopAddress loPlace = driver.waitFor(GetShopAddress.class, 10000);
		driver.settle(500);
		click(loPlace, R.id.btn_top_right);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		driver.settle(300);
		driver.follow();
		driver.settle(300);
		click(loCreate, R.id.create_store_submit);
		driver.settle(800);
		assertEquals("该店铺编号已被使用", ShadowToast.getTextOfLatestToast());
		assertTrue(!loCreate.isFinishing());
		assertEquals(0, shop(501).get("checked").getAsInt());
	}

	@Test
	public void goodsAfterTheServerForgotTheSessionAskToLogInAgain() throws Exception {
		login();
		// the server forgets every session (restart)
		StandInServer.start(StandInServer.PORT);
		Intent loIntent = new Intent(context(), DiamondRecommendActivity.class);
		loIntent.putExtra("kindname", "香烟");
		loIntent.putExtra("categoryId", 1);
		DiamondRecommendActivity loList = driver.start(DiamondRecommendActivity.class, loIntent);
		driver.settle(800);
		assertEquals("由于您长时间未操作，为保护您的帐号安全，请您重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(loList.isFinishing());
	}

	// ---- helpers ----

	/** What the profile screen sends (10013): the user becomes a shop owner (type 3) with the shop code. */
	static void becomeShopOwner(int aiUserId, String astrCode) throws Exception {
		JsonObject loP = new JsonObject();
		loP.addProperty("userId", String.valueOf(aiUserId));
		loP.addProperty("type", "3");
		loP.addProperty("idCard", astrCode);
		ExposeTest.dms("10013", loP);
	}

	/** The user's shop as the stand-in answers it to its owner (10021). */
	static JsonObject shop(int aiUserId) throws Exception {
		JsonObject loP = new JsonObject();
		loP.addProperty("userId", String.valueOf(aiUserId));
		return ExposeTest.dms("10021", loP).getAsJsonObject("p").getAsJsonObject("shopInfo");
	}

	/** The dms id of the shop owner. */
	static final int OWNER_ID = 502;

	/** Logs in as the shop owner and opens 我的店铺 from the home grid (10021). */
	MyStoreHome openMyShop() {
		DiamondMyHome loHome = login(OWNER, OWNER_PWD);
		Activity loTab = loHome.getLocalActivityManager().getActivity("首页");
		driver.settle(1000);
		clickItem((GridView) loTab.findViewById(R.id.gv_community), 0);
		MyStoreHome loShop = driver.waitFor(MyStoreHome.class, 10000);
		driver.settle(800);
		return loShop;
	}

	/** The goods ids on the shelf of the user's shop, as the stand-in keeps them (10021). */
	static String shelf(int aiUserId) throws Exception {
		return shop(aiUserId).get("goodids").getAsString();
	}

	/** The row whose text view shows the text. */
	static View rowNamed(AbsListView aoList, int aiId, String astrText) {
		for (int li = 0; li < aoList.getAdapter().getCount(); li++) {
			View loRow = row(aoList, li);
			if (loRow.findViewById(aiId) != null && astrText.equals(text(loRow, aiId)))
				return loRow;
		}
		throw new AssertionError("no row shows " + astrText);
	}

	/** The device's position: the Baidu stand-in's setting stub_location ("lat,lng"). */
	LatLng me() {
		String[] la = context().getString(R.string.stub_location).split(",");
		return new LatLng(Double.parseDouble(la[0].trim()), Double.parseDouble(la[1].trim()));
	}

	/** The markers on the map stand-in (it draws nothing, so they are read from what it keeps). */
	static List<Marker> markers(BaiduMap aoMap) throws Exception {
		List<Marker> loRet = new ArrayList<Marker>();
		for (Object lo : (List<?>) field(aoMap, "moOverlays")) {
			if (lo instanceof Marker)
				loRet.add((Marker) lo);
		}
		return loRet;
	}

	static Object field(Object aoObj, String astrName) throws Exception {
		for (Class<?> lo = aoObj.getClass(); lo != null; lo = lo.getSuperclass()) {
			try {
				Field loField = lo.getDeclaredField(astrName);
				loField.setAccessible(true);
				return loField.get(aoObj);
			} catch (NoSuchFieldException e) {
				// the superclass may have it
			}
		}
		throw new NoSuchFieldException(astrName);
	}

	void clickItem(AbsListView aoList, int aiPos) {
		View loRow = row(aoList, aiPos);
		aoList.performItemClick(loRow, aiPos, aoList.getAdapter().getItemId(aiPos));
		driver.settle(300);
	}

	static View row(Activity aoAct, int aiListId, int aiPos) {
		return row((AbsListView) aoAct.findViewById(aiListId), aiPos);
	}

	/** The row view of the list's item at the position, scrolled to as the user would. */
	static View row(AbsListView aoList, int aiPos) {
		if (aiPos < aoList.getFirstVisiblePosition() || aiPos > aoList.getLastVisiblePosition()) {
			aoList.setSelection(aiPos);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View loRow = aoList.getChildAt(aiPos - aoList.getFirstVisiblePosition());
		if (loRow == null)
			throw new AssertionError("no row " + aiPos + " (" + aoList.getChildCount() + " shown)");
		return loRow;
	}

	static String text(Activity aoAct, int aiId) {
		return text(aoAct.getWindow().getDecorView(), aiId);
	}

	static String text(View aoRoot, int aiId) {
		return ((TextView) aoRoot.findViewById(aiId)).getText().toString();
	}
}
