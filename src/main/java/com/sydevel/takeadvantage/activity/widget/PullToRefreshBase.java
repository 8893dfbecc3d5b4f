/*
 * Drives a pull gesture from touch to refresh. onInterceptTouchEvent watches moves and takes over
 * the gesture only when the subclass says its view is at the pulled end. After that, onTouchEvent
 * feeds each move to pullEvent, which scrolls this container and moves the state between
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH. setState is the one place that updates the loading
 * strips and the pull-event listener. smoothScrollTo animates the settle back to rest or to the
 * open refresh position. Subclasses supply the view and the two readiness checks. onSizeChanged
 * keeps the strips and the wrapper sized to this view's height.
 */
package com.sydevel.takeadvantage.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.widget.photoView.SDK16;

/**
 * A vertical container around one scrollable view (list, grid or scroll view) that can be pulled
 * down at its top or up at its bottom to ask for a refresh.
 * <p>
 * The loading strips sit above and below the refreshable view and are kept out of sight by a
 * negative padding; a pull scrolls this container so a strip comes in. Released past the strip's
 * content height, the view stays open in the refreshing state and tells its refresh listener,
 * until the owner calls {@link #onRefreshComplete()}. Every state change is also reported to the
 * pull-event listener together with the end being pulled.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** A pull is shown at this fraction of the finger's travel. */
	static final float FRICTION = 2.0f;

	/**
	 * Length of every settle animation, both back to rest and out to the open refreshing position.
	 */
	static final int SMOOTH_SCROLL_DURATION_MS = 200;

	/** Which ends of the view may be pulled. */
	public static enum Mode {
		/**
		 * Values match the ptrMode attribute. BOTH is the bit union of the two single ends.
		 */
		DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3);

		private final int mIntValue;

		Mode(int value) {
			mIntValue = value;
		}

		/**
		 * An unknown value falls back to PULL_FROM_START. For example, 5 gives PULL_FROM_START.
		 */
		static Mode mapIntToValue(final int modeInt) {
			for (Mode value : Mode.values()) {
				if (modeInt == value.mIntValue) {
					return value;
				}
			}
			return PULL_FROM_START;
		}

		boolean permitsPullToRefresh() {
			return this != DISABLED;
		}

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Where a pull stands. */
	public static enum State {
		/** Closed, nothing pulled. */
		RESET,
		/** Being pulled, not yet far enough to refresh on release. */
		PULL_TO_REFRESH,
		/** Pulled far enough: letting go now refreshes. */
		RELEASE_TO_REFRESH,
		/** Held open until onRefreshComplete. */
		REFRESHING
	}

	/** Told once a pull from either end is released far enough. */
	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(final PullToRefreshBase<V> refreshView);
	}

	/** Told which end was released far enough. */
	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/** Told of every state change, with the end being pulled. */
	public static interface OnPullEventListener<V extends View> {
		public void onPullEvent(final PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	/**
	 * System touch slop in pixels. A move no larger than this never starts a pull.
	 */
	private int mTouchSlop;
	/**
	 * Reset when a drag starts and on every move; pullEvent measures the pull from
	 * mInitialMotionY, which is set only on ACTION_DOWN.
	 */
	private float mLastMotionX, mLastMotionY;
	private float mInitialMotionY;
	/**
	 * True from the move that starts a pull until the finger is lifted or a reset happens. While
	 * true, every event goes to onTouchEvent.
	 */
	private boolean mIsBeingDragged = false;

	private State mState = State.RESET;
	private Mode mMode = Mode.PULL_FROM_START;
	/**
	 * The end being pulled right now. It is never BOTH: updateUIForMode maps BOTH to
	 * PULL_FROM_START, and a drag sets the actual end.
	 */
	private Mode mCurrentMode;

	/**
	 * Package-private, so the subclasses in this package read it directly. It is set once, in
	 * init.
	 */
	T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;

	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private OnPullEventListener<T> mOnPullEventListener;

	/**
	 * At most one animation runs. smoothScrollTo stops the previous one first.
	 */
	private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		// Set before init so the strips are laid out for this mode. A null AttributeSet means no
		// attribute can override it.
		mMode = mode;
		init(context, null);
	}

	/**
	 * Children declared inside this view in a layout go into the refreshable view (a scroll view's
	 * content); the loading strips and the wrapper are added with addViewInternal.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Called for children declared inside this view in a layout. The wrapper and strips must
		// go through addViewInternal, or they would be nested inside the refreshable view.
		final T refreshableView = getRefreshableView();
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	public final Mode getMode() {
		return mMode;
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final State getState() {
		return mState;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	/** Closes a refresh: the strip slides away and the labels go back to "pull". */
	public final void onRefreshComplete() {
		// Does nothing outside REFRESHING, so a stray call cannot cut short a pull in progress.
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh()) {
			return false;
		}

		final int action = event.getAction();

		// Lifting or cancelling ends any drag, and the event still goes to the child.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}

		// Once a pull has started, every later event is taken, so the child stops seeing the
		// gesture.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}

		switch (action) {
			case MotionEvent.ACTION_MOVE: {
				// The content may still be scrolled while a refresh runs; no new pull starts then.
				if (isRefreshing()) {
					return false;
				}
				if (isReadyForPull()) {
					final float y = event.getY(), x = event.getX();
					final float diff = y - mLastMotionY;
					final float oppositeDiff = x - mLastMotionX;
					final float absDiff = Math.abs(diff);

					// The move must pass the slop and be more vertical than horizontal. For
					// example, dy 20, dx 5 with slop 8 starts a pull; dy 20, dx 30 does not.
					if (absDiff > mTouchSlop && absDiff > Math.abs(oppositeDiff)) {
						// The header is checked first, so with BOTH and both ends ready (an empty
						// list), a downward move pulls the header.
						if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
							// mInitialMotionY stays at the down point, so the pull distance
							// includes the slop already travelled.
							mLastMotionY = y;
							mLastMotionX = x;
							mIsBeingDragged = true;
							mCurrentMode = Mode.PULL_FROM_START;
						} else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
							mLastMotionY = y;
							mLastMotionX = x;
							mIsBeingDragged = true;
							mCurrentMode = Mode.PULL_FROM_END;
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				if (isReadyForPull()) {
					// The down point is recorded only when a pull could start. Otherwise the stale
					// values are never used, because no drag can begin.
					mLastMotionY = mInitialMotionY = event.getY();
					mLastMotionX = event.getX();
					mIsBeingDragged = false;
				}
				break;
			}
		}

		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh() || isRefreshing()) {
			return false;
		}

		// A touch starting on a screen edge is left to the system.
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				if (mIsBeingDragged) {
					mLastMotionY = event.getY();
					mLastMotionX = event.getX();
					pullEvent();
					return true;
				}
				break;
			}

			case MotionEvent.ACTION_DOWN: {
				// Returns true so the following moves of this gesture are delivered here.
				if (isReadyForPull()) {
					mLastMotionY = mInitialMotionY = event.getY();
					mLastMotionX = event.getX();
					return true;
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				if (mIsBeingDragged) {
					mIsBeingDragged = false;

					// Refreshes only if a refresh listener is set. Without one, even a pull
					// released far enough springs back.
					if (mState == State.RELEASE_TO_REFRESH
							&& (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
						setState(State.REFRESHING);
						return true;
					}

					setState(State.RESET);
					return true;
				}
				break;
			}
		}

		return false;
	}

	/** Sets the image turned in both loading strips while pulling. */
	public void setLoadingDrawable(Drawable drawable) {
		// Both strips get the drawable, including one the mode does not show.
		mHeaderLayout.setLoadingDrawable(drawable);
		mFooterLayout.setLoadingDrawable(drawable);
	}

	public final void setMode(Mode mode) {
		// Setting the same mode again does not rebuild the strips.
		if (mode != mMode) {
			mMode = mode;
			updateUIForMode();
		}
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		// The two listener kinds exclude each other: setting one clears the other.
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** Makes the view that is pulled: called once, from the constructor. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view is scrolled to its very top, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view is scrolled to its very bottom, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	/**
	 * Goes around the overridden addView, which would put the child into the refreshable view.
	 */
	protected final void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
	}

	protected FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Both sizes come from the new height, so a pull's reach follows the view's size.
		refreshLoadingViewsSize();
		refreshRefreshableViewSize(w, h);
		// The sizes above take effect on the next layout pass.
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
			if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
				// The attribute overrides the constructor's mode. Unknown values map to
				// PULL_FROM_START.
				mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
			}
			a.recycle();
		}

		// Called during construction, before any subclass field initialisers run, so subclasses
		// may not rely on their own fields here.
		mRefreshableView = createRefreshableView(context, attrs);
		// The refreshable view is built from this view's own attributes; it must not inherit a
		// hidden state, since it is shown and hidden through this view.
		mRefreshableView.setVisibility(View.VISIBLE);
		// The wrapper lets PullToRefreshAdapterViewBase lay an empty view over the list.
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addViewInternal(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// Both strips are always built, so setMode can add a strip that was hidden before.
		mHeaderLayout = new LoadingLayout(context, Mode.PULL_FROM_START);
		mFooterLayout = new LoadingLayout(context, Mode.PULL_FROM_END);

		updateUIForMode();
	}

	/**
	 * BOTH is ready when either end is; DISABLED never is.
	 */
	private boolean isReadyForPull() {
		switch (mMode) {
			case PULL_FROM_START:
				return isReadyForPullStart();
			case PULL_FROM_END:
				return isReadyForPullEnd();
			case BOTH:
				return isReadyForPullEnd() || isReadyForPullStart();
			default:
				return false;
		}
	}

	private void updateUIForMode() {
		// Any earlier strip is removed first so a mode change never adds it twice. The header goes
		// at index 0, above the wrapper, and the footer at the end.
		if (this == mHeaderLayout.getParent()) {
			removeView(mHeaderLayout);
		}
		if (mMode.showHeaderLoadingLayout()) {
			addViewInternal(mHeaderLayout, 0, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		if (this == mFooterLayout.getParent()) {
			removeView(mFooterLayout);
		}
		if (mMode.showFooterLoadingLayout()) {
			addViewInternal(mFooterLayout, -1, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// The hiding padding depends on which strips are shown, so it is recomputed for the new
		// mode.
		refreshLoadingViewsSize();

		// With BOTH, the end stays undecided until a drag sets it. The header is the default.
		mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
	}

	/**
	 * For example, an 800 px view allows a pull of at most 400 px.
	 */
	private int getMaximumPullScroll() {
		return Math.round(getHeight() / FRICTION);
	}

	/**
	 * Makes each strip as tall as the longest pull and hides it behind a negative padding of the
	 * same size, so only a pull brings it into sight.
	 */
	private void refreshLoadingViewsSize() {
		// For example, a height of 800 gives 400 × 1.2 = 480, so each shown strip is 480 px tall
		// and hidden by −480 padding.
		final int maximumPullScroll = (int) (getMaximumPullScroll() * 1.2f);

		int pTop = 0, pBottom = 0;
		if (mMode.showHeaderLoadingLayout()) {
			mHeaderLayout.setHeight(maximumPullScroll);
			pTop = -maximumPullScroll;
		}
		if (mMode.showFooterLoadingLayout()) {
			mFooterLayout.setHeight(maximumPullScroll);
			pBottom = -maximumPullScroll;
		}
		setPadding(getPaddingLeft(), pTop, getPaddingRight(), pBottom);
	}

	/** The refreshable view always fills this view exactly. */
	private void refreshRefreshableViewSize(int width, int height) {
		// The wrapper is set exactly as tall as this view, so the list fills the visible area
		// while the strips sit outside the padding.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			mRefreshableViewWrapper.requestLayout();
		}
	}

	private void pullEvent() {
		final int newScrollValue;
		final int itemDimension;
		final LoadingLayout layout;

		switch (mCurrentMode) {
			case PULL_FROM_END:
				// A pull up scrolls positive. For example, down at 300 and now at 100 gives 200 /
				// 2 = 100. A move back past the start is clamped to 0.
				newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
				itemDimension = mFooterLayout.getContentSize();
				layout = mFooterLayout;
				break;
			case PULL_FROM_START:
			default:
				// A pull down scrolls negative. For example, down at 100 and now at 300 gives −200
				// / 2 = −100.
				newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
				itemDimension = mHeaderLayout.getContentSize();
				layout = mHeaderLayout;
				break;
		}

		setHeaderScroll(newScrollValue);

		// The first check skips the strip update when nothing is pulled.
		if (newScrollValue != 0 && !isRefreshing()) {
			// Pull as a multiple of the strip's content height. For example, 90 over 60 gives 1.5.
			// The max with 1 avoids dividing by zero before layout.
			float scale = Math.abs(newScrollValue) / (float) Math.max(itemDimension, 1);
			layout.onPull(scale);

			// With content 60, a pull of 50 enters (or returns to) PULL_TO_REFRESH, and 70 moves
			// it to RELEASE_TO_REFRESH. RELEASE_TO_REFRESH is reached only from PULL_TO_REFRESH.
			if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
				setState(State.PULL_TO_REFRESH);
			} else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	private void setHeaderScroll(int value) {
		final int maximumPullScroll = getMaximumPullScroll();
		// Clamped to the maximum pull. For example, with a maximum of 400, −500 becomes −400.
		value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
		scrollTo(0, value);
	}

	private void setState(State state) {
		// The state is stored before it is dispatched, so the strips and the listener see
		// getState() already changed.
		mState = state;

		switch (mState) {
			case RESET:
				onReset();
				break;
			case PULL_TO_REFRESH:
				if (mCurrentMode == Mode.PULL_FROM_END) {
					mFooterLayout.pullToRefresh();
				} else {
					mHeaderLayout.pullToRefresh();
				}
				break;
			case RELEASE_TO_REFRESH:
				if (mCurrentMode == Mode.PULL_FROM_END) {
					mFooterLayout.releaseToRefresh();
				} else {
					mHeaderLayout.releaseToRefresh();
				}
				break;
			case REFRESHING:
				onRefreshing();
				break;
		}

		// Told of every call, even when the state is unchanged.
		if (mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
		}
	}

	private void onReset() {
		mIsBeingDragged = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
		// Both strips are reset, even though only one was pulled, because mCurrentMode may not say
		// which one showed.
		smoothScrollTo(0, null);
	}

	/** Holds the pulled strip open and tells the listener once it has settled. */
	private void onRefreshing() {
		final int target;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			mFooterLayout.refreshing();
			// The strip is held open at exactly its content height. The footer uses a positive
			// scroll and the header a negative one, the same signs as pullEvent.
			target = mFooterLayout.getContentSize();
		} else {
			mHeaderLayout.refreshing();
			target = -mHeaderLayout.getContentSize();
		}
		smoothScrollTo(target, new Runnable() {
			@Override
			public void run() {
				// The listener runs only after the strip has settled. It runs at once if the view
				// is already at the target.
				callRefreshListener();
			}
		});
	}

	private void callRefreshListener() {
		// OnRefreshListener wins, although the setters keep only one of the two anyway.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void smoothScrollTo(int newScrollValue, Runnable onFinished) {
		// Stopping first keeps two animations from fighting over the scroll position. A stopped
		// animation never runs its onFinished.
		if (mCurrentSmoothScrollRunnable != null) {
			mCurrentSmoothScrollRunnable.stop();
		}

		final int oldScrollValue = getScrollY();
		if (oldScrollValue != newScrollValue) {
			mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue,
					SMOOTH_SCROLL_DURATION_MS, onFinished);
			post(mCurrentSmoothScrollRunnable);
		} else if (onFinished != null) {
			onFinished.run();
		}
	}

	/** Moves the scroll position to a target over a fixed time, one animation frame at a time. */
	final class SmoothScrollRunnable implements Runnable {
		private final Interpolator mInterpolator = new DecelerateInterpolator();
		private final int mScrollToY;
		private final int mScrollFromY;
		private final long mDuration;
		private final Runnable mOnFinished;

		private boolean mContinueRunning = true;
		/**
		 * −1 marks the first frame, which only records the start time and moves nothing.
		 */
		private long mStartTime = -1;
		private int mCurrentY = -1;

		SmoothScrollRunnable(int fromY, int toY, long duration, Runnable onFinished) {
			mScrollFromY = fromY;
			mScrollToY = toY;
			mDuration = duration;
			mOnFinished = onFinished;
		}

		@Override
		public void run() {
			if (mStartTime == -1) {
				mStartTime = System.currentTimeMillis();
			} else {
				// Elapsed time in thousandths of the duration, clamped to 0..1000. For example,
				// 100 ms of 200 gives 500.
				long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

				final int deltaY = Math.round((mScrollFromY - mScrollToY)
						* mInterpolator.getInterpolation(normalizedTime / 1000f));
				// For example, from −120 to 0 with an interpolation of 0.75: deltaY = round(−120 ×
				// 0.75) = −90, so mCurrentY = −30.
				mCurrentY = mScrollFromY - deltaY;
				setHeaderScroll(mCurrentY);
			}

			// Frames keep being posted until the target is reached. onFinished runs once, on the
			// frame that lands there.
			if (mContinueRunning && mScrollToY != mCurrentY) {
				// From API 16 frames follow the display through postOnAnimation. Before that, a 16
				// ms delay gives about 60 frames a second.
				if (Build.VERSION.SDK_INT >= 16) {
					SDK16.postOnAnimation(PullToRefreshBase.this, this);
				} else {
					postDelayed(this, 16);
				}
			} else if (mContinueRunning && mOnFinished != null) {
				mOnFinished.run();
			}
		}

		public void stop() {
			// Takes a queued frame off the queue, and the flag stops a frame already running from
			// posting again or finishing.
			mContinueRunning = false;
			removeCallbacks(this);
		}
	}
}
