/*
 * Stand-in for the Baidu location SDK's LocationClient. No positioning here: every fix is the point
 * named by the string resource stub_location ("lat,lng"), and, when the option asks for the address,
 * the parts of stub_location_address ("province,city,district,cityCode,address"). start() reports a
 * fix on the main thread, then one every scan span until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context moContext;
	private final Handler moHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> moListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption moOption = new LocationClientOption();
	private boolean mbStarted = false;

	private final Runnable moReport = new Runnable() {
		@Override
		public void run() {
			if (!mbStarted) {
				return;
			}
			BDLocation loFix = readFix();
			for (BDLocationListener loListener : new ArrayList<BDLocationListener>(moListeners)) {
				loListener.onReceiveLocation(loFix);
			}
			// A listener may have stopped the client while handling the fix.
			if (mbStarted && moOption.miScanSpan > 0) {
				moHandler.postDelayed(this, moOption.miScanSpan);
			} else {
				mbStarted = false;
			}
		}
	};

	public LocationClient(Context aoContext) {
		moContext = aoContext;
	}

	public void registerLocationListener(BDLocationListener aoListener) {
		if (aoListener != null && !moListeners.contains(aoListener)) {
			moListeners.add(aoListener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener aoListener) {
		moListeners.remove(aoListener);
	}

	public void setLocOption(LocationClientOption aoOption) {
		moOption = aoOption;
	}

	public void start() {
		if (mbStarted) {
			return;
		}
		mbStarted = true;
		moHandler.post(moReport);
	}

	public void stop() {
		mbStarted = false;
		moHandler.removeCallbacks(moReport);
	}

	private BDLocation readFix() {
		String[] laPoint = setting("stub_location").split(",");
		double ldLatitude = Double.parseDouble(laPoint[0].trim());
		double ldLongitude = Double.parseDouble(laPoint[1].trim());
		String[] laAddress = new String[5];
		if (moOption.mbNeedAddress) {
			String[] laParts = setting("stub_location_address").split(",", 5);
			System.arraycopy(laParts, 0, laAddress, 0, Math.min(laParts.length, laAddress.length));
		}
		// Accuracy radius and direction are always 0 in this stub, unlike the Baidu SDK, which
		// fills them from the actual fix.
		return new BDLocation(ldLatitude, ldLongitude, 0f, 0f, laAddress[0], laAddress[1], laAddress[2],
				laAddress[3], laAddress[4]);
	}

	private String setting(String astrName) {
		Resources loRes = moContext.getResources();
		int liId = loRes.getIdentifier(astrName, "string", moContext.getPackageName());
		return loRes.getString(liId);
	}
}
