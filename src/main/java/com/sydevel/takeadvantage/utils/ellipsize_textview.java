/*
 * All three constructors run init(), so layouts and code get the same setup. That setup is one
 * line, marquee ellipsizing, endless repeats (-1), and horizontal scrolling so the text can run
 * past the width.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line notice ticker: text too long for the line scrolls across it without end. The marquee
 * runs without the view having focus.
 */
public class ellipsize_textview extends TextView {

	public ellipsize_textview(Context context) {
		super(context);
		init();
	}

	public ellipsize_textview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ellipsize_textview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		setHorizontallyScrolling(true);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
