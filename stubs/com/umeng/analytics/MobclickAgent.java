/*
 * Stand-in for Umeng analytics' MobclickAgent. Nothing is sent anywhere: events and, while duration
 * tracking is on, each page's time between onResume and onPause are written to the device log (tag
 * "MobclickAgent") when debug mode is on.
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	/**
	 * Starts on, so events are logged by default; Umeng's own debug mode stays off until
	 * setDebugMode(true).
	 */
	private static boolean gbDebug = true;
	private static boolean gbTrackDuration = true;
	private static final Map<String, Long> goResumedAt = new HashMap<String, Long>();

	public static void setDebugMode(boolean abDebug) {
		gbDebug = abDebug;
	}

	public static void openActivityDurationTrack(boolean abTrack) {
		gbTrackDuration = abTrack;
	}

	public static void onEvent(Context aoContext, String astrEventId) {
		log("event " + astrEventId);
	}

	public static void onResume(Context aoContext) {
		if (gbTrackDuration) {
			goResumedAt.put(aoContext.getClass().getName(), SystemClock.elapsedRealtime());
		}
	}

	public static void onPause(Context aoContext) {
		Long loStart = goResumedAt.remove(aoContext.getClass().getName());
		if (gbTrackDuration && loStart != null) {
			log("page " + aoContext.getClass().getName() + " " + (SystemClock.elapsedRealtime() - loStart) + " ms");
		}
	}

	/** The app is about to end: pages still open are dropped. */
	public static void onKillProcess(Context aoContext) {
		goResumedAt.clear();
		log("kill process");
	}

	private static void log(String astrText) {
		if (gbDebug) {
			Log.d(TAG, astrText);
		}
	}
}
