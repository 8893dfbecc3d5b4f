/*
 * Holds one flag in a package-private Parameter, so only code in this package can read isSucce.
 */
package com.sydevel.takeadvantage.entity.result;

public class ResultChgCutomErnieState {

	public String c;
	public Parameter p = new Parameter();
	class Parameter{
		boolean isSucce;
	}
}
