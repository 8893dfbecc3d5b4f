/*
 * Builds two equal-width TextViews in a horizontal row when constructed. select() repaints both
 * with new GradientDrawables and records the choice in miSelected. The click handler acts only
 * when the tapped part is not already chosen, so the listener hears real changes only and nothing
 * fires for the first selection.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-part switch (segmented control): a left and a right button side by side with rounded outer
 * corners. The chosen one is filled, the other outlined; the left one starts chosen. Tapping the
 * other part chooses it and tells the listener its position (0 left, 1 right).
 */
public class SegmentView extends LinearLayout {

	/**
	 * Main colour fills the chosen part, draws every border and colours the other part's text;
	 * plain is the reverse.
	 */
	private static final int COLOR_MAIN = 0xFFFF5A5F;
	private static final int COLOR_PLAIN = 0xFFFFFFFF;

	private final TextView[] marrSegments = new TextView[2];
	private int miSelected = 0;
	private onSegmentViewClickListener moListener;

	public SegmentView(Context context) {
		super(context);
		init(context);
	}

	public SegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context aoContext) {
		setOrientation(LinearLayout.HORIZONTAL);
		float lfDensity = getResources().getDisplayMetrics().density;
		for (int i = 0; i < marrSegments.length; i++) {
			// Final copy so each click listener keeps its own position.
			final int liPosition = i;
			TextView loText = new TextView(aoContext);
			loText.setGravity(Gravity.CENTER);
			loText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// Padding in dp converted with density: at density 2 this is 32 px left and right and
			// 12 px top and bottom.
			loText.setPadding((int) (16 * lfDensity), (int) (6 * lfDensity), (int) (16 * lfDensity),
					(int) (6 * lfDensity));
			loText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (liPosition != miSelected) {
						select(liPosition);
						if (moListener != null) {
							moListener.onSegmentViewClick(v, liPosition);
						}
					}
				}
			});
			marrSegments[i] = loText;
			// Width 0 with weight 1 splits the row into two equal halves.
			addView(loText, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		select(0);
	}

	/** Sets the label of part 0 (left) or 1 (right). */
	public void setSegmentText(String astrText, int aiPosition) {
		if (aiPosition >= 0 && aiPosition < marrSegments.length) {
			marrSegments[aiPosition].setText(astrText);
		}
	}

	public void setOnSegmentViewClickListener(onSegmentViewClickListener aoListener) {
		moListener = aoListener;
	}

	private void select(int aiPosition) {
		miSelected = aiPosition;
		float lfRadius = 4 * getResources().getDisplayMetrics().density;
		// The border is at least 1 px: density 1.5 gives 1 px and density 3 gives 3 px.
		int liStroke = Math.max(1, (int) getResources().getDisplayMetrics().density);
		for (int i = 0; i < marrSegments.length; i++) {
			boolean lbSelected = i == aiPosition;
			GradientDrawable loBg = new GradientDrawable();
			loBg.setColor(lbSelected ? COLOR_MAIN : COLOR_PLAIN);
			loBg.setStroke(liStroke, COLOR_MAIN);
			if (i == 0) {
				// Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left;
				// the left part rounds only its left corners.
				loBg.setCornerRadii(new float[] { lfRadius, lfRadius, 0, 0, 0, 0, lfRadius, lfRadius });
			} else {
				loBg.setCornerRadii(new float[] { 0, 0, lfRadius, lfRadius, lfRadius, lfRadius, 0, 0 });
			}
			marrSegments[i].setBackgroundDrawable(loBg);
			marrSegments[i].setTextColor(lbSelected ? COLOR_PLAIN : COLOR_MAIN);
		}
	}

	/** Told which part was chosen. */
	public interface onSegmentViewClickListener {
		public void onSegmentViewClick(View v, int position);
	}
}
