/*
 * Robolectric tests that log in, drive the media home tab and every screen it opens, and check
 * both what the screens show and what the app's requests changed in StandInServer's state. A test
 * gets the home through login() or login(user, password) and mediaHome, clicks, then uses
 * driver.waitFor to catch the activity the click started. It calls finish() plus driver.follow()
 * to come back, and driver.settle to give requests time to answer before asserting. Expected
 * sizes, ids and counts come from the server's seeded data, so reseeding that data breaks these
 * asserts. Private helpers read private fields by reflection, wait on the headline ticker, and
 * confirm the message delete dialog.
 */
package com.sydevel.diamond.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydevel.diamond.AppTest;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.ActionCenterActivity;
import com.sydevel.diamond.activity.DiamondActivity;
import com.sydevel.diamond.activity.FeelbcakActivity;
import com.sydevel.diamond.activity.HappyCenterActvity;
import com.sydevel.diamond.activity.NewsVideoActivity;
import com.sydevel.diamond.activity.VideoViewActivity;
import com.sydevel.diamond.activity.fragmentTab.DiamondFirstActivity;
import com.sydevel.diamond.activity.mystore.CenterItemDetails;
import com.sydevel.diamond.activity.mystore.MyStoreHome;
import com.sydevel.diamond.activity.revelation.VideoWebViewActivity;
import com.sydevel.diamond.home.DiamondHomeActivity;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.diamond.media.MyCollEntity;
import com.sydevel.diamond.media.MyCollManage;
import com.sydevel.diamond.media.MyCollectList;
import com.sydevel.takeadvantage.NewShareActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MessageActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MessageDesActivity;
import com.sydevel.takeadvantage.activity.widget.GridViewWithHeaderAndFooter;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshGridViewWithHeader;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.ChatAdatper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;

import server.StandInServer;

/**
 * The media home, news (read, watch, listen, count, share, favourite), favourites,
 * events centre and messages, as a user runs them from the home tabs.
 */
public class MediaNewsTest extends AppTest {

	/** The media home tab of DiamondMyHome, its 10018 and 10027 replies in. */
	private DiamondHomeActivity mediaHome(DiamondMyHome aoHome) {
		// The tab's activity is looked up by its tab tag in the LocalActivityManager, so a renamed
		// tag makes this null and every later findViewById fails.
		DiamondHomeActivity loHome = (DiamondHomeActivity) aoHome.getLocalActivityManager().getActivity("首页");
		driver.settle(1500);
		return loHome;
	}

	@Test
	public void mediaHomeShowsBannersHeadlinesTilesAndGrid() {
		// The login without arguments is the ordinary user whose grid, per the seed comment below,
		// has three slots.
		DiamondHomeActivity loHome = mediaHome(login());
		// seed: three banner news (recommendType 1), two headlines (2); a user of type 1 gets three grid slots
		assertEquals(3, ((ViewPager) loHome.findViewById(R.id.vp)).getAdapter().getCount());
		assertEquals(3, ((GridView) loHome.findViewById(R.id.gv_community)).getAdapter().getCount());
		// two unread notices (5001) light the message icon
		ImageView loMsg = (ImageView) loHome.findViewById(R.id.show);
		// getCreatedFromResId reports which drawable resource the icon was built from, so this
		// fails if the icon keeps any other image.
		assertEquals(R.drawable.msg_come, shadowOf(loMsg.getDrawable()).getCreatedFromResId());

		// a news tile opens its category with the sub-categories as tabs, each a list of its news
		click(loHome, R.id.iv_information);
		// waitFor returns the DiamondActivity the tap started within 5000 ms; the settle after it
		// lets the category and its sub-category lists load before the tabs are read.
		DiamondActivity loCat = driver.waitFor(DiamondActivity.class, 5000);
		driver.settle(1500);
		assertEquals("资讯", ((TextView) loCat.findViewById(R.id.top_text)).getText().toString());
		LinearLayout loTabs = (LinearLayout) loCat.findViewById(R.id.diamond_category_tabs);
		assertEquals(2, loTabs.getChildCount());
		assertEquals("行业资讯", ((TextView) loTabs.getChildAt(0)).getText().toString());
	}

