/*
 * Holds at most one listener, which each setOnScrollViewChangedListener call replaces; null turns
 * reporting off. Every change is passed on, however small.
 */
package com.sydevel.takeadvantage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.sydevel.takeadvantage.activity.linsener.OnScrollViewChangedListener1;

/**
 * ScrollView that reports every change of its scroll position, so a screen can move or fade its
 * title bar with the page.
 */
public class MyScrollView extends ScrollView {

	private OnScrollViewChangedListener1 moScrollListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollViewChangedListener(OnScrollViewChangedListener1 aoListener) {
		moScrollListener = aoListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// ScrollView's own handling runs first; then the listener gets the new offsets l and t and
		// the old ones oldl and oldt, in pixels.
		super.onScrollChanged(l, t, oldl, oldt);
		if (moScrollListener != null) {
			moScrollListener.onInternalScrollChanged(l, t, oldl, oldt);
		}
	}
}
