/*
 * Drives the app through account jobs end to end against the local test server: registration,
 * log-in by password and by SMS code, password reset and change, settings, log-out, and the splash
 * screen's routing. Before each test a local-broadcast receiver is registered that appends the
 * "message" of every HTTP reply broadcast to moReplies, which tests clear and then search for the
 * reply codes a job should produce. restart() imitates a new process by closing every screen and
 * clearing static state while keeping preferences, then hands back a second AppDriver, which
 * closeNextStart closes afterwards. Helpers open the screens a user passes through, fetch SMS
 * codes from the server and read the latest dialog.
 */
package com.sydevel.diamond.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.sydevel.diamond.AppDriver;
import com.sydevel.diamond.AppTest;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondForgetPasActivity;
import com.sydevel.diamond.activity.DiamondLoginActivity;
import com.sydevel.diamond.activity.DiamondRegisterActivity;
import com.sydevel.diamond.activity.fragmentTab.DiamondFirstActivity;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.home.GuiActivity;
import com.sydevel.takeadvantage.activity.home.MyHome;
import com.sydevel.takeadvantage.activity.home.SplashActivity;
import com.sydevel.takeadvantage.activity.login.ForgetActivity;
import com.sydevel.takeadvantage.activity.login.LoginActivity;
import com.sydevel.takeadvantage.activity.login.SupplementActivity;
import com.sydevel.takeadvantage.activity.myinfomation.PersonalInfoActivity;
import com.sydevel.takeadvantage.activity.personalcenter.AboutPaiDeLiActivity;
import com.sydevel.takeadvantage.activity.personalcenter.Personnal_Self_Activity;
import com.sydevel.takeadvantage.activity.personalcenter.SettingActivity;
import com.sydevel.takeadvantage.utils.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taobao.openimui.sample.LoginSampleHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import server.StandInServer;

/** Account jobs: register, log in, password, settings and log-out, splash routing. */
public class AccountTest extends AppTest {
	/** Mobiles with no account in the stand-in's seed. */
	private static final String NEW_SHOP = "13900000011";
	/**
	 * Also serves as the mobile with no account in the reset test, where the reset creates it.
	 */
	private static final String NEW_CUSTOMER = "13900000012";
	/**
	 * Mixes digits, letters and a symbol, as the register screen's rule requires; "abcd12345",
	 * which has no symbol, is refused.
	 */
	private static final String NEW_PWD = "new12345!";

	/** The "message" of every reply broadcast, in order ("HttpMsgError" for server errors). */
	private final List<String> moReplies = new ArrayList<String>();
	/** The driver of the app's next start (restart()), if the test restarts it. */
	private AppDriver moNext = null;

