/*
 * Adds no behaviour of its own: each constructor passes its arguments straight to AdapterListView,
 * so inflating it from XML or from code behaves exactly like that parent.
 */
package com.sydevel.takeadvantage.RefreshScrollView;

import android.content.Context;
import android.util.AttributeSet;

import com.sydevel.takeadvantage.view.AdapterListView;

/**
 * List inside a PullToRefreshView's scroll content: it is laid out at full height (AdapterListView's
 * measuring) so the surrounding scroll view scrolls it and can be pulled.
 */
public class MyListView extends AdapterListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
