/*
 * Holds a string c and a non-null Parameter with two boolean flags.
 */
package com.sydevel.takeadvantage.entity.result;

public class GetPrizeDataResponse {
	public String c;
	public Parameter p = new Parameter();

	public class Parameter {
		public boolean isTrue;
		public boolean isSucce;
	}
}
