/*
 * Turns off touch paging by never intercepting and never consuming touches, so children receive
 * every gesture and pages change only through setCurrentItem.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager turned only by its screen's tabs (setCurrentItem): a sideways swipe does not change
 * the page, so the pages' own lists get every touch.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false means a touch no child takes is not handled here either.
		return false;
	}
}
