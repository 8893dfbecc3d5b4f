/*
 * Pages the task list, with both page and pageSize as text, whereas page is an int in
 * GoldTaskUserListRequest.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 4020.
 */
public class GoldTaskListRequest {
	public String c = "4020";
	public Parameter p = new Parameter();

	public class Parameter {
		public String page;
		public String pageSize;
		public String userId;
		public String tokenId;
	}
}
