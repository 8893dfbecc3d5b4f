// Stands in for kankan.wheel.widget.MyProgressDialog: a small dialog with a spinning progress wheel
// on a transparent window, shown while the app waits for a server answer.
package kankan.wheel.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ProgressBar loSpinner = new ProgressBar(context);
		loSpinner.setIndeterminate(true);
		setContentView(loSpinner);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}
}
