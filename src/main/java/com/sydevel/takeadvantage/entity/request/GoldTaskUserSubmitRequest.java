/*
 * Submits content for one task, which is named taskId here rather than goldTaskId.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 4024.
 */
public class GoldTaskUserSubmitRequest {
	public String c = "4024";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String taskId;
		public String content;
	}
}
