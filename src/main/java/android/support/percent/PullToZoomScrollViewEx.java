/*
 * Wraps a ScrollView holding a vertical column: a header frame (zoom view under header view)
 * followed by the content. A downward pull made at the scroll top makes the header taller.
 * onInterceptTouchEvent decides that a pull has started, onTouchEvent grows the header from
 * mHeaderHeight by half the pull distance, and release posts a ScalingRunnable that eases the
 * height back over 200 ms. mHeaderHeight, the resting height, is shared by all three; unless
 * setHeaderLayoutParams fixed it, it is taken from the first layout. The inner scroll view's
 * onScrollChanged shifts the header's contents for parallax.
 */
package android.support.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sydevel.diamond.R;

/**
 * A scrolling page with a picture header (a profile page): a zoom view (the background picture)
 * with a header view over it, then the content. Pulled down while at the top, the header grows
 * with the pull and springs back when let go; scrolling up, the header moves at a slower pace
 * than the content when parallax is on.
 */
public class PullToZoomScrollViewEx extends LinearLayout implements IPullToZoom<ScrollView> {

	/**
	 * The pull distance is divided by this, so a 100 px drag grows the header by 50 px.
	 */
	private static final float FRICTION = 2.0f;
	private static final long SPRING_BACK_MS = 200;

	private final ScrollView mRootView;
	private final LinearLayout mRootContainer;
	private final FrameLayout mHeaderContainer;
	private View mHeaderView;
	private View mZoomView;
	private View mContentView;

	/**
	 * Resting header height in px; it stays 0 or less until it is known.
	 */
	private int mHeaderHeight;
	private boolean mbParallax = true;
	private boolean mbZoomEnabled = true;
	private boolean mbHideHeader = false;
	/**
	 * True once a move has grown the header, so that release knows to spring back.
	 */
	private boolean mbZooming = false;

