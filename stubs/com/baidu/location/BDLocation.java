/*
 * Stand-in for the Baidu location SDK's BDLocation: one fix as LocationClient reports it
 * (coordinates, accuracy, direction and, when asked for, the address parts).
 */
package com.baidu.location;

public class BDLocation {
	private final double mdLatitude;
	private final double mdLongitude;
	private final float mfRadius;
	private final float mfDirection;
	private final String mstrProvince;
	private final String mstrCity;
	private final String mstrDistrict;
	private final String mstrCityCode;
	private final Address moAddress;

	BDLocation(double adLatitude, double adLongitude, float afRadius, float afDirection, String astrProvince,
			String astrCity, String astrDistrict, String astrCityCode, String astrAddress) {
		mdLatitude = adLatitude;
		mdLongitude = adLongitude;
		mfRadius = afRadius;
		mfDirection = afDirection;
		mstrProvince = astrProvince;
		mstrCity = astrCity;
		mstrDistrict = astrDistrict;
		mstrCityCode = astrCityCode;
		moAddress = new Address(astrAddress);
	}

	public double getLatitude() {
		return mdLatitude;
	}

	public double getLongitude() {
		return mdLongitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return mfRadius;
	}

	/** Direction in degrees, clockwise from north. */
	public float getDirection() {
		return mfDirection;
	}

	public String getProvince() {
		return mstrProvince;
	}

	public String getCity() {
		return mstrCity;
	}

	public String getDistrict() {
		return mstrDistrict;
	}

	public String getCityCode() {
		return mstrCityCode;
	}

	public Address getAddress() {
		return moAddress;
	}
}
