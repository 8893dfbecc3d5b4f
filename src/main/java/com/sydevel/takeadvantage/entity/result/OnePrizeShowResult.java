/*
 * Data holder for two flags under p; c and p start null.
 */
package com.sydevel.takeadvantage.entity.result;

public class OnePrizeShowResult {

	public String c;
	public Parameter p;
	
	public class Parameter{
		public boolean isSucce;
		public boolean isTrue;
	}
	
}
