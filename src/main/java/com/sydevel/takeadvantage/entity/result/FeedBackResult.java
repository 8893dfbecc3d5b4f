/*
 * Holds a single text field, c, which stays null until assigned.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * Reply to 1025; only held in UserDataMgr, no field of it is read.
 */
public class FeedBackResult {
	public String c;
}
