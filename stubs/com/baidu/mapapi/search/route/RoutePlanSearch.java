/*
 * Stand-in for the Baidu search SDK's RoutePlanSearch. A driving search answers, on the main thread
 * after the call returns, with one route straight from the start to the end point given, its length
 * the great-circle distance in metres; with a point missing it answers RESULT_NOT_FOUND and no route.
 * After destroy() nothing more is answered.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
	private static final double EARTH_RADIUS_M = 6371000d;

	private final Handler moHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener moListener;
	private boolean mbDestroyed = false;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener aoListener) {
		moListener = aoListener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption aoOption) {
		if (mbDestroyed) {
			return false;
		}
		LatLng loFrom = aoOption.moFrom == null ? null : aoOption.moFrom.moLocation;
		LatLng loTo = aoOption.moTo == null ? null : aoOption.moTo.moLocation;
		List<DrivingRouteLine> loLines = new ArrayList<DrivingRouteLine>();
		if (loFrom != null && loTo != null) {
			List<DrivingRouteLine.DrivingStep> loSteps = new ArrayList<DrivingRouteLine.DrivingStep>();
			loSteps.add(new DrivingRouteLine.DrivingStep(distance(loFrom, loTo)));
			loLines.add(new DrivingRouteLine(new RouteNode(loFrom), new RouteNode(loTo), loSteps));
		}
		final DrivingRouteResult loResult = new DrivingRouteResult(loLines);
		if (loLines.isEmpty()) {
			loResult.error = DrivingRouteResult.ERRORNO.RESULT_NOT_FOUND;
		}
		moHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mbDestroyed && moListener != null) {
					moListener.onGetDrivingRouteResult(loResult);
				}
			}
		});
		return true;
	}

	public void destroy() {
		mbDestroyed = true;
		moListener = null;
	}

	private static int distance(LatLng aoFrom, LatLng aoTo) {
		double ldLat1 = Math.toRadians(aoFrom.latitude);
		double ldLat2 = Math.toRadians(aoTo.latitude);
		double ldDLat = ldLat2 - ldLat1;
		double ldDLng = Math.toRadians(aoTo.longitude - aoFrom.longitude);
		double ldA = Math.sin(ldDLat / 2) * Math.sin(ldDLat / 2)
				+ Math.cos(ldLat1) * Math.cos(ldLat2) * Math.sin(ldDLng / 2) * Math.sin(ldDLng / 2);
		return (int) Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.min(1d, Math.sqrt(ldA))));
	}
}
