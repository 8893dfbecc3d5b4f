/*
 * Stand-in for the Baidu search SDK's PlanNode: a start or end point for a route search.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
	final LatLng moLocation;

	private PlanNode(LatLng aoLocation) {
		moLocation = aoLocation;
	}

	public static PlanNode withLocation(LatLng aoLocation) {
		return new PlanNode(aoLocation);
	}
}
