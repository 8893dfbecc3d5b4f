/*
 * Thin wrappers over android.util.Log that default the tag to TAG. String.valueOf makes a null
 * message log as "null" instead of throwing. toFile logs too, then appends a timestamped line to
 * the app-private file LOG_FILE.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//日志输出；toFile 追加写到应用私有文件 log.txt
public class LogUtil {

	public static final String TAG = "diamond";
	public static final String LOG_FILE = "log.txt";

	public static void i(String astrMsg) {
		Log.i(TAG, String.valueOf(astrMsg));
	}

	public static void i(String astrTag, String astrMsg) {
		Log.i(astrTag, String.valueOf(astrMsg));
	}

	public static void d(String astrMsg) {
		Log.d(TAG, String.valueOf(astrMsg));
	}

	public static void d(String astrTag, String astrMsg) {
		Log.d(astrTag, String.valueOf(astrMsg));
	}

	public static void e(String astrMsg) {
		Log.e(TAG, String.valueOf(astrMsg));
	}

	public static void e(String astrTag, String astrMsg) {
		Log.e(astrTag, String.valueOf(astrMsg));
	}

	public static void toFile(Context aoContext, String astrMsg) {
		Log.i(TAG, String.valueOf(astrMsg));
		FileOutputStream loOut = null;
		try {
			// MODE_APPEND keeps earlier lines, so each call adds to the end of the file.
			loOut = aoContext.openFileOutput(LOG_FILE, Context.MODE_APPEND);
			// A new formatter on each call means no SimpleDateFormat is shared between threads.
			// Lines look like "yyyy-MM-dd HH:mm:ss message".
			String lstrLine = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date())
					+ " " + astrMsg + "\n";
			loOut.write(lstrLine.getBytes("UTF-8"));
		} catch (Exception e) {
			// Write and open failures are printed and swallowed; the caller never sees them.
			e.printStackTrace();
		} finally {
			if (loOut != null) {
				try {
					loOut.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
