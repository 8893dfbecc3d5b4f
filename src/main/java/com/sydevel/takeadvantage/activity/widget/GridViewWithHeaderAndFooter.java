/*
 * HeaderViewGridAdapter wraps the caller's adapter and puts header rows ahead of it; how many
 * cells those rows take depends on the column count. That is why setNumColumns, addHeaderView and
 * onMeasure (when the auto-fit count changes) all notify the wrapper to recount. Full-width
 * drawing comes from two helpers: the header's cell holds a FullWidthFixedViewLayout measured to
 * the grid's inner width, and the remaining cells hold PlaceholderViews as tall as the header.
 * setOnItemClickListener wraps the caller's listener so header rows are taken off the position.
 */
package com.sydevel.takeadvantage.activity.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * Grid whose header views span the whole width above the first row.
 * <p>
 * Each header takes one full row of cells: the header in the first cell, drawn across the row,
 * and empty cells after it. The adapter the grid holds (parent.getAdapter() in a click) is a
 * wrapper whose getItem(position) answers null for those cells and the data item at
 * position - headers × columns after them. Item-click listeners are given the data position,
 * with the header cells already taken off.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	/**
	 * Holds the FullWidthFixedViewLayout containers rather than the views passed in; the list
	 * index is the header's row.
	 */
	private final ArrayList<View> mHeaderViews = new ArrayList<View>();
	/** Columns asked for; no initialiser, GridView's constructor sets it through setNumColumns. */
	private int mRequestedColumns;
	/**
	 * Column count from the last measure, compared after each measure to catch changes under
	 * auto-fit.
	 */
	private int mLastColumns;
	private HeaderViewGridAdapter mHeaderAdapter;
	private OnItemClickListener mOnItemClickListener;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Adds a full-width view above the data; headers show in the order they are added. */
	public void addHeaderView(View v) {
		FullWidthFixedViewLayout container = new FullWidthFixedViewLayout(getContext());
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Keeps the header's own height when it has layout params, and wraps its content
		// otherwise; its width always fills the container.
		int height = lp != null ? lp.height : FrameLayout.LayoutParams.WRAP_CONTENT;
		container.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
		mHeaderViews.add(container);
		if (mHeaderAdapter != null) {
			// A header added after setAdapter shifts every data position by one row of cells, so
			// the grid must recount.
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mHeaderAdapter != null) {
			// Unhooks the old wrapper from its adapter, so that adapter's later changes no longer
			// reach this grid.
			mHeaderAdapter.release();
		}
		if (adapter == null) {
			mHeaderAdapter = null;
			super.setAdapter(null);
		} else {
			mHeaderAdapter = new HeaderViewGridAdapter(adapter);
			super.setAdapter(mHeaderAdapter);
		}
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mRequestedColumns = numColumns;
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
		if (listener == null) {
			super.setOnItemClickListener(null);
		} else {
			super.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// With two headers and 3 columns, for example, grid position 7 becomes data
					// position 1, and positions 0 to 5 are not passed on.
					int liDataPos = position - mHeaderViews.size() * getColumns();
					if (liDataPos >= 0 && mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(parent, view, liDataPos, id);
					}
				}
			});
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With auto-fit the column count is only known after measuring; the header rows follow it.
		int liColumns = getColumns();
		if (liColumns != mLastColumns) {
			mLastColumns = liColumns;
			// With no headers the wrapper's positions do not depend on the column count, so no
			// recount is needed.
			if (mHeaderAdapter != null && !mHeaderViews.isEmpty()) {
				mHeaderAdapter.notifyDataSetChanged();
			}
		}
	}

	private int getColumns() {
		// A positive count that was asked for wins. AUTO_FIT is negative, so it falls through to
		// GridView's current count, or 1 if none is known yet, which keeps the divisions in
		// getView away from 0.
		if (mRequestedColumns > 0) {
			return mRequestedColumns;
		}
		int liColumns = getNumColumns();
		return liColumns > 0 ? liColumns : 1;
	}

	/** Holds a header and measures it to the grid's full inner width instead of one column. */
	private class FullWidthFixedViewLayout extends FrameLayout {

		public FullWidthFixedViewLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
			// The grid's measured width minus its padding. Before the grid has a width, the cell's
			// own spec is kept.
			int targetWidth = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
			if (targetWidth > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Fills the rest of a header's row. A grid row ends at the bottom of its last cell, so this
	 * cell is as tall as the header beside it.
	 */
	private static class PlaceholderView extends View {
		private final View mHeader;

		public PlaceholderView(Context context, View header) {
			super(context);
			mHeader = header;
			// Invisible, so it takes up space in the row but draws nothing.
			setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Width comes from the cell's spec; height is copied from the header's last measured
			// height.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeader.getMeasuredHeight());
		}
	}

	/** The header rows followed by the caller's adapter. */
	private class HeaderViewGridAdapter extends BaseAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;
		/**
		 * Passes the inner adapter's changes on as the wrapper's own, so the grid hears about
		 * them.
		 */
		private final DataSetObserver mObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		HeaderViewGridAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(mObserver);
		}

		void release() {
			mAdapter.unregisterDataSetObserver(mObserver);
		}

		private int headerCells() {
			return mHeaderViews.size() * getColumns();
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public int getCount() {
			// For example, 1 header, 4 columns and 10 items give 14 cells.
			return headerCells() + mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			int liHeaderCells = headerCells();
			if (position < liHeaderCells) {
				return null;
			}
			return mAdapter.getItem(position - liHeaderCells);
		}

		@Override
		public long getItemId(int position) {
			int liHeaderCells = headerCells();
			if (position < liHeaderCells) {
				return -1;
			}
			return mAdapter.getItemId(position - liHeaderCells);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False whenever there are headers, because header cells are disabled.
			return mHeaderViews.isEmpty() && mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			int liHeaderCells = headerCells();
			if (position < liHeaderCells) {
				return false;
			}
			return mAdapter.isEnabled(position - liHeaderCells);
		}

		@Override
		public boolean isEmpty() {
			// Never empty while there are headers, so the grid's empty view stays hidden.
			return mHeaderViews.isEmpty() && mAdapter.isEmpty();
		}

		@Override
		public int getViewTypeCount() {
			// Header cells need no view type of their own because they report
			// ITEM_VIEW_TYPE_IGNORE.
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int liHeaderCells = headerCells();
			if (position < liHeaderCells) {
				// Header cells are never handed back for reuse.
				return AdapterView.ITEM_VIEW_TYPE_IGNORE;
			}
			return mAdapter.getItemViewType(position - liHeaderCells);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int liHeaderCells = headerCells();
			if (position < liHeaderCells) {
				int liColumns = getColumns();
				// With 3 columns, for example, positions 3, 4 and 5 belong to header 1: position 3
				// returns the header, and 4 and 5 return placeholders.
				View header = mHeaderViews.get(position / liColumns);
				if (position % liColumns == 0) {
					return header;
				}
				// A new placeholder every time, since cells of an ignored type are never recycled.
				return new PlaceholderView(parent.getContext(), header);
			}
			return mAdapter.getView(position - liHeaderCells, convertView, parent);
		}
	}
}
