/*
 * Stand-in for the Baidu search SDK's ReverseGeoCodeResult: what a point is. The stand-in knows no
 * places, so it names the point itself: one POI whose name and address are the point's coordinates,
 * an address detail with empty parts and no business circle.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String province = "";
		public String city = "";
		public String district = "";
		public String street = "";
		public String streetNumber = "";
	}

	private final List<PoiInfo> moPoiList;
	private final AddressComponent moAddressDetail = new AddressComponent();

	ReverseGeoCodeResult(List<PoiInfo> aoPoiList) {
		moPoiList = aoPoiList;
	}

	public List<PoiInfo> getPoiList() {
		return moPoiList;
	}

	public AddressComponent getAddressDetail() {
		return moAddressDetail;
	}

	public String getBusinessCircle() {
		return "";
	}
}
