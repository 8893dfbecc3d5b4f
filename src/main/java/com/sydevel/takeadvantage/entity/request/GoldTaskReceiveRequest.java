/*
 * Claims one task by goldTaskId for the user given by userId and tokenId.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 4022.
 */
public class GoldTaskReceiveRequest {
	public String c = "4022";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String goldTaskId;
	}
}
