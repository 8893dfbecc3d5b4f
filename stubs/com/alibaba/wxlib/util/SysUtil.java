/*
 * Stand-in for Alibaba wxlib's SysUtil: tells whether this is the app's main process (the one named
 * after the package).
 */
package com.alibaba.wxlib.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class SysUtil {
	public static boolean isMainProcess(Application aoApplication) {
		ActivityManager loManager = (ActivityManager) aoApplication.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> loProcesses = loManager == null ? null
				: loManager.getRunningAppProcesses();
		if (loProcesses != null) {
			int liPid = Process.myPid();
			for (ActivityManager.RunningAppProcessInfo loInfo : loProcesses) {
				if (loInfo.pid == liPid) {
					return aoApplication.getPackageName().equals(loInfo.processName);
				}
			}
		}
		// This process is not listed: it is the only one known, so it is the main one.
		return true;
	}
}
