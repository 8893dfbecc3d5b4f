/*
 * Adds int paging, page and pageSize, to the fields of GoodsClassifyRequest; all four ints default
 * to 0.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 2007.
 */
public class GoodsClassifyRequest2 {
	public String c = "2007";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public int pageSize;
		public int page;
		public int mallType;
		public int ernieType;
	}
}
