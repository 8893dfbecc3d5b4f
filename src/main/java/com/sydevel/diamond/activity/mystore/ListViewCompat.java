/*
 * Forwards every touch event of a gesture to the SlideView row that was under the finger at
 * ACTION_DOWN, before the ListView handles the same event, so the row and the list see one stream.
 */
package com.sydevel.diamond.activity.mystore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * List of SlideView rows: the touches of a gesture go to the row it started on as well, so that
 * row can be slid open to its delete button while the list still scrolls and clicks as usual.
 */
public class ListViewCompat extends ListView {

	private SlideView moFocusedItemView;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int liPosition = pointToPosition((int) event.getX(), (int) event.getY());
			// Cleared on each new gesture, so a touch outside any row or on a child that is not a
			// SlideView forwards nothing.
			moFocusedItemView = null;
			if (liPosition != INVALID_POSITION) {
				// pointToPosition gives an adapter position; subtracting the first visible
				// position turns it into a child index, e.g. position 12 with 10 first visible is
				// child 2.
				View loChild = getChildAt(liPosition - getFirstVisiblePosition());
				if (loChild instanceof SlideView) {
					moFocusedItemView = (SlideView) loChild;
				}
			}
		}
		if (moFocusedItemView != null) {
			moFocusedItemView.onRequireTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
