/*
 * Holds a text field, c, and an empty inner row type, EnrollList.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * Reply shell: only its row type is named, by a list NewOnce keeps.
 */
public class CheckRegisterInfoResult {
	public String c;

	public class EnrollList {
	}
}
