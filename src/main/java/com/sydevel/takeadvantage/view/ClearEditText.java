/*
 * The mark's visibility is kept by swapping it in and out as the right compound drawable. The
 * focus listener and the text watcher both set it from focus plus non-empty text. The touch
 * handler treats a present right drawable as a shown mark. Because this object is its own focus
 * listener, a caller's setOnFocusChangeListener replaces it and the mark stops following focus.
 */
package com.sydevel.takeadvantage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText with a clear mark at its right end, shown while the field has focus and holds text;
 * tapping the mark empties the field. A drawableRight given in the layout is used as the mark,
 * otherwise a grey circled cross is drawn.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	private Drawable moClearDrawable;
	private boolean mbHasFocus;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		// Passing editTextStyle keeps the look of a plain EditText when no style is given.
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 is the right drawable, in the order left, top, right, bottom.
		moClearDrawable = getCompoundDrawables()[2];
		if (moClearDrawable == null) {
			moClearDrawable = new ClearMark(getResources().getDisplayMetrics().density);
		}
		// setCompoundDrawables uses the drawable's bounds as they are, so they are set once here.
		moClearDrawable.setBounds(0, 0, moClearDrawable.getIntrinsicWidth(), moClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The tap area runs from the end of the text area to the inner right padding, covering
			// the drawable padding and the mark. Example: with width 300, padding right 10 and
			// total padding right 46, an x between 254 and 290 clears the field.
			boolean lbTouchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (lbTouchable) {
				setText("");
			}
		}
		// The event still goes on to EditText, so cursor and focus handling continue after a
		// clear.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		mbHasFocus = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? moClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// This method also overrides TextView's own onTextChanged, which runs from the superclass
		// constructor before init() sets the drawable. mbHasFocus keeps text set while the field
		// is unfocused from showing the mark.
		if (moClearDrawable != null) {
			setClearIconVisible(mbHasFocus && s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/** A grey circle with a white cross. */
	private static class ClearMark extends Drawable {
		private final Paint moPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int miSize;

		ClearMark(float afDensity) {
			// 18 dp rounded to whole pixels: density 2.75 gives 49.5 + 0.5 = 50.
			miSize = (int) (18 * afDensity + 0.5f);
		}

		@Override
		public void draw(Canvas canvas) {
			float lfR = getBounds().width() / 2f;
			float lfCx = getBounds().left + lfR;
			float lfCy = getBounds().top + getBounds().height() / 2f;
			moPaint.setStyle(Paint.Style.FILL);
			moPaint.setColor(0xFFBBBBBB);
			canvas.drawCircle(lfCx, lfCy, lfR, moPaint);
			moPaint.setColor(0xFFFFFFFF);
			moPaint.setStrokeWidth(lfR / 4f);
			float lfD = lfR * 0.4f;
			canvas.drawLine(lfCx - lfD, lfCy - lfD, lfCx + lfD, lfCy + lfD, moPaint);
			canvas.drawLine(lfCx - lfD, lfCy + lfD, lfCx + lfD, lfCy - lfD, moPaint);
		}

		@Override
		public int getIntrinsicWidth() {
			return miSize;
		}

		@Override
		public int getIntrinsicHeight() {
			return miSize;
		}

		@Override
		public void setAlpha(int alpha) {
			moPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			moPaint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
