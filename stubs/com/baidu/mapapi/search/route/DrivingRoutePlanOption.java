/*
 * Stand-in for the Baidu search SDK's DrivingRoutePlanOption: where a driving route starts and ends.
 */
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
	PlanNode moFrom;
	PlanNode moTo;

	public DrivingRoutePlanOption from(PlanNode aoFrom) {
		moFrom = aoFrom;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode aoTo) {
		moTo = aoTo;
		return this;
	}
}
