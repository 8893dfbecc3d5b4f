/*
 * getView is final and only forwards to getCoverFlowItem with the same arguments, so every cover
 * view comes from that one abstract method and a subclass cannot go around it.
 */
package com.sydevel.takeadvantage.FancyCoverFlow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter for a FancyCoverFlow: subclasses make the cover views in getCoverFlowItem, reusing the
 * view they are given when it is not null.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

	@Override
	public final View getView(int i, View reusableView, ViewGroup viewGroup) {
		return getCoverFlowItem(i, reusableView, viewGroup);
	}

	public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
