/*
 * Wraps three WheelViews: initDateTimePicker gives each one its number adapter, label and starting
 * row, and getTime turns the rows back into a date string. Rows are offsets: the year row is year
 * - 1900, and the month and day rows are value - 1.
 */
package com.widget.time;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮（布局里 id 为 year、month、day 的 WheelView）：initDateTimePicker 定下
 * 起始日期，getTime 给出滚轮上的日期 "yyyy-MM-dd"，日数超过该月天数时取该月最后一天。
 */
public class WheelMain {

	public static final int START_YEAR = 1900;
	public static final int END_YEAR = 2100;

	private final WheelView moYear;
	private final WheelView moMonth;
	private final WheelView moDay;

	public WheelMain(WheelView aoYear, WheelView aoMonth, WheelView aoDay) {
		moYear = aoYear;
		moMonth = aoMonth;
		moDay = aoDay;
	}

	/** 月份 aiMonth 为 1-12 */
	public void initDateTimePicker(int aiYear, int aiMonth, int aiDay) {
		moYear.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, "%d"));
		moYear.setLabel("年");
		moYear.setCurrentItem(aiYear - START_YEAR);

		moMonth.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		moMonth.setLabel("月");
		// Cyclic is set before setCurrentItem so an out-of-range month wraps around (13 becomes
		// January) instead of being ignored. The year wheel is not cyclic, so a year outside
		// 1900..2100 leaves its row unchanged.
		moMonth.setCyclic(true);
		moMonth.setCurrentItem(aiMonth - 1);

		moDay.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		moDay.setLabel("日");
		moDay.setCyclic(true);
		moDay.setCurrentItem(aiDay - 1);
	}

	public String getTime() {
		int liYear = moYear.getCurrentItem() + START_YEAR;
		int liMonth = moMonth.getCurrentItem() + 1;
		Calendar loCal = Calendar.getInstance();
		loCal.clear();
		loCal.set(liYear, liMonth - 1, 1);
		// The day wheel always has 31 rows, so the day is clamped to the month's length: day row
		// 31 in February of a non-leap year yields 28. clear() keeps the current time out of the
		// calendar fields.
		int liDay = Math.min(moDay.getCurrentItem() + 1, loCal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return String.format("%d-%02d-%02d", liYear, liMonth, liDay);
	}
}
