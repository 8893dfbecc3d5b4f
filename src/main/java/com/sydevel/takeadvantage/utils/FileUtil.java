/*
 * Reads and writes whole text files in app-private storage and reads assets, turning every failure
 * into null or a printed stack trace rather than an exception.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;

//应用私有目录文件与 assets 的读写
public class FileUtil {

	/** 读应用私有文件，不存在或读失败返回 null */
	public static String readFile(Context aoContext, String astrName) {
		try {
			// Any exception, including a missing file, becomes null, so null cannot tell absence
			// from a read error.
			return StreamUtils.parserInputStream(aoContext.openFileInput(astrName));
		} catch (Exception e) {
			return null;
		}
	}

	/** 读 assets 文件，不存在或读失败返回 null */
	public static String readAssets(Context aoContext, String astrName) {
		try {
			InputStream loIn = aoContext.getAssets().open(astrName);
			return StreamUtils.parserInputStream(loIn);
		} catch (Exception e) {
			return null;
		}
	}

	/** 覆盖写应用私有文件 */
	public static void writeFile(Context aoContext, String astrName, String astrContent) {
		FileOutputStream loOut = null;
		try {
			// MODE_PRIVATE replaces any earlier content; errors are only printed, so callers
			// cannot tell that the write failed.
			loOut = aoContext.openFileOutput(astrName, Context.MODE_PRIVATE);
			loOut.write(astrContent.getBytes("UTF-8"));
		} catch (Exception e) {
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

	/** 应用私有目录里是否有这个文件 */
	public static boolean exists(Context aoContext, String astrName) {
		if (astrName == null || astrName.isEmpty())
			return false;
		return aoContext.getFileStreamPath(astrName).exists();
	}
}
