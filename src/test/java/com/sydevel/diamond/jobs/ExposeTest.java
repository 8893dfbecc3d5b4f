/*
 * Drives the app's exposé screens under Robolectric and checks the results against StandInServer,
 * which the tests also call directly over HTTP. Setup posts go in through dms using the same
 * request codes the app uses. The feed and a user's own posts are read back through feed, and
 * uploaded media is fetched by URL with get so its bytes can be compared. Gallery picks, camera
 * shots and the crop step are answered by hand: the test takes the intent the screen started for a
 * result and delivers a reply, first writing any file the screen expects. Rows are read through
 * row, which scrolls a list until the wanted item is attached.
 */
package com.sydevel.diamond.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydevel.diamond.AppTest;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.VideoPreviewActivity;
import com.sydevel.diamond.activity.fragmentTab.DiamondFirstActivity;
import com.sydevel.diamond.activity.mystore.CreateGroupActivity;
import com.sydevel.diamond.activity.mystore.MyGroup_I_Activity;
import com.sydevel.diamond.activity.revelation.RevelationActivity;
import com.sydevel.diamond.activity.revelation.RevelationAudioActivity;
import com.sydevel.diamond.activity.revelation.RevelationMineActivity;
import com.sydevel.diamond.activity.revelation.RevelationMsgActivity;
import com.sydevel.diamond.activity.revelation.RevelationVideoActivity;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.diamond.officialsay.OfficialsayActivity;
import com.sydevel.diamond.officialsay.RevelationMsgToImgActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import server.StandInServer;

public class ExposeTest extends AppTest {

	@Test
	public void browseLikeAndCommentInTheFeed() throws Exception {
		// Because of this posting order, the second post sits at row 0 of the feed, as the
		// assertions below check.
		postAs(503, "老王", "北站烟摊缺货");
		postAs(502, "小鲸", "天坛路有人卖假烟");
		RevelationActivity loFeed = openFeed();
		View loRow = row(loFeed, 0);
		assertEquals("天坛路有人卖假烟", text(loRow, R.id.tv_shared_comment));
		assertEquals("小鲸", text(loRow, R.id.tv_shared_nickname));

		// like, and tap the next post's like before the reply (not sent while one is under way): the count comes back to the first
		loRow.findViewById(R.id.img_prize_praise).performClick();
		row(loFeed, 1).findViewById(R.id.img_prize_praise).performClick();
		driver.settle(800);
		assertEquals("1", text(row(loFeed, 0), R.id.tv_prize_praise_num));
		assertEquals("0", text(row(loFeed, 1), R.id.tv_prize_praise_num));
		// the second post's like taken back, its row handed on to the first post before the reply: it keeps that post's count
		View loSecond = row(loFeed, 1);
		// A second tap on the same post takes its like back.
		loSecond.findViewById(R.id.img_prize_praise).performClick();
		ListView loList = ((PullToRefreshListView) loFeed.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Rebinding loSecond to position 0 (header counted) before the reply lets the test check
		// that the reply updates the post, not the view it first belonged to.
		loList.getAdapter().getView(loList.getHeaderViewsCount(), loSecond, loList);
		driver.settle(800);
		assertEquals("1", text(loSecond, R.id.tv_prize_praise_num));
		// Binds each view back to its own post so later lookups see consistent rows.
		loList.getAdapter().getView(loList.getHeaderViewsCount() + 1, loSecond, loList);
		loList.getAdapter().getView(loList.getHeaderViewsCount(), row(loFeed, 0), loList);

		// comment: open the box, type, send; the line shows under the post
		loRow = row(loFeed, 0);
		loRow.findViewById(R.id.rl_prize_comment).performClick();
		EditText loBox = (EditText) loRow.findViewById(R.id.et_share_flaunt_prize);
		// Focus is requested before typing, as a user's tap would give it.
		loBox.requestFocus();
		loBox.setText("我也看到了");
		loRow.findViewById(R.id.btn_send_comment).performClick();
		driver.settle(800);
		// Fetched again after the reply, since the list rebinds its rows.
		loRow = row(loFeed, 0);
		assertEquals("小蓝:我也看到了", text(loRow, R.id.tv_comment1));
		assertEquals("1", text(loRow, R.id.tv_prize_comment_num));
		// the feed closed, its side menu hears the replies no more
		loFeed.finish();
		driver.follow();
		// Reads LocalBroadcastManager's private receiver map by reflection. Each key whose class
		// name starts with DrawerView's, inner classes included, is followed through this$0 (its
		// enclosing instance) to that object's activity field, which must not be the finished
		// feed.
		for (Object lo : ((java.util.Map<?, ?>) ShopTest.field(android.support.v4.content.LocalBroadcastManager.getInstance(context()), "mReceivers")).keySet())
			if (lo.getClass().getName().startsWith(com.sydevel.diamond.view.DrawerView.class.getName()))
				assertNotSame(loFeed, ShopTest.field(ShopTest.field(lo, "this$0"), "activity"));
	}


	@Test
	public void myExposesShowReviewStateAndDeleteOne() throws Exception {
		// Posted as user 501, the same id that feed(501, 1) reads at the end of this test.
		postAs(501, "小蓝", "我的第一条爆料");
		RevelationActivity loFeed = openFeed();
		loFeed.findViewById(R.id.user_img).performClick();
		RevelationMineActivity loMine = driver.waitFor(RevelationMineActivity.class, 10000);
		driver.settle(1500);
		View loRow = row(loMine, 0);
		assertEquals("我的第一条爆料", text(loRow, R.id.tv_shared_comment));
		assertEquals("审核成功", text(loRow, R.id.Auditing_text));

		// Deleting hides the row's content and removes the post from what the server lists.
		loRow.findViewById(R.id.deleteById).performClick();
		driver.settle(800);
		assertEquals(View.GONE, loRow.findViewById(R.id.hidden).getVisibility());
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, feed(501, 1).size());
	}

