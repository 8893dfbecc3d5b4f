/*
 * Holds an info string, which defaults to empty, and a type; p is created eagerly.
 */
package com.sydevel.takeadvantage.entity.result;

public class ResultErnieNotice {

	public String c;
	public Pramater p = new Pramater();
	
	public class Pramater{
		public String info = "";
		public int type;
	}
}
