/*
 * One boolean is the whole state. performClick and toggle both go through setChecked, which
 * redraws only when the value really changes. onDraw reads that boolean to pick the track colour
 * and the side the knob sits on.
 */
package com.sydevel.diamond.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch (e.g. night mode in the drawer): a rounded track, blue when on, with a white
 * knob at the right (on) or left (off). A tap flips it.
 */
public class SwitchButton extends View implements Checkable {

	private final Paint moPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF moRect = new RectF();
	private boolean mbChecked = false;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Makes the view clickable; without this the default touch handling never calls
		// performClick, and a tap would not flip the switch.
		setClickable(true);
	}

	@Override
	public boolean performClick() {
		// Flips the state before super.performClick, so an OnClickListener already sees the new
		// isChecked value.
		toggle();
		return super.performClick();
	}

	@Override
	public void setChecked(boolean checked) {
		if (mbChecked != checked) {
			mbChecked = checked;
			invalidate();
		}
	}

	@Override
	public boolean isChecked() {
		return mbChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mbChecked);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float lfDensity = getResources().getDisplayMetrics().density;
		// Asks for 48 by 28 dp, which is 96 by 56 px at density 2. resolveSize keeps that size
		// under UNSPECIFIED, caps it under AT_MOST and takes the parent's size under EXACTLY.
		setMeasuredDimension(resolveSize((int) (48 * lfDensity), widthMeasureSpec),
				resolveSize((int) (28 * lfDensity), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float lfHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		float lfWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// Half the inner height serves two purposes: it is the corner radius, which makes both
		// ends fully round, and it is the knob centre's distance from either end.
		float lfRadius = lfHeight / 2f;
		moRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + lfWidth, getPaddingTop() + lfHeight);
		moPaint.setColor(mbChecked ? 0xFF3F8EF5 : 0xFFCFCFCF);
		canvas.drawRoundRect(moRect, lfRadius, lfRadius, moPaint);
		float lfKnobX = mbChecked ? moRect.right - lfRadius : moRect.left + lfRadius;
		moPaint.setColor(0xFFFFFFFF);
		// The knob radius is 85% of the half-height, which leaves a rim of track colour around it;
		// a 56 px track gives a knob of radius 23.8 px.
		canvas.drawCircle(lfKnobX, moRect.centerY(), lfRadius * 0.85f, moPaint);
	}
}
