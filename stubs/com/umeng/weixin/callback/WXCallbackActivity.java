/*
 * Stand-in for Umeng share's WXCallbackActivity: the screen WeChat would return a share result to.
 * No WeChat reaches this machine and the stand-in ShareAction reports its own outcome, so there is
 * nothing to hand on: the screen closes at once.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
