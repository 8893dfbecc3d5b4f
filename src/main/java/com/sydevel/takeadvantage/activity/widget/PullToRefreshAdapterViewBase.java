/*
 * Adapts the pull-to-refresh container to AbsListView children: lists and grids. The list's own
 * scroll listener is this class, and it forwards each event to an outside listener. Whether a pull
 * may start is worked out from the adapter and the positions of the first and last child rows. An
 * empty view goes into the wrapper FrameLayout above the list. It is then handed to the list,
 * either directly or through EmptyViewMethodAccessor.
 */
package com.sydevel.takeadvantage.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh around a list or grid: a pull may start when the first row is fully in sight
 * (top) or the last row is (bottom). Adapter, item clicks, scroll events and the empty view are
 * passed on to the wrapped view.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
		implements OnScrollListener {

	/**
	 * Listener set by setOnScrollListener. It is kept here because the list's own scroll listener
	 * slot is taken by this class in the constructor.
	 */
	private OnScrollListener mOnScrollListener;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
		// Set after super() returns, because mRefreshableView only exists once the base
		// constructor has run createRefreshableView.
		mRefreshableView.setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView.setOnScrollListener(this);
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int state) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, state);
		}
	}

	@SuppressWarnings("unchecked")
	public void setAdapter(ListAdapter adapter) {
		((AdapterView<ListAdapter>) mRefreshableView).setAdapter(adapter);
	}

	/**
	 * Shows a view in place of the list while its adapter is empty. The view is moved into this
	 * widget, over the list.
	 */
	public final void setEmptyView(View newEmptyView) {
		FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();

		if (newEmptyView != null) {
			// Clickable, so taps on the empty view are not passed through to the list underneath
			// it.
			newEmptyView.setClickable(true);

			// A view can have only one parent, so it is taken out of any earlier one before being
			// added to the wrapper.
			ViewParent newEmptyViewParent = newEmptyView.getParent();
			if (newEmptyViewParent instanceof ViewGroup) {
				((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
			}
			refreshableViewWrapper.addView(newEmptyView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		// The Internal* lists send their own setEmptyView back here. For those lists,
		// setEmptyViewInternal reaches the AdapterView method; calling setEmptyView again would
		// loop forever.
		if (mRefreshableView instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
		} else {
			mRefreshableView.setEmptyView(newEmptyView);
		}
	}

	public final void setOnItemClickListener(OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	/**
	 * Replaces any earlier listener. Null stops forwarding.
	 */
	public final void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return isFirstItemVisible();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isLastItemVisible();
	}

	/**
	 * With no adapter or no rows, there is nothing to scroll, so a pull down is always allowed.
	 */
	private boolean isFirstItemVisible() {
		final Adapter adapter = mRefreshableView.getAdapter();

		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// Position 1 still counts: a list keeps one zero-height leading row.
		if (mRefreshableView.getFirstVisiblePosition() <= 1) {
			final View firstVisibleChild = mRefreshableView.getChildAt(0);
			if (firstVisibleChild != null) {
				// Allowed only when the first child's top is not above the list's own top value,
				// meaning the row is not scrolled partly out.
				return firstVisibleChild.getTop() >= mRefreshableView.getTop();
			}
		}
		return false;
	}

	/**
	 * With no adapter or no rows, a pull up is always allowed, as at the top.
	 */
	private boolean isLastItemVisible() {
		final Adapter adapter = mRefreshableView.getAdapter();

		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		final int lastItemPosition = mRefreshableView.getCount() - 1;
		final int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();

		if (lastVisiblePosition >= lastItemPosition) {
			// Child indexes count from the first visible row. For example, visible positions 10 to
			// 14 put the last row at child 4.
			final int childIndex = lastVisiblePosition - mRefreshableView.getFirstVisiblePosition();
			final View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
			if (lastVisibleChild != null) {
				// True only if the last row's bottom is not below the list's bottom value, so that
				// the row is fully shown.
				return lastVisibleChild.getBottom() <= mRefreshableView.getBottom();
			}
		}
		return false;
	}
}
