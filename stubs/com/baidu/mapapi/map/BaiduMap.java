/*
 * Stand-in for the Baidu map SDK's BaiduMap: the map behind a MapView. It keeps what the app sets
 * (overlays and markers, the shown info window, the map status, the location layer's data and
 * configuration, the listeners) and draws nothing. A status change set by the app is reported to the
 * status-change listener (start, change, finish); in FOLLOWING mode each new location data recentres
 * the map; the loaded callback is called once the map is set up. Taps need a drawn map, so the click
 * listeners are only kept.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng aoPoint);

		boolean onMapPoiClick(MapPoi aoPoi);
	}

	public interface OnMyLocationClickListener {
		boolean onMyLocationClick();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker aoMarker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus aoStatus);

		void onMapStatusChange(MapStatus aoStatus);

		void onMapStatusChangeFinish(MapStatus aoStatus);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private final Handler moHandler = new Handler(Looper.getMainLooper());
	private final List<Overlay> moOverlays = new ArrayList<Overlay>();
	private MapStatus moStatus = new MapStatus(new LatLng(0, 0), 12f);
	private InfoWindow moInfoWindow;
	private boolean mbMyLocationEnabled = false;
	private MyLocationData moLocationData;
	private MyLocationConfiguration moLocationConfig;
	private OnMapClickListener moMapClickListener;
	private OnMyLocationClickListener moMyLocationClickListener;
	private OnMarkerClickListener moMarkerClickListener;
	private OnMapStatusChangeListener moStatusListener;

	BaiduMap() {
	}

	public Overlay addOverlay(OverlayOptions aoOptions) {
		Overlay loOverlay = aoOptions.createOverlay(this);
		moOverlays.add(loOverlay);
		return loOverlay;
	}

	void removeOverlay(Overlay aoOverlay) {
		moOverlays.remove(aoOverlay);
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		moOverlays.clear();
		moInfoWindow = null;
	}

	public void showInfoWindow(InfoWindow aoWindow) {
		moInfoWindow = aoWindow;
	}

	public void hideInfoWindow() {
		moInfoWindow = null;
	}

	public MapStatus getMapStatus() {
		return moStatus;
	}

	public void setMapStatus(MapStatusUpdate aoUpdate) {
		changeStatus(aoUpdate.applyTo(moStatus));
	}

	/** Nothing is drawn, so the animation ends at once. */
	public void animateMapStatus(MapStatusUpdate aoUpdate) {
		changeStatus(aoUpdate.applyTo(moStatus));
	}

	private void changeStatus(MapStatus aoStatus) {
		OnMapStatusChangeListener loListener = moStatusListener;
		if (loListener != null) {
			loListener.onMapStatusChangeStart(moStatus);
		}
		moStatus = aoStatus;
		if (loListener != null) {
			loListener.onMapStatusChange(moStatus);
			loListener.onMapStatusChangeFinish(moStatus);
		}
	}

	public void setMyLocationEnabled(boolean abEnabled) {
		mbMyLocationEnabled = abEnabled;
	}

	public void setMyLocationData(MyLocationData aoData) {
		moLocationData = aoData;
		// The location layer itself keeps the map on the device in following mode.
		if (aoData != null && moLocationConfig != null
				&& moLocationConfig.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
			moStatus = new MapStatus(new LatLng(aoData.latitude, aoData.longitude), moStatus.zoom);
		}
	}

	public void setMyLocationConfigeration(MyLocationConfiguration aoConfig) {
		moLocationConfig = aoConfig;
	}

	public void setOnMapClickListener(OnMapClickListener aoListener) {
		moMapClickListener = aoListener;
	}

	public void setOnMyLocationClickListener(OnMyLocationClickListener aoListener) {
		moMyLocationClickListener = aoListener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener aoListener) {
		moMarkerClickListener = aoListener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener aoListener) {
		moStatusListener = aoListener;
	}

	/** There are no tiles to fetch: the map counts as loaded on the next turn of the main thread. */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback aoCallback) {
		if (aoCallback == null) {
			return;
		}
		moHandler.post(new Runnable() {
			@Override
			public void run() {
				aoCallback.onMapLoaded();
			}
		});
	}
}
