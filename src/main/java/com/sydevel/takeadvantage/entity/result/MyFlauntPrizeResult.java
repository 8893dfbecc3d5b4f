/*
 * Data holder whose c defaults to a fixed code and whose p, holding an error code and two flags,
 * is created eagerly.
 */
package com.sydevel.takeadvantage.entity.result;

public class MyFlauntPrizeResult {

	public String c = "3001";
	public Parameter p = new Parameter();
	
	public class Parameter{
		public String errorCode;
		public boolean isTrue;
		public boolean isSucce;
	}
}
