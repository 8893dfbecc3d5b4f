/*
 * Builds the keypad entirely in code. The constructor first fills moValueList with twelve
 * one-entry maps. It then creates a three-column GridView whose KeyAdapter reads that same list,
 * so on-screen position i is list index i. The grid's grey background shows through the spacing as
 * lines between the keys. getValueList hands out the very list the adapter reads.
 */
package com.sydevel.diamond.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * An in-app number pad of four rows of three keys: 1 to 9, then ".", 0 and backspace. The screen
 * listens to getGridView()'s item clicks; getValueList() gives each key's text under "name" by
 * position (the backspace key's is "").
 */
public class VirtualKeyboardView extends LinearLayout {

	private final GridView moGridView;
	private final ArrayList<Map<String, String>> moValueList = new ArrayList<Map<String, String>>();

	public VirtualKeyboardView(Context context) {
		this(context, null);
	}

	public VirtualKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);

		// i runs 1 to 12 and lands at index i-1: indices 0 to 8 hold "1" to "9", 9 holds ".", 10
		// holds "0" and 11 holds the empty backspace entry.
		for (int i = 1; i <= 12; i++) {
			Map<String, String> loKey = new HashMap<String, String>();
			if (i < 10) {
				loKey.put("name", String.valueOf(i));
			} else if (i == 10) {
				loKey.put("name", ".");
			} else if (i == 11) {
				loKey.put("name", "0");
			} else {
				loKey.put("name", "");
			}
			moValueList.add(loKey);
		}

		float lfDensity = getResources().getDisplayMetrics().density;
		// The line width is the density truncated to whole pixels, with a minimum of 1: density
		// 1.5 gives 1 px and density 3.0 gives 3 px.
		int liLine = Math.max(1, (int) lfDensity);
		moGridView = new GridView(context);
		moGridView.setNumColumns(3);
		moGridView.setBackgroundColor(0xFFD9D9D9);
		moGridView.setHorizontalSpacing(liLine);
		moGridView.setVerticalSpacing(liLine);
		// A top padding of one line width also draws a grey line above the first row, matching the
		// gaps between rows.
		moGridView.setPadding(0, liLine, 0, 0);
		// The transparent selector means a pressed key shows no highlight over its own colour.
		moGridView.setSelector(android.R.color.transparent);
		// Each key is 52 dp tall, converted to pixels here; at density 3 that is 156 px.
		moGridView.setAdapter(new KeyAdapter((int) (52 * lfDensity)));
		addView(moGridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public GridView getGridView() {
		return moGridView;
	}

	public ArrayList<Map<String, String>> getValueList() {
		return moValueList;
	}

	private class KeyAdapter extends BaseAdapter {
		private final int miKeyHeight;

		KeyAdapter(int aiKeyHeight) {
			miKeyHeight = aiKeyHeight;
		}

		@Override
		public int getCount() {
			return moValueList.size();
		}

		@Override
		public Object getItem(int position) {
			return moValueList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are always TextViews made below, so the cast holds; a new key is
			// built and styled only when there is nothing to reuse.
			TextView loKey = (TextView) convertView;
			if (loKey == null) {
				loKey = new TextView(parent.getContext());
				loKey.setGravity(Gravity.CENTER);
				loKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				loKey.setTextColor(Color.BLACK);
				loKey.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, miKeyHeight));
			}
			// A recycled view may come from any position, so both branches set the text and the
			// background every time. Otherwise a reused key would keep the previous key's grey or
			// symbol.
			if (position == 11) {
				// Backspace
				loKey.setText("\u232B");
				loKey.setBackgroundColor(0xFFE8E8E8);
			} else {
				loKey.setText(moValueList.get(position).get("name"));
				// Position 9, the "." key, shares the backspace key's grey; the digit keys are
				// white.
				loKey.setBackgroundColor(position == 9 ? 0xFFE8E8E8 : Color.WHITE);
			}
			return loKey;
		}
	}
}