	private final int mTouchSlop;
	private boolean mbBeingDragged = false;
	/**
	 * mInitialMotionY is where the pull began; growth is measured from there, not from the
	 * previous move.
	 */
	private float mLastMotionY, mInitialMotionY, mLastMotionX;
	private ScalingRunnable mScalingRunnable;

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// The nesting is mRootView, then mRootContainer, then mHeaderContainer followed by the
		// content, so the header scrolls with the content.
		mRootView = new InternalScrollView(context);
		mRootContainer = new LinearLayout(context);
		mRootContainer.setOrientation(LinearLayout.VERTICAL);
		mHeaderContainer = new FrameLayout(context);
		mRootContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mRootView.addView(mRootContainer, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mRootView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Without attrs, the parts come only from the setters.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
			handleStyledAttributes(a);
			a.recycle();
		}
	}

	/** Reads the layouts of the three parts and the parallax switch given in the layout. */
	@Override
	public void handleStyledAttributes(TypedArray typedArray) {
		LayoutInflater loInflater = LayoutInflater.from(getContext());
		int liZoomRes = typedArray.getResourceId(R.styleable.PullToZoomView_ptzZoomView, 0);
		// An id of 0 means the attribute is absent.
		if (liZoomRes > 0) {
			mZoomView = loInflater.inflate(liZoomRes, null, false);
		}
		int liHeaderRes = typedArray.getResourceId(R.styleable.PullToZoomView_ptzHeaderView, 0);
		if (liHeaderRes > 0) {
			mHeaderView = loInflater.inflate(liHeaderRes, null, false);
		}
		mbParallax = typedArray.getBoolean(R.styleable.PullToZoomView_ptzParallax, true);
		// The header frame is filled before any content is added, and it stays the column's first
		// child.
		updateHeaderView();
		int liContentRes = typedArray.getResourceId(R.styleable.PullToZoomView_ptzContentView, 0);
		if (liContentRes > 0) {
			setScrollContentView(loInflater.inflate(liContentRes, null, false));
		}
	}

	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		updateHeaderView();
	}

	public void setZoomView(View zoomView) {
		mZoomView = zoomView;
		updateHeaderView();
	}

	/** The page content, under the header. */
	public void setScrollContentView(View contentView) {
		// Replacing drops the old content; the header frame stays at index 0, so the new content
		// goes below it.
		if (mContentView != null) {
			mRootContainer.removeView(mContentView);
		}
		mContentView = contentView;
		mRootContainer.addView(mContentView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setParallax(boolean isParallax) {
		mbParallax = isParallax;
	}

	/** Fixes the header's resting size; a pull grows it from this height. */
	public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
		mHeaderContainer.setLayoutParams(layoutParams);
		// A WRAP_CONTENT or MATCH_PARENT height is negative, which leaves mHeaderHeight at or
		// below 0, so onLayout or the first pull measures it instead.
		mHeaderHeight = layoutParams.height;
	}

	private void updateHeaderView() {
		// The frame is rebuilt on every change; the zoom view is added first so the header view
		// draws over it.
		mHeaderContainer.removeAllViews();
		if (mZoomView != null) {
			mHeaderContainer.addView(mZoomView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (mHeaderView != null) {
			mHeaderContainer.addView(mHeaderView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public ScrollView getPullRootView() {
		return mRootView;
	}

	@Override
	public View getZoomView() {
		return mZoomView;
	}

	@Override
	public View getHeaderView() {
		return mHeaderView;
	}

	@Override
	public boolean isPullToZoomEnabled() {
		return mbZoomEnabled;
	}

	@Override
	public boolean isHideHeader() {
		return mbHideHeader;
	}

	@Override
	public boolean isParallax() {
		return mbParallax;
	}

	@Override
	public boolean isZooming() {
		return mbZooming;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Without a set size the header rests at the height it was first laid out with.
		if (mHeaderHeight <= 0 && mHeaderContainer.getHeight() > 0) {
			mHeaderHeight = mHeaderContainer.getHeight();
		}
	}

	private boolean isReadyForPullStart() {
		return mRootView.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullToZoomEnabled() || isHideHeader()) {
			return false;
		}
		final int action = event.getAction();
		// A release ends any drag; returning false lets the scroll view receive the up event.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mbBeingDragged = false;
			return false;
		}
		// Once a drag is under way, every later event of the gesture goes to onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && mbBeingDragged) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_MOVE:
				if (isReadyForPullStart()) {
					final float y = event.getY(), x = event.getX();
					final float diff = y - mLastMotionY;
					final float oppositeDiff = x - mLastMotionX;
					// A pull starts only for a downward move past the touch slop that is more
					// vertical than horizontal. For example, with a slop of 16, dy 20 and dx 5
					// start a pull, while dy -20 never does, so upward scrolling stays with the
					// scroll view.
					if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff) && diff >= 1f) {
						mLastMotionY = y;
						mLastMotionX = x;
						mbBeingDragged = true;
					}
				}
				break;
			case MotionEvent.ACTION_DOWN:
				if (isReadyForPullStart()) {
					mLastMotionY = mInitialMotionY = event.getY();
					mLastMotionX = event.getX();
					mbBeingDragged = false;
				}
				break;
		}
		return mbBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isPullToZoomEnabled() || isHideHeader()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (mbBeingDragged) {
					mLastMotionY = event.getY();
					mLastMotionX = event.getX();
					// min(initial - current, 0) is the downward distance as a negative number. A
					// finger 120 px below the start gives -120 / 2 = -60, so the header grows 60
					// px; moving back above the start clamps to 0, the resting height.
					pullHeaderToZoom(Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION));
					mbZooming = true;
					return true;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				if (isReadyForPullStart()) {
					mLastMotionY = mInitialMotionY = event.getY();
					mLastMotionX = event.getX();
					// Claims the gesture so that later moves come here.
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (mbBeingDragged) {
					mbBeingDragged = false;
					if (mbZooming) {
						springBack();
						mbZooming = false;
					}
					return true;
				}
				break;
		}
		return false;
	}

	private void pullHeaderToZoom(int newScrollValue) {
		// A new pull stops a running spring-back, so the two don't take turns setting the height.
		if (mScalingRunnable != null) {
			mScalingRunnable.abort();
		}
		// Fallback for when no layout has recorded the resting height yet.
		if (mHeaderHeight <= 0) {
			mHeaderHeight = mHeaderContainer.getHeight();
		}
		setHeaderHeight(Math.abs(newScrollValue) + mHeaderHeight);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		lp.height = height;
		// Setting the params again triggers a relayout at the new height.
		mHeaderContainer.setLayoutParams(lp);
	}

	private void springBack() {
		// Animates from the height reached at release back to the resting height.
		mScalingRunnable = new ScalingRunnable(mHeaderContainer.getHeight(), mHeaderHeight);
		post(mScalingRunnable);
	}

	/** Brings the header back to its resting height. */
	private class ScalingRunnable implements Runnable {
		private final Interpolator mInterpolator = new DecelerateInterpolator();
		private final int mFromHeight;
		private final int mToHeight;
		private final long mStartTime = SystemClock.uptimeMillis();
		private boolean mbAborted = false;

		ScalingRunnable(int fromHeight, int toHeight) {
			mFromHeight = fromHeight;
			mToHeight = toHeight;
		}

		void abort() {
			mbAborted = true;
			// Also removes a pending post, so no frame runs after an abort.
			removeCallbacks(this);
		}

		@Override
		public void run() {
			if (mbAborted) {
				return;
			}
			// The fraction of 200 ms that has passed, capped at 1; after 100 ms it is 0.5, and the
			// decelerate curve has already covered more than half the distance by then.
			float lfDone = Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) SPRING_BACK_MS);
			float lfInterpolated = mInterpolator.getInterpolation(lfDone);
			setHeaderHeight(Math.round(mFromHeight + (mToHeight - mFromHeight) * lfInterpolated));
			if (lfDone < 1f) {
				// Repeats on each animation frame until the fraction reaches 1, and that last
				// frame sets exactly mToHeight.
				postOnAnimation(this);
			}
		}
	}

	/** The page's scroll view: with parallax, the header trails the content while scrolling up. */
	private class InternalScrollView extends ScrollView {

		public InternalScrollView(Context context) {
			super(context);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			if (isPullToZoomEnabled() && isParallax() && mHeaderHeight > 0) {
				// f is how far the header has scrolled out of view; while the header rests at the
				// top of the column it equals scrollY. The frame's contents are shifted back by
				// 0.65 of it, so scrollY 100 gives scrollTo(0, -65) and the picture trails the
				// page.
				float f = mHeaderHeight - mHeaderContainer.getBottom() + getScrollY();
				if (f > 0 && f < mHeaderHeight) {
					mHeaderContainer.scrollTo(0, -(int) (0.65 * f));
				} else if (mHeaderContainer.getScrollY() != 0) {
					mHeaderContainer.scrollTo(0, 0);
				}
			}
		}
	}
}
