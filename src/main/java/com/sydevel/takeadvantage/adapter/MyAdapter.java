/*
 * Base for the app's list adapters. Each adapter keeps the caller's list by reference, so the
 * caller and the adapter share one list. getView gets a ViewHolder for the row and leaves the
 * binding to convert. upData replaces the contents, AddData appends, and removeItem drops one row.
 * Each of these calls notifyDataSetChanged, so the list view redraws.
 */
package com.sydevel.takeadvantage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用Adapter：each row is the layout itemLayoutId, bound by convert() through a ViewHolder.
 * upData/refresh put the given rows into the adapter's own list (the list it was built over),
 * AddData appends.
 */
public abstract class MyAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;
	/** 当前选中的行（setSelectItem） */
	protected int selectItem = 0;

	public MyAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when rows are added or removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ViewHolder.get is given convertView, the parent and the layout id, and its convert view
		// is what the list shows.
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		convert(viewHolder, position, getItem(position));
		return viewHolder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, int position, T item);

	/** 更新数据（下拉刷新） */
	public void upData(List<T> aoList) {
		// The copy is taken first, so upData(mDatas) does not clear its own source and end up
		// empty. The caller's original list is the one cleared and refilled.
		List<T> loRows = new ArrayList<T>(aoList);
		mDatas.clear();
		mDatas.addAll(loRows);
		notifyDataSetChanged();
	}

	/** 追加数据（加载更多） */
	public void AddData(List<T> aoList) {
		mDatas.addAll(aoList);
		notifyDataSetChanged();
	}

	public void refresh(List<T> aoList) {
		upData(aoList);
	}

	public void removeItem(int position) {
		// Takes an index, not an item. An out-of-range position throws IndexOutOfBoundsException.
		mDatas.remove(position);
		notifyDataSetChanged();
	}

	public void setSelectItem(int aiSelectItem) {
		// Only stores the index. Nothing redraws until notifyDataSetChanged is called, and it is
		// up to convert to read it.
		selectItem = aiSelectItem;
	}
}
