/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes icons from drawable ids.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int aiResId) {
		return new BitmapDescriptor(aiResId);
	}
}
