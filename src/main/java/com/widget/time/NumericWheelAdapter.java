/*
 * Maps a wheel row index to the number miMinValue + index and formats it; the row count and the
 * length of the longest text both follow from the two bounds.
 */
package com.widget.time;

/**
 * Wheel items for the whole numbers from minValue to maxValue, each written with a format
 * ("%02d" gives "07").
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int miMinValue;
	private final int miMaxValue;
	private final String mstrFormat;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		miMinValue = minValue;
		miMaxValue = maxValue;
		mstrFormat = format;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int liValue = miMinValue + index;
			// Example: with 1..12 and "%02d", index 6 gives the value 7 and returns "07"; a null
			// format falls back to plain digits.
			return mstrFormat != null ? String.format(mstrFormat, liValue) : Integer.toString(liValue);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return miMaxValue - miMinValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Example without a format: -5..10 gives 10, which has two digits, plus one for the minus
		// sign, so the result is 3.
		int liMax = Math.max(Math.abs(miMaxValue), Math.abs(miMinValue));
		int liLength = Integer.toString(liMax).length();
		if (miMinValue < 0) {
			liLength++;
		}
		if (mstrFormat != null) {
			liLength = Math.max(liLength, String.format(mstrFormat, miMaxValue).length());
		}
		return liLength;
	}
}
