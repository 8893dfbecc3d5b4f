/*
 * Holds a single text field, c, which is null until it is set.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * Only held in UserDataMgr, no field of it is read.
 */
public class BeforeWinRecordResult {
	public String c;
}
