/*
 * Holds a flag, an int error code and a double freight; p starts null.
 */
package com.sydevel.takeadvantage.entity.result;

public class ResultFreightCharges {

	public String c = "3039";
	public Pramater p;
	
	public class Pramater{
		public int errorCode;
		public boolean isTrue;
		public double freight;
		
	}
	
}
