/*
 * Stand-in for the Baidu map SDK's MyLocationData: the device position the map's location layer shows.
 */
package com.baidu.mapapi.map;

public class MyLocationData {
	public final double latitude;
	public final double longitude;
	public final float accuracy;
	public final float direction;

	MyLocationData(double adLatitude, double adLongitude, float afAccuracy, float afDirection) {
		latitude = adLatitude;
		longitude = adLongitude;
		accuracy = afAccuracy;
		direction = afDirection;
	}

	/**
	 * Unlike the SDK, this builder and its data have no speed or satellitesNum.
	 */
	public static class Builder {
		private double mdLatitude, mdLongitude;
		private float mfAccuracy, mfDirection;

		public Builder accuracy(float afAccuracy) {
			mfAccuracy = afAccuracy;
			return this;
		}

		public Builder direction(float afDirection) {
			mfDirection = afDirection;
			return this;
		}

		public Builder latitude(double adLatitude) {
			mdLatitude = adLatitude;
			return this;
		}

		public Builder longitude(double adLongitude) {
			mdLongitude = adLongitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(mdLatitude, mdLongitude, mfAccuracy, mfDirection);
		}
	}
}