	@Test
	public void postAnExposeWithPhotosFromGalleryAndCamera() throws Exception {
		RevelationActivity loFeed = openFeed();
		click(loFeed, R.id.opencamera);
		RevelationMsgToImgActivity loPost = driver.waitFor(RevelationMsgToImgActivity.class, 10000);

		// first photo from the gallery
		click(loPost, R.id.ib_flaunt_add_photo);
		popupButton(R.id.from_pic_btn);
		Intent loPick = nextForResult(loPost);
		assertEquals(Intent.ACTION_PICK, loPick.getAction());
		shadowOf(loPost).receiveResult(loPick, Activity.RESULT_OK, new Intent().setData(galleryImage()));
		cropped(loPost);
		assertEquals(View.VISIBLE, loPost.findViewById(R.id.img_flaunt_prize_1).getVisibility());

		// second photo from the camera, which writes the file it was given
		click(loPost, R.id.ib_flaunt_add_photo1);
		popupButton(R.id.from_camera_btn);
		Intent loCapture = nextForResult(loPost);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, loCapture.getAction());
		// The capture intent carries a file Uri in EXTRA_OUTPUT. The test writes a PNG there and
		// replies with null data, so the screen must read the file.
		Uri loOut = loCapture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePng(new File(loOut.getPath()));
		shadowOf(loPost).receiveResult(loCapture, Activity.RESULT_OK, null);
		cropped(loPost);
		assertEquals(View.VISIBLE, loPost.findViewById(R.id.img_flaunt_prize_2).getVisibility());

