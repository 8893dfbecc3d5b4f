/*
 * Draws a pill-shaped switch whose knob position and track colour both follow one float,
 * mfSpotPos, which is animated between 0 and 1. A click runs toggle, which flips mbToggleOn,
 * starts the animation and then calls the listener. setToggleOn changes the state and runs the
 * animation the same way but skips the listener. Each animation frame writes mfSpotPos and
 * invalidates, and onDraw reads it to place the knob and blend the track colour.
 */
package com.sydevel.takeadvantage.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round knob that slides to the right and turns the
 * track green when on. A tap flips it and tells the OnToggleChanged listener.
 */
public class ToggleButton extends View {

	private static final int ON_COLOR = 0xFF4EBB7F;
	private static final int OFF_COLOR = 0xFFDADBDA;
	private static final int BORDER_COLOR = 0xFFCCCCCC;
	private static final int SPOT_COLOR = 0xFFFFFFFF;

	private final Paint moPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF moRect = new RectF();

	/**
	 * The logical state changes at once, while the knob only catches up over the animation.
	 */
	private boolean mbToggleOn = false;
	/** Knob position: 0 at the left (off) .. 1 at the right (on). */
	private float mfSpotPos = 0f;
	private ValueAnimator moAnimator;
	private OnToggleChanged moListener;

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The toggle is wired through the click listener set here, so replacing it with
		// setOnClickListener elsewhere stops taps from toggling.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	/** Sets the state without telling the listener. */
	public void setToggleOn(boolean abOn) {
		mbToggleOn = abOn;
		animateTo(abOn ? 1f : 0f);
	}

	public void setOnToggleChanged(OnToggleChanged aoListener) {
		moListener = aoListener;
	}

	private void toggle() {
		// The state flips before the listener runs, so the listener receives the new value.
		mbToggleOn = !mbToggleOn;
		animateTo(mbToggleOn ? 1f : 0f);
		if (moListener != null) {
			moListener.onToggle(mbToggleOn);
		}
	}

	private void animateTo(float afTarget) {
		// Cancelling the running animator keeps two animators from writing mfSpotPos at once; the
		// new one starts from the knob's current position, so a reversal in mid-slide turns back
		// smoothly.
		if (moAnimator != null) {
			moAnimator.cancel();
		}
		moAnimator = ValueAnimator.ofFloat(mfSpotPos, afTarget);
		moAnimator.setDuration(150);
		moAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mfSpotPos = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		moAnimator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float lfDensity = getResources().getDisplayMetrics().density;
		// The wrap-content size is 50 by 30 dp; resolveSize lets an exact or smaller parent limit
		// win.
		int liWidth = resolveSize((int) (50 * lfDensity), widthMeasureSpec);
		int liHeight = resolveSize((int) (30 * lfDensity), heightMeasureSpec);
		setMeasuredDimension(liWidth, liHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float lfWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float lfHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		float lfLeft = getPaddingLeft();
		float lfTop = getPaddingTop();
		float lfRadius = lfHeight / 2f;
		// Example: an unpadded 150 by 90 view gives a radius of 45, a 6 px border and a 39 px
		// knob, with the knob centre sliding from x 45 to x 105.
		float lfBorder = Math.max(1f, lfHeight / 15f);

		moRect.set(lfLeft, lfTop, lfLeft + lfWidth, lfTop + lfHeight);
		moPaint.setStyle(Paint.Style.FILL);
		moPaint.setColor(BORDER_COLOR);
		canvas.drawRoundRect(moRect, lfRadius, lfRadius, moPaint);

		moRect.inset(lfBorder, lfBorder);
		moPaint.setColor(blend(OFF_COLOR, ON_COLOR, mfSpotPos));
		canvas.drawRoundRect(moRect, lfRadius - lfBorder, lfRadius - lfBorder, moPaint);

		float lfSpotRadius = lfRadius - lfBorder;
		float lfSpotX = lfLeft + lfRadius + (lfWidth - 2 * lfRadius) * mfSpotPos;
		moPaint.setColor(SPOT_COLOR);
		canvas.drawCircle(lfSpotX, lfTop + lfRadius, lfSpotRadius, moPaint);
	}

	private static int blend(int aiFrom, int aiTo, float afRatio) {
		// Each ARGB channel is interpolated on its own, so a ratio of 0 returns aiFrom and 1
		// returns aiTo; the int casts truncate fractions.
		int a = (int) (((aiFrom >>> 24) & 0xFF) * (1 - afRatio) + ((aiTo >>> 24) & 0xFF) * afRatio);
		int r = (int) (((aiFrom >> 16) & 0xFF) * (1 - afRatio) + ((aiTo >> 16) & 0xFF) * afRatio);
		int g = (int) (((aiFrom >> 8) & 0xFF) * (1 - afRatio) + ((aiTo >> 8) & 0xFF) * afRatio);
		int b = (int) ((aiFrom & 0xFF) * (1 - afRatio) + (aiTo & 0xFF) * afRatio);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	/** Told the new state after a tap. */
	public interface OnToggleChanged {
		public void onToggle(boolean on);
	}
}
