/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the settings LocationClient reads
 * (address wanted, scan span); the others are kept as given.
 */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	boolean mbOpenGps;
	boolean mbNeedAddress;
	boolean mbNeedLocationDescribe;
	boolean mbNeedDeviceDirect;
	String mstrCoorType;
	int miScanSpan;
	LocationMode moLocationMode;

	public void setOpenGps(boolean abOpen) {
		mbOpenGps = abOpen;
	}

	public void setIsNeedAddress(boolean abNeed) {
		mbNeedAddress = abNeed;
	}

	public void setIsNeedLocationDescribe(boolean abNeed) {
		mbNeedLocationDescribe = abNeed;
	}

	public void setNeedDeviceDirect(boolean abNeed) {
		mbNeedDeviceDirect = abNeed;
	}

	/** The stand-in's fixes are taken as given in the setting, whatever type is named here. */
	public void setCoorType(String astrType) {
		mstrCoorType = astrType;
	}

	/** Milliseconds between fixes; 0 means a single fix per start(). */
	public void setScanSpan(int aiSpan) {
		miScanSpan = aiSpan;
	}

	public void setLocationMode(LocationMode aoMode) {
		moLocationMode = aoMode;
	}
}
