/*
 * Holds a string c and a Parameter with a single int type.
 */
package com.sydevel.takeadvantage.entity.result;

public class ForgotPasswordResult {
	public String c;
	public Parameter p;


	public class Parameter {
		public int type;
	}
}
