/*
 * Each state method only changes the text and which of the image or the spinner shows; the caller
 * decides which state applies and when. The three labels are chosen for the pull direction in the
 * constructor and can be replaced later through the ILoadingLayout setters. refreshing swaps the
 * image for the spinner, and reset swaps them back and sets the image's rotation to zero.
 */
package com.sydevel.takeadvantage.activity.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydevel.diamond.R;

/**
 * The strip shown above (pull from start) or below (pull from end) a pull-to-refresh view: an
 * indicator that turns with the pull, a spinner while refreshing, the state text and an optional
 * "last updated" line.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	/**
	 * Content block inside the strip; its gravity keeps it against the refreshable view.
	 */
	private final View mInnerLayout;
	private final ImageView mHeaderImage;
	private final ProgressBar mHeaderProgress;
	private final TextView mHeaderText;
	private final TextView mSubHeaderText;

	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;

	public LoadingLayout(Context context, PullToRefreshBase.Mode mode) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
		mInnerLayout = findViewById(R.id.ptr_inner);
		mHeaderImage = (ImageView) findViewById(R.id.ptr_image);
		mHeaderProgress = (ProgressBar) findViewById(R.id.ptr_progress);
		mHeaderText = (TextView) findViewById(R.id.ptr_text);
		mSubHeaderText = (TextView) findViewById(R.id.ptr_sub_text);

		// The strip may be made taller than its content (the owner sizes it to the longest pull);
		// the content then stays next to the refreshable view.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
		// For a strip below the list, the content sits at the top, next to the list above it, and
		// the bottom-pull labels are used.
		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			lp.gravity = Gravity.TOP;
			mPullLabel = context.getString(R.string.ptr_from_bottom_pull_label);
			mRefreshingLabel = context.getString(R.string.ptr_from_bottom_refreshing_label);
			mReleaseLabel = context.getString(R.string.ptr_from_bottom_release_label);
		} else {
			lp.gravity = Gravity.BOTTOM;
			mPullLabel = context.getString(R.string.ptr_pull_label);
			mRefreshingLabel = context.getString(R.string.ptr_refreshing_label);
			mReleaseLabel = context.getString(R.string.ptr_release_label);
		}
		// Starts in the pull state, with the image upright and the spinner hidden.
		reset();
	}

	/** Height of the visible content, the distance a pull must pass to arm a refresh. */
	public final int getContentSize() {
		// Returns 0 until the strip has been laid out.
		return mInnerLayout.getHeight();
	}

	public final void setHeight(int height) {
		// Needs layout params, so call it only once the strip has been added to a parent.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		requestLayout();
	}

	/** Turns the indicator with the pulled fraction of the content height. */
	public final void onPull(float scaleOfLayout) {
		// Capped at 1, so the image turns at most half way round: 0.5 gives 90°, and 2.0 still
		// gives 180°.
		mHeaderImage.setRotation(Math.min(scaleOfLayout, 1f) * 180f);
	}

	public final void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
	}

	public final void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
	}

	public final void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		// INVISIBLE rather than GONE keeps the image's space in the layout.
		mHeaderImage.setVisibility(View.INVISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	public final void reset() {
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderImage.setRotation(0f);
		mHeaderProgress.setVisibility(View.GONE);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// A null or zero-length label hides the line.
		if (TextUtils.isEmpty(label)) {
			mSubHeaderText.setVisibility(View.GONE);
		} else {
			mSubHeaderText.setText(label);
			mSubHeaderText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mHeaderImage.setImageDrawable(drawable);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		// Unlike the other two label setters, this one shows the new text at once, since the pull
		// label is the resting text.
		mHeaderText.setText(pullLabel);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		// Takes effect at the next refreshing() call.
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mHeaderText.setTypeface(tf);
	}
}
