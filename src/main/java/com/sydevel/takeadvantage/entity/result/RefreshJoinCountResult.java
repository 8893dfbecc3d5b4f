/*
 * Data holder for a join count, a type and several long time values. c starts null, but p is
 * created eagerly.
 */
package com.sydevel.takeadvantage.entity.result;

public class RefreshJoinCountResult {

	public String c;
	public Parameter p = new Parameter();
	
	public class Parameter{
		public boolean isTrue;
		public long nowTime;
		public int joinNumber;
		public long ernieBegintime;
		public long ernieEndtime;
		public int type;
	}	
}
