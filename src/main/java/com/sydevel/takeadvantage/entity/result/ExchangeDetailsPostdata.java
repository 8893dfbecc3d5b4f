/*
 * Holds a text field, c, and an empty static nested type, BranchData.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * Shell: NewOnce creates it and its BranchData once; no field of either is read.
 */
public class ExchangeDetailsPostdata {
	public String c;

	public static class BranchData {
	}
}
