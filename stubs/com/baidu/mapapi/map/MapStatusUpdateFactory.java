/*
 * Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes the status changes the app asks for.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus aoStatus) {
		return new MapStatusUpdate(aoStatus, null, null);
	}

	public static MapStatusUpdate newLatLng(LatLng aoTarget) {
		return new MapStatusUpdate(null, aoTarget, null);
	}

	public static MapStatusUpdate newLatLngZoom(LatLng aoTarget, float afZoom) {
		return new MapStatusUpdate(null, aoTarget, afZoom);
	}
}
