/*
 * Carries only the user id and session token for the 1028 request.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1028.
 */
public class TimerTaskRequest {
	public String c = "1028";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
