/*
 * Stand-in for Easemob helpdesk demo's LoginActivity, the customer-service chat the app opens with an
 * order card in the "img_selected" extra ({"order": {"title", "desc", "price", ...}}). There is no
 * helpdesk server here: the screen shows the user's nickname and the order card it was given.
 */
package com.easemob.helpdeskdemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.easemob.helpdeskdemo.DemoHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder loText = new StringBuilder("客服");
		DemoHelper loHelper = DemoHelper.getInstance();
		String lstrNick = loHelper.getUserNickName(loHelper.getLastUser());
		if (lstrNick != null) {
			loText.append("\n").append(lstrNick);
		}
		String lstrCard = getIntent().getStringExtra("img_selected");
		if (lstrCard != null) {
			try {
				JSONObject loOrder = new JSONObject(lstrCard).getJSONObject("order");
				loText.append("\n").append(loOrder.optString("title"));
				loText.append("\n").append(loOrder.optString("desc"));
				loText.append("\n").append(loOrder.optString("price"));
			} catch (JSONException e) {
				loText.append("\n").append(lstrCard);
			}
		}
		TextView loView = new TextView(this);
		loView.setText(loText.toString());
		setContentView(loView);
	}
}
