/*
 * Builds the 2008 request with prizeId, posterId, bannerId and type ints; any of them left unset
 * stays 0.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 2008.
 */
public class RequestRecordOpenUrl {
	public String c = "2008";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public int prizeId;
		public int type;
		public int posterId;
		public int bannerId;
	}
}
