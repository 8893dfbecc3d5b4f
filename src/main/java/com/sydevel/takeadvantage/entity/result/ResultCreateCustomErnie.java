/*
 * Holds a success flag, a type and an ernieId. p is created eagerly, and c starts null.
 */
package com.sydevel.takeadvantage.entity.result;

public class ResultCreateCustomErnie {

	public String c;
	public Parameter p = new Parameter();
	
	
	public class Parameter{
		public boolean isSucce;
		public int type;

		public int ernieId;

	}
}
