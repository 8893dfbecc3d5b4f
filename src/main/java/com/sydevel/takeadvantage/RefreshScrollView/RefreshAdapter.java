/*
 * Keeps no data of its own: setGridViewData hands the new list to GridViewAdapter.setData, so that
 * parent owns the rows.
 */
package com.sydevel.takeadvantage.RefreshScrollView;

import android.content.Context;

import com.sydevel.takeadvantage.entity.result.JoinListResult;

import java.util.List;

/**
 * Rows of the room's join list (who joined, how many times, when) under the pull-to-refresh
 * view. The rows are GridViewAdapter's; setGridViewData replaces them.
 */
public class RefreshAdapter extends GridViewAdapter {

	public RefreshAdapter(Context context) {
		super(context);
	}

	public void setGridViewData(List<JoinListResult.EnrollList> data) {
		setData(data);
	}
}
