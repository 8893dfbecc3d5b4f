/*
 * Defines the hooks a host screen drives: onMessage and OnClick are required, while
 * setFragment_state2 is optional with an empty default. OpenActivity forwards to AppManager, so
 * fragments open screens the same way activities do.
 */
package com.sydevel.takeadvantage.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sydevel.takeadvantage.utils.AppManager;

/**
 * Fragment基类：the screen that holds the fragment passes on the replies it gets in its own
 * OnMessage (HeadBaseActivity/DiamondBaseActivity) with onMessage, and offers it the clicks it
 * does not handle itself with OnClick.
 */
public abstract class FragmentBase extends Fragment {

	/**
	 * 处理服务器返回消息（message = the request's message code, json = the reply）
	 */
	public abstract void onMessage(String astrMessage, String astrJson);

	/**
	 * @return true when the fragment handled the click
	 */
	public abstract boolean OnClick(View aoView);

	/**
	 * 页面切换：the host tells each page whether it is now the selected one (position = the selected
	 * page). Pages that refresh on selection override it; the others ignore it.
	 */
	public void setFragment_state2(boolean abSelected, int aiPosition) {
	}

	/**
	 * Uses the context the caller passes in, not the fragment's own, so the caller chooses which
	 * context opens the screen.
	 */
	public void OpenActivity(Context aoContext, Class<?> aoClass) {
		AppManager.getAppManager().OpenActivity(aoContext, aoClass);
	}
}
