/*
 * Stand-in for the Baidu map SDK's MapView: a plain View that draws nothing and holds the BaiduMap
 * the app works on, with the map's lifecycle (resume, pause, destroy) and zoom-control setting.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap moMap = new BaiduMap();
	private boolean mbResumed = false;
	private boolean mbDestroyed = false;
	private boolean mbZoomControls = true;

	public MapView(Context aoContext) {
		super(aoContext);
	}

	public MapView(Context aoContext, AttributeSet aoAttrs) {
		super(aoContext, aoAttrs);
	}

	public MapView(Context aoContext, AttributeSet aoAttrs, int aiDefStyle) {
		super(aoContext, aoAttrs, aiDefStyle);
	}

	public BaiduMap getMap() {
		return moMap;
	}

	public void onResume() {
		if (!mbDestroyed) {
			mbResumed = true;
		}
	}

	public void onPause() {
		mbResumed = false;
	}

	/** Releases the map: its overlays go. */
	public void onDestroy() {
		mbResumed = false;
		mbDestroyed = true;
		moMap.clear();
	}

	/**
	 * Only the flag is kept, and it is never read: unlike the Baidu SDK, where this hides or shows
	 * the map's zoom buttons, there are no buttons here.
	 */
	public void showZoomControls(boolean abShow) {
		mbZoomControls = abShow;
	}
}
