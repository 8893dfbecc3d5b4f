/*
 * Stand-in for the WeChat SDK's IWXAPI: reads WeChat's answer out of the intent that started a screen.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean handleIntent(Intent aoIntent, IWXAPIEventHandler aoHandler);
}
