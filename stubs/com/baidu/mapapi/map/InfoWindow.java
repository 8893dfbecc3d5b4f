/*
 * Stand-in for the Baidu map SDK's InfoWindow: a view popped up at a point, offset upwards by y pixels.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	final View moView;
	final LatLng moPosition;
	final int miYOffset;

	public InfoWindow(View aoView, LatLng aoPosition, int aiYOffset) {
		moView = aoView;
		moPosition = aoPosition;
		miYOffset = aiYOffset;
	}
}
