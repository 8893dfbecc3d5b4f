/*
 * init builds three equal wheels, reads the region text once, parses it into the province list and
 * two maps keyed by parent code, then fills the wheels. A change on the province or city wheel
 * takes the parent in sight, looks up its children, refills the next wheel at its first row and
 * passes the change on. moCityList and moCountyList always hold what the city and county wheels
 * show, so a wheel's value is an index into its list.
 */
package com.sydevel.takeadvantage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Three wheels for province, city and county. The places come from the region file the server
 * hands out (Constant.CFG_AREAFILE, saved in the app's files), or from assets/area.json when that
 * file is not there. Turning the province wheel refills the cities, turning the city wheel refills
 * the counties; the getters give the names and codes in sight.
 */
public class CityPicker extends LinearLayout {

	private NumberPicker moProvincePicker;
	private NumberPicker moCityPicker;
	private NumberPicker moCountyPicker;

	/**
	 * Filled once in init; moCityMap is keyed by province code and moCountyMap by city code.
	 */
	private List<Cityinfo> moProvinceList = new ArrayList<Cityinfo>();
	private HashMap<String, List<Cityinfo>> moCityMap = new HashMap<String, List<Cityinfo>>();
	private HashMap<String, List<Cityinfo>> moCountyMap = new HashMap<String, List<Cityinfo>>();
	private List<Cityinfo> moCityList = new ArrayList<Cityinfo>();
	private List<Cityinfo> moCountyList = new ArrayList<Cityinfo>();

	public CityPicker(Context context) {
		super(context);
		init(context);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/** Name of the saved region file. */
	protected String getAreaFileName() {
		return Constant.CFG_AREAFILE;
	}

	/** Asset read when the saved region file is not there. */
	protected String getAreaAssetName() {
		return "area.json";
	}

	private void init(Context aoContext) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);

		moProvincePicker = addPicker(aoContext);
		moCityPicker = addPicker(aoContext);
		moCountyPicker = addPicker(aoContext);

		// Only a null result switches to the asset; any text that is found is parsed as it is.
		String lstrJson = FileUtil.readFile(aoContext, getAreaFileName());
		if (lstrJson == null) {
			lstrJson = FileUtil.readAssets(aoContext, getAreaAssetName());
		}
		JSONParser loParser = new JSONParser();
		moProvinceList = loParser.getJSONParserResult(lstrJson, "area0");
		moCityMap = loParser.getJSONParserResultArray(lstrJson, "area1");
		moCountyMap = loParser.getJSONParserResultArray(lstrJson, "area2");

		fill(moProvincePicker, moProvinceList);
		// This cascades through city and county, so all three wheels are filled before the
		// listeners are attached.
		onProvinceChanged();

		moProvincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				onProvinceChanged();
			}
		});
		moCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				onCityChanged();
			}
		});
	}

	private NumberPicker addPicker(Context aoContext) {
		NumberPicker loPicker = new NumberPicker(aoContext);
		// Stops the wheel's text field from taking focus, so nobody can type into it; no wrapping
		// makes each wheel stop at its first and last row.
		loPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		loPicker.setWrapSelectorWheel(false);
		// Zero width with weight 1 gives each wheel a third of the row.
		addView(loPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return loPicker;
	}

	private void onProvinceChanged() {
		Cityinfo loProvince = selected(moProvinceList, moProvincePicker);
		// moCityList is replaced before onCityChanged reads it through selected(). Example:
		// turning the province wheel to row 2 takes moProvinceList.get(2), whose code keys
		// moCityMap. The city wheel is then refilled at row 0, and the county wheel follows with
		// the counties of that first city.
		moCityList = listOf(moCityMap, loProvince);
		fill(moCityPicker, moCityList);
		onCityChanged();
	}

	private void onCityChanged() {
		Cityinfo loCity = selected(moCityList, moCityPicker);
		moCountyList = listOf(moCountyMap, loCity);
		fill(moCountyPicker, moCountyList);
	}

	private static List<Cityinfo> listOf(HashMap<String, List<Cityinfo>> aoMap, Cityinfo aoParent) {
		// A null parent (the blank row) or a code with no entry gives a new empty list, so callers
		// never see null.
		List<Cityinfo> loList = aoParent == null ? null : aoMap.get(aoParent.getId());
		return loList == null ? new ArrayList<Cityinfo>() : loList;
	}

	/** Puts the names on a wheel and turns it to the first; an empty list shows one blank row. */
	private static void fill(NumberPicker aoPicker, List<Cityinfo> aoList) {
		// An empty list still gets one row, since NumberPicker rejects a maximum of -1.
		String[] larrNames = new String[Math.max(aoList.size(), 1)];
		larrNames[0] = "";
		for (int i = 0; i < aoList.size(); i++) {
			larrNames[i] = aoList.get(i).getCity_name();
		}
		// Clearing the labels before changing the range stops the wheel from looking up labels
		// past the old array. Going from 5 cities to 20 would otherwise set max 19 while only 5
		// labels exist.
		aoPicker.setDisplayedValues(null);
		aoPicker.setMinValue(0);
		aoPicker.setMaxValue(larrNames.length - 1);
		aoPicker.setDisplayedValues(larrNames);
		aoPicker.setValue(0);
	}

	private static Cityinfo selected(List<Cityinfo> aoList, NumberPicker aoPicker) {
		int liIndex = aoPicker.getValue();
		// A value past the list, as on the blank row of an empty list, gives null, which nameOf
		// and codeOf turn into "".
		return liIndex < aoList.size() ? aoList.get(liIndex) : null;
	}

	private static String nameOf(Cityinfo aoInfo) {
		return aoInfo == null ? "" : aoInfo.getCity_name();
	}

	private static String codeOf(Cityinfo aoInfo) {
		return aoInfo == null ? "" : aoInfo.getId();
	}

	/**
	 * These getters read what is in sight at the moment of the call and give "" on an empty wheel.
	 */
	public String getProvince_string() {
		return nameOf(selected(moProvinceList, moProvincePicker));
	}

	public String getCity_string() {
		return nameOf(selected(moCityList, moCityPicker));
	}

	public String getArea_string() {
		return nameOf(selected(moCountyList, moCountyPicker));
	}

	public String getProvinceCode() {
		return codeOf(selected(moProvinceList, moProvincePicker));
	}

	public String getCityCode() {
		return codeOf(selected(moCityList, moCityPicker));
	}

	public String getAreaCode() {
		return codeOf(selected(moCountyList, moCountyPicker));
	}

	/**
	 * Reads the region file: "area0" maps province codes to names, "area1" maps each province code
	 * to its cities {code: name}, "area2" maps each city code to its counties {code: name}. Entries
	 * keep the file's order. Missing text or keys give empty results.
	 */
	public static class JSONParser {

		public List<Cityinfo> getJSONParserResult(String astrJson, String astrKey) {
			List<Cityinfo> loList = new ArrayList<Cityinfo>();
			JsonObject loObject = child(astrJson, astrKey);
			if (loObject != null) {
				addEntries(loObject, loList);
			}
			return loList;
		}

		public HashMap<String, List<Cityinfo>> getJSONParserResultArray(String astrJson, String astrKey) {
			HashMap<String, List<Cityinfo>> loMap = new HashMap<String, List<Cityinfo>>();
			JsonObject loObject = child(astrJson, astrKey);
			if (loObject != null) {
				for (Map.Entry<String, JsonElement> loEntry : loObject.entrySet()) {
					List<Cityinfo> loList = new ArrayList<Cityinfo>();
					// A key whose value is not an object still gets an entry, with an empty list.
					if (loEntry.getValue().isJsonObject()) {
						addEntries(loEntry.getValue().getAsJsonObject(), loList);
					}
					loMap.put(loEntry.getKey(), loList);
				}
			}
			return loMap;
		}

		private static void addEntries(JsonObject aoObject, List<Cityinfo> aoList) {
			for (Map.Entry<String, JsonElement> loEntry : aoObject.entrySet()) {
				Cityinfo loInfo = new Cityinfo();
				loInfo.setId(loEntry.getKey());
				// getAsString also gives a number's text; a nested object as the value makes Gson
				// throw.
				loInfo.setCity_name(loEntry.getValue().getAsString());
				aoList.add(loInfo);
			}
		}

		private static JsonObject child(String astrJson, String astrKey) {
			if (astrJson == null) {
				return null;
			}
			// Text that is not valid JSON makes Gson throw, and the exception reaches the
			// constructor.
			JsonElement loRoot = JsonParser.parseString(astrJson);
			if (!loRoot.isJsonObject()) {
				return null;
			}
			JsonElement loChild = loRoot.getAsJsonObject().get(astrKey);
			return loChild != null && loChild.isJsonObject() ? loChild.getAsJsonObject() : null;
		}
	}
}
