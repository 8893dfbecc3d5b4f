/*
 * Pages joined rooms with page and pageSize as text, so the numbers are passed as strings.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3022.
 */
public class JoinedRoomListRequest {
	public String c = "3022";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String page;
		public String pageSize;
	}
}
