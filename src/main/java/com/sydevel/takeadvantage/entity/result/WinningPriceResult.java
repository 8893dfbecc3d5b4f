/*
 * Holds a text field, c, and an empty inner row type, WinningListData.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * Reply 3004, parsed by HttpMessageFactory and cached in prefs by UserDataMgr; no field of it is read.
 */
public class WinningPriceResult {
	public String c;

	public class WinningListData {
	}
}
