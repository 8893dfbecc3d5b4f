/*
 * Stand-in for the Baidu map SDK's MapStatus: where the map is centred and at what zoom.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng aoTarget, float afZoom) {
		target = aoTarget;
		zoom = afZoom;
	}

	public static class Builder {
		private LatLng moTarget = null;
		private float mfZoom = 12f;

		public Builder target(LatLng aoTarget) {
			moTarget = aoTarget;
			return this;
		}

		public Builder zoom(float afZoom) {
			mfZoom = afZoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(moTarget, mfZoom);
		}
	}
}
