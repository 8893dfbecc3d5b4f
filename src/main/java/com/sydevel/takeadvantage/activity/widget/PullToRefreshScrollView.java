/*
 * Wraps a ScrollView in the pull-to-refresh container. Readiness to pull comes from the scroll
 * view's offset and the height of its single child.
 */
package com.sydevel.takeadvantage.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.sydevel.diamond.R;

/**
 * Pull-to-refresh around a ScrollView. The content declared inside this view in a layout becomes
 * the scroll view's content.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Scrolls the content to its end once the pending layout is done. */
	public void Scroll2Bottom() {
		final ScrollView loScrollView = getRefreshableView();
		// Posting waits for the pending layout, so fullScroll sees the content's final height.
		loScrollView.post(new Runnable() {
			@Override
			public void run() {
				loScrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		scrollView.setId(R.id.ptr_scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// A pull down may start only when the content is at offset 0.
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if (scrollViewChild != null) {
			// For example, content 2000 px tall in an 800 px view allows a pull up from offset
			// 1200. This container's height equals the scroll view's height through
			// refreshRefreshableViewSize.
			return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		// With no content there is no bottom to reach, so a pull up never starts.
		return false;
	}
}
