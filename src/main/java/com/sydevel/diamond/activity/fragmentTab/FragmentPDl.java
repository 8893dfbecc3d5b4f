/*
 * Shows a page with one entry button. A tap opens MyHome when user info exists and the user is
 * logged in; otherwise it opens DiamondLoginActivity with hasBack set to true. The fragment
 * ignores server messages and does not consume clicks passed on by its host.
 */
package com.sydevel.diamond.activity.fragmentTab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondLoginActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.home.MyHome;
import com.sydevel.takeadvantage.utils.AppManager;

/**
 * 拍得利摇奖: the second tab of DiamondFirstActivity, the way into the lottery part of the app
 * (MyHome). A logged-out user is sent to the login screen first.
 */
public class FragmentPDl extends FragmentBase implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pdl, container, false);
		view.findViewById(R.id.pdl_enter).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Both checks must pass; having user info without being logged in still leads to the login
		// screen.
		if (UserDataMgr.getGoUserInfo() != null && UserDataMgr.isLogin()) {
			AppManager.getAppManager().OpenActivity(getActivity(), MyHome.class);
		} else {
			Bundle bundle = new Bundle();
			bundle.putBoolean("hasBack", true);
			AppManager.getAppManager().OpenActivity(getActivity(), DiamondLoginActivity.class, bundle);
		}
	}

	@Override
	public void onMessage(String astrMessage, String astrJson) {
	}

	@Override
	public boolean OnClick(View aoView) {
		// False: this fragment does not consume clicks routed to it through OnClick.
		return false;
	}
}
