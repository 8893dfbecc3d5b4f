/*
 * Converts between dp and px with the display density, rounding half up; e.g. 10 dp at density 1.5
 * gives (int)(15 + 0.5) = 15 px.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;

//dp 与 px 换算
public class DensityUtils {

	public static int dp2px(Context aoContext, float afDp) {
		float lfScale = aoContext.getResources().getDisplayMetrics().density;
		return (int) (afDp * lfScale + 0.5f);
	}

	public static int px2dp(Context aoContext, float afPx) {
		float lfScale = aoContext.getResources().getDisplayMetrics().density;
		return (int) (afPx / lfScale + 0.5f);
	}
}
