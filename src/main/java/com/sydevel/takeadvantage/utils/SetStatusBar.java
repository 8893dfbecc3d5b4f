/*
 * Makes an activity's status bar translucent on KitKat and later, then tints it transparent
 * through SystemBarTintManager. The second entry method also sizes a placeholder view to the
 * status bar height and places a second view below it at 7% of the screen height. Both entry
 * methods store the activity in the shared field first, because setTranslucentStatus and
 * getStatusBarHeight read that field.
 */
package com.sydevel.takeadvantage.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sydevel.diamond.R;

public class SetStatusBar {
	Activity mActivity;
	public void StatusBarUtil(Activity mActivity){
        // This must be set before setTranslucentStatus runs, since that method reads mActivity.
        this.mActivity = mActivity;
        // FLAG_TRANSLUCENT_STATUS only exists from KitKat onward, so older releases skip the flag
        // but still get the tint manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
		SystemBarTintManager tintManager = new SystemBarTintManager(
				mActivity);
		tintManager.setStatusBarTintEnabled(true);
		// "#00000000" has alpha zero in ARGB, so the tint is fully transparent.
		tintManager.setStatusBarTintColor(Color.parseColor("#00000000"));
    }
	/*开启或关闭半透明状态栏*/
	private void setTranslucentStatus(boolean on) {
        Window win = mActivity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Turns the translucent-status bit on without touching any other window flags.
            winParams.flags |= bits;
        } else {
            // Clears only that bit, leaving the other flags unchanged.
            winParams.flags &= ~bits;
        }
        // The edited params only take effect once they are written back to the window.
        win.setAttributes(winParams);
    }
	public void StatusBarUtilWithColor(Activity mActivity,View status_bar,View view_status){
		this.mActivity = mActivity;
		// Display height in pixels, used below to size the second view.
		int screenHeight = mActivity.getWindowManager().getDefaultDisplay().getHeight();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT ,RelativeLayout.LayoutParams.MATCH_PARENT);
            // The placeholder takes the system status bar height; if that dimension is missing,
            // the height is 0.
            mLayoutParams.height = getStatusBarHeight();
            status_bar.setLayoutParams(mLayoutParams);
            status_bar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams loLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT ,RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Anchors the second view below the sibling whose id is status_bar.
            loLayoutParams.addRule(RelativeLayout.BELOW, R.id.status_bar);
            // For example, a 1920-pixel screen gives (int)(1920*0.07) = (int)134.4 = 134 pixels.
            loLayoutParams.height = (int)(screenHeight*0.07);
            view_status.setLayoutParams(loLayoutParams);
        }
		
		SystemBarTintManager tintManager = new SystemBarTintManager(
				mActivity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(Color.parseColor("#00000000"));
		
		
	}
	public int getStatusBarHeight() {
	    int result = 0;
	    // Looks up the platform dimension by name; getIdentifier returns 0 when it is not found,
	    // which leaves the result at 0.
	    int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
	    	result = mActivity.getResources().getDimensionPixelSize(resourceId);
	    }
	    return result;
	  }
}
