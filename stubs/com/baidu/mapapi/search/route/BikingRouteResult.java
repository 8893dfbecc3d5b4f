/*
 * Stand-in for the Baidu search SDK's BikingRouteResult: the type OnGetRoutePlanResultListener takes for
 * biking routes (the app searches for driving routes only, so none is ever made).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
	BikingRouteResult() {
	}
}
