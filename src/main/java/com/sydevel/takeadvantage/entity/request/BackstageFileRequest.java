/*
 * Sends a single int type, 0 unless set, and no user or token.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 9995.
 */
public class BackstageFileRequest {
	public String c = "9995";
	public Parameter p = new Parameter();

	public class Parameter {
		public int type;
	}
}
