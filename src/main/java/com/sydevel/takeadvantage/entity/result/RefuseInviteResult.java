/*
 * Data holder for two flags. c starts null, while p is created eagerly.
 */
package com.sydevel.takeadvantage.entity.result;

public class RefuseInviteResult {

	public String c;
	public Parameter p = new Parameter();
	
	public class Parameter{
		public boolean isTrue;
		public boolean isSucce;
	}
}
