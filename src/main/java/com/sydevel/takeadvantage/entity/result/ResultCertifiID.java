/*
 * Holds a success flag and an error message. c defaults to a fixed code, but p starts null.
 */
package com.sydevel.takeadvantage.entity.result;

public class ResultCertifiID {

	public String c = "9997";
	public Pramater p;
	
	public class Pramater{
		public boolean isSucce;
		public String errorMsg;
	}
}
