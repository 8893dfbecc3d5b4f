/*
 * Carries the 1003 reply; headImageUrl is null when the reply brings no new image.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * Reply to 1003 (change my profile). headImageUrl is the new head image when one was uploaded.
 */
public class ChangeMyInfomationResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public String headImageUrl;
	}
}
