/*
 * Reads and writes one private SharedPreferences file, FILE_NAME. put picks the typed setter from
 * the value's runtime class, and get picks the typed getter from the default's class.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.content.SharedPreferences;

//SharedPreferences 存取，值的类型由传入的值（或默认值）决定
public class SPUtils {

	public static final String FILE_NAME = "share_data";

	public static void put(Context aoContext, String astrKey, Object aoValue) {
		SharedPreferences.Editor loEditor = aoContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		// A null value removes the key instead of storing anything.
		if (aoValue == null) {
			loEditor.remove(astrKey);
		} else if (aoValue instanceof Integer) {
			loEditor.putInt(astrKey, (Integer) aoValue);
		} else if (aoValue instanceof Boolean) {
			loEditor.putBoolean(astrKey, (Boolean) aoValue);
		} else if (aoValue instanceof Float) {
			loEditor.putFloat(astrKey, (Float) aoValue);
		} else if (aoValue instanceof Long) {
			loEditor.putLong(astrKey, (Long) aoValue);
		} else {
			// Any other type is stored as text: a Double 1.5 becomes the string "1.5" and can only
			// be read back as a String.
			loEditor.putString(astrKey, aoValue.toString());
		}
		// apply updates the in-memory copy at once and writes to disk in the background.
		loEditor.apply();
	}

	/** 取出保存的值；没有保存过时返回默认值 */
	public static Object get(Context aoContext, String astrKey, Object aoDefault) {
		SharedPreferences loSp = aoContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// A missing key returns the default unchanged, including null.
		if (!loSp.contains(astrKey))
			return aoDefault;
		if (aoDefault instanceof String) {
			return loSp.getString(astrKey, (String) aoDefault);
		} else if (aoDefault instanceof Integer) {
			return loSp.getInt(astrKey, (Integer) aoDefault);
		} else if (aoDefault instanceof Boolean) {
			return loSp.getBoolean(astrKey, (Boolean) aoDefault);
		} else if (aoDefault instanceof Float) {
			return loSp.getFloat(astrKey, (Float) aoDefault);
		} else if (aoDefault instanceof Long) {
			return loSp.getLong(astrKey, (Long) aoDefault);
		}
		// With a null or other default the raw stored object comes back, whatever its type, as the
		// null-default reads in GetUserIdUtil rely on.
		return loSp.getAll().get(astrKey);
	}
}
