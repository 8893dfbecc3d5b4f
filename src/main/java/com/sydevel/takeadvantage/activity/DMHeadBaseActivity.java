/*
 * Activity base that hides the shared head bar by overriding appHead.
 */
package com.sydevel.takeadvantage.activity;

import android.view.View;

public abstract class DMHeadBaseActivity extends HeadBaseActivity {
	@Override
	public void appHead(View view) {
		super.HeadVisible(false);
	}
}
