// Stands in for kankan.wheel.widget.WheelView: the view a time-picker layout declares for its hour and
// minute wheels. The app only looks the views up and casts them; it gives them no items, so this view
// has nothing to draw.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
