/*
 * Activity that only sets its content view to the ernie item layout and has no other logic.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.app.Activity;
import android.os.Bundle;

import com.sydevel.diamond.R;

public class ErnieItemActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ernie_item);
	}
}
