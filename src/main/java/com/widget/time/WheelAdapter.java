package com.widget.time;

/**
 * The items of a WheelView.
 */
public interface WheelAdapter {

	/** Number of items. */
	public int getItemsCount();

	/** Text of the item at index, or null when there is none. */
	public String getItem(int index);

	/** Length of the longest item text, which sets the wheel's width. */
	public int getMaximumLength();
}