		type(loPost, R.id.et_flaunt_prize, "这家店卖过期烟");
		((CheckBox) loPost.findViewById(R.id.protocol_chose_btn)).setChecked(true);
		click(loPost, R.id.send_btn);
		driver.settle(1000);
		assertTrue(loPost.isFinishing());
		JsonObject loItem = feed(501, 0).get(0).getAsJsonObject();
		assertEquals("这家店卖过期烟", loItem.get("description").getAsString());
		// prizeImg joins one image name per photo with '#', so two photos give two parts.
		assertEquals(2, loItem.get("prizeImg").getAsString().split("#").length);
	}

	@Test
	public void postFromMyExposesShowsThereOnReturn() throws Exception {
		// the post screen signs with the profile the 我的 tab loads (1023)
		DiamondMyHome loHome = loginWithProfile();
		click(loHome.getLocalActivityManager().getActivity("首页"), R.id.iv_free);
		RevelationActivity loFeed = driver.waitFor(RevelationActivity.class, 10000);
		driver.settle(1000);
		loFeed.findViewById(R.id.user_img).performClick();
		RevelationMineActivity loMine = driver.waitFor(RevelationMineActivity.class, 10000);
		driver.settle(1000);
		click(loMine, R.id.open_edit);
		// open_edit leads to RevelationMsgActivity, where this post is text only.
		RevelationMsgActivity loPost = driver.waitFor(RevelationMsgActivity.class, 10000);
		type(loPost, R.id.et_flaunt_prize, "门口的店没有营业执照");
		click(loPost, R.id.send_btn);
		driver.settle(1000);
		assertTrue(loPost.isFinishing());
		driver.follow();
		driver.settle(1500);
		// Once the post screen finishes, the new post shows at row 0 of the mine list.
		assertEquals("门口的店没有营业执照", text(row(loMine, 0), R.id.tv_shared_comment));
		// back on the feed, empty when it opened: asked to reload (setLoadState), it lists the post
		RevelationActivity.setLoadState(true);
		click(loMine, R.id.top_head);
		driver.follow();
		driver.settle(1500);
		assertEquals(View.VISIBLE, loFeed.findViewById(R.id.pull_refresh_list).getVisibility());
		assertEquals("门口的店没有营业执照", text(row(loFeed, 0), R.id.tv_shared_comment));
	}

	@Test
	public void postAVoiceExposeWithAPhoto() throws Exception {
		DiamondMyHome loHome = login();
		RevelationAudioActivity loPost = driver.start(RevelationAudioActivity.class);
		// hold-to-talk: the microphone's recording lands in sdcard/hq_100/MySound.amr
		click(loPost, R.id.photo_btn2);
		// 150 frames of 20 ms make 3 s of audio, in 6 header bytes plus 150 × 32 = 4,806 bytes.
		// voiceLength 3 is checked after upload.
		byte[] loVoice = amr(150);
		File loFile = new File(Environment.getExternalStorageDirectory(), "hq_100/MySound.amr");
		loFile.getParentFile().mkdirs();
		Files.write(loFile.toPath(), loVoice);
		// The wait between the two taps sets the duration the screen shows: 1200 ms shows as 1”.
		driver.settle(1200);
		click(loPost, R.id.photo_btn2);
		assertEquals(View.VISIBLE, loPost.findViewById(R.id.img_audio_sur).getVisibility());
		assertEquals("1”", text(loPost.getWindow().getDecorView(), R.id.tv_audio_count));

		// album2 goes through the same popup, pick and crop steps as the other photo tests.
		click(loPost, R.id.album2);
		popupButton(R.id.from_pic_btn);
		Intent loPick = nextForResult(loPost);
		shadowOf(loPost).receiveResult(loPick, Activity.RESULT_OK, new Intent().setData(galleryImage()));
		cropped(loPost);
		assertEquals(View.VISIBLE, loPost.findViewById(R.id.img_revelation_data).getVisibility());

		type(loPost, R.id.et_audio_revelation2, "店主说这烟是真的");
		((CheckBox) loPost.findViewById(R.id.protocol_chose_btn)).setChecked(true);
		click(loPost, R.id.send_btn);
		driver.settle(2000);
		assertTrue(loPost.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JsonObject loItem = feed(501, 1).get(0).getAsJsonObject();
		assertEquals("店主说这烟是真的", loItem.get("description").getAsString());
		// Type 2 for this voice post, against type 1 for the video post below.
		assertEquals(2, loItem.get("type").getAsInt());
		assertEquals(3, loItem.get("voiceLength").getAsInt());
		// The bytes downloaded from the stored URL must equal the recording written above.
		assertArrayEquals(loVoice, get(loItem.get("audioFrequencyUrl").getAsString()));
		assertEquals(1, loItem.get("prizeImg").getAsString().split("#").length);

		// the feed shows it with its player, which plays the uploaded voice
		click(loHome.getLocalActivityManager().getActivity("首页"), R.id.iv_free);
		RevelationActivity loFeed = driver.waitFor(RevelationActivity.class, 10000);
		driver.settle(1500);
		View loPlayer = row(loFeed, 0).findViewById(R.id.item_audio_rl);
		assertEquals(View.VISIBLE, loPlayer.getVisibility());
		// The row shows the server's length of 3, not the 1 shown while recording, and the player
		// view is tagged with the audio URL.
		assertEquals("3”", text(loPlayer, R.id.audio_time_tv));
		assertEquals(loItem.get("audioFrequencyUrl").getAsString(), loPlayer.getTag());
	}

	@Test
	public void postAVideoExposeAndPlayIt() throws Exception {
		DiamondMyHome loHome = login();
		File loVideo = new File(context().getCacheDir(), "VCameraDemo/clip.mp4");
		// A few bytes are enough, because they are only compared after upload.
		byte[] loBytes = "....ftypisom fake clip".getBytes(StandardCharsets.UTF_8);
		loVideo.getParentFile().mkdirs();
		Files.write(loVideo.toPath(), loBytes);
		File loCover = new File(context().getCacheDir(), "VCameraDemo/clip.png");
		writePng(loCover);
		Intent loIntent = new Intent(context(), RevelationVideoActivity.class);
		// The clip path goes under "output" and the cover PNG path under "videoUrl", the extras
		// this screen is started with.
		loIntent.putExtra("output", loVideo.getAbsolutePath());
		loIntent.putExtra("videoUrl", loCover.getAbsolutePath());
		RevelationVideoActivity loPost = driver.start(RevelationVideoActivity.class, loIntent);
		type(loPost, R.id.et_flaunt_prize, "拍到了送货车");
		((CheckBox) loPost.findViewById(R.id.protocol_chose_btn)).setChecked(true);
		click(loPost, R.id.send_btn);
		driver.settle(2000);
		assertTrue(loPost.isFinishing());
		JsonObject loItem = feed(501, 1).get(0).getAsJsonObject();
		assertEquals(1, loItem.get("type").getAsInt());
		String lstrUrl = loItem.get("userMediaUrl").getAsString();
		assertArrayEquals(loBytes, get(lstrUrl));

		// my exposés show it with its cover; a tap plays it
		click(loHome.getLocalActivityManager().getActivity("首页"), R.id.iv_free);
		RevelationActivity loFeed = driver.waitFor(RevelationActivity.class, 10000);
		driver.settle(1000);
		loFeed.findViewById(R.id.user_img).performClick();
		RevelationMineActivity loMine = driver.waitFor(RevelationMineActivity.class, 10000);
		driver.settle(1500);
		View loRow = row(loMine, 0);
		assertEquals("拍到了送货车", text(loRow, R.id.tv_shared_comment));
		// Tapping the cover image starts the player.
		loRow.findViewById(R.id.shared_flaunt_prize_imgvideo).performClick();
		VideoPreviewActivity loPlayer = driver.waitFor(VideoPreviewActivity.class, 10000);
		VideoView loView = (VideoView) loPlayer.findViewById(R.id.video_preview_view);
		// The VideoView's shadow records the URI it was given, which must be the uploaded clip's
		// URL.
		assertEquals(lstrUrl, shadowOf(loView).getVideoURIString());
	}

	@Test
	public void readOfficialWordsAndPostToTheSmokeCircle() throws Exception {
		// the phone-TV shell is in the feed's drawer; its 更多 tab has 官方说 and 拍烟
		RevelationActivity loFeed = openFeed();
		// The drawer's button is found from the decor view, since it lies outside the content
		// view.
		loFeed.getWindow().getDecorView().findViewById(R.id.PhoneTV_btn).performClick();
		DiamondFirstActivity loShell = driver.waitFor(DiamondFirstActivity.class, 10000);
		((FragmentTabHost) loShell.findViewById(R.id.tabhost)).setCurrentTabByTag("更多");
		// The buttons clicked below are on the tab just selected.
		driver.settle(300);

		click(loShell, R.id.Official_btn);
		OfficialsayActivity loOfficial = driver.waitFor(OfficialsayActivity.class, 10000);
		driver.settle(1000);
		assertEquals("官方发言", text(loOfficial.getWindow().getDecorView(), R.id.top_text));
		// Rows 0 and 2 are the first and third items listed; this page shows no floating post
		// button.
		assertEquals("端午节期间配送时间调整，请留意门店通知。", text(row(loOfficial, R.id.pullToRefreshListView, 0), R.id.desc));
		assertEquals("钻石传媒平台正式上线，欢迎各位店主入驻。", text(row(loOfficial, R.id.pullToRefreshListView, 2), R.id.desc));
		assertEquals(View.GONE, loOfficial.findViewById(R.id.floatingButton).getVisibility());
		// Closed before the next screen opens, since that screen is the same activity class shown
		// with another title.
		loOfficial.finish();
		driver.settle(200);

		click(loShell, R.id.Smoke_btn);
		OfficialsayActivity loSmoke = driver.waitFor(OfficialsayActivity.class, 10000);
		driver.settle(1000);
		assertEquals("烟雾聊绕", text(loSmoke.getWindow().getDecorView(), R.id.top_text));
		click(loSmoke, R.id.floatingButton);
		RevelationMsgToImgActivity loPost = driver.waitFor(RevelationMsgToImgActivity.class, 10000);
		// photo_btn starts the camera straight away, with no popup.
		click(loPost, R.id.photo_btn);
		Intent loCapture = nextForResult(loPost);
		Uri loOut = loCapture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePng(new File(loOut.getPath()));
		shadowOf(loPost).receiveResult(loCapture, Activity.RESULT_OK, null);
		cropped(loPost);
		type(loPost, R.id.et_flaunt_prize, "今天抽的是玉溪");
		((CheckBox) loPost.findViewById(R.id.protocol_chose_btn)).setChecked(true);
		click(loPost, R.id.send_btn);
		driver.settle(1000);
		assertTrue(loPost.isFinishing());
		driver.follow();
		driver.settle(1000);
		// Back on the list, row 0 is the new post, carrying the user's name and a first picture.
		View loRow = row(loSmoke, R.id.pullToRefreshListView, 0);
		assertEquals("今天抽的是玉溪", text(loRow, R.id.desc));
		assertEquals("小蓝", text(loRow, R.id.title));
		assertEquals(View.VISIBLE, loRow.findViewById(R.id.say_img1).getVisibility());
	}

	@Test
	public void myGroupsAndCreateAGroup() throws Exception {
		loginWithProfile();
		MyGroup_I_Activity loGroups = driver.start(MyGroup_I_Activity.class);
		driver.settle(300);
		assertEquals("我的小组", text(loGroups.getWindow().getDecorView(), R.id.top_text));
		// Row 0 of the group list as StandInServer holds it.
		assertEquals("qqqqqq", text(row(loGroups, R.id.exchange_listview, 0), R.id.group_title));

		click(loGroups, R.id.show);
		CreateGroupActivity loCreate = driver.waitFor(CreateGroupActivity.class, 10000);
		type(loCreate, R.id.et_flaunt_prize, "东城烟友小组");
		// This slot starts the pick without a popup, and no crop follows the reply.
		click(loCreate, R.id.ib_flaunt_add_photo1);
		Intent loPick = nextForResult(loCreate);
		assertEquals(Intent.ACTION_PICK, loPick.getAction());
		shadowOf(loCreate).receiveResult(loPick, Activity.RESULT_OK, new Intent().setData(galleryImage()));
		driver.settle(200);
		assertEquals(View.VISIBLE, loCreate.findViewById(R.id.img_flaunt_prize_1).getVisibility());

		// The new group comes back as the first item of feed(501, 0).
		click(loCreate, R.id.feedback);
		driver.settle(1000);
		JsonObject loItem = feed(501, 0).get(0).getAsJsonObject();
		assertEquals("东城烟友小组", loItem.get("description").getAsString());
		assertEquals(1, loItem.get("prizeImg").getAsString().split("#").length);
	}

	@Test
	public void commentRulesOneCommentPerUserAndNoEmptyText() throws Exception {
		postAs(502, "小鲸", "永定门的店缺货");
		RevelationActivity loFeed = openFeed();
		View loRow = row(loFeed, 0);
		loRow.findViewById(R.id.rl_prize_comment).performClick();
		// Sending with an empty box raises an alert, not a toast.
		loRow.findViewById(R.id.btn_send_comment).performClick();
		driver.settle(300);
		assertEquals("请输入评论内容", dialogText());

		EditText loBox = (EditText) loRow.findViewById(R.id.et_share_flaunt_prize);
		loBox.requestFocus();
		loBox.setText("确实缺货");
		loRow.findViewById(R.id.btn_send_comment).performClick();
		driver.settle(800);
		loRow = row(loFeed, 0);
		// A second comment by the same user on the same post is refused, and the server keeps only
		// the first.
		loRow.findViewById(R.id.rl_prize_comment).performClick();
		((EditText) loRow.findViewById(R.id.et_share_flaunt_prize)).setText("再说一句");
		loRow.findViewById(R.id.btn_send_comment).performClick();
		driver.settle(800);
		assertEquals("已经评论过了", dialogText());
		// The comment field holds "name:text".
		assertEquals("小蓝:确实缺货", feed(501, 0).get(0).getAsJsonObject().get("comment").getAsString());
	}

	@Test
	public void aPostDeletedMeanwhileTakesNoLikeOrComment() throws Exception {
		// The post id is kept so the same post can be deleted below.
		int liId = postAs(502, "小鲸", "这条马上删");
		RevelationActivity loFeed = openFeed();
		JsonObject loDel = new JsonObject();
		loDel.addProperty("type", 1);
		loDel.addProperty("id", liId);
		// Deleted on the server after the feed loaded, so the row is still shown but its actions
		// must fail.
		dms("10004", loDel);

		View loRow = row(loFeed, 0);
		loRow.findViewById(R.id.img_prize_praise).performClick();
		driver.settle(800);
		// The like count stays at 0.
		assertEquals("0", text(row(loFeed, 0), R.id.tv_prize_praise_num));
		loRow = row(loFeed, 0);
		loRow.findViewById(R.id.rl_prize_comment).performClick();
		EditText loBox = (EditText) loRow.findViewById(R.id.et_share_flaunt_prize);
		loBox.requestFocus();
		loBox.setText("还在吗");
		loRow.findViewById(R.id.btn_send_comment).performClick();
		driver.settle(800);
		// No comment line appears under the post.
		assertEquals(View.GONE, row(loFeed, 0).findViewById(R.id.tv_comment1).getVisibility());
	}

	@Test
	public void postRulesAgreementTextOrPhotoNoEmoji() throws Exception {
		RevelationActivity loFeed = openFeed();
		click(loFeed, R.id.opencamera);
		RevelationMsgToImgActivity loPost = driver.waitFor(RevelationMsgToImgActivity.class, 10000);
		type(loPost, R.id.et_flaunt_prize, "有人卖假烟");
		// There is no wait here: the agreement check answers at once with a toast.
		click(loPost, R.id.send_btn);
		assertEquals("请确认已阅读用户协议", ShadowToast.getTextOfLatestToast());

		((CheckBox) loPost.findViewById(R.id.protocol_chose_btn)).setChecked(true);
		// Text that is only whitespace counts as empty when no photo is added, and an alert is
		// shown.
		type(loPost, R.id.et_flaunt_prize, "  ");
		click(loPost, R.id.send_btn);
		assertEquals("请填写爆料内容或添加爆料图片", dialogText());

		// The same text with an emoji character appended.
		type(loPost, R.id.et_flaunt_prize, "有人卖假烟\uD83D\uDE21");
		click(loPost, R.id.send_btn);
		driver.settle(500);
		assertEquals("不允许表情发布", ShadowToast.getTextOfLatestToast());
		assertTrue(!loPost.isFinishing());
		// None of the three attempts reached the server.
		assertEquals(0, feed(501, 0).size());
	}

	@Test
	public void voiceRulesNeedARecordingOfAtLeastASecond() throws Exception {
		login();
		RevelationAudioActivity loPost = driver.start(RevelationAudioActivity.class);
		((CheckBox) loPost.findViewById(R.id.protocol_chose_btn)).setChecked(true);
		// Refused because nothing has been recorded yet.
		click(loPost, R.id.send_btn);
		assertEquals("还没有发表录音", ShadowToast.getTextOfLatestToast());

		// Two taps with no wait and no file written give a recording under a second.
		click(loPost, R.id.photo_btn2);
		click(loPost, R.id.photo_btn2);
		assertEquals("说话时间过短", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, loPost.findViewById(R.id.img_audio_sur).getVisibility());
		// The short recording was discarded, so send is refused as before.
		click(loPost, R.id.send_btn);
		driver.settle(500);
		assertEquals("还没有发表录音", ShadowToast.getTextOfLatestToast());
		assertEquals(0, feed(501, 1).size());
	}

	// ---- helpers ----

	/** The text of the alert the screen showed last. */
	static String dialogText() {
		// Fails when no dialog was ever shown or the latest one was dismissed. The text is read
		// from the SweetAlert library's content view.
		Dialog loDialog = ShadowDialog.getLatestDialog();
		assertTrue("no alert shown", loDialog != null && loDialog.isShowing());
		return ((TextView) loDialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
	}

	/** An AMR-NB recording of the frames (12.2 kbit/s, 20 ms each), as MediaRecorder writes it. */
	static byte[] amr(int aiFrames) {
		ByteArrayOutputStream loOut = new ByteArrayOutputStream();
		// The six bytes "#!AMR\n" open the file.
		loOut.write('#');
		loOut.write('!');
		loOut.write('A');
		loOut.write('M');
		loOut.write('R');
		loOut.write('\n');
		for (int li = 0; li < aiFrames; li++) {
			// Each frame is one header byte followed by 31 data bytes, 32 in all. write(int) keeps
			// only the low 8 bits of li + lj, and the values shift with each frame so the frames
			// differ.
			loOut.write(0x3C);
			for (int lj = 0; lj < 31; lj++)
				loOut.write(li + lj);
		}
		return loOut.toByteArray();
	}

	/** The page the web view loaded, as the stand-in serves it. */
	static String page(WebView aoWeb) throws Exception {
		// The URL the web view loaded last is fetched again with get and decoded as UTF-8.
		return new String(get(shadowOf(aoWeb).getLastLoadedUrl()), StandardCharsets.UTF_8);
	}

	static byte[] get(String astrUrl) throws Exception {
		// Reads until read returns -1 at end of stream; the try block closes the stream.
		try (InputStream loIn = new URL(astrUrl).openStream()) {
			ByteArrayOutputStream loBuf = new ByteArrayOutputStream();
			byte[] lo = new byte[4096];
			int li;
			while ((li = loIn.read(lo)) > 0)
				loBuf.write(lo, 0, li);
			return loBuf.toByteArray();
		}
	}

	/** Logs in and looks at the 我的 tab, which loads the profile (1023), then back to the first tab. */
	DiamondMyHome loginWithProfile() {
		DiamondMyHome loHome = login();
		// Tab 4 is visited so its screen loads the profile, then tab 0 is restored so callers
		// start from the first tab.
		loHome.getTabHost().setCurrentTab(4);
		driver.settle(1500);
		loHome.getTabHost().setCurrentTab(0);
		driver.settle(500);
		return loHome;
	}

	/** Logs in and opens the exposé feed from the media home (爆料 image). */
	RevelationActivity openFeed() {
		DiamondMyHome loHome = login();
		// iv_free on the 首页 tab's activity opens the feed.
		click(loHome.getLocalActivityManager().getActivity("首页"), R.id.iv_free);
		RevelationActivity loFeed = driver.waitFor(RevelationActivity.class, 10000);
		driver.settle(1500);
		return loFeed;
	}

	/** The stand-in's 10005 answer: the feed (type 0) or the user's own posts (type 1). */
	static JsonArray feed(int aiUserId, int aiType) throws Exception {
		// Asks for page 0 with a page size of 10 and returns the reply's p.showDiscloseList.
		JsonObject loP = new JsonObject();
		loP.addProperty("userId", aiUserId);
		loP.addProperty("type", aiType);
		loP.addProperty("page", 0);
		loP.addProperty("pageSize", 10);
		return dms("10005", loP).getAsJsonObject("p").getAsJsonArray("showDiscloseList");
	}

	/** Taps a button of the photo-source popup the screen opened. */
	static void popupButton(int aiId) {
		// The latest popup the application recorded; if none was shown, the call on null fails.
		PopupWindow loPop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		loPop.getContentView().findViewById(aiId).performClick();
	}

	static Intent nextForResult(Activity aoAct) {
		// Takes the next started-for-result intent from the shadow's queue, so two calls return
		// two different starts, in order.
		ShadowActivity.IntentForResult loFor = shadowOf(aoAct).getNextStartedActivityForResult();
		if (loFor == null)
			throw new AssertionError(aoAct + " started nothing");
		return loFor.intent;
	}

	/** The system cropper the screen asked for hands back its 300x300 picture. */
	void cropped(Activity aoAct) {
		// The crop request must be the next start after the pick or capture. The reply puts a
		// 300x300 bitmap in "data".
		Intent loCrop = nextForResult(aoAct);
		assertEquals("com.android.camera.action.CROP", loCrop.getAction());
		shadowOf(aoAct).receiveResult(loCrop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		driver.settle(200);
	}

	/** A picture in the gallery: a PNG file and the content Uri that names it (with its _data path). */
	static Uri galleryImage() throws Exception {
		File loFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		writePng(loFile);
		// A static field on the provider class, so the last call wins for every later query.
		RoomsManageTest.Gallery.goFile = loFile;
		// Registers the provider under the authority parsed below. The returned Uri always names
		// images/1.
		Robolectric.setupContentProvider(RoomsManageTest.Gallery.class, "com.sydevel.diamond.test.gallery");
		return Uri.parse("content://com.sydevel.diamond.test.gallery/images/1");
	}

	static void writePng(File aoFile) throws Exception {
		aoFile.getParentFile().mkdirs();
		// A 64x48 RGB gradient. * binds before <<, so red is 4x, blue is 5y and green 0: pixel
		// (10, 2) is 0x28000A.
		BufferedImage loImg = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 48; y++)
				loImg.setRGB(x, y, x * 4 << 16 | y * 5);
		ImageIO.write(loImg, "png", aoFile);
	}

	/** Another user's exposé, posted to the stand-in the way the app posts one (10004). */
	static int postAs(int aiUserId, String astrName, String astrText) throws Exception {
		JsonObject loP = new JsonObject();
		loP.addProperty("userId", aiUserId);
		loP.addProperty("userName", astrName);
		loP.addProperty("type", 0);
		loP.addProperty("description", astrText);
		// Returns the id of the new post, found in the reply's p.
		return dms("10004", loP).getAsJsonObject("p").get("id").getAsInt();
	}

	static JsonObject dms(String astrCode, JsonObject aoP) throws Exception {
		JsonObject loPacket = new JsonObject();
		// The packet is {"c": code, "p": params}, posted as UTF-8 to StandInServer's port on the
		// loopback address at DMS_PATH.
		loPacket.addProperty("c", astrCode);
		loPacket.add("p", aoP);
		HttpURLConnection loConn = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT + StandInServer.DMS_PATH).openConnection();
		loConn.setRequestMethod("POST");
		loConn.setDoOutput(true);
		try (OutputStream loOut = loConn.getOutputStream()) {
			loOut.write(loPacket.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream loIn = loConn.getInputStream()) {
			ByteArrayOutputStream loBuf = new ByteArrayOutputStream();
			byte[] lo = new byte[4096];
			int li;
			while ((li = loIn.read(lo)) > 0)
				loBuf.write(lo, 0, li);
			// The whole reply body is parsed as one JSON object; a reply that is not an object
			// throws.
			return JsonParser.parseString(new String(loBuf.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** The row view of the feed's item at the position. */
	static View row(Activity aoAct, int aiPos) {
		return row(aoAct, R.id.pull_refresh_list, aiPos);
	}

	/** The row view of the list's item at the position (the list has a header above the items). */
	static View row(Activity aoAct, int aiListId, int aiPos) {
		ListView loList = ((PullToRefreshListView) aoAct.findViewById(aiListId)).getRefreshableView();
		// Headers come first: with one header, item 0 is position 1.
		int liPos = aiPos + loList.getHeaderViewsCount();
		if (liPos < loList.getFirstVisiblePosition() || liPos > loList.getLastVisiblePosition()) {
			// scrolled to, as the user would
			loList.setSelection(liPos);
			// Idling the main looper runs the layout the selection asked for, so the row becomes
			// attached.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Children are numbered from the first visible position: with first visible 3, position 5
		// is child 2.
		View loRow = loList.getChildAt(liPos - loList.getFirstVisiblePosition());
		if (loRow == null)
			throw new AssertionError("no row " + aiPos + " on " + aoAct + " (" + loList.getChildCount() + " shown)");
		return loRow;
	}

	static String text(View aoRoot, int aiId) {
		return ((TextView) aoRoot.findViewById(aiId)).getText().toString();
	}
}
