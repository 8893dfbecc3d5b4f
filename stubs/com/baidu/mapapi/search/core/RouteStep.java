/*
 * Stand-in for the Baidu search SDK's RouteStep: one leg of a route, its length and the points it
 * passes.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {
	private final int miDistance;
	private final List<LatLng> moWayPoints;

	public RouteStep(int aiDistance, List<LatLng> aoWayPoints) {
		miDistance = aiDistance;
		moWayPoints = aoWayPoints;
	}

	/** Metres. */
	public int getDistance() {
		return miDistance;
	}

	public List<LatLng> getWayPoints() {
		return moWayPoints;
	}
}
