/*
 * Stand-in for Alibaba OpenIM's YWAPI: hands out one IM kit per user and app key; SDK log output is a
 * switch for the device log (tag "YWAPI").
 */
package com.alibaba.mobileim;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {
	private static boolean gbLog = false;
	private static final Map<String, YWIMKit> goKits = new HashMap<String, YWIMKit>();

	public static void enableSDKLogOutput(boolean abEnable) {
		gbLog = abEnable;
	}

	public static synchronized YWIMKit getIMKitInstance(String astrUserId, String astrAppKey) {
		String lstrKey = astrAppKey + ":" + astrUserId;
		YWIMKit loKit = goKits.get(lstrKey);
		if (loKit == null) {
			loKit = new YWIMKit(astrUserId, astrAppKey);
			goKits.put(lstrKey, loKit);
			if (gbLog) {
				Log.d("YWAPI", "IM kit for " + lstrKey);
			}
		}
		return loKit;
	}
}
