/*
 * Changes only where the region text comes from; the wheels, the cascading and the parsing are all
 * CityPicker's.
 */
package com.sydevel.takeadvantage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sydevel.takeadvantage.utils.Constant;

/**
 * The province / city / county wheels of CityPicker for a personal address: the places come from
 * the personal-area file (Constant.CFG_PERSONAL_AREA), or assets/personal_area.json when that file
 * is not there. CityPickerMsg.JSONParser is CityPicker's.
 */
public class CityPickerMsg extends CityPicker {

	public CityPickerMsg(Context context) {
		super(context);
	}

	public CityPickerMsg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Both overrides run during CityPicker's constructor, before this class's fields exist, which
	 * is why they return constants.
	 */
	@Override
	protected String getAreaFileName() {
		return Constant.CFG_PERSONAL_AREA;
	}

	@Override
	protected String getAreaAssetName() {
		return "personal_area.json";
	}
}
