// Stands in for SweetAlert's SuccessTickView (cn.pedant.SweetAlert.SuccessTickView): draws the tick of
// a success mark; startTickAnim() draws it again stroke by stroke.
package cn.pedant.SweetAlert;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SuccessTickView extends View {

	private static final int TICK_COLOR = 0xFFA5DC86;
	private static final long TICK_MS = 500;

	private final Paint moPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 0 = nothing drawn, 1 = whole tick; the short stroke takes the first third. */
	private float mfProgress = 1f;

	public SuccessTickView(Context context) {
		this(context, null);
	}

	public SuccessTickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		moPaint.setColor(TICK_COLOR);
		moPaint.setStyle(Paint.Style.STROKE);
		moPaint.setStrokeCap(Paint.Cap.ROUND);
		moPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
	}

	public void startTickAnim() {
		mfProgress = 0f;
		invalidate();
		ValueAnimator loAnimator = ValueAnimator.ofFloat(0f, 1f);
		loAnimator.setDuration(TICK_MS);
		loAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mfProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		loAnimator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		float x1 = w * 0.27f, y1 = h * 0.52f;
		float x2 = w * 0.43f, y2 = h * 0.68f;
		float x3 = w * 0.75f, y3 = h * 0.35f;
		float lfShort = Math.min(1f, mfProgress * 3f);
		if (lfShort > 0f) {
			canvas.drawLine(x1, y1, x1 + (x2 - x1) * lfShort, y1 + (y2 - y1) * lfShort, moPaint);
		}
		float lfLong = Math.max(0f, (mfProgress - 1f / 3f) * 1.5f);
		if (lfLong > 0f) {
			canvas.drawLine(x2, y2, x2 + (x3 - x2) * lfLong, y2 + (y3 - y2) * lfLong, moPaint);
		}
	}
}
