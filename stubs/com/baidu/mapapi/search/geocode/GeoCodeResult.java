/*
 * Stand-in for the Baidu search SDK's GeoCodeResult: an address and the point it names (the answer to
 * a forward geocode, which the app never asks for; it only handles the callback).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	private final String mstrAddress;
	private final LatLng moLocation;

	GeoCodeResult(String astrAddress, LatLng aoLocation) {
		mstrAddress = astrAddress;
		moLocation = aoLocation;
	}

	public String getAddress() {
		return mstrAddress;
	}

	public LatLng getLocation() {
		return moLocation;
	}
}
