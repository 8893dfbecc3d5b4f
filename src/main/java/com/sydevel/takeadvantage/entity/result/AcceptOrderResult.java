/*
 * Holds a single text field, c, which is null until assigned.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * Reply shell: only created once in NewOnce, no field of it is read.
 */
public class AcceptOrderResult {
	public String c;
}
