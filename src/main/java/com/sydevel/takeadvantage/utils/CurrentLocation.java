/*
 * Picks the newest last-known fix among enabled providers without requesting updates,
 * reverse-geocodes it and stores the result in a static field read through getmAddress. The
 * instance from getInstance holds no state; everything is static.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

//当前位置：取系统最近一次定位，经 Geocoder 转成地址；查不到地名时地址里只有经纬度
public class CurrentLocation {

	private static CurrentLocation goInstance = null;
	private static Address mAddress = null;

	public static synchronized CurrentLocation getInstance() {
		if (goInstance == null)
			goInstance = new CurrentLocation();
		return goInstance;
	}

	/** 更新当前位置，结果由 getmAddress() 取得；没有定位时不变 */
	public static void getLacation(Context aoContext) {
		LocationManager loManager = (LocationManager) aoContext.getSystemService(Context.LOCATION_SERVICE);
		Location loBest = null;
		for (String lstrProvider : loManager.getProviders(true)) {
			Location loLoc = loManager.getLastKnownLocation(lstrProvider);
			// The newest fix wins by timestamp, so a stale GPS fix loses to a recent network fix.
			if (loLoc != null && (loBest == null || loLoc.getTime() > loBest.getTime()))
				loBest = loLoc;
		}
		if (loBest == null)
			return;
		Address loAddress = null;
		try {
			List<Address> loList = new Geocoder(aoContext, Locale.getDefault())
					.getFromLocation(loBest.getLatitude(), loBest.getLongitude(), 1);
			if (loList != null && !loList.isEmpty())
				loAddress = loList.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A geocoder failure or empty result still yields an Address holding only the coordinates,
		// so callers cannot rely on place-name fields being set.
		if (loAddress == null)
			loAddress = new Address(Locale.getDefault());
		loAddress.setLatitude(loBest.getLatitude());
		loAddress.setLongitude(loBest.getLongitude());
		mAddress = loAddress;
	}

	public static Address getmAddress() {
		return mAddress;
	}
}
