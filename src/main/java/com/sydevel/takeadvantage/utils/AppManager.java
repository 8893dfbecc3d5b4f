/*
 * Tracks open screens in one static stack shared by the singleton and the static finish helpers,
 * so both ways of calling see the same list. Screens are added by callers and removed only through
 * the finish methods here. The Open methods wrap startActivity and startActivityForResult, adding
 * extras when given, and the exit methods finish every tracked screen before killing the process.
 */
package com.sydevel.takeadvantage.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity的打开与关闭，以及应用程序退出
 * The stack holds the screens in the order their base classes add them (top = last opened).
 */
public class AppManager {

	private static Stack<Activity> moActivityStack = new Stack<Activity>();
	private static AppManager moInstance = null;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (moInstance == null) {
			moInstance = new AppManager();
		}
		return moInstance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		// Adding a screen twice is ignored, so it keeps its first position in the stack.
		if (!moActivityStack.contains(activity)) {
			moActivityStack.add(activity);
		}
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的）
	 */
	public Activity currentActivity() {
		if (moActivityStack.isEmpty()) {
			return null;
		}
		return moActivityStack.lastElement();
	}

	/**
	 * 查找堆栈中指定类名的Activity，没有时返回null
	 */
	public Activity findActivity(Class<?> cls) {
		for (Activity activity : moActivityStack) {
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 结束当前Activity（堆栈中最后一个压入的）
	 */
	public static void finishActivity() {
		if (!moActivityStack.isEmpty()) {
			finishActivity(moActivityStack.lastElement());
		}
	}

	/**
	 * 结束指定的Activity
	 */
	public static void finishActivity(Activity activity) {
		if (activity != null) {
			// Removed before finish() so the stack stops reporting it at once; an activity already
			// finishing is not finished a second time.
			moActivityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束指定类名的Activity
	 */
	public static void finishActivity(Class<?> cls) {
		// Iterates over a copy because finishActivity removes entries from the stack during the
		// loop; every instance of the class is finished, not just the first.
		Activity[] loActivities = moActivityStack.toArray(new Activity[moActivityStack.size()]);
		for (Activity activity : loActivities) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	public static void finishAllActivity() {
		Activity[] loActivities = moActivityStack.toArray(new Activity[moActivityStack.size()]);
		// The stack is emptied first, then the screens are finished from top to bottom, newest
		// first.
		moActivityStack.clear();
		for (int i = loActivities.length - 1; i >= 0; i--) {
			if (!loActivities[i].isFinishing()) {
				loActivities[i].finish();
			}
		}
	}

	/**
	 * 结束所有Activity并结束进程（"再按一次退出"）
	 */
	public static void finishAllActivity2() {
		finishAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 退出应用程序
	 */
	public void AppExit(Context context) {
		finishAllActivity();
		// Lets the analytics SDK save its session data before the process is killed on the next
		// line.
		MobclickAgent.onKillProcess(context);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void OpenActivity(Context context, Class<?> cls) {
		OpenActivity(context, cls, null);
	}

	public void OpenActivity(Context context, Class<?> cls, Bundle aoParams) {
		Intent intent = new Intent(context, cls);
		if (aoParams != null) {
			intent.putExtras(aoParams);
		}
		// Starting an activity from a non-Activity context needs NEW_TASK; from an Activity the
		// new screen joins the caller's task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void OpenActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		OpenActivityForResultWithParam(activity, cls, requestCode, null);
	}

	public void OpenActivityForResultWithParam(Activity activity, Class<?> cls, int requestCode, Bundle aoParams) {
		Intent intent = new Intent(activity, cls);
		if (aoParams != null) {
			intent.putExtras(aoParams);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public void OpenActivityForAction(Activity activity, String action, Uri uri, int requestCode) {
		Intent intent = new Intent(action, uri);
		activity.startActivityForResult(intent, requestCode);
	}
}
