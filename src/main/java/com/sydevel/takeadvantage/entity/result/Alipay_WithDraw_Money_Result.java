/*
 * Carries the withdrawal outcome in p.isTrue, which is false unless set.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * Reply to 1054 (withdraw to an Alipay account).
 */
public class Alipay_WithDraw_Money_Result {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
	}
}
