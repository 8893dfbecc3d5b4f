/*
 * Lazily creates the one shared Otto bus; synchronized so concurrent first calls still get the
 * same instance.
 */
package com.sydevel.takeadvantage.utils;

import com.squareup.otto.Bus;

//全应用共用的 Otto 事件总线
public class AppBus extends Bus {

	private static AppBus goInstance = null;

	public static synchronized AppBus getInstance() {
		if (goInstance == null)
			goInstance = new AppBus();
		return goInstance;
	}
}
