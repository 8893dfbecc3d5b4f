/*
 * Single-method callback interface; checkedNum takes no arguments and returns nothing.
 */
package com.sydevel.takeadvantage.activity.linsener;

public interface CheckedLinsener {
	void checkedNum();
}
