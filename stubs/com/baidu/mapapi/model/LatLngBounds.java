/*
 * Stand-in for the Baidu map SDK's LatLngBounds: the smallest box holding the points included.
 */
package com.baidu.mapapi.model;

public class LatLngBounds {
	public final LatLng northeast;
	public final LatLng southwest;

	LatLngBounds(LatLng aoNortheast, LatLng aoSouthwest) {
		northeast = aoNortheast;
		southwest = aoSouthwest;
	}

	public LatLng getCenter() {
		return new LatLng((northeast.latitude + southwest.latitude) / 2,
				(northeast.longitude + southwest.longitude) / 2);
	}

	public static class Builder {
		private double mdNorth = -90, mdSouth = 90, mdEast = -180, mdWest = 180;
		private boolean mbAny = false;

		public Builder include(LatLng aoPoint) {
			mdNorth = Math.max(mdNorth, aoPoint.latitude);
			mdSouth = Math.min(mdSouth, aoPoint.latitude);
			mdEast = Math.max(mdEast, aoPoint.longitude);
			mdWest = Math.min(mdWest, aoPoint.longitude);
			mbAny = true;
			return this;
		}

		public LatLngBounds build() {
			if (!mbAny) {
				return null;
			}
			return new LatLngBounds(new LatLng(mdNorth, mdEast), new LatLng(mdSouth, mdWest));
		}
	}
}
