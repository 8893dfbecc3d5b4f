/*
 * Stand-in for the Baidu search SDK's TransitRouteResult: the type OnGetRoutePlanResultListener takes for
 * transit routes (the app searches for driving routes only, so none is ever made).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
	TransitRouteResult() {
	}
}
