/*
 * Holds a flag and an int error code. c defaults to a fixed code, and p is created eagerly.
 */
package com.sydevel.takeadvantage.entity.result;

public class ResultExtension {

	public String c = "3042";
	public Pramater p = new Pramater();
	
	public class Pramater{
		public boolean isTrue;
		public int errorCode;
	}
	
}
