/*
 * Extracts the n-th run of digits from a date string whatever the separators, so "1990-01-05" and
 * "1990/1/5" both give 1990, 1 and 5.
 */
package com.sydevel.takeadvantage.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//从日期文字（如 1990-01-05）取年、月（1-12）、日
public class GetBirthdayInfo {

	public static int getYear(String astrDate) {
		return Part(astrDate, 0);
	}

	public static int getMonth(String astrDate) {
		return Part(astrDate, 1);
	}

	public static int getDay(String astrDate) {
		return Part(astrDate, 2);
	}

	// 第 aiIndex 段数字，没有时为 0
	private static int Part(String astrDate, int aiIndex) {
		List<String> loParts = new ArrayList<String>();
		if (astrDate != null) {
			Matcher loMatcher = Pattern.compile("\\d+").matcher(astrDate);
			while (loMatcher.find())
				loParts.add(loMatcher.group());
		}
		// A null string or too few numbers give 0; the string is scanned again on every call.
		if (aiIndex >= loParts.size())
			return 0;
		return String_U.Sring2Int(loParts.get(aiIndex), 0);
	}
}
