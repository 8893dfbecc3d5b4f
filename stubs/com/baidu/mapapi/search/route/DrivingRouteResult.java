/*
 * Stand-in for the Baidu search SDK's DrivingRouteResult: the driving routes found.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> moRouteLines;

	DrivingRouteResult(List<DrivingRouteLine> aoRouteLines) {
		moRouteLines = aoRouteLines;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return moRouteLines;
	}
}
