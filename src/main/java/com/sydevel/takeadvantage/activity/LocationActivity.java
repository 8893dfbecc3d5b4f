/*
 * Lets the user pick a province, city and area, and returns the choice to the starting activity as
 * a result. The "Area" extra chooses which of two picker views to use. The value "Personal" shows
 * the CityPickerMsg picker, any other value shows the CityPicker one, and the other is hidden. The
 * OK button reads names and codes from the visible picker and returns them. Cancel, and taps on
 * the surrounding layout, close the screen without setting a result.
 */
package com.sydevel.takeadvantage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.view.CityPicker;
import com.sydevel.takeadvantage.view.CityPickerMsg;

public class LocationActivity extends Activity {

	private CityPickerMsg city_picker_personal;
	private CityPicker city_picker;
	private String personal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题要放在setContentView之前
		setContentView(R.layout.activity_location);
		// Falls back to an empty string when the key is absent, so the equals checks below never
		// see null, but the Intent must still carry an extras bundle.
		personal = getIntent().getExtras().getString("Area", "");
		city_picker_personal = (CityPickerMsg) findViewById(R.id.citypickerPersonal);

		city_picker = (CityPicker) findViewById(R.id.citypicker);
		// The OK handler repeats this "Personal" test, so both places must change together for the
		// result to come from the picker the user can see.
		if (personal.equals("Personal")) {
			city_picker.setVisibility(View.GONE);
		} else {
			city_picker_personal.setVisibility(View.GONE);
		}
		Button cancel = (Button) findViewById(R.id.city_cancel);
		Button ok = (Button) findViewById(R.id.city_ok);
		ll_picker = (LinearLayout) findViewById(R.id.ll_picker);
		ll_remove_picker = (LinearLayout) findViewById(R.id.ll_remove_picker);
		// Finishing here without setResult leaves the caller with RESULT_CANCELED and no data, the
		// same as the cancel button.
		ll_remove_picker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_remove_picker:
					finish();
					break;
				default:
					break;
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/*
				 * 得到选择省市区的字符串列表
				 */
				if (personal.equals("Personal")) {
					// If any of the three names is empty, the tap does nothing and the screen
					// stays open. The result is set only once province, city and area are all
					// chosen.
					if (!TextUtils.isEmpty(city_picker_personal
							.getProvince_string())
							&& !TextUtils.isEmpty(city_picker_personal
									.getCity_string())
							&& !TextUtils.isEmpty(city_picker_personal
									.getArea_string())) {
						String province = city_picker_personal
								.getProvince_string();
						String cityName = city_picker_personal
								.getCity_string();
						String areaName = city_picker_personal
								.getArea_string();
						LogUtil.i("province", city_picker_personal.getProvinceCode());
						LogUtil.i("cityName", city_picker_personal.getCityCode());
						LogUtil.i("areaName", city_picker_personal.getAreaCode());
						String info = province + " " + cityName + " "
								+ areaName;
						// The caller reads six extras: provinceCode, cityCode and areaCode, plus
						// the matching names province, city and area.
						Intent intent = new Intent();
						intent.putExtra("provinceCode", city_picker_personal.getProvinceCode());
						intent.putExtra("cityCode", city_picker_personal.getCityCode());
						intent.putExtra("areaCode", city_picker_personal.getAreaCode());
						intent.putExtra("province", province);
						intent.putExtra("city", cityName);
						intent.putExtra("area", areaName);
						setResult(RESULT_OK, intent);
						finish();
					}
				} else {
					// Same checks and extras as the Personal branch, taken from the CityPicker
					// instead.
					if (!TextUtils.isEmpty(city_picker.getProvince_string())
							&& !TextUtils.isEmpty(city_picker.getCity_string())
							&& !TextUtils.isEmpty(city_picker.getArea_string())) {
						String province = city_picker.getProvince_string();
						String cityName = city_picker.getCity_string();
						String areaName = city_picker.getArea_string();
						LogUtil.i("province", city_picker.getProvinceCode());
						LogUtil.i("cityName", city_picker.getCityCode());
						LogUtil.i("areaName", city_picker.getAreaCode());
						String info = province + " " + cityName + " "
								+ areaName;
						Intent intent = new Intent();
						intent.putExtra("provinceCode", city_picker.getProvinceCode());
						intent.putExtra("cityCode", city_picker.getCityCode());
						intent.putExtra("areaCode", city_picker.getAreaCode());
						intent.putExtra("province", province);
						intent.putExtra("city", cityName);
						intent.putExtra("area", areaName);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});
	}

	LinearLayout ll_picker, ll_remove_picker;
}
