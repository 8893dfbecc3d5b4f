/*
 * Adds a coloured strip under the status bar, but only on Android 4.4 and later and only when the
 * window already has the translucent-status flag. Otherwise no strip is made and both setters do
 * nothing. The strip starts hidden, so callers enable it and set its colour after construction.
 */
package com.sydevel.takeadvantage.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

//透明状态栏着色：窗口设了 FLAG_TRANSLUCENT_STATUS 时，在状态栏位置放一块着色的 View
public class SystemBarTintManager {

	private View moStatusBarTintView = null;

	public SystemBarTintManager(Activity aoActivity) {
		Window loWindow = aoActivity.getWindow();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			return;
		// The flag must already be on the window when this constructor runs; setting it later has
		// no effect here.
		if ((loWindow.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0)
			return;
		ViewGroup loDecor = (ViewGroup) loWindow.getDecorView();
		moStatusBarTintView = new View(aoActivity);
		FrameLayout.LayoutParams loParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				StatusBarHeight(aoActivity));
		loParams.gravity = Gravity.TOP;
		moStatusBarTintView.setLayoutParams(loParams);
		moStatusBarTintView.setVisibility(View.GONE);
		loDecor.addView(moStatusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean abEnabled) {
		if (moStatusBarTintView != null)
			moStatusBarTintView.setVisibility(abEnabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintColor(int aiColor) {
		if (moStatusBarTintView != null)
			moStatusBarTintView.setBackgroundColor(aiColor);
	}

	private static int StatusBarHeight(Activity aoActivity) {
		// Takes the status bar height from the platform's own dimension, or 0 when it is not
		// found, which gives a strip with no height.
		int liResId = aoActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return liResId > 0 ? aoActivity.getResources().getDimensionPixelSize(liResId) : 0;
	}
}
