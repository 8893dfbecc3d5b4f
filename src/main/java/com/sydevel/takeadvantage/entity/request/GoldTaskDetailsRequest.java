/*
 * Carries both goldTaskId and id, each as text, beside the user's userId and tokenId.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 4021.
 */
public class GoldTaskDetailsRequest {
	public String c = "4021";
	public Parameter p = new Parameter();

	public class Parameter {
		public String goldTaskId;
		public String tokenId;
		public String userId;
		public String id;
	}
}
