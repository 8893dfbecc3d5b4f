/*
 * A sideways adapter list driven by two scroll offsets: miCurrentX is what the last layout
 * applied, and miNextX is the target that drags and the Scroller move. Each onLayout works out the
 * gap between the two as dx. It drops children shifted out of sight, fills both edges from the
 * adapter (reusing dropped views) and lays children edge to edge from miDisplayOffset. While the
 * Scroller is still running it posts another layout, which is what animates a fling.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list laid out left to right that scrolls and flings sideways (a strip of posters). Only the
 * rows in sight are made; rows that scroll out are handed back to the adapter for reuse. A tap on a
 * row is reported to the OnItemClickListener with the row's adapter position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter moAdapter;
	/** Adapter position of the row just left of the first one in sight. */
	private int miLeftViewIndex = -1;
	/** Adapter position of the next row to add on the right. */
	private int miRightViewIndex = 0;
	/**
	 * Offset applied at the last layout; miNextX is the requested one, clamped to 0..miMaxX inside
	 * onLayout.
	 */
	private int miCurrentX;
	private int miNextX;
	/**
	 * Stays at MAX_VALUE until the last adapter row has been added, so the right bound is unknown
	 * until then.
	 */
	private int miMaxX = Integer.MAX_VALUE;
	/**
	 * Left coordinate of the first child in view space; it is zero or negative when that child is
	 * partly scrolled off.
	 */
	private int miDisplayOffset = 0;
	private Scroller moScroller;
	private GestureDetector moGesture;
	/**
	 * Views dropped at either edge wait here and are offered to getView as convertView, whatever
	 * their row type.
	 */
	private final Queue<View> moRemovedViewQueue = new LinkedList<View>();
	private boolean mbDataChanged = false;

	/**
	 * onChanged only raises a flag so the next layout rebuilds at the same offset, while
	 * onInvalidated returns to the start.
	 */
	private final DataSetObserver moDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			synchronized (HorizontalListView.this) {
				mbDataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			invalidate();
			requestLayout();
		}
	};

	/**
	 * Posted by onLayout so one more layout pass runs while a scroll or fling is still in
	 * progress.
	 */
	private final Runnable moRequestLayout = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		initView();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Also makes a new Scroller and GestureDetector, so a reset drops any running fling.
	 */
	private synchronized void initView() {
		miLeftViewIndex = -1;
		miRightViewIndex = 0;
		miDisplayOffset = 0;
		miCurrentX = 0;
		miNextX = 0;
		miMaxX = Integer.MAX_VALUE;
		moScroller = new Scroller(getContext());
		moGesture = new GestureDetector(getContext(), moOnGesture);
	}

	@Override
	public ListAdapter getAdapter() {
		return moAdapter;
	}

	@Override
	public View getSelectedView() {
		// Rows are tapped, never selected.
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (moAdapter != null) {
			moAdapter.unregisterDataSetObserver(moDataObserver);
		}
		moAdapter = adapter;
		if (moAdapter != null) {
			moAdapter.registerDataSetObserver(moDataObserver);
		}
		reset();
	}

	/** Scrolls so the row at this position is the first in sight. */
	@Override
	public void setSelection(int position) {
		// A row in sight gives its absolute offset: miCurrentX 250 with child left -50 gives 200.
		// Otherwise the widths of rows 0 to position-1 are summed: three 100 px rows give 300.
		int liX = 0;
		boolean lbFound = false;
		for (int i = 0; i < getChildCount(); i++) {
			if (miLeftViewIndex + 1 + i == position) {
				liX = miCurrentX + getChildAt(i).getLeft();
				lbFound = true;
				break;
			}
		}
		if (!lbFound && moAdapter != null) {
			for (int i = 0; i < position && i < moAdapter.getCount(); i++) {
				liX += measureRowWidth(i);
			}
		}
		scrollTo(liX);
	}

	/**
	 * Same AT_MOST spec as addAndMeasureChild, so widths agree with the ones used in layout.
	 */
	private int measureRowWidth(int position) {
		View loChild = moAdapter.getView(position, null, this);
		loChild.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
		return loChild.getMeasuredWidth();
	}

	private synchronized void scrollTo(int x) {
		// Animates from the current target to x; onLayout clamps every step to 0..miMaxX.
		moScroller.startScroll(miNextX, 0, x - miNextX, 0);
		requestLayout();
	}

	private synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// Adding during layout without requesting another layout keeps onLayout from looping.
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (moAdapter == null) {
			return;
		}

		// Drops every child and resets state but keeps the old offset as the target. This pass
		// therefore fills from row 0 out to old offset plus width, then shifts left by that
		// offset, keeping the same spot in view.
		if (mbDataChanged) {
			int liOldCurrentX = miCurrentX;
			initView();
			removeAllViewsInLayout();
			miNextX = liOldCurrentX;
			mbDataChanged = false;
		}

		if (moScroller.computeScrollOffset()) {
			miNextX = moScroller.getCurrX();
		}

		if (miNextX <= 0) {
			miNextX = 0;
			moScroller.forceFinished(true);
		}
		if (miNextX >= miMaxX) {
			miNextX = miMaxX;
			moScroller.forceFinished(true);
		}

		// Example: current 100 and next 130 give dx -30, so every child moves 30 px left.
		int liDx = miCurrentX - miNextX;

		// Removal runs first so freed views can be reused by the fill; positions are applied last,
		// with the same dx.
		removeNonVisibleItems(liDx);
		fillList(liDx);
		positionItems(liDx);

		miCurrentX = miNextX;

		// Keeps requesting frames until the Scroller reports it is finished.
		if (!moScroller.isFinished()) {
			post(moRequestLayout);
		}
	}

	private void fillList(final int dx) {
		int liEdge = 0;
		// Edges are the children's positions before the dx shift, which is why each fill test adds
		// dx.
		View loChild = getChildAt(getChildCount() - 1);
		if (loChild != null) {
			liEdge = loChild.getRight();
		}
		fillListRight(liEdge, dx);

		liEdge = 0;
		loChild = getChildAt(0);
		if (loChild != null) {
			liEdge = loChild.getLeft();
		}
		fillListLeft(liEdge, dx);
	}

	private void fillListRight(int rightEdge, final int dx) {
		// When the last row goes in, miMaxX is the offset at which its right side meets the view's
		// right side. Example: miCurrentX 0, right edge 900 and width 480 give 420. It is floored
		// at 0 when all rows fit.
		while (rightEdge + dx < getWidth() && miRightViewIndex < moAdapter.getCount()) {
			View loChild = moAdapter.getView(miRightViewIndex, moRemovedViewQueue.poll(), this);
			addAndMeasureChild(loChild, -1);
			rightEdge += loChild.getMeasuredWidth();

			if (miRightViewIndex == moAdapter.getCount() - 1) {
				miMaxX = Math.max(0, miCurrentX + rightEdge - getWidth());
			}
			miRightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		// Each row added on the left pulls miDisplayOffset back by its width, so positioning
		// starts further left.
		while (leftEdge + dx > 0 && miLeftViewIndex >= 0) {
			View loChild = moAdapter.getView(miLeftViewIndex, moRemovedViewQueue.poll(), this);
			addAndMeasureChild(loChild, 0);
			leftEdge -= loChild.getMeasuredWidth();
			miLeftViewIndex--;
			miDisplayOffset -= loChild.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(final int dx) {
		View loChild = getChildAt(0);
		// A left row whose shifted right edge is at or past 0 leaves the view; its width moves
		// miDisplayOffset on to the next child.
		while (loChild != null && loChild.getRight() + dx <= 0) {
			miDisplayOffset += loChild.getMeasuredWidth();
			moRemovedViewQueue.offer(loChild);
			removeViewInLayout(loChild);
			miLeftViewIndex++;
			loChild = getChildAt(0);
		}

		loChild = getChildAt(getChildCount() - 1);
		while (loChild != null && loChild.getLeft() + dx >= getWidth()) {
			moRemovedViewQueue.offer(loChild);
			removeViewInLayout(loChild);
			// Stepping the index back makes this row fetched again when the list scrolls back
			// toward it.
			miRightViewIndex--;
			loChild = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			miDisplayOffset += dx;
			int liLeft = miDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View loChild = getChildAt(i);
				int liChildWidth = loChild.getMeasuredWidth();
				loChild.layout(liLeft, 0, liLeft + liChildWidth, loChild.getMeasuredHeight());
				liLeft += liChildWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, and the gesture detector always sees it as well, even when
		// a child consumed it.
		boolean lbHandled = super.dispatchTouchEvent(ev);
		lbHandled |= moGesture.onTouchEvent(ev);
		return lbHandled;
	}

	private final GestureDetector.OnGestureListener moOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			moScroller.forceFinished(true);
			// Returning true on down lets the detector go on to report scrolls, flings and taps.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			synchronized (HorizontalListView.this) {
				// Velocity is negated because a finger moving left must raise the offset; the
				// fling is bounded by 0 and miMaxX.
				moScroller.fling(miNextX, 0, (int) -velocityX, 0, 0, miMaxX, 0, 0);
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// A sideways drag belongs to this strip, not to the page around it.
			if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			synchronized (HorizontalListView.this) {
				// distanceX is the old finger x minus the new one, so a drag to the left raises
				// the offset.
				miNextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Rect loViewRect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View loChild = getChildAt(i);
				loViewRect.set(loChild.getLeft(), loChild.getTop(), loChild.getRight(), loChild.getBottom());
				if (loViewRect.contains((int) e.getX(), (int) e.getY())) {
					// Children are hit-tested in view coordinates; a tap that misses every child
					// reports nothing.
					int liPosition = miLeftViewIndex + 1 + i;
					performItemClick(loChild, liPosition, moAdapter.getItemId(liPosition));
					break;
				}
			}
			return true;
		}
	};
}
