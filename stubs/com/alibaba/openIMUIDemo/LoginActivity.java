/*
 * Stand-in for Alibaba OpenIM demo's LoginActivity, the IM community screen the app opens once logged
 * in to IM. There is no IM server here, so it only says so.
 */
package com.alibaba.openIMUIDemo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class LoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView loText = new TextView(this);
		loText.setGravity(Gravity.CENTER);
		loText.setText("即时通讯 (OpenIM) 不可用");
		setContentView(loText);
	}
}
