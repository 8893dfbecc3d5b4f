/*
 * Keeps two lists for a group of map overlays: the options last asked for, and the Overlay handles
 * the map returned for them. Every addToMap starts with removeFromMap, so showing the group again
 * replaces it instead of stacking a copy, and zoomToSpan sees only the handles added since then.
 */
package com.sydevel.diamond.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of overlays on a BaiduMap (a route with its markers): addToMap puts what
 * getOverlayOptions() describes on the map, removeFromMap takes it off again, zoomToSpan moves the
 * map to the middle of the group's markers.
 */
public abstract class OverlayManager {

	BaiduMap mBaiduMap = null;
	private List<OverlayOptions> mOverlayOptionList = new ArrayList<OverlayOptions>();
	/**
	 * Handles returned by BaiduMap.addOverlay; removeFromMap needs them to take the overlays off
	 * the map.
	 */
	List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/**
	 * The overlays of this group.
	 */
	public abstract List<OverlayOptions> getOverlayOptions();

	/**
	 * Puts the group on the map, in place of what this manager showed before.
	 */
	public final void addToMap() {
		removeFromMap();
		List<OverlayOptions> overlayOptions = getOverlayOptions();
		if (overlayOptions != null) {
			// A null from getOverlayOptions adds nothing, leaving the group empty after the
			// removal above.
			mOverlayOptionList.addAll(overlayOptions);
		}
		for (OverlayOptions option : mOverlayOptionList) {
			mOverlayList.add(mBaiduMap.addOverlay(option));
		}
	}

	/**
	 * Takes every overlay of the group off the map.
	 */
	public final void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		mOverlayOptionList.clear();
		mOverlayList.clear();
	}

	/**
	 * Centres the map on the group's markers.
	 */
	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Overlay overlay : mOverlayList) {
			if (overlay instanceof Marker) {
				builder.include(((Marker) overlay).getPosition());
			}
		}
		LatLngBounds bounds = builder.build();
		if (bounds != null) {
			// newLatLng only moves the centre; the zoom level stays as it is.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(bounds.getCenter()));
		}
	}
}
