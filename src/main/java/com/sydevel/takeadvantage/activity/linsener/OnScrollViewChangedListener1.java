/*
 * Callback that receives a scroll change as new and previous x and y positions.
 */
package com.sydevel.takeadvantage.activity.linsener;

public interface OnScrollViewChangedListener1 {

	void onInternalScrollChanged(int newX, int newY, int oldX, int oldY);

}
