/*
 * Lets an adapter build or recycle a row and fill its children through chained calls. get either
 * inflates a new row, whose constructor stores the holder in the row's tag, or reads the holder
 * back from a recycled row's tag and updates its position. Every setter goes through getView,
 * which finds a child by id once and then serves it from mViews, and returns this so calls chain;
 * getConvertView hands the row back to the adapter.
 */
package com.sydevel.takeadvantage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sydevel.takeadvantage.utils.ImageLoaderUtil;

/**
 * 通用ViewHolder：one per list row, kept in the row view's tag; caches the row's child views by id.
 */
public class ViewHolder {
	/**
	 * Filled lazily by getView and never cleared, so entries live as long as the row view.
	 */
	private final SparseArray<View> mViews;
	/**
	 * Rewritten on every reuse, so a listener that kept an older value sees a stale position.
	 */
	private int mPosition;
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		// attachToRoot false returns the row unattached for the AdapterView to add, while parent
		// still supplies its layout params.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// This tag is what get reads back when the row returns as convertView.
		mConvertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder对象：reuses the one of convertView, or inflates layoutId.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// Every convertView must come from this class, because a view with no tag gives null here
		// and fails on the next line. layoutId is ignored on reuse, so a recycled row keeps the
		// layout it was first inflated with.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setPos(int aiPosition) {
		mPosition = aiPosition;
	}

	/**
	 * 通过控件的Id获取对应的控件，如果没有则加入views
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// A stored null reads as absent, so an id missing from the row is searched again on each
		// call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// Unchecked: the caller's target type decides, so a wrong type fails with
		// ClassCastException at the caller, e.g. setText on an ImageView id.
		return (T) view;
	}

	public ViewHolder setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setTextColor(int viewId, int color) {
		TextView view = getView(viewId);
		view.setTextColor(color);
		return this;
	}

	public ViewHolder setVisibility(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
		return this;
	}

	public ViewHolder showView(int viewId, boolean abShow) {
		getView(viewId).setVisibility(abShow ? View.VISIBLE : View.GONE);
		return this;
	}

	public ViewHolder setBackgroundResource(int viewId, int resId) {
		getView(viewId).setBackgroundResource(resId);
		return this;
	}

	public ViewHolder setBackgroundColor(int viewId, int color) {
		getView(viewId).setBackgroundColor(color);
		return this;
	}

	public ViewHolder setImageBackgroundColor(int viewId, int color) {
		getView(viewId).setBackgroundColor(color);
		return this;
	}

	public ViewHolder setImageViewResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	/**
	 * 为ImageView设置网络图片
	 */
	public ViewHolder setImageBitmap(int viewId, String url) {
		ImageView view = getView(viewId);
		ImageLoaderUtil.loadImage(url, view);
		return this;
	}

	/**
	 * 为ImageView设置网络图片（the xUtils loader's call; loads through the same loader）
	 */
	public ViewHolder setImageXutilBitmap(int viewId, String url) {
		return setImageBitmap(viewId, url);
	}

	/**
	 * Grid cell with a turned background: the cell root is a square of the grid's column width,
	 * the background view behind the picture is turned 45 degrees (a diamond), the picture is
	 * loaded from the url.
	 */
	public ViewHolder setImageRotation(GridView aoGridView, int aiBgId, int aiImgId, int aiRootId, Context aoContext, String astrUrl) {
		int liWidth = aoGridView.getWidth();
		// The width is 0 before the grid is laid out, so the screen width is used instead.
		if (liWidth == 0) {
			liWidth = aoContext.getResources().getDisplayMetrics().widthPixels;
		}
		// Before layout the column count can be AUTO_FIT, which is negative, so at least one
		// column is assumed.
		int liColumns = aoGridView.getNumColumns() > 0 ? aoGridView.getNumColumns() : 1;
		// Example: 1080 px over 3 columns gives 360 px cells, and 1000 over 3 gives 333; spacing
		// and padding are not subtracted.
		int liSide = liWidth / liColumns;
		View loRoot = getView(aiRootId);
		ViewGroup.LayoutParams loParams = loRoot.getLayoutParams();
		if (loParams != null) {
			loParams.height = liSide;
			loRoot.setLayoutParams(loParams);
		} else {
			loRoot.setMinimumHeight(liSide);
		}
		getView(aiBgId).setRotation(45f);
		setImageBitmap(aiImgId, astrUrl);
		return this;
	}

	public ViewHolder setNumStars(int viewId, int aiNum) {
		RatingBar view = getView(viewId);
		view.setNumStars(aiNum);
		return this;
	}

	public ViewHolder setTag(int viewId, Object tag) {
		getView(viewId).setTag(tag);
		return this;
	}

	public ViewHolder setOnclick(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
		return this;
	}

	public ViewHolder setOnLongClick(int viewId, View.OnLongClickListener listener) {
		getView(viewId).setOnLongClickListener(listener);
		return this;
	}
}
