/*
 * Holds two flags; c and p start null.
 */
package com.sydevel.takeadvantage.entity.result;

public class ResultNewsDelete {

	public String c;
	public Pramater p;
	
	public class Pramater{
		public boolean isTrue;
		public boolean isSucce;
	}
	
}
