/*
 * Handler subclass that only stores a Context and overrides no message handling.
 */
package com.sydevel.diamond.tools;

import android.content.Context;
import android.os.Handler;

/**
 * 功能:轮播Banner的处理事件
 *
 */
public class CycleViewPagerHandler extends Handler {
	Context context;

	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}
}
