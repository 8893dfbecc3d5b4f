/*
 * Finds a child by id and casts it to whatever view type the caller assigns it to.
 */
package com.sydevel.takeadvantage.utils;

import android.view.View;

//按 id 在 View 中查找子控件
public class Util {

	@SuppressWarnings("unchecked")
	public static <T extends View> T $(View aoRoot, int aiId) {
		return (T) aoRoot.findViewById(aiId);
	}
}
