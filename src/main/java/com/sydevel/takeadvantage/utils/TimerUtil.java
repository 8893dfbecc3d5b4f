/*
 * Three static helpers: one formats a timestamp as text, one splits a duration into hours, minutes
 * and seconds, and one gives a date's weekday as 0 to 6.
 */
package com.sydevel.takeadvantage.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

//时间格式化
public class TimerUtil {

	/** 毫秒时间戳按 astrFormat（SimpleDateFormat 格式）转成文字 */
	public static String parseDateToString(long alTime, String astrFormat) {
		return new SimpleDateFormat(astrFormat, Locale.getDefault()).format(new Date(alTime));
	}

	/** 毫秒时长拆成时、分、秒，按 astrFormat（String.format 格式，如 "%02d:%02d:%02d"）输出 */
	public static String getTimeDiff(long alMill, String astrFormat) {
		if (alMill < 0)
			alMill = 0;
		// Hours are not capped at 24: 3,725,000 ms gives 1, 2 and 5, shown as "01:02:05" with
		// "%02d:%02d:%02d".
		long llHours = alMill / (60 * 60 * 1000);
		long llMinutes = (alMill % (60 * 60 * 1000)) / (60 * 1000);
		long llSeconds = (alMill % (60 * 1000)) / 1000;
		return String.format(Locale.getDefault(), astrFormat, llHours, llMinutes, llSeconds);
	}

	/** 年、月（1-12）、日是星期几：0 = 周日 … 6 = 周六 */
	public static int DateToWeek(int aiYear, int aiMonth, int aiDay) {
		Calendar loCal = Calendar.getInstance();
		// clear() empties the time fields so only the date counts; the month is shifted to
		// Calendar's 0-based months, and Sunday's 1 becomes 0.
		loCal.clear();
		loCal.set(aiYear, aiMonth - 1, aiDay);
		return loCal.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
