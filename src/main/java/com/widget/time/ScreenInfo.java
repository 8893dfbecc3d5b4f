/*
 * Reads the metrics of the activity window's default display once, in the constructor, and keeps
 * only the height in pixels, so a later rotation is not reflected.
 */
package com.widget.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the screen an activity is shown on, in pixels.
 */
public class ScreenInfo {

	private final int miHeight;

	public ScreenInfo(Activity activity) {
		DisplayMetrics loMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(loMetrics);
		miHeight = loMetrics.heightPixels;
	}

	public int getHeight() {
		return miHeight;
	}
}
