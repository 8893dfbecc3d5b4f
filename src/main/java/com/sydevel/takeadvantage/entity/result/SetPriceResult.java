/*
 * Holds a flag and a type kept as a String; c and p start null.
 */
package com.sydevel.takeadvantage.entity.result;

public class SetPriceResult {

	public String c;
	public Pramater p;
	
	public class Pramater{
		public boolean isTrue;
		public String type;
	}
	
	
}
