/*
 * Hosts FragmentChoiceModel on its own screen and acts as its relay. Server replies reaching the
 * activity through OnMessage are passed on to the fragment. When the room-creation screen returns
 * with a room made, the activity reports RESULT_OK and closes.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentChoiceModel;

/**
 * 选择模板（ShakeListActivity 的入口）：the model choice of FragmentChoiceModel on a screen of its
 * own; it closes itself once a room has been built.
 */
public class ChoiceModelActivity extends HeadBaseActivity {

	private FragmentChoiceModel moChoiceModel = null;

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setText("选择模板");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View loView = View.inflate(this, R.layout.activity_choice_model, null);
		base_centent.addView(loView);
		moChoiceModel = new FragmentChoiceModel();
		moChoiceModel.setFragment_state(true);
		// Added once here; the field keeps the instance so that OnMessage can reach it.
		getSupportFragmentManager().beginTransaction().add(R.id.choice_model_content, moChoiceModel).commit();
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// The null check covers messages that arrive before initReplaceView has made the fragment.
		if (moChoiceModel != null) {
			moChoiceModel.onMessage(astrMessage, astrJson);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			CloseActivity();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; UserDataMgr.isCreateRoom() alone decides whether a room was
		// made.
		if (requestCode == NewErnie.CREATE_CODE && UserDataMgr.isCreateRoom()) {
			setResult(RESULT_OK);
			CloseActivity();
		}
	}
}
