/*
 * Declares one static method that takes a Context and has an empty body.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;

public class IntentActivity {
	public static void mIntent(Context mContext ){
	}
}
