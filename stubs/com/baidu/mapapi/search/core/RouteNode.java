/*
 * Stand-in for the Baidu search SDK's RouteNode: the start or end point of a route.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
	private final LatLng moLocation;

	public RouteNode(LatLng aoLocation) {
		moLocation = aoLocation;
	}

	public LatLng getLocation() {
		return moLocation;
	}
}
