/*
 * Static helpers that read the app's label and version from the package manager and report
 * available and total memory in KB. Others tell whether the app is in the foreground, in the
 * background or behind the lock screen, and relaunch the app from its launch intent.
 */
package com.sydevel.takeadvantage.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class AppUtils
{
	private AppUtils()
	{
		// Throws so that the class is used only through its static methods, even when the
		// constructor is reached by reflection.
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static String getAppName(Context context)
	{
		PackageManager packageManager = null;
		PackageInfo packageInfo = null;

		try
		{
			packageManager = context.getPackageManager();
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			// Turns the label resource id from the manifest into text; a failed package lookup
			// returns null after logging.
			return context.getResources().getString(labelRes);
		} catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public static String getVersionName(Context context)
	{
		PackageManager packageManager = null;
		PackageInfo packageInfo = null;

		try
		{
			packageManager = context.getPackageManager();
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			// Returns versionName as declared in the manifest, or null when the package lookup
			// fails.
			return packageInfo.versionName;
		} catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
    // 获得系统可用内存信息 单位KB
    public static long getmem_UNUSED(Context mContext)
    {
        long MEM_UNUSED;
        // 得到ActivityManager
        ActivityManager am = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 创建ActivityManager.MemoryInfo对象
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // availMem is in bytes, and dividing it by 1024 gives KB: 2147483648 bytes becomes
        // 2097152.
        am.getMemoryInfo(mi);
        // 取得系统可用内存，单位是Byte，转换为KB
        MEM_UNUSED = mi.availMem / 1024;
        return MEM_UNUSED;
    }
    
    public static long getmem_TOLAL()
    {
        long mTotal;
        String path = "/proc/meminfo";
        String content = null;
        BufferedReader br = null;
        try {
            // Only the first line of /proc/meminfo is read, and on Linux that line holds MemTotal;
            // the second argument is the buffer size in characters.
            br = new BufferedReader(new FileReader(path), 8);
            String line;
            if ((line = br.readLine()) != null) {
                content = line;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A first line such as MemTotal: 3882048 kB yields the text between the colon and the
        // first k, trimmed to 3882048. If the file could not be read, content is still null and
        // this line throws NullPointerException.
        int begin = content.indexOf(':');
        int end = content.indexOf('k');
        content = content.substring(begin + 1, end).trim();
        // The value is parsed as an int, so a figure above Integer.MAX_VALUE KB throws
        // NumberFormatException.
        mTotal = Integer.parseInt(content);
        return mTotal;
    }	
	
    // 检查应用程序是否在后台运行或处于锁屏状态
    public static boolean isBackgroundRunning(Context context)
    {
        boolean abRet = false;
        if (context == null) {
            return abRet;
        }
        String processname = context.getPackageName();
        ActivityManager activityManager  = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguradManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (activityManager == null) {
        	return false;
        }
        
        List<RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();

        // 以最后一个匹配的进程为准
        for (RunningAppProcessInfo process : processList)
        {
            // startsWith also matches the app's extra processes, such as those named with a colon
            // suffix; the loop does not stop, so the last match in the list decides.
            if (process.processName.startsWith(processname))
            {
            	// 判断是否在后台
                boolean isBackground = process.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND;

                // 判断是否锁屏
                boolean isLockedState = keyguradManager.inKeyguardRestrictedInputMode();
                // The lock-screen state is the same for every match, so a locked device gives true
                // as long as any process matches.
                abRet = isBackground || isLockedState;
            }
        }
        return abRet;
    }
	
	 /**
     *
     * @param context
     * @return true if in foreground
     */
    public static boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();

        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        // This check needs an exact name match, so only the main process counts, and only at
        // IMPORTANCE_FOREGROUND.
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * 重启程序
     *
     * @param context
     */
    public static void restartApplication(Context context) {
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                context.getPackageName());
        // CLEAR_TOP finishes the activities above an existing instance of the launch activity,
        // rather than adding another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
