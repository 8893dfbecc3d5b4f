/*
 * Stand-in for the Baidu map SDK's MyLocationConfiguration: how the location layer shows the device
 * (FOLLOWING keeps the map centred on it), its icon and accuracy circle colours.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL, FOLLOWING
	}

	public final LocationMode locationMode;
	public final boolean enableDirection;
	public final BitmapDescriptor customMarker;
	public final int accuracyCircleFillColor;
	public final int accuracyCircleStrokeColor;

	public MyLocationConfiguration(LocationMode aoMode, boolean abDirection, BitmapDescriptor aoMarker) {
		this(aoMode, abDirection, aoMarker, 0, 0);
	}

	public MyLocationConfiguration(LocationMode aoMode, boolean abDirection, BitmapDescriptor aoMarker,
			int aiFillColor, int aiStrokeColor) {
		locationMode = aoMode;
		enableDirection = abDirection;
		customMarker = aoMarker;
		accuracyCircleFillColor = aiFillColor;
		accuracyCircleStrokeColor = aiStrokeColor;
	}
}
