/*
 * Builds the 1009 quiz answer for one poster; ConfirmReceivingResult holds the reply. Unlike most
 * requests, ParameteSr is static.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1009.
 */
public class RequestAnswerToIntegral {
	public String c = "1009";
	public ParameteSr p = new ParameteSr();

	public static class ParameteSr {
		public String userId;
		public String tokenId;
		public String answer;
		public String posterId;
	}
}
