/*
 * Adds nothing of its own: each constructor passes its arguments straight to NoScrollGridView, so
 * inflating it from XML or from code behaves exactly like that parent.
 */
package com.sydevel.diamond.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sydevel.takeadvantage.activity.widget.NoScrollGridView;

/**
 * Grid laid out at full height inside a scrolling page (NoScrollGridView's measuring).
 */
public class NoGridview extends NoScrollGridView {

	public NoGridview(Context context) {
		super(context);
	}

	public NoGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