	@Before
	public void freshStart() throws Exception {
		LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context aoContext, Intent aoIntent) {
				// getStringExtra gives null when a broadcast has no "message" extra, so null can
				// appear in the list.
				moReplies.add(aoIntent.getStringExtra("message"));
			}
		}, new IntentFilter("com.jsjy.broadcasttest.LOCAL_HTTP_BROADCAST"));
	}

	/** The screens of the app's second start close too (AppTest closes the first start's). */
	@After
	public void closeNextStart() {
		// moNext is null unless the test called restart().
		if (moNext != null)
			moNext.closeAll();
	}


	// ---- 1. register with an SMS code ----

	@Test
	public void registerAsShopOwnerWithSmsCode() {
		// openRegister goes through the guest's log-in prompt on the home tabs first, so the whole
		// guest path is exercised.
		DiamondRegisterActivity loReg = openRegister(launch());
		type(loReg, R.id.et_shop_phone, NEW_SHOP);
		click(loReg, R.id.tv_take_code);
		// smsCode waits a second so the code request reaches the server before the code is read
		// back.
		String lstrCode = smsCode(NEW_SHOP);
		type(loReg, R.id.et_verification, lstrCode);
		type(loReg, R.id.et_pass_word, NEW_PWD);
		type(loReg, R.id.et_legal_people, "王店主");
		type(loReg, R.id.et_tobacco_code, "110101000011");
		click(loReg, R.id.btn_done);

		PersonalInfoActivity loInfo = driver.waitFor(PersonalInfoActivity.class, 20000);
		assertEquals("register", loInfo.getIntent().getStringExtra("by"));
		// The info screen is on top and the register screen is closing, so registration replaced
		// it rather than stacking on it.
		assertTrue(driver.top() == loInfo && loReg.isFinishing());
		assertEquals(NEW_SHOP, UserDataMgr.getGoUserInfo().p.user.mobile);
		assertEquals("3", UserDataMgr.getGoDiamondLoginResult().p.role.type);
		// The new mobile is saved in the "userlogininfo" preferences the splash screen reads at
		// the next start.
		assertEquals(NEW_SHOP, loginPrefs().getString("username", ""));
	}

	@Test
	public void registerAsCustomerWithSmsCode() {
		DiamondRegisterActivity loReg = openRegister(launch());
		click(loReg, R.id.tv_customer);
		type(loReg, R.id.et_register_username, NEW_CUSTOMER);
		click(loReg, R.id.tv_identify_code);
		type(loReg, R.id.identifying_code, smsCode(NEW_CUSTOMER));
		type(loReg, R.id.et_register_password, NEW_PWD);
		type(loReg, R.id.et_register_password2, NEW_PWD);
		click(loReg, R.id.btn_diamond_register);

		driver.waitFor(DiamondMyHome.class, 20000);
		driver.settle(1000);
		assertEquals(NEW_CUSTOMER, UserDataMgr.getGoUserInfo().p.user.mobile);
		// The customer path gets a different role type from the shop-owner path, which expects
		// "3".
		assertEquals("1", UserDataMgr.getGoDiamondLoginResult().p.role.type);
		assertTrue(loReg.isFinishing());
	}

	/** The password rule is checked before anything is sent; a wrong SMS code fails at the server. */
	@Test
	public void registerRefusesWeakPasswordAndWrongSmsCode() {
		DiamondRegisterActivity loReg = openRegister(launch());
		click(loReg, R.id.tv_customer);
		type(loReg, R.id.et_register_username, NEW_CUSTOMER);
		click(loReg, R.id.tv_identify_code);
		String lstrCode = smsCode(NEW_CUSTOMER);
		type(loReg, R.id.identifying_code, lstrCode);
		type(loReg, R.id.et_register_password, "abcd12345");
		type(loReg, R.id.et_register_password2, "abcd12345");
		// Cleared so that the emptiness check below sees only what this click produced; a locally
		// refused password must send nothing.
		moReplies.clear();
		click(loReg, R.id.btn_diamond_register);
		driver.settle(500);
		assertEquals("密码长度为8-15个字符，且必须由数字、英文字母、特殊符号混合组成", dialogText());
		assertTrue(moReplies.isEmpty());

		ShadowDialog.getLatestDialog().dismiss();
		type(loReg, R.id.et_register_password, NEW_PWD);
		type(loReg, R.id.et_register_password2, NEW_PWD);
		// Types a code sure to differ from the real one: a real "1000" gives "1001", anything else
		// gives "1000".
		type(loReg, R.id.identifying_code, lstrCode.equals("1000") ? "1001" : "1000");
		click(loReg, R.id.btn_diamond_register);
		driver.settle(1500);
		assertEquals("验证码错误", dialogText());
		assertTrue(ShadowToast.showedToast("注册失败！"));
		// A server refusal also closes the register screen and leaves no user in memory.
		assertTrue(loReg.isFinishing());
		assertNull(UserDataMgr.getGoUserInfo());
	}

	// ---- 2. log in, and automatic log-in at the next start ----

	@Test
	public void logInWithPhoneAndPassword() {
		login();
		assertEquals(MOBILE, UserDataMgr.getGoUserInfo().p.user.mobile);
		// "Yes" for isMemory plus the saved password are what let the next start log in by itself.
		assertEquals("Yes", loginPrefs().getString("isMemory", ""));
		assertEquals(PWD, loginPrefs().getString("password", ""));
	}

	@Test
	public void nextStartLogsInAutomatically() {
		login();
		// Kept so the test can prove the next start opened a new session rather than reusing this
		// one.
		String lstrToken = UserDataMgr.getGoUserInfo().p.tokenId;

		// restart() clears memory only; the preferences saved by this log-in stay for the next
		// start.
		AppDriver loNext = restart();
		loNext.start(SplashActivity.class);
		DiamondLoginActivity loAuto = loNext.waitFor(DiamondLoginActivity.class, 20000);
		// The splash routes through the log-in screen with isAutoLogin set, instead of straight to
		// the home tabs.
		assertTrue(loAuto.getIntent().getBooleanExtra("isAutoLogin", false));
		loNext.waitFor(DiamondMyHome.class, 20000);
		loNext.settle(500);
		assertEquals(MOBILE, UserDataMgr.getGoUserInfo().p.user.mobile);
		assertNotEquals(lstrToken, UserDataMgr.getGoUserInfo().p.tokenId);
		assertTrue(UserDataMgr.isLogin());
		// containsAll checks only that each code arrived; order and extra replies are ignored.
		assertTrue(moReplies.containsAll(Arrays.asList("1002", "1015", "5001", "1027", "10012", "1023")));
		assertNotNull(UserDataMgr.getGoSignInInfoResult());
	}

	@Test
	public void logInRefusesBadPhoneAndWrongPassword() {
		DiamondLoginActivity loLogin = openLogin(launch());
		// Too short to be a mobile number, so it is refused with a toast.
		type(loLogin, R.id.et_login_username, "1380000");
		type(loLogin, R.id.et_login_password, PWD);
		click(loLogin, R.id.btn_diamond_login);
		assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());

		type(loLogin, R.id.et_login_username, MOBILE);
		// Differs from PWD only in its last character.
		type(loLogin, R.id.et_login_password, "abc12345?");
		click(loLogin, R.id.btn_diamond_login);
		driver.settle(1500);
		assertEquals("密码错误!", ShadowToast.getTextOfLatestToast());
		assertFalse(loLogin.isFinishing());
		assertNull(UserDataMgr.getGoUserInfo());
		// A failed log-in leaves no password saved.
		assertEquals("", loginPrefs().getString("password", ""));
	}

	/** The older log-in screen keeps the account where the splash screen looks for it. */
	@Test
	public void olderLogInScreenAlsoLogsInAtNextStart() {
		launch();
		// The older log-in screen is opened directly; the second start must still find the account
		// it saved.
		LoginActivity loLogin = driver.start(LoginActivity.class);
		type(loLogin, R.id.userId, MOBILE);
		type(loLogin, R.id.password, PWD);
		click(loLogin, R.id.login);
		driver.waitFor(DiamondMyHome.class, 20000);
		assertEquals(MOBILE, UserDataMgr.getGoUserInfo().p.user.mobile);

		AppDriver loNext = restart();
		loNext.start(SplashActivity.class);
		// The next start goes through the newer log-in screen even though the account was saved by
		// the older one.
		loNext.waitFor(DiamondLoginActivity.class, 20000);
		loNext.waitFor(DiamondMyHome.class, 20000);
		assertEquals(MOBILE, UserDataMgr.getGoUserInfo().p.user.mobile);
	}

	@Test
	public void logInWithSmsCode() {
		// Gives the shadowed location manager a last known GPS fix and a Geocoder shadow one
		// address to return, so location lookups during this flow have answers.
		Location loWhere = new Location(LocationManager.GPS_PROVIDER);
		loWhere.setLatitude(39.9);
		loWhere.setLongitude(116.4);
		loWhere.setTime(System.currentTimeMillis());
		LocationManager loManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(loManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(loManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, loWhere);
		Address loAddress = new Address(Locale.CHINA);
		loAddress.setLocality("北京市");
		loAddress.setSubLocality("东城区");
		loAddress.setLatitude(39.9);
		loAddress.setLongitude(116.4);
		shadowOf(new Geocoder(context())).setFromLocation(Collections.singletonList(loAddress));
		login();
		String lstrToken = UserDataMgr.getGoUserInfo().p.tokenId;
		SupplementActivity loSms = driver.start(SupplementActivity.class);
		// The SMS log-in screen is filled with the logged-in mobile.
		assertEquals(MOBILE, ((TextView) loSms.findViewById(R.id.userId)).getText().toString());
		click(loSms, R.id.send);
		type(loSms, R.id.code, smsCode(MOBILE));
		click(loSms, R.id.login_forgot);
		// This flow ends on MyHome, not on DiamondMyHome.
		driver.waitFor(MyHome.class, 20000);
		driver.settle(500);
		assertNotEquals(lstrToken, UserDataMgr.getGoUserInfo().p.tokenId);
		assertTrue(ShadowToast.showedToast("登录成功！"));
		assertTrue(moReplies.containsAll(Arrays.asList("1019", "1002", "1027", "9994", "1015", "5001")));
	}

	// ---- 3. reset the password with an SMS code, change it from the settings ----

	@Test
	public void resetPasswordWithSmsCode() {
		DiamondLoginActivity loLogin = openLogin(launch());
		click(loLogin, R.id.diamond_tv_forgot);
		DiamondForgetPasActivity loForget = driver.waitFor(DiamondForgetPasActivity.class, 5000);
		resetPassword(loForget, MOBILE, NEW_PWD);
		assertTrue(ShadowToast.showedToast("修改成功！"));
		assertTrue(loForget.isFinishing());

		driver.follow(); // back on the log-in screen
		type(loLogin, R.id.et_login_username, MOBILE);
		type(loLogin, R.id.et_login_password, NEW_PWD);
		click(loLogin, R.id.btn_diamond_login);
		driver.waitFor(DiamondMyHome.class, 20000);
		assertEquals(MOBILE, UserDataMgr.getGoUserInfo().p.user.mobile);
	}

	/** A reset for a mobile with no account registers it on both servers with the new password. */
	@Test
	public void resetOnMobileWithNoAccountRegistersIt() {
		DiamondLoginActivity loLogin = openLogin(launch());
		click(loLogin, R.id.diamond_tv_forgot);
		DiamondForgetPasActivity loForget = driver.waitFor(DiamondForgetPasActivity.class, 5000);
		resetPassword(loForget, NEW_CUSTOMER, NEW_PWD);
		assertTrue(ShadowToast.showedToast("修改成功！"));
		assertTrue(loForget.isFinishing());
		// A server error is expected among the replies along with the other codes; order is not
		// checked.
		assertTrue(moReplies.containsAll(Arrays.asList("HttpMsgError", "1001", "10015", "10011")));

		driver.follow(); // back on the log-in screen
		type(loLogin, R.id.et_login_username, NEW_CUSTOMER);
		type(loLogin, R.id.et_login_password, NEW_PWD);
		click(loLogin, R.id.btn_diamond_login);
		driver.waitFor(DiamondMyHome.class, 20000);
		assertEquals(NEW_CUSTOMER, UserDataMgr.getGoUserInfo().p.user.mobile);
	}

	@Test
	public void resetPasswordOnOlderScreen() {
		launch();
		LoginActivity loLogin = driver.start(LoginActivity.class);
		click(loLogin, R.id.forget_password);
		ForgetActivity loForget = driver.waitFor(ForgetActivity.class, 5000);
		type(loForget, R.id.userId, MOBILE);
		click(loForget, R.id.send);
		type(loForget, R.id.code, smsCode(MOBILE));
		type(loForget, R.id.password, NEW_PWD);
		type(loForget, R.id.repassword, NEW_PWD);
		click(loForget, R.id.login_forgot);
		driver.settle(1500);
		assertTrue(ShadowToast.showedToast("修改成功！"));
		assertTrue(loForget.isFinishing());

		driver.follow(); // back on the log-in screen
		type(loLogin, R.id.userId, MOBILE);
		type(loLogin, R.id.password, NEW_PWD);
		click(loLogin, R.id.login);
		driver.waitFor(DiamondMyHome.class, 20000);
		assertEquals(MOBILE, UserDataMgr.getGoUserInfo().p.user.mobile);
	}

	@Test
	public void changePasswordFromSettings() throws Exception {
		SettingActivity loSetting = openSettings(login());
		click(loSetting, R.id.update_password);
		DiamondForgetPasActivity loForget = driver.waitFor(DiamondForgetPasActivity.class, 5000);
		resetPassword(loForget, MOBILE, NEW_PWD);
		assertTrue(ShadowToast.showedToast("修改成功！"));
		assertTrue(loForget.isFinishing());

		// the new password logs in (the DMS and the main server both took it)
		staticField(UserDataMgr.class, "goUserInfo", null, false);
		DiamondLoginActivity loLogin = driver.start(DiamondLoginActivity.class);
		type(loLogin, R.id.et_login_username, MOBILE);
		type(loLogin, R.id.et_login_password, NEW_PWD);
		click(loLogin, R.id.btn_diamond_login);
		driver.waitFor(DiamondMyHome.class, 20000);
		assertEquals(MOBILE, UserDataMgr.getGoUserInfo().p.user.mobile);
	}

	/** A server error shows the text of the error-code file the splash screen loaded (first start as guest). */
	@Test
	public void resetWithWrongSmsCodeShowsTheServerText() {
		DiamondLoginActivity loLogin = openLogin(launch());
		click(loLogin, R.id.diamond_tv_forgot);
		DiamondForgetPasActivity loForget = driver.waitFor(DiamondForgetPasActivity.class, 5000);
		type(loForget, R.id.et_register_username, MOBILE);
		click(loForget, R.id.tv_identify_code);
		String lstrCode = smsCode(MOBILE);
		// Same trick as in the register test: a code sure to be wrong.
		type(loForget, R.id.identifying_code, lstrCode.equals("1000") ? "1001" : "1000");
		type(loForget, R.id.et_register_password, NEW_PWD);
		click(loForget, R.id.btn_diamond_register);
		driver.settle(1500);
		assertEquals("验证码错误", dialogText());
		// Unlike the register screen, the reset screen stays open after a server refusal.
		assertFalse(loForget.isFinishing());

		// Logging in with the old password afterwards shows that the failed reset left it
		// unchanged.
		login(MOBILE, PWD);
	}

	// ---- 4. settings and log-out ----

	@Test
	public void settingsVoiceAndAboutPages() {
		SettingActivity loSetting = openSettings(login());
		assertEquals("开", ((TextView) loSetting.findViewById(R.id.off_on)).getText().toString());
		// One click turns voice from 开 to 关 and stores "Off" under isVoice in the "SetVoiceMode"
		// preferences.
		click(loSetting, R.id.togglebutton);
		assertEquals("关", ((TextView) loSetting.findViewById(R.id.off_on)).getText().toString());
		assertEquals("Off", context().getSharedPreferences("SetVoiceMode", 0).getString("isVoice", ""));

		click(loSetting, R.id.about_pdl);
		AboutPaiDeLiActivity loAbout = driver.waitFor(AboutPaiDeLiActivity.class, 5000);
		assertEquals("当前版本: 1.0", ((TextView) loAbout.findViewById(R.id.version)).getText().toString());
	}

	@Test
	public void logOutFromSettings() throws Exception {
		DiamondMyHome loHome = login();
		// The callbacks ignore the result; the test waits and then reads the kit's own flag
		// through imLoggedIn.
		LoginSampleHelper.getInstance().login_Sample(MOBILE, MOBILE, LoginSampleHelper.APP_KEY, new IWxCallback() {
			@Override
			public void onSuccess(Object... aoResults) {
			}

			@Override
			public void onProgress(int aiProgress) {
			}

			@Override
			public void onError(int aiCode, String astrText) {
			}
		});
		driver.settle(200);
		YWIMKit loKit = LoginSampleHelper.getInstance().getIMKit();
		assertTrue(imLoggedIn(loKit));

		SettingActivity loSetting = openSettings(loHome);
		click(loSetting, R.id.exit_app);
		confirmDialog();
		// On a device a tab that finishes finishes its TabActivity (Activity.finishFromChild); the
		// tests' tab host keeps the two apart, so the home tabs are closed here as the device would.
		assertTrue(loHome.getLocalActivityManager().getActivity("我的").isFinishing());
		loHome.finish();
		DiamondLoginActivity loLogin = driver.waitFor(DiamondLoginActivity.class, 5000);
		// The log-in screen opened by log-out is started with hasBack false.
		assertFalse(loLogin.getIntent().getBooleanExtra("hasBack", true));
		assertFalse(UserDataMgr.isLogin());
		assertFalse(imLoggedIn(loKit));
		// Log-out stops the remembering and drops the password, but the mobile stays filled in on
		// the log-in screen.
		assertEquals("No", loginPrefs().getString("isMemory", ""));
		assertEquals("", loginPrefs().getString("password", ""));
		assertEquals(MOBILE, ((TextView) loLogin.findViewById(R.id.et_login_username)).getText().toString());

		// next start: a guest on the home tabs, no automatic log-in
		AppDriver loNext = restart();
		loNext.start(SplashActivity.class);
		loNext.waitFor(DiamondMyHome.class, 20000);
		assertNull(UserDataMgr.getGoUserInfo());
	}

	@Test
	public void logOutFromDrawer() {
		login();
		DiamondFirstActivity loFirst = driver.start(DiamondFirstActivity.class);
		driver.settle(1500);
		assertEquals("小蓝", ((TextView) loFirst.findViewById(R.id.tv_diamond_username)).getText().toString());
		loFirst.findViewById(R.id.diamond_exitlogin_btn).performClick();
		confirmDialog();
		assertFalse(UserDataMgr.isLogin());
		// After log-out the drawer shows 未登录 and hides its log-out button.
		assertEquals("未登录", ((TextView) loFirst.findViewById(R.id.tv_diamond_username)).getText().toString());
		assertEquals(View.INVISIBLE, loFirst.findViewById(R.id.diamond_exitlogin_btn).getVisibility());
		assertEquals("", loginPrefs().getString("password", ""));
	}

	/** The drawer screen logs the saved account in by itself: DMS first, then the main server and the profile. */
	@Test
	public void drawerScreenLogsInWithSavedAccount() {
		login();
		String lstrToken = UserDataMgr.getGoUserInfo().p.tokenId;
		// Cleared so the checks below see only the requests the drawer screen makes by itself.
		moReplies.clear();
		DiamondFirstActivity loFirst = driver.start(DiamondFirstActivity.class);
		driver.settle(2000);
		assertTrue(moReplies.contains("10012"));
		assertNotEquals(lstrToken, UserDataMgr.getGoUserInfo().p.tokenId);
		assertTrue(moReplies.contains("1023"));
		assertNotNull(UserDataMgr.getMyInfoMationResult());
		assertEquals(View.VISIBLE, loFirst.findViewById(R.id.diamond_exitlogin_btn).getVisibility());
	}

	@Test
	public void expiredSessionSendsToLogInOnce() throws Exception {
		DiamondMyHome loHome = login();
		// Starting the server again on the same port drops every session it held, while the app
		// still holds its old token.
		StandInServer.start(StandInServer.PORT); // the server forgets every session
		moReplies.clear();
		loHome.getTabHost().setCurrentTab(4);
		DiamondLoginActivity loLogin = driver.waitFor(DiamondLoginActivity.class, 5000);
		driver.settle(2000);
		// Starts at 1 for the screen waitFor already found; follow() walks the screens started
		// after it, so a second log-in screen opened by another failing request would make it 2.
		int liLogins = 1;
		for (Activity lo = driver.follow(); lo != null; lo = driver.follow())
			if (lo instanceof DiamondLoginActivity)
				liLogins++;
		assertEquals(1, liLogins);
		// Several requests met the expired session, yet only one log-in screen was opened.
		assertTrue(moReplies.size() > 1);
		assertTrue(ShadowToast.showedToast("由于您长时间未操作，为保护您的帐号安全，请您重新登录"));

		type(loLogin, R.id.et_login_username, MOBILE);
		type(loLogin, R.id.et_login_password, PWD);
		click(loLogin, R.id.btn_diamond_login);
		driver.waitFor(DiamondMyHome.class, 20000);
		// A fresh log-in leaves the tag number at 0.
		assertEquals(0, UserDataMgr.getTagNum());
	}

	// ---- 5. splash routing and server files ----

	@Test
	public void firstStartShowsTheGuide() {
		// No isFist preference has been set, so this is the app's first start.
		driver.start(SplashActivity.class);
		GuiActivity loGuide = driver.waitFor(GuiActivity.class, 5000);
		((ViewPager) loGuide.findViewById(R.id.guide_pager)).setCurrentItem(2);
		click(loGuide, R.id.guide_enter);
		// the splash reads its server list off the main thread (a second's pause after each try):
		// handing it the guide's result returns at once
		long llStart = System.nanoTime();
		driver.follow();
		// Handing the splash the guide's result must return in under a second, although its
		// server-list read pauses a second between tries.
		assertTrue(System.nanoTime() - llStart < 1000000000L);
		driver.waitFor(DiamondMyHome.class, 20000);
		// Leaving the guide stores isFist as false, so later starts skip it.
		assertFalse((Boolean) SPUtils.get(context(), "isFist", true));
		assertFalse(UserDataMgr.isLogin());
	}

	/**
	 * The splash screen remembers the version that ran (first start included) and reports the
	 * install (9996) when a different version starts.
	 */
	@Test
	public void startAfterUpdateReportsTheInstall() {
		launch();
		assertEquals("1.0", loginPrefs().getString("Version", ""));
		assertFalse(moReplies.contains("9996"));

		AppDriver loNext = restart();
		// Preferences survive restart(), so writing an older version here makes the next start see
		// a different version.
		loginPrefs().edit().putString("Version", "0.9").commit(); // the version before the update ran
		moReplies.clear();
		loNext.start(SplashActivity.class);
		loNext.waitFor(DiamondMyHome.class, 20000);
		loNext.settle(500);
		assertTrue(moReplies.contains("9996"));
		assertEquals("1.0", loginPrefs().getString("Version", ""));
	}

	/** A stop notice in the server list shows it instead of going on. */
	@Test
	public void serverStopNoticeHaltsTheStart() throws Exception {
		// Copies the seed, adds a stop notice to it and restarts the server on that copy, leaving
		// the seed file itself unchanged.
		JsonObject loSeed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(StandInServer.SEED_FILE)),
				StandardCharsets.UTF_8)).getAsJsonObject();
		loSeed.addProperty("stopServerNotice", ScanExchangeTest.WEB + "/stop.html");
		File loFile = File.createTempFile("seed", ".json");
		loFile.deleteOnExit();
		Files.write(loFile.toPath(), loSeed.toString().getBytes(StandardCharsets.UTF_8));
		StandInServer.start(StandInServer.PORT, loFile.getPath());

		SPUtils.put(context(), "isFist", false);
		driver.start(SplashActivity.class);
		ErnieRecordActivity loNotice = driver.waitFor(ErnieRecordActivity.class, 10000);
		assertEquals(37, loNotice.getIntent().getIntExtra("prize", 0));
		assertEquals(ScanExchangeTest.WEB + "/stop.html", loNotice.getIntent().getStringExtra("stopServer"));
		// No reply was broadcast: the start halted before any request reached its reply.
		assertTrue(moReplies.isEmpty());
	}

	/** A screen over the splash while it checks the version, longer than the check waits between tries: back on the splash, it goes on. */
	@Test
	public void splashLeftDuringTheVersionCheckGoesOnOnReturn() throws Exception {
		SPUtils.put(context(), "isFist", false);
		SplashActivity loSplash = driver.start(SplashActivity.class);
		// Polls up to 500 times at 20 ms, about ten seconds, running the main looper's posted work
		// until the splash has started its check thread.
		for (int i = 0; i < 500 && ShopTest.field(loSplash, "moCheckThread") == null; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			Thread.sleep(20);
		}
		Activity loOver = driver.start(Activity.class);
		// Another screen stays on top for 10.5 seconds, longer than the check waits between tries.
		driver.settle(10500);
		// Closing it returns to the splash, which must then still go on to the home tabs.
		loOver.finish();
		driver.waitFor(DiamondMyHome.class, 20000);
	}

	/** Without a network the splash screen asks the user to check it and reopen the app, whose button ends it. */
	@Test
	public void startWithoutNetworkStaysOnSplash() {
		SPUtils.put(context(), "isFist", false);
		// With no active network the splash must stop before fetching anything.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashActivity loSplash = driver.start(SplashActivity.class);
		driver.settle(1500);
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals("请确认网络环境并重新打开APP", dialogText());
		// No further screen was started.
		assertNull(driver.follow());
		assertFalse(loSplash.isFinishing());
		assertTrue(moReplies.isEmpty());
		// The server list was never fetched.
		assertTrue(UserDataMgr.getGoServerList() == null || UserDataMgr.getGoServerList().isEmpty());
		// The dialog's button ends the splash.
		confirmDialog();
		assertTrue(loSplash.isFinishing());
	}

	// ---- helpers ----

	/** From the home tabs: the "我的" tab asks a guest to log in; yes opens the log-in screen. */
	private DiamondLoginActivity openLogin(DiamondMyHome aoHome) {
		// Tab 4 is "我的"; for a guest, clicking its tab shows a prompt, and confirming it opens the
		// log-in screen.
		aoHome.getTabHost().getTabWidget().getChildAt(4).performClick();
		confirmDialog();
		return driver.waitFor(DiamondLoginActivity.class, 5000);
	}

	private DiamondRegisterActivity openRegister(DiamondMyHome aoHome) {
		click(openLogin(aoHome), R.id.diamond_login_register);
		return driver.waitFor(DiamondRegisterActivity.class, 5000);
	}

	private SettingActivity openSettings(DiamondMyHome aoHome) {
		// For a logged-in user the tab is switched directly; the pause lets its activity be
		// created before it is looked up by the tag "我的".
		aoHome.getTabHost().setCurrentTab(4);
		driver.settle(1000);
		Personnal_Self_Activity loMe = (Personnal_Self_Activity) aoHome.getLocalActivityManager().getActivity("我的");
		click(loMe, R.id.setting);
		return driver.waitFor(SettingActivity.class, 5000);
	}

	private void resetPassword(DiamondForgetPasActivity aoForget, String astrMobile, String astrPwd) {
		type(aoForget, R.id.et_register_username, astrMobile);
		click(aoForget, R.id.tv_identify_code);
		type(aoForget, R.id.identifying_code, smsCode(astrMobile));
		type(aoForget, R.id.et_register_password, astrPwd);
		click(aoForget, R.id.btn_diamond_register);
		// Two seconds for the reset requests to be answered before the caller checks the toast.
		driver.settle(2000);
	}

	/** The code the stand-in's SMS service sent to the mobile (waits for the 1019 reply). */
	private String smsCode(String astrMobile) {
		driver.settle(1000);
		// Reads the code the server stored for this mobile; the assert names the mobile when none
		// was sent.
		String lstrCode = StandInServer.smsCode(astrMobile);
		assertNotNull("no SMS code for " + astrMobile, lstrCode);
		return lstrCode;
	}

	private SharedPreferences loginPrefs() {
		return context().getSharedPreferences("userlogininfo", Context.MODE_PRIVATE);
	}

	private String dialogText() {
		Dialog loDlg = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", loDlg);
		// Reads the content text of the latest SweetAlert dialog; fails if no dialog was shown.
		return ((TextView) loDlg.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
	}

	private void confirmDialog() {
		Dialog loDlg = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", loDlg);
		// Presses the SweetAlert confirm button, then waits for what it starts.
		loDlg.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		driver.settle(300);
	}

	/**
	 * The app ends (every screen closed) and starts again in a new process: nothing kept in memory,
	 * the preferences and files stay. Returns the driver for the new start.
	 */
	private AppDriver restart() {
		driver.closeAll();
		// Drops the started-activity intents still queued from the first start, so the new driver
		// follows only the second start's screens.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		try {
			freshProcess();
			// freshProcess drops the broadcast manager singleton, so the reply receiver must be
			// registered again on the new one.
			freshStart();
		} catch (Exception e) {
			// Checked exceptions are wrapped so callers need no throws clause.
			throw new AssertionError(e);
		}
		moNext = new AppDriver();
		return moNext;
	}

	private static boolean imLoggedIn(YWIMKit aoKit) throws Exception {
		// Reads the kit's private mbLoggedIn flag by reflection, since the test has no other view
		// of the IM log-in state.
		Field loField = YWIMKit.class.getDeclaredField("mbLoggedIn");
		loField.setAccessible(true);
		return loField.getBoolean(aoKit);
	}
}
