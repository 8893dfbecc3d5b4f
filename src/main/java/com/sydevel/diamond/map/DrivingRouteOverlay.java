/*
 * Turns one DrivingRouteLine into marker options that OverlayManager draws: a start marker and an
 * end marker, each only when the route has that node. Subclasses change the pictures by overriding
 * the two getters; the icon_st and icon_en drawables are used whenever a getter returns null.
 */
package com.sydevel.diamond.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.sydevel.diamond.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A driving route on the map: a marker where it starts and one where it ends. Subclasses may give
 * their own marker pictures (getStartMarker / getTerminalMarker); null keeps the default ones.
 */
public class DrivingRouteOverlay extends OverlayManager {

	/**
	 * Stays null until setData; until then getOverlayOptions gives null, and addToMap then only
	 * clears this group from the map.
	 */
	private DrivingRouteLine mRouteLine = null;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/**
	 * The route to show.
	 */
	public void setData(DrivingRouteLine routeLine) {
		this.mRouteLine = routeLine;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		if (mRouteLine == null) {
			return null;
		}
		List<OverlayOptions> overlayList = new ArrayList<OverlayOptions>();
		if (mRouteLine.getStarting() != null) {
			BitmapDescriptor start = getStartMarker();
			// Markers sit at the nodes' locations; only these two markers are produced, not the
			// path between them.
			overlayList.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation())
					.icon(start != null ? start : BitmapDescriptorFactory.fromResource(R.drawable.icon_st)));
		}
		if (mRouteLine.getTerminal() != null) {
			BitmapDescriptor end = getTerminalMarker();
			overlayList.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation())
					.icon(end != null ? end : BitmapDescriptorFactory.fromResource(R.drawable.icon_en)));
		}
		return overlayList;
	}

	/**
	 * The start marker's picture; null for the default one.
	 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/**
	 * The end marker's picture; null for the default one.
	 */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
