/*
 * Holds two flags and an int type; c and p start null.
 */
package com.sydevel.takeadvantage.entity.result;

public class ResultUpdataMyPrize {

	public String c;
	public Parameter p;
	
	public class Parameter{
		public boolean isTrue;
		public boolean isSucce;
		public int type;
	}
}
