/*
 * Pages through posters; page and pageSize are text, so the caller formats the numbers, e.g. "1"
 * and "10".
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1010.
 */
public class AdvertisingList {
	public String c = "1010";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String pageSize;
		public String page;
		public String type;
		public String answerType;
	}
}
