/*
 * Wraps a ListView in the pull-to-refresh container. Beyond the base behaviour, it adds a listener
 * for the container's own scroll offset. It also gives the list its leading row and a framework
 * list id.
 */
package com.sydevel.takeadvantage.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh list. The list keeps one zero-height, unselectable leading row, so the positions
 * given to item-click listeners count it (data row n is position n + 1) while
 * parent.getAdapter().getItem(position) and the row id still give the data item.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Told of every move of the pulled header: value is the header scroll (negative when pulled down). */
	public interface OnHeaderScrollListener {
		/**
		 * isRefreashing is the refreshing state when the scroll happened. istop is true for zero
		 * or a negative offset, that is, at rest or with the header pulled.
		 */
		void onHeaderScroll(boolean isRefreashing, boolean istop, int value);
	}

	private OnHeaderScrollListener mOnHeaderScrollListener;

	public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
		mOnHeaderScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnHeaderScrollListener != null) {
			mOnHeaderScrollListener.onHeaderScroll(isRefreshing(), t <= 0, t);
		}
	}

	/** The wrapped list, as getRefreshableView(). */
	public ListView getListView() {
		return getRefreshableView();
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		final ListView lv = new InternalListView(context, attrs);
		// The framework list id, so code that looks for android.R.id.list finds this list.
		lv.setId(android.R.id.list);

		// Zero height, no data and not selectable (the false argument); this row is why the base
		// class's top check accepts position 1.
		View leadingRow = new View(context);
		leadingRow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		lv.addHeaderView(leadingRow, null, false);
		return lv;
	}

	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Sends the empty view to the outer widget, which puts it in the wrapper and then
			// calls setEmptyViewInternal.
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
