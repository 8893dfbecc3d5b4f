/*
 * All movement goes through one value, the header's top margin. At rest it equals minus the header
 * height, and it rises toward 0 as the header is pulled into view. It drops below its rest value
 * by as much as the footer shows, because the margin shifts the content and the footer with it.
 * onInterceptTouchEvent takes over a move only when isRefreshViewScroll finds the content at an
 * edge; that check also sets mPullState. onTouchEvent then shifts the margin on each move and, on
 * release, either starts refreshing or restores the rest margin.
 */
package com.sydevel.takeadvantage.RefreshScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.widget.LoadingLayout;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;

/**
 * Vertical layout around one list or scroll view (declared inside it in the layout) that can be
 * pulled down at the top to refresh and pulled up at the bottom to load more.
 * <p>
 * A loading strip is added above and below the content. The top strip is hidden by a negative
 * top margin; pulling changes that margin, so the content moves with the finger. Released past a
 * strip, the strip stays in sight and the header or footer listener is told, until
 * onHeaderRefreshComplete or onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Strip states kept in mHeaderState and mFooterState. PULL_TO_REFRESH means resting or pulled
	 * short, RELEASE_TO_REFRESH means pulled far enough, and REFRESHING lasts until the matching
	 * complete call.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	/**
	 * Values of mPullState, set by isRefreshViewScroll to tell onTouchEvent which strip the
	 * current drag moves.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	/** The content follows the finger at this fraction of its travel. */
	private static final float PULL_FRICTION = 0.3f;

	/**
	 * Raw screen Y of the down event or of the last handled move; each delta is taken against it.
	 */
	private int mLastMotionY;
	private View mHeaderView;
	private View mFooterView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	/**
	 * Content found by initContentAdapterView; after inflation at least one of mAdapterView and
	 * mScrollView is non-null.
	 */
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;
	/**
	 * Measured once when the strip is created; every margin calculation treats these as the fixed
	 * strip sizes.
	 */
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	/**
	 * Starts at 0, which is PULL_UP_STATE, until the first intercepted move sets it.
	 */
	private int mPullState;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		// Only the header is added here, so it becomes the first child; the footer has to wait for
		// onFinishInflate so that it lands after the inflated content.
		addHeaderView();
	}

	private void addHeaderView() {
		mHeaderLayout = new LoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_START);
		mHeaderView = mHeaderLayout;
		// The strip is measured before it has a parent so its height is known now; the layout
		// params below then fix it at exactly that height.
		measureView(mHeaderView);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// A negative margin equal to its height pushes the header fully above this view's top, so
		// only the content shows at rest.
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	private void addFooterView() {
		mFooterLayout = new LoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_END);
		mFooterView = mFooterLayout;
		measureView(mFooterView);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer goes after the content declared in the layout.
		addFooterView();
		// Throws when there is no list or scroll view, so a layout without content fails as soon
		// as it is inflated.
		initContentAdapterView();
	}

	/** Finds the list or scroll view among the children declared in the layout. */
	private void initContentAdapterView() {
		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View view = getChildAt(i);
			// With several candidates of one kind, the last one found wins.
			if (view instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) view;
			}
			if (view instanceof ScrollView) {
				mScrollView = (ScrollView) view;
			}
		}
		if (mAdapterView == null && mScrollView == null) {
			throw new IllegalArgumentException("PullToRefreshView must contain an AdapterView or a ScrollView");
		}
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// With a parent spec of 0, meaning UNSPECIFIED and size 0, the width is left unconstrained
		// unless the params give a fixed size.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive fixed height is measured exactly. WRAP_CONTENT and MATCH_PARENT are negative
		// constants, so they measure unconstrained and give the strip's natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only the down position is stored while intercepting, so the first intercepting
				// delta is measured from where the finger started.
				mLastMotionY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaY = y - mLastMotionY;
				if (isRefreshViewScroll(deltaY)) {
					// Returning true takes the gesture from the content: the child gets a cancel,
					// and the following events come to onTouchEvent.
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Claiming the down means the following moves are delivered here when no child
				// consumed them.
				return true;
			case MotionEvent.ACTION_MOVE:
				// y is stored after the margin change, so each move applies only its own
				// increment.
				int deltaY = y - mLastMotionY;
				if (mPullState == PULL_DOWN_STATE) {
					headerPrepareToRefresh(deltaY);
				} else if (mPullState == PULL_UP_STATE) {
					footerPrepareToRefresh(deltaY);
				}
				mLastMotionY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int topMargin = getHeaderTopMargin();
				if (mPullState == PULL_DOWN_STATE) {
					// A margin at or above 0 means the header is fully uncovered, so refreshing
					// starts; otherwise the header slides back out of sight.
					if (topMargin >= 0) {
						headerRefreshing();
					} else {
						setHeaderTopMargin(-mHeaderViewHeight);
						mHeaderLayout.reset();
						mHeaderState = PULL_TO_REFRESH;
					}
				} else if (mPullState == PULL_UP_STATE) {
					// The footer counts as fully shown once the margin is a full footer height
					// below the header's rest value. With a 100 px header and an 80 px footer,
					// that needs a margin of -180 or less.
					if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
						footerRefreshing();
					} else {
						setHeaderTopMargin(-mHeaderViewHeight);
						mFooterLayout.reset();
						mFooterState = PULL_TO_REFRESH;
					}
				}
				break;
		}
		return super.onTouchEvent(event);
	}

	/** Whether a move of deltaY should pull a strip rather than scroll the content. */
	private boolean isRefreshViewScroll(int deltaY) {
		// Checked first, so during a refresh even content at an edge scrolls normally instead of
		// being pulled.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		if (mAdapterView != null) {
			if (deltaY > 0) {
				View child = mAdapterView.getChildAt(0);
				// An empty list has no first child and is never pulled.
				if (child == null) {
					return false;
				}
				if (mAdapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
				int top = child.getTop();
				int padding = mAdapterView.getPaddingTop();
				// This second check accepts the list's top padding with up to 8 px of slack, so a
				// padded list, or a first row a few pixels off, still counts as at the top.
				if (mAdapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
			} else if (deltaY < 0) {
				View lastChild = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
				if (lastChild == null) {
					return false;
				}
				// The list is at its bottom when the last visible row ends within this view's
				// height and that row is the adapter's last item.
				if (lastChild.getBottom() <= getHeight()
						&& mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		}
		if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			// A scroll view is at its top when scrollY is 0. It is at its bottom when its content
			// height is at most this view's height plus scrollY; content 1500 with height 1000 and
			// scrollY 500 qualifies.
			if (deltaY > 0 && mScrollView.getScrollY() == 0) {
				mPullState = PULL_DOWN_STATE;
				return true;
			} else if (deltaY < 0 && child != null
					&& child.getMeasuredHeight() <= getHeight() + mScrollView.getScrollY()) {
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The pull fraction is 0 at rest and 1 when the header is fully shown; a height of 100
		// with margin -40 gives 0.6. Taking a height of at least 1 avoids dividing by zero if the
		// strip measured 0 high.
		mHeaderLayout.onPull((newTopMargin + mHeaderViewHeight) / (float) Math.max(mHeaderViewHeight, 1));
		// LoadingLayout state calls are made only when the state changes, not on every move.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderLayout.releaseToRefresh();
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight && mHeaderState != PULL_TO_REFRESH) {
			mHeaderLayout.pullToRefresh();
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// This is how far the content has moved up past the header's rest margin, which is how
		// much of the footer shows; margin -150 with a 100 px header gives 50.
		int pulled = Math.abs(newTopMargin) - mHeaderViewHeight;
		mFooterLayout.onPull(pulled / (float) Math.max(mFooterViewHeight, 1));
		if (Math.abs(newTopMargin) >= (mHeaderViewHeight + mFooterViewHeight) && mFooterState != RELEASE_TO_REFRESH) {
			mFooterLayout.releaseToRefresh();
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < (mHeaderViewHeight + mFooterViewHeight) && mFooterState != PULL_TO_REFRESH) {
			mFooterLayout.pullToRefresh();
			mFooterState = PULL_TO_REFRESH;
		}
	}

	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// The friction means a 100 px finger move shifts the margin by 30 px.
		float newTopMargin = params.topMargin + deltaY * PULL_FRICTION;
		// A pull up may not show the header, and a pull down may not show the footer.
		if (deltaY > 0 && mPullState == PULL_UP_STATE && Math.abs(params.topMargin) <= mHeaderViewHeight) {
			return params.topMargin;
		}
		if (deltaY < 0 && mPullState == PULL_DOWN_STATE && Math.abs(params.topMargin) >= mHeaderViewHeight) {
			return params.topMargin;
		}
		// The margin is stored as an int, so any fraction of the scaled move is dropped.
		params.topMargin = (int) newTopMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// A margin of 0 keeps the whole header in view while refreshing.
		setHeaderTopMargin(0);
		mHeaderLayout.refreshing();
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// A margin of minus the header plus footer height keeps the footer fully in view while
		// loading.
		int top = mHeaderViewHeight + mFooterViewHeight;
		setHeaderTopMargin(-top);
		mFooterLayout.refreshing();
		// With no listener set, the strip stays refreshing until a complete call arrives.
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	private int getHeaderTopMargin() {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		return params.topMargin;
	}

	/** Closes the top strip after a refresh. */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderLayout.reset();
		mHeaderState = PULL_TO_REFRESH;
	}

	/** Closes the top strip and shows the given line (e.g. "更新于:...") under its label. */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		mHeaderLayout.setLastUpdatedLabel(lastUpdated);
		onHeaderRefreshComplete();
	}

	/** Closes the bottom strip after loading more. */
	public void onFooterRefreshComplete() {
		// Restores the same rest margin as the header; the footer hides again because the content
		// drops back down with the margin.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterLayout.reset();
		mFooterState = PULL_TO_REFRESH;
	}

	/** Shows "更新于:" and the given time under the top strip's label; null or empty hides it. */
	public void setLastUpdated(CharSequence lastUpdated) {
		// The time is wrapped by the ptr_last_updated string;
		// onHeaderRefreshComplete(CharSequence) instead passes its text through unwrapped.
		mHeaderLayout.setLastUpdatedLabel(lastUpdated == null || lastUpdated.length() == 0 ? null
				: getContext().getString(R.string.ptr_last_updated, lastUpdated));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/** Told when the bottom strip is released far enough. */
	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	/** Told when the top strip is released far enough. */
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}
}
