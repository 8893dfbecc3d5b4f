// Stands in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu): takes the activity's
// content into itself and keeps a menu layout behind it on the left; toggle()/showContent() slide the
// content aside to show the menu or back over it, telling the OnOpenedListener/OnClosedListener.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

	/** The menu lies on the left of the content. */
	public static final int LEFT = 0;
	/** Dragging the content does not open the menu; only toggle() does. */
	public static final int TOUCHMODE_NONE = 2;
	/** attachToActivity takes the views of the activity's content frame. */
	public static final int SLIDING_CONTENT = 1;

	private static final int ANIM_MS = 250;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout moBehind;
	private final FrameLayout moAbove;
	private int miMode = LEFT;
	private int miTouchModeAbove = TOUCHMODE_NONE;
	private int miShadowWidth = 0;
	private Drawable moShadow = null;
	private Drawable moSecondaryShadow = null;
	private int miBehindOffset = 0;
	private float mfFadeDegree = 0f;
	/** 0 = content covers the menu, 1 = menu fully shown. */
	private float mfOpen = 0f;
	private boolean mbMenuShowing = false;
	private ValueAnimator moAnimator = null;
	private OnOpenedListener moOnOpenedListener;
	private OnClosedListener moOnClosedListener;

	public SlidingMenu(Activity activity) {
		super(activity);
		moBehind = new FrameLayout(activity);
		moAbove = new FrameLayout(activity);
		addView(moBehind);
		addView(moAbove);
		moBehind.setVisibility(View.INVISIBLE);
		setWillNotDraw(false);
	}

	public void setMode(int mode) {
		// Only stored: the menu always lies on the left, unlike SlidingMenu, where RIGHT puts it
		// on the right and an unknown mode throws.
		miMode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		// Only stored: no touch is handled, so a drag never opens the menu, unlike SlidingMenu's
		// margin and fullscreen touch modes.
		miTouchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		miShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/** Drawn beside the content's left edge, over the menu. */
	public void setShadowDrawable(int resId) {
		moShadow = getResources().getDrawable(resId);
		invalidate();
	}

	/** The shadow on the side of a second (right) menu; kept for a right-hand menu, none is used. */
	public void setSecondaryShadowDrawable(int resId) {
		moSecondaryShadow = getResources().getDrawable(resId);
	}

	/** How much of the content stays visible when the menu is open. */
	public void setBehindOffsetRes(int resId) {
		miBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** How dark the menu starts when it begins to show (0 none, 1 black). */
	public void setFadeDegree(float fadeDegree) {
		// Applied below as the menu's alpha, so the menu fades toward whatever lies behind it
		// rather than under a black overlay as in SlidingMenu.
		mfFadeDegree = fadeDegree;
	}

	/** Moves the views of the activity's content frame into this view and puts this view there. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored and the content frame is always taken, unlike SlidingMenu, where
		// SLIDING_WINDOW moves the whole decor view, title or action bar included, and an unknown
		// style throws.
		ViewGroup loContent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (loContent.getChildCount() > 0) {
			View loChild = loContent.getChildAt(0);
			ViewGroup.LayoutParams loParams = loChild.getLayoutParams();
			loContent.removeViewAt(0);
			moAbove.addView(loChild, new FrameLayout.LayoutParams(
					loParams != null ? loParams.width : LayoutParams.MATCH_PARENT,
					loParams != null ? loParams.height : LayoutParams.MATCH_PARENT));
		}
		loContent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		moBehind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, moBehind, true);
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		moOnOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		moOnClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return mbMenuShowing;
	}

	public void toggle() {
		if (mbMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showContent() {
		slideTo(false);
	}

	private void showMenu() {
		slideTo(true);
	}

	private void slideTo(final boolean abOpen) {
		if (moAnimator != null) {
			moAnimator.cancel();
		}
		boolean lbChanged = mbMenuShowing != abOpen;
		mbMenuShowing = abOpen;
		if (!lbChanged && mfOpen == (abOpen ? 1f : 0f)) {
			return;
		}
		moBehind.setVisibility(View.VISIBLE);
		moAnimator = ValueAnimator.ofFloat(mfOpen, abOpen ? 1f : 0f);
		moAnimator.setDuration(ANIM_MS);
		moAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOpenFraction((Float) animation.getAnimatedValue());
			}
		});
		moAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean mbCancelled = false;

			@Override
			public void onAnimationCancel(Animator animation) {
				mbCancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (mbCancelled) {
					return;
				}
				setOpenFraction(abOpen ? 1f : 0f);
				if (abOpen) {
					if (moOnOpenedListener != null) {
						moOnOpenedListener.onOpened();
					}
				} else {
					moBehind.setVisibility(View.INVISIBLE);
					if (moOnClosedListener != null) {
						moOnClosedListener.onClosed();
					}
				}
			}
		});
		moAnimator.start();
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - miBehindOffset);
	}

	private void setOpenFraction(float afOpen) {
		mfOpen = afOpen;
		moAbove.setTranslationX(menuWidth() * afOpen);
		moBehind.setAlpha(1f - mfFadeDegree * (1f - afOpen));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int liWidth = MeasureSpec.getSize(widthMeasureSpec);
		int liHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(liWidth, liHeight);
		int liHeightSpec = MeasureSpec.makeMeasureSpec(liHeight, MeasureSpec.EXACTLY);
		moBehind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, liWidth - miBehindOffset), MeasureSpec.EXACTLY), liHeightSpec);
		moAbove.measure(MeasureSpec.makeMeasureSpec(liWidth, MeasureSpec.EXACTLY), liHeightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		moBehind.layout(0, 0, moBehind.getMeasuredWidth(), b - t);
		moAbove.layout(0, 0, r - l, b - t);
		moAbove.setTranslationX(menuWidth() * mfOpen);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (moShadow != null && miShadowWidth > 0 && mfOpen > 0f) {
			int liLeft = (int) moAbove.getTranslationX();
			moShadow.setBounds(liLeft - miShadowWidth, 0, liLeft, getHeight());
			moShadow.draw(canvas);
		}
	}
}
