/*
 * Stand-in for UnionPay's UPPayAssistEx. No UnionPay here, so nothing is ever paid: startPay takes the
 * order (tn), writes it to the device log (tag "UPPay") and answers 0 (the plugin took it) without
 * any payment; installUPPayPlugin has nothing to install.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {
	private static final String TAG = "UPPay";

	public static int startPay(Activity aoActivity, String astrSpId, String astrSysProvider, String astrTn,
			String astrMode) {
		Log.d(TAG, "order " + astrTn + " (mode " + astrMode + ") not paid");
		return 0;
	}

	public static void installUPPayPlugin(Context aoContext) {
		Log.d(TAG, "no UnionPay plugin to install");
	}
}
