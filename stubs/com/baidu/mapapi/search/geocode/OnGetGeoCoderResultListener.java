/*
 * Stand-in for the Baidu search SDK's OnGetGeoCoderResultListener: where a GeoCoder's answers go.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult aoResult);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult aoResult);
}
