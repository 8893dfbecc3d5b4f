/*
 * goldNum is text, so the amount is passed as a string, e.g. "100".
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1034.
 */
public class ExchangeGoldRequest {
	public String c = "1034";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String goldNum;
	}
}
