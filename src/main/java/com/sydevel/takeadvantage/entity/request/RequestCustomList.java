/*
 * Builds the 3031 paged request; page and pageSize default to 0, and roomType and versionLottery
 * default to null.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3031.
 */
public class RequestCustomList {
	public String c = "3031";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public int pageSize;
		public int page;
		public String roomType;
		public String versionLottery;
	}
}
