/*
 * Callers match in order. getProvinceCode gives the code that getCityCode looks up in the city
 * map, and that city code is what getCounyCode looks up in the county map. The class holds no
 * state; getSingleton makes one shared instance on its first call.
 */
package com.sydevel.takeadvantage.view;

import java.util.HashMap;
import java.util.List;

/**
 * Turns place names (as a location fix gives them) into the codes of the region file, read with
 * CityPickerMsg.JSONParser: provinces by name, then cities within a province code, then counties
 * within a city code. A name that matches nothing gives "".
 */
public class CitycodeUtil {

	private static CitycodeUtil moSingleton = null;

	public CitycodeUtil() {
	}

	public static CitycodeUtil getSingleton() {
		if (moSingleton == null) {
			moSingleton = new CitycodeUtil();
		}
		return moSingleton;
	}

	/** Code of the province called astrProvince. */
	public String getProvinceCode(List<Cityinfo> aoProvinces, String astrProvince) {
		Cityinfo loInfo = findByName(aoProvinces, astrProvince);
		return loInfo == null ? "" : loInfo.getId();
	}

	/**
	 * Code of the city astrCity in province astrProvinceCode. A county-level city that the fix names
	 * as its county (astrCounty) is found too.
	 */
	public String getCityCode(HashMap<String, List<Cityinfo>> aoCityMap, String astrProvinceCode,
			String astrCity, String astrCounty) {
		// An unknown province code gives null here, which findByName turns into "".
		List<Cityinfo> loCities = aoCityMap.get(astrProvinceCode);
		Cityinfo loInfo = findByName(loCities, astrCity);
		if (loInfo == null) {
			// Tried only when the city name finds nothing.
			loInfo = findByName(loCities, astrCounty);
		}
		return loInfo == null ? "" : loInfo.getId();
	}

	/** Code of the county astrCounty in city astrCityCode. */
	public String getCounyCode(HashMap<String, List<Cityinfo>> aoCountyMap, String astrCityCode, String astrCounty) {
		Cityinfo loInfo = findByName(aoCountyMap.get(astrCityCode), astrCounty);
		return loInfo == null ? "" : loInfo.getId();
	}

	/**
	 * The entry with this name; failing that, one whose name contains it or is contained in it
	 * ("广东" and "广东省" are the same province).
	 */
	private Cityinfo findByName(List<Cityinfo> aoList, String astrName) {
		if (aoList == null || astrName == null || astrName.isEmpty()) {
			return null;
		}
		// The exact pass comes first so that an entry which merely contains the name cannot win
		// over one that equals it.
		for (Cityinfo loInfo : aoList) {
			if (astrName.equals(loInfo.getCity_name())) {
				return loInfo;
			}
		}
		for (Cityinfo loInfo : aoList) {
			String lstrName = loInfo.getCity_name();
			// Empty names are skipped, since "" is contained in every string and would match
			// anything. Among partial matches, the first in list order wins.
			if (lstrName != null && !lstrName.isEmpty()
					&& (lstrName.contains(astrName) || astrName.contains(lstrName))) {
				return loInfo;
			}
		}
		return null;
	}
}
