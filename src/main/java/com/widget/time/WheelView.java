/*
 * Keeps the chosen row in miCurrentItem and the unfinished part of a scroll in miScrollingOffset,
 * and every draw places the rows relative to both. Drags go through the GestureDetector to
 * doScroll, which turns each full row height of offset into a change of miCurrentItem. A fling, or
 * a release away from a row, starts the Scroller, and moAnimationStep feeds its movement back into
 * doScroll frame by frame. When the Scroller ends, justify runs again and either animates to the
 * nearest row or zeroes the offset; mbScrolling marks that a drag or animation is under way.
 */
package com.widget.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A picker wheel: five rows in sight, the middle one chosen and marked by two lines, the label
 * (e.g. "时") after it, the rows above and below fading out. A drag or fling turns the wheel; it
 * always comes to rest on a row. With cyclic on, the last row is followed by the first again.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int ITEM_COLOR = 0xFF666666;
	private static final int VALUE_COLOR = 0xFF000000;
	private static final int LINE_COLOR = 0xFFCCCCCC;
	private static final int[] SHADOW_COLORS = new int[] { 0xEEFFFFFF, 0x00FFFFFF };

	/** Text size of the rows, in pixels. */
	public int TEXT_SIZE;

	private WheelAdapter moAdapter;
	private int miCurrentItem = 0;
	private String mstrLabel;
	private boolean mbCyclic = false;

	private final Paint moItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint moLinePaint = new Paint();
	private GradientDrawable moTopShadow;
	private GradientDrawable moBottomShadow;

	/** How far the rows are moved from their resting place, in pixels. */
	private int miScrollingOffset;
	private boolean mbScrolling;
	private int miLastScrollY;
	private final Scroller moScroller;
	private final GestureDetector moGestureDetector;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TEXT_SIZE = (int) (20 * context.getResources().getDisplayMetrics().scaledDensity);
		moScroller = new Scroller(context);
		moGestureDetector = new GestureDetector(context, moGestureListener);
		moGestureDetector.setIsLongpressEnabled(false);
		moLinePaint.setColor(LINE_COLOR);
		// Both gradients use the same colours, the top one running downward and the bottom one
		// upward, so each fades from its edge toward the chosen row.
		moTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
		moBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
	}

	public void setAdapter(WheelAdapter adapter) {
		moAdapter = adapter;
		// A new layout is needed because the measured width depends on the adapter's
		// getMaximumLength; setCyclic only redraws, since it doesn't change the size.
		requestLayout();
		invalidate();
	}

	/** Text drawn after the chosen row. */
	public void setLabel(String label) {
		mstrLabel = label;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		mbCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return miCurrentItem;
	}

	public void setCurrentItem(int index) {
		if (moAdapter == null || moAdapter.getItemsCount() == 0) {
			return;
		}
		int liCount = moAdapter.getItemsCount();
		// Out-of-range indexes are ignored on a plain wheel and wrapped on a cyclic one: with 12
		// items, -1 becomes 11 and 13 becomes 1. The scroll offset is left as it is.
		if (index < 0 || index >= liCount) {
			if (!mbCyclic) {
				return;
			}
			index = ((index % liCount) + liCount) % liCount;
		}
		if (index != miCurrentItem) {
			miCurrentItem = index;
			invalidate();
		}
	}

	private int getItemHeight() {
		return (int) (TEXT_SIZE * 2f);
	}

	/** Text of the row index rows away from the chosen one, or null past the ends. */
	private String getItemText(int offset) {
		if (moAdapter == null || moAdapter.getItemsCount() == 0) {
			return null;
		}
		int liCount = moAdapter.getItemsCount();
		int liIndex = miCurrentItem + offset;
		if (mbCyclic) {
			liIndex = ((liIndex % liCount) + liCount) % liCount;
		} else if (liIndex < 0 || liIndex >= liCount) {
			return null;
		}
		return moAdapter.getItem(liIndex);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		moItemPaint.setTextSize(TEXT_SIZE);
		int liMaxLength = moAdapter != null ? moAdapter.getMaximumLength() : 2;
		// The width is the width of "0" times the longest item length, plus the label and half a
		// text size of gap, plus one text size of margin on each side. With no adapter, two digits
		// are assumed.
		float lfTextWidth = moItemPaint.measureText("0") * Math.max(liMaxLength, 1);
		float lfLabelWidth = mstrLabel != null ? moItemPaint.measureText(mstrLabel) + TEXT_SIZE / 2f : 0;
		int liWidth = (int) (lfTextWidth + lfLabelWidth + TEXT_SIZE * 2) + getPaddingLeft() + getPaddingRight();
		// Example: a TEXT_SIZE of 60 gives 120 px rows and a wheel 600 px tall.
		int liHeight = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(liWidth, widthMeasureSpec), resolveSize(liHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		moItemPaint.setTextSize(TEXT_SIZE);
		moItemPaint.setTextAlign(Paint.Align.CENTER);
		int liItemHeight = getItemHeight();
		float lfCenterX = getWidth() / 2f;
		float lfCenterY = getHeight() / 2f;
		Paint.FontMetrics loMetrics = moItemPaint.getFontMetrics();
		// Shifting the baseline by half of ascent plus descent centres the glyphs vertically on
		// each row's y.
		float lfBaselineShift = -(loMetrics.ascent + loMetrics.descent) / 2f;
		float lfLabelWidth = mstrLabel != null ? moItemPaint.measureText(mstrLabel) : 0;

		// liHalf is one more than the visible half, so rows -3..3 are drawn and a row sliding in
		// at the edge shows before it is fully in view.
		int liHalf = VISIBLE_ITEMS / 2 + 1;
		for (int i = -liHalf; i <= liHalf; i++) {
			String lstrText = getItemText(i);
			if (lstrText == null) {
				continue;
			}
			float lfY = lfCenterY + i * liItemHeight + miScrollingOffset;
			// The centre row keeps the chosen colour only while it is less than half a row from
			// the middle.
			boolean lbChosen = i == 0 && Math.abs(miScrollingOffset) < liItemHeight / 2;
			moItemPaint.setColor(lbChosen ? VALUE_COLOR : ITEM_COLOR);
			canvas.drawText(lstrText, lfCenterX - lfLabelWidth / 2f, lfY + lfBaselineShift, moItemPaint);
		}

		if (mstrLabel != null) {
			moItemPaint.setColor(VALUE_COLOR);
			moItemPaint.setTextAlign(Paint.Align.LEFT);
			float lfValueWidth = moItemPaint.measureText(getItemText(0) != null ? getItemText(0) : "");
			// The label starts a quarter of a text size after the chosen value's right edge,
			// because that value is centred at the x shifted left by half the label width.
			canvas.drawText(mstrLabel, lfCenterX - lfLabelWidth / 2f + lfValueWidth / 2f + TEXT_SIZE / 4f,
					lfCenterY + lfBaselineShift, moItemPaint);
		}

		float lfTop = lfCenterY - liItemHeight / 2f;
		float lfBottom = lfCenterY + liItemHeight / 2f;
		canvas.drawLine(0, lfTop, getWidth(), lfTop, moLinePaint);
		canvas.drawLine(0, lfBottom, getWidth(), lfBottom, moLinePaint);

		int liShadow = (int) (liItemHeight * 1.5f);
		moTopShadow.setBounds(0, 0, getWidth(), liShadow);
		moTopShadow.draw(canvas);
		moBottomShadow.setBounds(0, getHeight() - liShadow, getWidth(), getHeight());
		moBottomShadow.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (moAdapter == null) {
			return true;
		}
		// The detector reports a fling by returning true on the release, so only a release it
		// doesn't consume (the end of a plain drag) snaps here. A fling snaps when its animation
		// ends.
		if (!moGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/** Moves the rows by delta pixels, changing the chosen row each time a row height is passed. */
	private void doScroll(int delta) {
		miScrollingOffset += delta;
		int liItemHeight = getItemHeight();
		// Integer division truncates toward zero: with 80 px rows, an offset of 170 moves two rows
		// back and leaves 10 px, and -170 moves two rows forward and leaves -10.
		int liCount = miScrollingOffset / liItemHeight;
		int liPos = miCurrentItem - liCount;
		int liItems = moAdapter.getItemsCount();
		if (mbCyclic && liItems > 0) {
			liPos = ((liPos % liItems) + liItems) % liItems;
		} else if (mbScrolling) {
			if (liPos < 0) {
				liCount = miCurrentItem;
				liPos = 0;
			} else if (liPos >= liItems) {
				liCount = miCurrentItem - liItems + 1;
				liPos = liItems - 1;
			}
		} else {
			liPos = Math.max(liPos, 0);
			liPos = Math.min(liPos, liItems - 1);
		}
		int liOffset = miScrollingOffset;
		if (liPos != miCurrentItem) {
			miCurrentItem = liPos;
		}
		miScrollingOffset = liOffset - liCount * liItemHeight;
		if (!mbCyclic) {
			// Past the ends the wheel stops at most one row beyond.
			if (miCurrentItem == 0 && miScrollingOffset > liItemHeight) {
				miScrollingOffset = liItemHeight;
			} else if (miCurrentItem == liItems - 1 && miScrollingOffset < -liItemHeight) {
				miScrollingOffset = -liItemHeight;
			}
		}
		invalidate();
	}

	/** Brings the wheel to rest on the nearest row. */
	private void justify() {
		miLastScrollY = 0;
		int liOffset = miScrollingOffset;
		int liItemHeight = getItemHeight();
		// This checks that a neighbouring row exists in the direction of the offset: a positive
		// offset needs a row before the current one, and a negative one needs a row after it.
		boolean lbNeedToIncrease = liOffset > 0 ? miCurrentItem > 0 : miCurrentItem < moAdapter.getItemsCount() - 1;
		if ((mbCyclic || lbNeedToIncrease) && Math.abs(liOffset) > liItemHeight / 2f) {
			// Past half a row the wheel goes on to the neighbour. With 80 px rows and an offset of
			// 50, the target becomes -30; the 30 px of movement bring the offset to 80, which
			// doScroll turns into one row back with no offset left.
			liOffset += liOffset < 0 ? liItemHeight : -liItemHeight;
		}
		if (Math.abs(liOffset) > 1) {
			// The Scroller runs from 0 to the target, and each step passes the change as lastY -
			// currY, which moves the rows toward their resting place.
			moScroller.startScroll(0, 0, 0, liOffset, 200);
			mbScrolling = true;
			post(moAnimationStep);
		} else {
			mbScrolling = false;
			if (miScrollingOffset != 0) {
				miScrollingOffset = 0;
				invalidate();
			}
		}
	}

	private final Runnable moAnimationStep = new Runnable() {
		@Override
		public void run() {
			moScroller.computeScrollOffset();
			int liCurrY = moScroller.getCurrY();
			int liDelta = miLastScrollY - liCurrY;
			miLastScrollY = liCurrY;
			if (liDelta != 0) {
				doScroll(liDelta);
			}
			if (Math.abs(liCurrY - moScroller.getFinalY()) < 1) {
				moScroller.forceFinished(true);
			}
			if (!moScroller.isFinished()) {
				postOnAnimation(this);
			} else if (mbScrolling) {
				justify();
			}
		}
	};

	private final GestureDetector.SimpleOnGestureListener moGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			if (mbScrolling) {
				moScroller.forceFinished(true);
				removeCallbacks(moAnimationStep);
				mbScrolling = false;
			}
			// Keeps a scrolling parent from taking the gesture away while the wheel is being
			// dragged.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			mbScrolling = true;
			// distanceY is positive when the finger moves up, so its negation moves the rows along
			// with the finger.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The fling starts from an absolute position, current row times row height plus
			// offset, so the Scroller's bounds are in the same units: 0 to itemCount rows on a
			// plain wheel, and a wide symmetric range on a cyclic one.
			miLastScrollY = miCurrentItem * getItemHeight() + miScrollingOffset;
			int liMaxY = mbCyclic ? Integer.MAX_VALUE / 2 : moAdapter.getItemsCount() * getItemHeight();
			int liMinY = mbCyclic ? -liMaxY : 0;
			// Negating velocityY makes an upward fling increase the Scroller's y, which the
			// animation step turns into later rows; halving it shortens the spin.
			moScroller.fling(0, miLastScrollY, 0, (int) -velocityY / 2, 0, 0, liMinY, liMaxY);
			mbScrolling = true;
			post(moAnimationStep);
			return true;
		}
	};
}
