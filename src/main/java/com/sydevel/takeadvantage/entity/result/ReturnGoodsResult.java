/*
 * Holds two flags and an error code. c defaults to a fixed code, but p starts null.
 */
package com.sydevel.takeadvantage.entity.result;

public class ReturnGoodsResult {

	public String c = "4004";
	public Parameter p;
	
	public class Parameter{
		public boolean isSucce;
		public String errorCode;
		public boolean isTrue;
	}
	
}
