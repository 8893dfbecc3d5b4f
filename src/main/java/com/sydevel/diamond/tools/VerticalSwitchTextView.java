/*
 * Draws its own lines instead of the TextView's text. onDraw paints the current line and, while
 * mfProgress is above 0, the next line below it, both shifted up by mfProgress times the view
 * height. A posted runnable waits SHOW_MS, then a ValueAnimator drives mfProgress from 0 to 1 over
 * SWITCH_MS. The animation's end advances the index, resets the progress and posts the runnable
 * again, which keeps the cycle going. Cycling runs only while the view is attached and has at
 * least two lines.
 */
package com.sydevel.diamond.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line headline ticker: shows the lines of setTextContent one at a time, and every few
 * seconds the shown line slides up out of sight while the next one slides in from below, round
 * and round. A tap reports the index of the line in sight; each change reports the new index.
 */
public class VerticalSwitchTextView extends TextView {

	private static final long SHOW_MS = 3000;
	private static final long SWITCH_MS = 500;

	private final List<String> moLines = new ArrayList<String>();
	/**
	 * Index of the line in sight; it stays below moLines.size() because it only advances modulo
	 * the size and resets to 0 on new content.
	 */
	private int miCurrentIndex = 0;
	/** 0 while a line is shown, going to 1 while it gives way to the next one. */
	private float mfProgress = 0f;
	private ValueAnimator moAnimator;
	private VerticalSwitchTextViewCbInterface moCallback;

	private final Runnable moSwitchRunnable = new Runnable() {
		@Override
		public void run() {
			switchToNext();
		}
	};

	public VerticalSwitchTextView(Context context) {
		this(context, null);
	}

	public VerticalSwitchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moCallback != null && !moLines.isEmpty()) {
					moCallback.onItemClick(miCurrentIndex);
				}
			}
		});
	}

	/** Replaces the lines and starts again from the first. */
	public void setTextContent(List<String> aoLines) {
		// Stopping first removes any queued switch and cancels a running slide, so the old cycle
		// cannot advance through the new list.
		stop();
		moLines.clear();
		if (aoLines != null) {
			moLines.addAll(aoLines);
		}
		miCurrentIndex = 0;
		mfProgress = 0f;
		invalidate();
		start();
	}

	public void setCbInterface(VerticalSwitchTextViewCbInterface aoCallback) {
		moCallback = aoCallback;
	}

	private void start() {
		// A single line never switches. Without a window token nothing is posted yet;
		// onAttachedToWindow calls start again later.
		if (moLines.size() > 1 && getWindowToken() != null) {
			postDelayed(moSwitchRunnable, SHOW_MS);
		}
	}

	private void stop() {
		removeCallbacks(moSwitchRunnable);
		if (moAnimator != null) {
			moAnimator.cancel();
			moAnimator = null;
		}
	}

	private void switchToNext() {
		moAnimator = ValueAnimator.ofFloat(0f, 1f);
		moAnimator.setDuration(SWITCH_MS);
		moAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mfProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		moAnimator.addListener(new AnimatorListenerAdapter() {
			// cancel() still leads to onAnimationEnd; this flag keeps a cancelled slide from
			// advancing the index and posting another switch.
			private boolean mbCanceled = false;

			@Override
			public void onAnimationCancel(Animator animation) {
				mbCanceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (mbCanceled || moLines.isEmpty()) {
					return;
				}
				miCurrentIndex = (miCurrentIndex + 1) % moLines.size();
				mfProgress = 0f;
				invalidate();
				if (moCallback != null) {
					moCallback.showNext(miCurrentIndex);
				}
				// The next switch is scheduled only after this one has finished, so slides never
				// overlap.
				postDelayed(moSwitchRunnable, SHOW_MS);
			}
		});
		moAnimator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (moLines.isEmpty()) {
			return;
		}
		TextPaint loPaint = getPaint();
		loPaint.setColor(getCurrentTextColor());
		float lfWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float lfHeight = getHeight();
		// Centres the text vertically; ascent is negative, so e.g. height 60, ascent -20 and
		// descent 5 give a baseline of (60 - 5 + 20) / 2 = 37.5.
		float lfBaseline = (lfHeight - loPaint.descent() - loPaint.ascent()) / 2f;
		float lfShift = mfProgress * lfHeight;

		String lstrCurrent = moLines.get(miCurrentIndex);
		// super.onDraw is never called, so only these drawn lines appear.
		canvas.drawText(fit(lstrCurrent, loPaint, lfWidth), getPaddingLeft(), lfBaseline - lfShift, loPaint);
		if (mfProgress > 0f) {
			String lstrNext = moLines.get((miCurrentIndex + 1) % moLines.size());
			canvas.drawText(fit(lstrNext, loPaint, lfWidth), getPaddingLeft(), lfBaseline + lfHeight - lfShift, loPaint);
		}
	}

	private static String fit(String astrText, TextPaint aoPaint, float afWidth) {
		if (astrText == null) {
			return "";
		}
		// Lines that are too wide end in an ellipsis; a negative width caused by large padding is
		// clamped to 0.
		return TextUtils.ellipsize(astrText, aoPaint, Math.max(afWidth, 0), TextUtils.TruncateAt.END).toString();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Clears any pending post before restarting, so attaching twice does not queue two
		// switches.
		removeCallbacks(moSwitchRunnable);
		start();
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		// Drops a half-finished slide, so the view reappears with the current line in place.
		mfProgress = 0f;
		super.onDetachedFromWindow();
	}

	/** Told of each line change and of taps. */
	public interface VerticalSwitchTextViewCbInterface {
		/** The line at index came into sight. */
		void showNext(int index);

		/** The line at index was tapped. */
		void onItemClick(int index);
	}
}
