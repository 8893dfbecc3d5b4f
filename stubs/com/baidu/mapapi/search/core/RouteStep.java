/*
 * Stand-in for the Baidu search SDK's RouteStep: one leg of a route and its length.
 */
package com.baidu.mapapi.search.core;

public class RouteStep {
	private final int miDistance;

	public RouteStep(int aiDistance) {
		miDistance = aiDistance;
	}

	/** Metres. */
	public int getDistance() {
		return miDistance;
	}
}
