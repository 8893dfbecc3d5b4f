/*
 * Stand-in for the Baidu map SDK's LatLng: a point, latitude and longitude in degrees.
 */
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double adLatitude, double adLongitude) {
		latitude = adLatitude;
		longitude = adLongitude;
	}

	/** As for a Parcelable: no special contents. */
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
