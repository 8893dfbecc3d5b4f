/*
 * Draws the time left as one line of text and redraws it on each tick of a platform
 * CountDownTimer. start() cancels any running timer, stores the clamped time and asks for a new
 * size. Each tick stores the new time in mlRemainTime, which both onMeasure and onDraw turn into
 * text through timeText(). Detaching cancels the timer.
 */
package android.support.percent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Shows the time left as "HH:mm:ss" ("d天HH:mm:ss" past a day) and counts it down once a second
 * after start(millis); it stops at 00:00:00. Starting again replaces the running count, so the
 * view can be reused by a list row.
 */
public class CountdownView extends View {

	private final Paint moPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CountDownTimer moTimer;
	/**
	 * Milliseconds left; the only value that measuring and drawing read.
	 */
	private long mlRemainTime = 0;

	public CountdownView(Context context) {
		this(context, null);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		moPaint.setColor(0xFFFF5A5F);
		moPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
				getResources().getDisplayMetrics()));
		moPaint.setTextAlign(Paint.Align.LEFT);
	}

	/** Counts down from millis (a value of 0 or less shows 00:00:00). */
	public void start(long millis) {
		// Cancels the previous count first, so two timers never write mlRemainTime, as when a
		// recycled row is started again.
		stop();
		mlRemainTime = Math.max(0, millis);
		// The width follows the text, so a new time may need a new size as well as a redraw.
		requestLayout();
		invalidate();
		// With nothing to count, no timer is made and the view stays at 00:00:00.
		if (mlRemainTime <= 0) {
			return;
		}
		moTimer = new CountDownTimer(mlRemainTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				updateShow(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				// Forcing 0 makes the last frame read 00:00:00 even when the last tick reported a
				// little more.
				updateShow(0);
			}
		};
		moTimer.start();
	}

	private void stop() {
		if (moTimer != null) {
			moTimer.cancel();
			moTimer = null;
		}
	}

	private void updateShow(long alRemain) {
		String lstrOld = timeText();
		mlRemainTime = alRemain;
		// Only a change in text length changes the measured width, e.g. 1天00:00:00 dropping to
		// 23:59:59; otherwise a redraw is enough.
		if (timeText().length() != lstrOld.length()) {
			requestLayout();
		}
		invalidate();
	}

	private String timeText() {
		// Example: 90061000 ms is 90061 s, which is 1 day, 1 hour, 1 minute and 1 second, shown as
		// 1天01:01:01.
		long llSeconds = mlRemainTime / 1000;
		long llDays = llSeconds / 86400;
		long llHours = (llSeconds % 86400) / 3600;
		long llMinutes = (llSeconds % 3600) / 60;
		long llSecs = llSeconds % 60;
		String lstrTime = String.format("%02d:%02d:%02d", llHours, llMinutes, llSecs);
		return llDays > 0 ? llDays + "天" + lstrTime : lstrTime;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics loMetrics = moPaint.getFontMetrics();
		int liWidth = (int) Math.ceil(moPaint.measureText(timeText())) + getPaddingLeft() + getPaddingRight();
		int liHeight = (int) Math.ceil(loMetrics.descent - loMetrics.ascent) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(liWidth, widthMeasureSpec), resolveSize(liHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint.FontMetrics loMetrics = moPaint.getFontMetrics();
		float lfTextHeight = loMetrics.descent - loMetrics.ascent;
		// Centres the text's ascent-to-descent box inside the padded height; subtracting the
		// negative ascent moves from the box top down to the baseline.
		float lfBaseline = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - lfTextHeight) / 2f
				- loMetrics.ascent;
		canvas.drawText(timeText(), getPaddingLeft(), lfBaseline, moPaint);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling here stops the timer from calling updateShow on a detached view.
		stop();
		super.onDetachedFromWindow();
	}
}
