/*
 * Clears its drawable once it has been detached, so the view stops referencing its image. If the
 * view is attached again it shows nothing until an image is set again.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that lets go of its picture when it leaves the window, so a large bitmap is not kept
 * alive by a closed screen.
 */
public class RecyclableImageView extends ImageView {

	public RecyclableImageView(Context context) {
		super(context);
	}

	public RecyclableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		setImageDrawable(null);
	}
}
