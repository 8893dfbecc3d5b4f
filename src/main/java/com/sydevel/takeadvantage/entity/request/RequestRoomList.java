/*
 * Builds the 3019 paged room-list request; type is an int and date is text, and both travel with
 * the paging ints.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3019.
 */
public class RequestRoomList {
	public String c = "3019";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public int pageSize;
		public int page;
		public int type;
		public String date;
	}
}
