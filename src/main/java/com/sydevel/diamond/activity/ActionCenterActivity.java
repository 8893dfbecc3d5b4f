/*
 * Lists the diamond user's events. initReplaceView inflates the page and sends request 10026 with
 * the logged-in role's id. The reply arrives in OnMessage, which fills the list with a
 * CenterListAdapter or shows the server's error as a toast.
 */
package com.sydevel.diamond.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.diamond.adapter.CenterListAdapter;
import com.sydevel.diamond.utils.CenterListRequest;
import com.sydevel.diamond.utils.CenterListResult;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;

/**
 * 活动中心: the events of the diamond user (request 10026); a tap opens the event's page
 * (CenterListAdapter -> CenterItemDetails).
 */
public class ActionCenterActivity extends HeadBaseActivity {

	private ListView mListView;

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setImageResource(R.drawable.back_arrow);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("活动中心");
		top_text.setTextColor(Color.WHITE);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.activity_action_center, null);
		base_content.addView(view);
		// The list is found before the request goes out, because OnMessage sets its adapter when
		// the reply comes.
		mListView = (ListView) findViewById(R.id.action_center_list);
		RequestCenterList();
	}

	private void RequestCenterList() {
		CenterListRequest loRequest = new CenterListRequest();
		// The request's user id is the role id taken from the diamond login result.
		loRequest.p.userId = String.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.id);
		String json = NewOnce.newGson().toJson(loRequest);
		HttpMessageTool.GetInst().Request("10026", json, "10026");
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// Other messages reaching this screen are left to the base class.
		if (astrMessage.equals("10026")) {
			CenterListResult loResult = NewOnce.gson().fromJson(astrJson, CenterListResult.class);
			// On failure the list keeps whatever adapter it had before.
			if (loResult.p.isTrue) {
				mListView.setAdapter(new CenterListAdapter(mContext, loResult.p.activitys));
			} else {
				ToastUtils.makeText(mContext, loResult.p.errorMsg, Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		default:
			break;
		}
	}
}
