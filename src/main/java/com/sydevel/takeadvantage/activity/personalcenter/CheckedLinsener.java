/*
 * Callback interface that implementers use to refresh the display after a selection change.
 */
package com.sydevel.takeadvantage.activity.personalcenter;

public interface CheckedLinsener {
	/**
	 * 
	 * @Description:全选后的显示
	 */
	public void checkedNum();
}
