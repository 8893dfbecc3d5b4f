package com.sydevel.diamond;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.sydevel.diamond.activity.DiamondLoginActivity;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.ernie.CustomShakeActivity;
import com.sydevel.takeadvantage.activity.home.SplashActivity;
import com.sydevel.takeadvantage.pullxml.PullErrorParser;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Map;

import server.StandInServer;

/**
 * Base of the job tests: the stand-in server runs for each test, and the app is reached the way a
 * user reaches it, from SplashActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** A seeded account of the stand-in (stubs/server/seed.json). */
	public static final String MOBILE = "13800000001";
	public static final String PWD = "abc12345!";

	protected final AppDriver driver = new AppDriver();

	@Before
	public void startServer() throws Exception {
		freshProcess();
		// the app's setting names one port: another test run on this machine may hold it for a while
		for (int i = 0; ; i++) {
			try {
				StandInServer.start(StandInServer.PORT);
				return;
			} catch (java.net.BindException e) {
				if (i >= 1200)
					throw e;
				Thread.sleep(500);
			}
		}
	}

	@After
	public void stopServer() {
		// statics (broadcast receivers, the bus) outlive a test: the screens it opened must go
		driver.closeAll();
		StandInServer.stop();
	}

	/**
	 * Each test is a fresh start of the app's process: nothing left in memory by an earlier test
	 * (session, room lists, screen stack, request pool, error table, broadcast receivers).
	 */
	protected static void freshProcess() throws Exception {
		staticField(UserDataMgr.class, "goUserInfo", null, false);
		staticField(UserDataMgr.class, "goMapResultRoomList", null, true);
		UserDataMgr.setGoDiamondLoginResult(null);
		UserDataMgr.setMyInfoMationResult(null);
		UserDataMgr.setGoChangeResult(null);
		UserDataMgr.setLogin(false);
		UserDataMgr.setTagNum(0);
		UserDataMgr.setGoServerList(new ArrayList<String>());
		staticField(AppManager.class, "moActivityStack", null, true);
		staticField(HttpMessageTool.class, "moList", null, true);
		staticField(HttpMessageTool.class, "moAbortError", null, true);
		staticField(PullErrorParser.class, "goInst", null, false);
		staticField(LocalBroadcastManager.class, "mInstance", null, false);
		for (Field loField : NewOnce.class.getDeclaredFields()) {
			if (Modifier.isStatic(loField.getModifiers()) && !Modifier.isFinal(loField.getModifiers())
					&& !loField.getType().isPrimitive()) {
				loField.setAccessible(true);
				loField.set(null, null);
			}
		}
	}

	/** Empties a static collection, or sets a static field to a value. */
	protected static void staticField(Class<?> aoClass, String astrName, Object aoValue, boolean abClear) throws Exception {
		Field loField = aoClass.getDeclaredField(astrName);
		loField.setAccessible(true);
		Object loOld = loField.get(null);
		if (abClear) {
			if (loOld instanceof java.util.Collection)
				((java.util.Collection<?>) loOld).clear();
			else if (loOld instanceof Map)
				((Map<?, ?>) loOld).clear();
		} else
			loField.set(null, aoValue);
	}

	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the app as a returning user (the guide seen) and waits for the home tabs. */
	protected DiamondMyHome launch() {
		SPUtils.put(context(), "isFist", false);
		driver.start(SplashActivity.class);
		return driver.waitFor(DiamondMyHome.class, 20000);
	}

	/** Launches the app, then logs in on DiamondLoginActivity with phone and password. */
	protected DiamondMyHome login(String astrMobile, String astrPwd) {
		launch();
		DiamondLoginActivity loLogin = driver.start(DiamondLoginActivity.class);
		type(loLogin, R.id.et_login_username, astrMobile);
		type(loLogin, R.id.et_login_password, astrPwd);
		click(loLogin, R.id.btn_diamond_login);
		DiamondMyHome loHome = driver.waitFor(DiamondMyHome.class, 20000);
		driver.settle(1000);
		if (UserDataMgr.getGoUserInfo() == null)
			throw new AssertionError("not logged in");
		return loHome;
	}

	protected DiamondMyHome login() {
		return login(MOBILE, PWD);
	}

	/** A finger pulls the list from y aiFrom to y aiTo in ten steps and lets go. */
	protected static void pull(View aoList, int aiFrom, int aiTo) {
		long llNow = android.os.SystemClock.uptimeMillis();
		aoList.dispatchTouchEvent(MotionEvent.obtain(llNow, llNow, MotionEvent.ACTION_DOWN, 100, aiFrom, 0));
		for (int i = 1; i <= 10; i++)
			aoList.dispatchTouchEvent(MotionEvent.obtain(llNow, llNow, MotionEvent.ACTION_MOVE, 100, aiFrom + (aiTo - aiFrom) * i / 10, 0));
		aoList.dispatchTouchEvent(MotionEvent.obtain(llNow, llNow, MotionEvent.ACTION_UP, 100, aiTo, 0));
	}

	protected static void type(Activity aoAct, int aiId, String astrText) {
		((EditText) aoAct.findViewById(aiId)).setText(astrText);
	}

	protected void click(Activity aoAct, int aiId) {
		View loView = aoAct.findViewById(aiId);
		if (loView == null)
			throw new AssertionError("no view " + aoAct.getResources().getResourceEntryName(aiId) + " on " + aoAct);
		loView.performClick();
		driver.settle(300);
	}

	/** On the 自建摇 page, searches the room of the host with the mobile; the app opens it by its type. */
	protected void searchRoom(String astrMobile) {
		click(driver.start(CustomShakeActivity.class), R.id.search_room);
		Dialog loSearch = ShadowDialog.getLatestDialog();
		((EditText) loSearch.findViewById(R.id.edit_text)).setText(astrMobile);
		loSearch.findViewById(R.id.confirm_button).performClick();
	}
}
