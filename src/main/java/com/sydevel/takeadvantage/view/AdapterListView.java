package com.sydevel.takeadvantage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures itself at full content height, so it can sit inside a scrolling parent
 * and show every row instead of scrolling on its own.
 */
public class AdapterListView extends ListView
{

	public AdapterListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public AdapterListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AdapterListView(Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Let the list take as much height as it needs so every row is laid out
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
