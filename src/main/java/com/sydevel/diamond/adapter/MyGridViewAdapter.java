/*
 * Feeds a grid with one ImageView per cell and loads each cell's picture by its URL. The count is
 * the map's size and each position looks up its own text key, so the keys must run from "0" to
 * count-1; a missing key gives an empty cell.
 */
package com.sydevel.diamond.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sydevel.diamond.utils.HomePageImgResult;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The home page's shortcut grid: one picture per cell. The data maps the cell position as text
 * ("0", "1", ...) to the picture for that cell, so the screen decides which picture goes where.
 */
public class MyGridViewAdapter extends BaseAdapter {

	private final Context moContext;
	private Map<String, HomePageImgResult.Homeimage> moData = new HashMap<String, HomePageImgResult.Homeimage>();

	public MyGridViewAdapter(Context context) {
		moContext = context;
	}

	public void setData(Map<String, HomePageImgResult.Homeimage> aoData) {
		moData = aoData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return moData.size();
	}

	@Override
	public HomePageImgResult.Homeimage getItem(int position) {
		// E.g. with keys "0" and "2" the count is 2, and position 1 finds nothing and returns
		// null.
		return moData.get(String.valueOf(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, since every cell this adapter creates is an
		// ImageView.
		ImageView loImage = (ImageView) convertView;
		if (loImage == null) {
			loImage = new ImageView(moContext);
			loImage.setAdjustViewBounds(true);
			loImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			loImage.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		HomePageImgResult.Homeimage loItem = getItem(position);
		if (loItem != null) {
			ImageLoaderUtil.loadImage(loItem.imgurl, loImage);
		} else {
			// Clears the picture a recycled cell still showed from its last position.
			loImage.setImageDrawable(null);
		}
		return loImage;
	}
}
