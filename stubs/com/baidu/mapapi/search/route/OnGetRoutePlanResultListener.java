/*
 * Stand-in for the Baidu search SDK's OnGetRoutePlanResultListener: where a RoutePlanSearch answers.
 */
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetWalkingRouteResult(WalkingRouteResult aoResult);

	void onGetTransitRouteResult(TransitRouteResult aoResult);

	void onGetDrivingRouteResult(DrivingRouteResult aoResult);

	void onGetBikingRouteResult(BikingRouteResult aoResult);
}
