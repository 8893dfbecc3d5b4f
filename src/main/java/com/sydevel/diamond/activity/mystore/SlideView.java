/*
 * Slides a row by scrolling its own content: scrollX 0 is closed, and scrollX equal to the
 * holder's width shows the whole button. Drags set scrollX directly, releases animate it through a
 * Scroller, and computeScroll applies each animation step on redraw. miLastX and miLastY carry the
 * previous touch between calls, so events must arrive in gesture order.
 */
package com.sydevel.diamond.activity.mystore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.sydevel.diamond.R;

/**
 * A list row that slides left to show a delete button (R.id.slide_holder) at its right. The row's
 * own view is set with setContentView. The owning ListViewCompat passes it the touches on it:
 * dragged left it follows the finger, and on release it settles open when more than a quarter of
 * the button is in sight, closed otherwise. The listener is told when a slide starts and how it
 * ends.
 */
public class SlideView extends LinearLayout {

	/** A drag steeper than this (dx/dy) is left to the list's scrolling. */
	private static final int TAN = 2;

	/**
	 * Holds the view given to setContentView; comes from the slide_view_merge layout inflated into
	 * this row.
	 */
	private final LinearLayout moViewContent;
	private final View moHolder;
	private final Scroller moScroller;
	private OnSlideListener moOnSlideListener;

	/**
	 * Previous touch position, updated after every event, so the first move is measured from the
	 * down point.
	 */
	private int miLastX = 0;
	private int miLastY = 0;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		moScroller = new Scroller(context);
		LayoutInflater.from(context).inflate(R.layout.slide_view_merge, this);
		moViewContent = (LinearLayout) findViewById(R.id.view_content);
		moHolder = findViewById(R.id.slide_holder);
	}

	/** The row's own view, shown across the full width. */
	public void setContentView(View view) {
		moViewContent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		moOnSlideListener = onSlideListener;
	}

	/** Slides the row closed. */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/** Touches on this row, passed on by the list. */
	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int liScrollX = getScrollX();
		int liHolderWidth = moHolder.getWidth();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// A new touch stops a running settle animation, so the row stays where the finger
				// caught it.
				if (!moScroller.isFinished()) {
					moScroller.abortAnimation();
				}
				if (moOnSlideListener != null) {
					moOnSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				int liDeltaX = x - miLastX;
				int liDeltaY = y - miLastY;
				// Movement is followed only when the horizontal step is at least twice the
				// vertical one; e.g. dx 10 with dy 6 is ignored, since 10 < 12.
				if (Math.abs(liDeltaX) < Math.abs(liDeltaY) * TAN) {
					break;
				}
				// Dragging left gives a negative dx and raises scrollX; the clamp keeps it between
				// 0 and the button's width, e.g. width 200, scrollX 190 and dx -30 give 200.
				int liNewScrollX = liScrollX - liDeltaX;
				if (liDeltaX != 0) {
					liNewScrollX = Math.max(0, Math.min(liNewScrollX, liHolderWidth));
					scrollTo(liNewScrollX, 0);
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				int liNewScrollX = 0;
				// Opens only when more than three quarters of the button is showing: with width
				// 200, scrollX 160 opens (160 > 150) and 140 closes.
				if (liScrollX - liHolderWidth * 0.75 > 0) {
					liNewScrollX = liHolderWidth;
				}
				smoothScrollTo(liNewScrollX);
				if (moOnSlideListener != null) {
					// The listener gets the target state while the settle animation is still
					// running.
					moOnSlideListener.onSlide(this, liNewScrollX == 0 ? OnSlideListener.SLIDE_STATUS_OFF
							: OnSlideListener.SLIDE_STATUS_ON);
				}
				break;
			}
			default:
				break;
		}

		miLastX = x;
		miLastY = y;
	}

	private void smoothScrollTo(int destX) {
		int liScrollX = getScrollX();
		int liDelta = destX - liScrollX;
		// Takes 3 ms per pixel, e.g. 200 px of travel takes 600 ms; a zero distance gives a
		// zero-length scroll.
		moScroller.startScroll(liScrollX, 0, liDelta, 0, Math.abs(liDelta) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// True while the Scroller is still moving; each step scrolls and asks for another redraw
		// until it finishes.
		if (moScroller.computeScrollOffset()) {
			scrollTo(moScroller.getCurrX(), moScroller.getCurrY());
			postInvalidate();
		}
	}

	/** Told when a row starts sliding and whether it ended open or closed. */
	public interface OnSlideListener {
		public static final int SLIDE_STATUS_OFF = 0;
		public static final int SLIDE_STATUS_START_SCROLL = 1;
		public static final int SLIDE_STATUS_ON = 2;

		public void onSlide(View view, int status);
	}
}
