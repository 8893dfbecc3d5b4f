/*
 * Formats epoch milliseconds and parses full timestamps in the device's default locale and time
 * zone, so results depend on device settings.
 */
package com.sydevel.takeadvantage.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//毫秒时间戳与日期文字互转
public class GetTimeUtil {

	public static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";

	/** yyyy-MM-dd HH:mm:ss */
	public static String GetTime(long alTime) {
		return Format(alTime, FORMAT_FULL);
	}

	/** yyyy-MM-dd */
	public static String GetTimeToYYYY_MM_dd(long alTime) {
		return Format(alTime, "yyyy-MM-dd");
	}

	/** MM-dd HH:mm:ss */
	public static String GetTimeToMM_dd_HHmmss(long alTime) {
		return Format(alTime, "MM-dd HH:mm:ss");
	}

	/** 解析 yyyy-MM-dd HH:mm:ss */
	public static Date stringToDate(String astrTime) throws ParseException {
		return new SimpleDateFormat(FORMAT_FULL, Locale.getDefault()).parse(astrTime);
	}

	private static String Format(long alTime, String astrFormat) {
		// A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
		return new SimpleDateFormat(astrFormat, Locale.getDefault()).format(new Date(alTime));
	}
}
