/*
 * A ViewPager whose hover-intercept hook starts from the parent's touch-intercept decision and
 * forces interception for any non-down event farther than 4 pixels from x = 0.
 */
package com.sydevel.takeadvantage.activity.earnmoney.submit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
    private static final String TAG = "HackyViewpager";

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public boolean onInterceptHoverEvent(MotionEvent event) {
		boolean isIntercept = super.onInterceptTouchEvent(event);
		// preX starts at 0 on every call, so the distance is measured from x = 0
		double preX = 0, curX = 0;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			preX = event.getX();
		} else {
			curX = event.getX();
			// With preX still 0 here, an event at x = 10 gives 10 > 4 and is intercepted.
			if(Math.abs(curX-preX)>4){
				isIntercept = true;
			}else{
				preX = event.getX();
			
			}
		}
		return isIntercept;
	}

}
