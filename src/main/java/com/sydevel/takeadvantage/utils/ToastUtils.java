/*
 * Shows a toast at once from literal text or a string resource; aiDuration takes
 * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.widget.Toast;

//弹出提示
public class ToastUtils {

	public static void makeText(Context aoContext, String astrText, int aiDuration) {
		Toast.makeText(aoContext, astrText, aiDuration).show();
	}

	public static void makeText(Context aoContext, int aiResId, int aiDuration) {
		Toast.makeText(aoContext, aiResId, aiDuration).show();
	}
}
