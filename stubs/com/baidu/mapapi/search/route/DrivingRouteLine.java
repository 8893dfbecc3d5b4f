/*
 * Stand-in for the Baidu search SDK's DrivingRouteLine: a driving route, here one straight leg from the
 * start to the end point.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
	public static class DrivingStep extends RouteStep {
		DrivingStep(int aiDistance) {
			super(aiDistance);
		}
	}

	DrivingRouteLine(RouteNode aoStarting, RouteNode aoTerminal, List<DrivingStep> aoSteps) {
		super(aoStarting, aoTerminal, aoSteps);
	}
}
