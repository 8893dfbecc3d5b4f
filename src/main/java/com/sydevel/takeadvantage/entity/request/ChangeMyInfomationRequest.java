/*
 * Sends a user's profile fields, all as text except updateFlag.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1003.
 */
public class ChangeMyInfomationRequest {
	public String c = "1003";
	public Parameter p = new Parameter();

	public class Parameter {
		public String job;
		public String city;
		public String area;
		public String province;
		public String birthday;
		public String headImg;
		public String nickname;
		public String sex;
		public String userId;
		public String tokenId;
		/**
		 * The only int here; left unset it goes out as 0.
		 */
		public int updateFlag;
	}
}
