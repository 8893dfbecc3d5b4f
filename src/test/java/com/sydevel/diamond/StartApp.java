/*
 * Runs the app from SplashActivity against StandInServer on its fixed port, follows each screen
 * that opens through AppDriver and saves a numbered snapshot of it. The loop ends after 60 seconds
 * in all, or after 15 seconds in which no new screen appeared. A last snapshot of the top screen
 * closes the run, and its class name is printed.
 */
package com.sydevel.diamond;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sydevel.takeadvantage.activity.home.GuiActivity;
import com.sydevel.takeadvantage.activity.home.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.StandInServer;

/**
 * The start command (README): launches SplashActivity under Robolectric with the stand-in server,
 * lets the app's own flow run and saves a PNG of each screen it reaches under target/screens.
 * Not part of the test run (its name doesn't match the test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	@Test
	public void run() throws Exception {
		StandInServer.start(StandInServer.PORT);
		AppDriver loDriver = new AppDriver();
		int liShot = 0;
		Activity loAct = loDriver.start(SplashActivity.class);
		shot(loAct, ++liShot);
		long llEnd = System.currentTimeMillis() + 60000;
		long llQuiet = System.currentTimeMillis();
		// llQuiet moves only when a new screen appears, so idle rounds count toward the 15-second
		// limit.
		while (System.currentTimeMillis() < llEnd && System.currentTimeMillis() - llQuiet < 15000) {
			Activity loNext = loDriver.follow();
			if (loNext == null) {
				loDriver.settle(200);
				// a first-time user swipes the guide to its last page and taps the enter button shown there
				Activity loTop = loDriver.top();
				if (loTop instanceof GuiActivity) {
					ViewPager loPager = (ViewPager) loTop.findViewById(R.id.guide_pager);
					loPager.setCurrentItem(loPager.getAdapter().getCount() - 1);
					loDriver.settle(500);
					shot(loTop, ++liShot);
					View loEnter = loTop.findViewById(R.id.guide_enter);
					if (loEnter.getVisibility() == View.VISIBLE)
						loEnter.performClick();
				}
				// Skips the quiet-time reset: a guide swipe that opens no screen still counts as
				// idle.
				continue;
			}
			llQuiet = System.currentTimeMillis();
			// Gives the new screen a second of run time before its snapshot.
			loDriver.settle(1000);
			shot(loNext, ++liShot);
		}
		Activity loTop = loDriver.top();
		if (loTop != null)
			shot(loTop, ++liShot);
		System.out.println("start: the app stopped at " + (loTop == null ? "no screen" : loTop.getClass().getName()));
	}

	private static void shot(Activity aoAct, int aiNo) throws Exception {
		// File names sort by order of capture; for example, the third shot, taken on GuiActivity,
		// is target/screens/03-GuiActivity.png.
		File loFile = new File("target/screens", String.format("%02d-%s.png", aiNo, aoAct.getClass().getSimpleName()));
		AppDriver.snapshot(aoAct, loFile);
		System.out.println("start: screen " + loFile);
	}
}
