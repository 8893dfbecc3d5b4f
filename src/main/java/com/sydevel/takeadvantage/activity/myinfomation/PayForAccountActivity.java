/*
 * Declares a header-based screen whose click handling, header setup and content setup are all left
 * empty.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.view.View;

import com.sydevel.takeadvantage.activity.HeadBaseActivity;

public class PayForAccountActivity extends HeadBaseActivity {

	@Override
	public void onClick(View v) {

	}

	@Override
	public void appHead(View view) {

	}

	@Override
	public void initReplaceView() {
	}

}
