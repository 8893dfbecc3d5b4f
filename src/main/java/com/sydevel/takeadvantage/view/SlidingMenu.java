/*
 * Sizes its two panes once, in the first measure pass that finds both of them. After that it
 * scrolls the content over the menu on every layout change, and when a drag ends it snaps to
 * whichever edge is nearer. The menu width in miMenuWidth is also the scroll offset of the closed
 * state, so onLayout and onTouchEvent rely on onMeasure having set it first.
 */
package com.sydevel.takeadvantage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Side drawer built on a HorizontalScrollView. Its single child in the layout is a horizontal
 * LinearLayout holding the menu and then the content: the content is as wide as the view, the menu
 * leaves a strip of the content in sight. It starts closed; on release it settles open or closed,
 * whichever is nearer.
 */
public class SlidingMenu extends HorizontalScrollView {

	/** Width of content still in sight while the menu is open, in dp. */
	private static final int MENU_RIGHT_PADDING_DP = 80;

	private int miMenuWidth;
	private boolean mbMeasured = false;

	public SlidingMenu(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This runs only once: after mbMeasured is set, later passes keep the widths set here even
		// if the view's width changes.
		if (!mbMeasured && getChildCount() > 0) {
			LinearLayout loWrapper = (LinearLayout) getChildAt(0);
			if (loWrapper.getChildCount() >= 2) {
				int liWidth = MeasureSpec.getSize(widthMeasureSpec);
				int liPadding = (int) (MENU_RIGHT_PADDING_DP * getResources().getDisplayMetrics().density);
				ViewGroup loMenu = (ViewGroup) loWrapper.getChildAt(0);
				ViewGroup loContent = (ViewGroup) loWrapper.getChildAt(1);
				// Example: a 1080 px wide view at density 3 gives 240 px of padding, so the menu
				// is 840 px wide and the content 1080 px.
				miMenuWidth = liWidth - liPadding;
				loMenu.getLayoutParams().width = miMenuWidth;
				loContent.getLayoutParams().width = liWidth;
				mbMeasured = true;
			}
		}
		// The pane widths are written before the super call so the children are measured with
		// them.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Closed: the menu is scrolled out to the left.
			scrollTo(miMenuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int liAction = ev.getAction();
		if (liAction == MotionEvent.ACTION_UP || liAction == MotionEvent.ACTION_CANCEL) {
			// With an 840 px menu, a release at scrollX 500 is past the 420 midpoint and closes,
			// while one at 300 opens. Returning true keeps the release from the scroll view's own
			// handling.
			if (getScrollX() >= miMenuWidth / 2) {
				smoothScrollTo(miMenuWidth, 0);
			} else {
				smoothScrollTo(0, 0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
