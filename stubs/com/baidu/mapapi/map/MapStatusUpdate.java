/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom, or a whole new
 * status, applied by BaiduMap.setMapStatus / animateMapStatus.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	private final MapStatus moStatus;
	private final LatLng moTarget;
	private final Float moZoom;

	MapStatusUpdate(MapStatus aoStatus, LatLng aoTarget, Float aoZoom) {
		moStatus = aoStatus;
		moTarget = aoTarget;
		moZoom = aoZoom;
	}

	MapStatus applyTo(MapStatus aoCurrent) {
		if (moStatus != null) {
			return moStatus;
		}
		return new MapStatus(moTarget, moZoom != null ? moZoom : aoCurrent.zoom);
	}
}