	@Test
	public void readWatchListenCountAndShareNews() {
		DiamondHomeActivity loHome = mediaHome(login());
		// imageViews is private, so it is read reflectively through field(); index 1 is the video
		// banner and index 2 the audio banner, which the steps below rely on.
		List<ImageView> loBanners = field(loHome, "imageViews");

		// watch: the video banner asks for its media (10002), counts the click (10003), plays
		loBanners.get(1).performClick();
		NewsVideoActivity loVideo = driver.waitFor(NewsVideoActivity.class, 5000);
		assertEquals("视频：一支烟的诞生", ((TextView) loVideo.findViewById(R.id.news_video_title)).getText().toString());
		// The count is read from the server's record, not from the screen, so it proves the count
		// request reached the server.
		assertEquals(31, StandInServer.state().moDiamond.news(2).get("clickcount").getAsInt());

		// share it (Umeng stand-in)
		click(loVideo, R.id.news_video_share);
		NewShareActivity loShare = driver.waitFor(NewShareActivity.class, 5000);
		// The share URL must end with id 2, the news just opened, so a share of another news fails
		// here.
		assertTrue(loShare.getIntent().getStringExtra("ShareUrl").endsWith("/web/page/news?img=1&id=2"));
		click(loShare, R.id.rl_diamond_share1);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// Both screens are finished before follow() so control returns to the home and the next
		// headline tap lands on it.
		loShare.finish();
		loVideo.finish();
		driver.follow();
		driver.settle(300);

		// read: the first headline is an article page, opened at once
		clickHeadline(loHome, 0);
		VideoWebViewActivity loPage = driver.waitFor(VideoWebViewActivity.class, 5000);
		assertEquals(4, loPage.getIntent().getExtras().getInt("NewsID"));
		// The web view must load the page of news 4, the same id passed in the NewsID extra
		// checked above.
		assertTrue(shadowOf((WebView) loPage.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/web/page/news?img=1&id=4"));
		loPage.finish();
		driver.follow();
		driver.settle(300);

		// the second headline is a video: it plays that video, not the banner's seen before
		clickHeadline(loHome, 1);
		// The same activity class is opened again, so the title check is what shows the new news
		// replaced the banner's video.
		loVideo = driver.waitFor(NewsVideoActivity.class, 5000);
		assertEquals("本地烟酒店联盟成立", ((TextView) loVideo.findViewById(R.id.news_video_title)).getText().toString());
		loVideo.finish();
		driver.follow();
		driver.settle(300);

		// listen: the audio banner plays its sound in place
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		loBanners.get(2).performClick();
		driver.settle(500);
		MediaPlayer loPlayer = field(loHome, "mMediaPlayer");
		assertNotNull(loPlayer);
		// toDataSource builds the same key ShadowMediaPlayer records, so the full URL of media 2
		// is compared, not just its file name.
		assertEquals(DataSource.toDataSource(StandInServer.state().mstrBaseUrl + "/web/media/2.mp3"), shadowOf(loPlayer).getDataSource());
		assertTrue(loPlayer.isPlaying());
		// The audio banner is news 3; this tap must also have raised its count on the server.
		assertEquals(8, StandInServer.state().moDiamond.news(3).get("clickcount").getAsInt());
	}

	@Test
	public void categoryListsPlayAudioAndVideo() {
		DiamondHomeActivity loHome = mediaHome(login());
		// sinology (kind 4): one sub-category of two audio news; a tap plays the sound in the page
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		click(loHome, R.id.iv_sinology2);
		DiamondActivity loCat = driver.waitFor(DiamondActivity.class, 5000);
		driver.settle(1500);
		ListView loList = ((PullToRefreshListView) loCat.findViewById(R.id.diamond_main_refresh_list)).getRefreshableView();
		// Header rows come first in a ListView adapter, so the first news sits at the header count
		// and the adapter holds that many rows plus the two audio news.
		int liFirst = loList.getHeaderViewsCount();
		assertEquals(liFirst + 2, loList.getAdapter().getCount());
		// performItemClick with a null view still fires the list's click listener with that
		// position and id.
		loList.performItemClick(null, liFirst, loList.getAdapter().getItemId(liFirst));
		driver.settle(500);
		assertEquals(View.VISIBLE, loCat.findViewById(R.id.rl_audio_small).getVisibility());
		assertEquals("音频：国学讲堂第二讲", text(loCat, R.id.tv_audio_title_small));
		// The player belongs to the first fragment of the category pager, not to the activity, so
		// it is read from getItem(0).
		MediaPlayer loPlayer = field(((ChatAdatper) ((ViewPager) loCat.findViewById(R.id.diamond_category_pager))
				.getAdapter()).getItem(0), "mMediaPlayer");
		assertTrue(loPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(StandInServer.state().mstrBaseUrl + "/web/media/4.mp3"), shadowOf(loPlayer).getDataSource());
		assertEquals(1, StandInServer.state().moDiamond.news(8).get("clickcount").getAsInt());
		// The back button closes the category, and follow() brings the test back to the home for
		// the next tile.
		click(loCat, R.id.btn_left);
		driver.follow();

		// information, second sub-category: a video news opens the player
		click(loHome, R.id.iv_information);
		loCat = driver.waitFor(DiamondActivity.class, 5000);
		driver.settle(1000);
		((LinearLayout) loCat.findViewById(R.id.diamond_category_tabs)).getChildAt(1).performClick();
		driver.settle(1500);
		ViewPager loPager = (ViewPager) loCat.findViewById(R.id.diamond_category_pager);
		View loPage = ((ChatAdatper) loPager.getAdapter()).getItem(1).getView();
		loList = ((PullToRefreshListView) loPage.findViewById(R.id.diamond_main_refresh_list)).getRefreshableView();
		// liFirst is reused from the first list, which assumes this list has the same number of
		// header rows.
		assertEquals(liFirst + 1, loList.getAdapter().getCount());
		loList.performItemClick(null, liFirst, loList.getAdapter().getItemId(liFirst));
		NewsVideoActivity loVideo = driver.waitFor(NewsVideoActivity.class, 5000);
		assertEquals("视频：一支烟的诞生", text(loVideo, R.id.news_video_title));
	}

	/**
	 * The "phone TV" screen: only its own drawer starts it (a drawer no other screen can open), so it
	 * is started directly; its first tab is the video news grid.
	 */
	private DiamondFirstActivity phoneTv() {
		login();
		// driver.start launches the screen on its own; the login beforehand supplies the session
		// its requests use.
		DiamondFirstActivity loTv = driver.start(DiamondFirstActivity.class);
		driver.settle(1500);
		return loTv;
	}

	@Test
	public void phoneTvGridOpensAndCountsTheTappedNews() {
		DiamondFirstActivity loTv = phoneTv();
		GridViewWithHeaderAndFooter loGrid = ((PullToRefreshGridViewWithHeader) loTv
				.findViewById(R.id.diamond_main_refresh_grid)).getRefreshableView();
		// kind 1 news, newest first: 6, 2, 1; the banner header takes the first row of two cells
		ListAdapter loCells = loGrid.getAdapter();
		// The banner header fills the first row of two cells, so the adapter counts two header
		// cells plus the three news.
		assertEquals(2 + 3, loCells.getCount());
		// Position 2 is the first cell after the header, which is news 6 in the newest-first
		// order.
		loGrid.performItemClick(null, 2, loCells.getItemId(2));
		driver.settle(300);
		VideoWebViewActivity loPage = driver.waitFor(VideoWebViewActivity.class, 5000);
		assertEquals(6, loPage.getIntent().getExtras().getInt("NewsID"));
		assertTrue(shadowOf((WebView) loPage.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/web/page/news?img=1&id=6"));
		// The tap must have raised news 6's count on the server, not just opened its page.
		assertEquals(26, StandInServer.state().moDiamond.news(6).get("clickcount").getAsInt());
		loPage.finish();
		driver.follow();

		// the fingertip-newspaper tab is a web page
		((TabHost) loTv.findViewById(R.id.tabhost)).setCurrentTab(2);
		driver.settle(300);
		assertEquals(StandInServer.state().mstrBaseUrl + "/web/page/fingertip",
				shadowOf((WebView) loTv.findViewById(R.id.ernie_record_webView)).getLastLoadedUrl());
	}

	@Test
	public void keepNewsAsFavouriteAndFindItInFavourites() {
		DiamondFirstActivity loTv = phoneTv();
		// the news video screen (nothing starts it) for a pinned video of the list just loaded; its
		// favourite button (kept hidden by the screen) saves the news once, then takes it back
		Intent loIntent = new Intent(context(), VideoViewActivity.class).putExtra("NewsID", 2).putExtra("MediaId", 1)
				.putExtra("ClickCount", 30).putExtra("newsUrl", StandInServer.state().mstrBaseUrl + "/web/page/news?img=1&id=2");
		VideoViewActivity loPlayer = driver.start(VideoViewActivity.class, loIntent);
		// The count label comes from the ClickCount extra, so it reads 30 without any server call.
		assertEquals("30人观看", ((TextView) loPlayer.findViewById(R.id.click_count)).getText().toString());
		Button loKeep = (Button) loPlayer.findViewById(R.id.collection);
		// performClick runs the listener even though the button is hidden.
		loKeep.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// A fresh MyCollManage reads the favourites from local storage, so the saved row is
		// checked as stored, not as held in the screen.
		List<MyCollEntity> loKept = new MyCollManage(context()).queryList();
		assertEquals(1, loKept.size());
		assertEquals(2, (int) loKept.get(0).getId());
		assertEquals("视频：一支烟的诞生", loKept.get(0).getNewstitle());
		assertEquals(30, (int) loKept.get(0).getClickcount());
		assertEquals(1, (int) loKept.get(0).getIsstop());
		loKeep.performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new MyCollManage(context()).queryList().size());
		// A third click saves the news again, so the favourites list below has exactly one row to
		// open.
		loKeep.performClick();
		loPlayer.finish();
		driver.follow();

		// the drawer of the phone TV screen lists it under favourites; a tap opens the news page
		click(loTv, R.id.top_head);
		click(loTv, R.id.myCollect);
		MyCollectList loList = driver.waitFor(MyCollectList.class, 5000);
		ListView loRows = (ListView) loList.findViewById(R.id.listView);
		assertEquals(1, loRows.getAdapter().getCount());
		// The row's view is passed because a null view might not be enough for this list's
		// listener.
		loRows.performItemClick(loRows.getChildAt(0), 0, 0);
		driver.settle(300);
		VideoWebViewActivity loPage = driver.waitFor(VideoWebViewActivity.class, 5000);
		assertEquals(2, loPage.getIntent().getExtras().getInt("NewsID"));
		assertEquals(1, loPage.getIntent().getExtras().getInt("MediaId"));
	}

	@Test
	public void editAndDeleteFavourites() {
		DiamondFirstActivity loTv = phoneTv();
		MyCollManage loManage = new MyCollManage(context());
		for (int i = 1; i <= 3; i++)
			loManage.saveMovie(new MyCollEntity(String.valueOf(1496300000000L + i), i, 1, 0, "", "", "新闻" + i, "", i, 0));
		click(loTv, R.id.top_head);
		click(loTv, R.id.myCollect);
		MyCollectList loList = driver.waitFor(MyCollectList.class, 5000);
		ListView loRows = (ListView) loList.findViewById(R.id.listView);
		assertEquals(3, loRows.getAdapter().getCount());

		// edit mode shows the select / delete bar; tapping rows selects them
		click(loList, R.id.feedback);
		assertEquals("取消", ((TextView) loList.findViewById(R.id.feedback)).getText().toString());
		assertEquals(View.VISIBLE, loList.findViewById(R.id.bottomShowHide).getVisibility());
		click(loList, R.id.btn_selectAll);
		assertEquals("删除（3）", ((Button) loList.findViewById(R.id.btn_deleteItem)).getText().toString());
		// A second select-all clears every row, which the delete label's count of 0 shows.
		click(loList, R.id.btn_selectAll);
		assertEquals("删除（0）", ((Button) loList.findViewById(R.id.btn_deleteItem)).getText().toString());
		loRows.performItemClick(loRows.getChildAt(0), 0, 0);
		loRows.performItemClick(loRows.getChildAt(1), 1, 1);
		assertEquals("删除（2）", ((Button) loList.findViewById(R.id.btn_deleteItem)).getText().toString());
		// Rows 0 and 1 hold ids 1 and 2, so deleting them must leave only id 3 in the list and in
		// storage.
		click(loList, R.id.btn_deleteItem);
		assertEquals(1, loRows.getAdapter().getCount());
		List<MyCollEntity> loLeft = loManage.queryList();
		assertEquals(1, loLeft.size());
		assertEquals(3, (int) loLeft.get(0).getId());
	}

	@Test
	public void shopOwnerGridOpensShopAndCommunityAndDraw() {
		// Shop owner credentials give the type 3 account with the six-slot grid.
		DiamondMyHome loTabs = login(ShopTest.OWNER, ShopTest.OWNER_PWD);
		GridView loGrid = (GridView) mediaHome(loTabs).findViewById(R.id.gv_community);
		// the shop (10021: the owner's checked shop opens), the community (10025, then the IM sign-in)
		loGrid.performItemClick(null, 0, 0);
		driver.waitFor(MyStoreHome.class, 5000).finish();
		driver.follow();
		loGrid.performItemClick(null, 2, 2);
		// Reaching the IM login screen is enough to show the community slot went on to the IM
		// sign-in.
		driver.waitFor(com.alibaba.openIMUIDemo.LoginActivity.class, 5000).finish();
		driver.follow();
		// the draw slot switches the home tabs to the lottery tab
		loGrid.performItemClick(null, 5, 5);
		driver.settle(300);
		// The draw slot starts no screen; it only switches the home TabHost to tab 2.
		assertEquals(2, loTabs.getTabHost().getCurrentTab());
	}

	@Test
	public void eventsCentreFunPageAndFeedback() {
		DiamondMyHome loTabs = login(ShopTest.OWNER, ShopTest.OWNER_PWD);
		DiamondHomeActivity loHome = mediaHome(loTabs);
		// a shop owner (type 3) has six grid slots: shop, events, community, gifts, fun, draw
		GridView loGrid = (GridView) loHome.findViewById(R.id.gv_community);
		assertEquals(6, loGrid.getAdapter().getCount());
		loGrid.performItemClick(null, 1, 1);
		ActionCenterActivity loEvents = driver.waitFor(ActionCenterActivity.class, 5000);
		driver.settle(500);
		ListView loList = (ListView) loEvents.findViewById(R.id.action_center_list);
		assertEquals(2, loList.getAdapter().getCount());
		// The row is built straight from the adapter with getView, so the test does not depend on
		// the list having laid out its children.
		View loRow = loList.getAdapter().getView(0, null, loList);
		assertEquals("店主招募季", ((TextView) loRow.findViewById(R.id.center_list_title)).getText().toString());
		loRow.findViewById(R.id.center_list_ll).performClick();
		CenterItemDetails loEvent = driver.waitFor(CenterItemDetails.class, 5000);
		assertTrue(shadowOf((WebView) loEvent.findViewById(R.id.center_item_web)).getLastLoadedUrl().endsWith("/web/events/1.html"));
		click(loEvent, R.id.btn_left);
		// The back button only closes the event detail, so the events list is finished by hand
		// before following back to the home.
		loEvents.finish();
		driver.follow();

		loGrid.performItemClick(null, 4, 4);
		HappyCenterActvity loFun = driver.waitFor(HappyCenterActvity.class, 5000);
		assertTrue(shadowOf((WebView) loFun.findViewById(R.id.happy_web)).getLastLoadedUrl().endsWith("/web/page/happy"));
		click(loFun, R.id.btn_left);
		driver.follow();

		// the feedback page of "我的" names the diamond role
		loTabs.getTabHost().setCurrentTab(4);
		driver.settle(500);
		Activity loMine = loTabs.getLocalActivityManager().getActivity("我的");
		click(loMine, R.id.myFeelback);
		FeelbcakActivity loFeedback = driver.waitFor(FeelbcakActivity.class, 5000);
		// The feedback page URL must carry roleId=502 for the shop owner account.
		assertTrue(shadowOf((WebView) loFeedback.findViewById(R.id.fb_web)).getLastLoadedUrl().endsWith("/web/page/feedback?roleId=502"));
	}

	@Test
	public void readAndDeleteMessages() {
		DiamondHomeActivity loHome = mediaHome(login());
		click(loHome, R.id.show);
		MessageActivity loMessages = driver.waitFor(MessageActivity.class, 5000);
		ListView loList = (ListView) loMessages.findViewById(R.id.messages_lv);
		assertEquals(2, loList.getAdapter().getCount());
		// getChildAt(0) is the first row on screen, which requires the list to have laid out its
		// rows by now.
		View loRow = loList.getChildAt(0);
		assertEquals("系统通知", text(loRow, R.id.tv_news_item_title));
		assertEquals("立即查看", text(loRow, R.id.tv_press_to_see));

		// read one: its page opens, the server counts it read (1032), the row shows it seen
		loRow.findViewById(R.id.ll_message).performClick();
		MessageDesActivity loDetail = driver.waitFor(MessageDesActivity.class, 5000);
		assertEquals("您的积分已到账，快去兑换好礼吧。", text(loDetail, R.id.news_des_des));
		driver.settle(300);
		// Of the user's two unread notices only one is left after the read.
		assertEquals(1, StandInServer.state().unreadNotices(10001).size());
		click(loDetail, R.id.btn_left);
		driver.follow();
		driver.settle(300);
		// The row is read again after returning, as the list is redrawn with the notice marked
		// seen.
		assertEquals("已查看", text(loList.getChildAt(0), R.id.tv_press_to_see));

		// delete the other (unread) one on the server (1033)
		deleteRow(loList, 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, loList.getAdapter().getCount());
		assertEquals(0, StandInServer.state().unreadNotices(10001).size());
		// The notice must be gone from the server, not only hidden from the list.
		assertNull(StandInServer.state().moHome.notice(StandInServer.state(), 10001, 2));
	}

	/** Error paths: media the server no longer has, a refused events list, a message already gone. */
	@Test
	public void newsWithoutMediaOpensNothing() {
		DiamondHomeActivity loHome = mediaHome(login());
		List<ImageView> loBanners = field(loHome, "imageViews");
		// the video banner's media (id 1) is gone from the server: 10002 answers isTrue false
		StandInServer.state().moDiamond.list("media").get(0).getAsJsonObject().addProperty("id", 99);
		loBanners.get(1).performClick();
		driver.settle(1000);
		// follow() returning null shows no screen was started after the failed media request.
		assertNull(driver.follow());
		// The count stays at 31, the same value the successful video test reads after its tap.
		assertEquals(31, StandInServer.state().moDiamond.news(2).get("clickcount").getAsInt());
	}

	@Test
	public void refusedEventsListShowsTheServerMessage() {
		DiamondHomeActivity loHome = mediaHome(login(ShopTest.OWNER, ShopTest.OWNER_PWD));
		// Changing account 502's id to 599 makes the server refuse the events request, and its
		// message is shown as a toast.
		StandInServer.state().dmsAccount(502).id = 599;
		((GridView) loHome.findViewById(R.id.gv_community)).performItemClick(null, 1, 1);
		ActionCenterActivity loEvents = driver.waitFor(ActionCenterActivity.class, 5000);
		driver.settle(500);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		// The list's adapter is never set when the request is refused.
		assertNull(((ListView) loEvents.findViewById(R.id.action_center_list)).getAdapter());
	}

	@Test
	public void deletingAMessageTheServerNoLongerHasKeepsIt() {
		DiamondHomeActivity loHome = mediaHome(login());
		click(loHome, R.id.show);
		MessageActivity loMessages = driver.waitFor(MessageActivity.class, 5000);
		ListView loList = (ListView) loMessages.findViewById(R.id.messages_lv);
		// The notice is removed on the server first, so the app's delete request fails, the list
		// keeps both rows and no success toast appears.
		StandInServer.state().moHome.deleteNotice(StandInServer.state().moHome.notice(StandInServer.state(), 10001, 1));
		deleteRow(loList, 0);
		assertEquals(2, loList.getAdapter().getCount());
		assertTrue(!"删除成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Long-presses a message row and confirms the delete dialog. */
	private void deleteRow(ListView aoList, int aiRow) {
		// The long press opens the delete dialog, and ShadowDialog.getLatestDialog picks it up to
		// confirm.
		aoList.getChildAt(aiRow).findViewById(R.id.ll_message).performLongClick();
		Dialog loDlg = ShadowDialog.getLatestDialog();
		loDlg.findViewById(R.id.confirm_button).performClick();
		// Callers check the toast and the counts right after, so the delete reply must have
		// arrived within this wait.
		driver.settle(1000);
	}

	/**
	 * One overload takes a View and one an Activity, because Activity is not a View yet both have
	 * findViewById.
	 */
	private static String text(View aoView, int aiId) {
		return ((TextView) aoView.findViewById(aiId)).getText().toString();
	}

	private static String text(Activity aoAct, int aiId) {
		return ((TextView) aoAct.findViewById(aiId)).getText().toString();
	}

	/** Taps the headline ticker while it shows the headline of that index. */
	private void clickHeadline(DiamondHomeActivity aoHome, int aiIndex) {
		View loTicker = aoHome.findViewById(R.id.vertical_switch_textview1);
		// The loop polls the ticker's private miCurrentIndex up to 200 times, 20 ms apart (about 4
		// s); if the index never matches it still taps the headline shown, and the caller's
		// asserts fail.
		for (int i = 0; i < 200 && (Integer) field(loTicker, "miCurrentIndex") != aiIndex; i++)
			driver.settle(20);
		loTicker.performClick();
		driver.settle(300);
	}

	/**
	 * getDeclaredField only sees fields declared on one exact class, so the loop climbs from the
	 * runtime class through its superclasses. The unchecked cast means a field of the wrong type
	 * fails with ClassCastException at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T field(Object aoObj, String astrName) {
		for (Class<?> loClass = aoObj.getClass(); loClass != null; loClass = loClass.getSuperclass()) {
			try {
				Field loField = loClass.getDeclaredField(astrName);
				loField.setAccessible(true);
				return (T) loField.get(aoObj);
			} catch (NoSuchFieldException e) {
				// A NoSuchFieldException just means the field is declared higher up, so the search
				// goes on to the superclass.
				continue;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		// No class in the chain declares the name, so the test fails with that name.
		throw new AssertionError("no field " + astrName);
	}
}
