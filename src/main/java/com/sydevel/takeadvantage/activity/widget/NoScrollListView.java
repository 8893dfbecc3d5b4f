/*
 * Subclass of AdapterListView with no behaviour of its own. Its three constructors pass the
 * context, attributes and style straight to the parent, so the view can be built from code or from
 * a layout.
 */
package com.sydevel.takeadvantage.activity.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sydevel.takeadvantage.view.AdapterListView;

/**
 * List shown at full height inside a scrolling page (a header, a scroll view): every row is laid
 * out and the page does the scrolling. The measuring is AdapterListView's.
 */
public class NoScrollListView extends AdapterListView {

	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
