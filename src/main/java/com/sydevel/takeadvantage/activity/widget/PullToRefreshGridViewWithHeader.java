/*
 * Wraps a GridViewWithHeaderAndFooter in the pull-to-refresh container. Readiness to pull comes
 * from the shared adapter-view checks. The inner grid redirects its empty view to the outer
 * widget.
 */
package com.sydevel.takeadvantage.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sydevel.diamond.R;

/**
 * Pull-to-refresh around a GridViewWithHeaderAndFooter, so a grid can carry full-width headers
 * (banners, shortcuts) and still be pulled to refresh.
 */
public class PullToRefreshGridViewWithHeader extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

	public PullToRefreshGridViewWithHeader(Context context) {
		super(context);
	}

	public PullToRefreshGridViewWithHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
		final GridViewWithHeaderAndFooter gv = new InternalGridView(context, attrs);
		// A fixed id, so the grid can be found by id and the framework can save and restore its
		// state under that id.
		gv.setId(R.id.ptr_gridview);
		return gv;
	}

	/**
	 * A plain setEmptyView on the grid is redirected to the outer widget, which moves the view
	 * into the wrapper. The outer widget then calls setEmptyViewInternal to reach GridView's own
	 * method without looping.
	 */
	class InternalGridView extends GridViewWithHeaderAndFooter implements EmptyViewMethodAccessor {

		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshGridViewWithHeader.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
