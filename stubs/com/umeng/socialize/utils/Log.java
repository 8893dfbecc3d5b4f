/*
 * Stand-in for Umeng share's utils.Log: writes to the device log.
 */
package com.umeng.socialize.utils;

public class Log {
	public static void d(String astrTag, String astrMessage) {
		android.util.Log.d(astrTag, astrMessage);
	}
}
