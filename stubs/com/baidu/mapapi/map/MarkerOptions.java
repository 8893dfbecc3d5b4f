/*
 * Stand-in for the Baidu map SDK's MarkerOptions: position, icon and drop-in animation of a marker.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	public enum MarkerAnimateType {
		drop
	}

	private LatLng moPosition;
	private BitmapDescriptor moIcon;
	private MarkerAnimateType moAnimateType;

	public MarkerOptions position(LatLng aoPosition) {
		moPosition = aoPosition;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor aoIcon) {
		moIcon = aoIcon;
		return this;
	}

	public MarkerOptions animateType(MarkerAnimateType aoType) {
		moAnimateType = aoType;
		return this;
	}

	@Override
	Overlay createOverlay(BaiduMap aoMap) {
		// The animation type is never passed on, so unlike the Baidu SDK's drop animation, markers
		// here appear without falling into place.
		return new Marker(aoMap, moPosition, moIcon);
	}
}
