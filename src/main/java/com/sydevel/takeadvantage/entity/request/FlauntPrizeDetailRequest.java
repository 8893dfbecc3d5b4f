/*
 * Selects one shown award by baskAwardId, which is text here but an int in ClickPraiseRequest.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3027.
 */
public class FlauntPrizeDetailRequest {
	public String c = "3027";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String baskAwardId;
	}
}
