/*
 * Starts with a fixed string in c and a non-null Parameter holding only errorCode.
 */
package com.sydevel.takeadvantage.entity.result;

public class DeletePrizeResult {
	public String c = "3038";
	public Parameter p = new Parameter();

	public class Parameter {
		public String errorCode;
	}

}
