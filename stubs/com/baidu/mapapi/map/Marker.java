/*
 * Stand-in for the Baidu map SDK's Marker: a marker on the map with its position and extra data.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng moPosition;
	private final BitmapDescriptor moIcon;
	private Bundle moExtraInfo;

	Marker(BaiduMap aoMap, LatLng aoPosition, BitmapDescriptor aoIcon) {
		super(aoMap);
		moPosition = aoPosition;
		moIcon = aoIcon;
	}

	public LatLng getPosition() {
		return moPosition;
	}

	public void setExtraInfo(Bundle aoExtraInfo) {
		moExtraInfo = aoExtraInfo;
	}

	public Bundle getExtraInfo() {
		return moExtraInfo;
	}
}
