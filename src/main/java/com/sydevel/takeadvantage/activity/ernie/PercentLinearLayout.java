/*
 * LinearLayout subclass whose single constructor forwards the context and adds nothing.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Context;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout{

	public PercentLinearLayout(Context context) {
		super(context);
	}
}
