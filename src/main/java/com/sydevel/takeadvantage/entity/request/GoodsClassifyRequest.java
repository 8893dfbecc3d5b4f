/*
 * mallType and ernieType are ints that default to 0 when left unset.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 2006.
 */
public class GoodsClassifyRequest {
	public String c = "2006";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public int mallType;
		public int ernieType;
	}
}
