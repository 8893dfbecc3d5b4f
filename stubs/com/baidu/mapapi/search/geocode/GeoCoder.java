/*
 * Stand-in for the Baidu search SDK's GeoCoder. A reverse geocode answers, on the main thread after the
 * call returns, to the listener set by then, with the point given (see ReverseGeoCodeResult); a
 * request without a point answers RESULT_NOT_FOUND with no POIs. After destroy() nothing answers.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
	private final Handler moHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener moListener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener aoListener) {
		moListener = aoListener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption aoOption) {
		final LatLng loPoint = aoOption.moLocation;
		List<PoiInfo> loPois = new ArrayList<PoiInfo>();
		if (loPoint != null) {
			PoiInfo loPoi = new PoiInfo();
			loPoi.name = String.format(Locale.US, "%.6f,%.6f", loPoint.latitude, loPoint.longitude);
			loPoi.address = loPoi.name;
			loPois.add(loPoi);
		}
		final ReverseGeoCodeResult loResult = new ReverseGeoCodeResult(loPois);
		if (loPoint == null) {
			loResult.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
		}
		moHandler.post(new Runnable() {
			@Override
			public void run() {
				if (moListener != null) {
					moListener.onGetReverseGeoCodeResult(loResult);
				}
			}
		});
		return true;
	}

	/** Answers no more requests: a result still on its way reaches no listener. */
	public void destroy() {
		moListener = null;
	}
}
