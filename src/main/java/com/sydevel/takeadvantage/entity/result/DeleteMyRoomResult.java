/*
 * Starts with a fixed string in c and a ready Parameter, so p is non-null after construction.
 */
package com.sydevel.takeadvantage.entity.result;

public class DeleteMyRoomResult {
	public String c = "3041";
	public Parameter p = new Parameter();

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
	}
}
