/*
 * Holds a string c and a Parameter with a type, an int code and a success flag.
 */
package com.sydevel.takeadvantage.entity.result;

public class GetVerificationCodeResult {
	public String c;
	public Parameter p;


	public class Parameter {
		public int type;

		public int code;

		public boolean isSucce;
	}
}
