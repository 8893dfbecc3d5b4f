/*
 * Stand-in for the Baidu map SDK's GroundOverlayOptions: an image laid over an area of the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class GroundOverlayOptions extends OverlayOptions {
	private LatLngBounds moBounds;
	private float mfTransparency = 1f;

	public GroundOverlayOptions positionFromBounds(LatLngBounds aoBounds) {
		moBounds = aoBounds;
		return this;
	}

	public GroundOverlayOptions transparency(float afTransparency) {
		mfTransparency = afTransparency;
		return this;
	}

	@Override
	Overlay createOverlay(BaiduMap aoMap) {
		return new Overlay(aoMap);
	}
}
