/*
 * Sends one address together with a list of ids in priserIdList, which stays null until assigned;
 * type is an int that defaults to 0.
 */
package com.sydevel.takeadvantage.entity.request;

import java.util.List;

/**
 * Request with command code 3048.
 */
public class PayAllRequest {
	public String c = "3048";
	public Parameter p = new Parameter();

	public class Parameter {
		public int type;
		public String name;
		public String telephone;
		public String detailedAddress;
		public String area;
		public String city;
		public String province;
		public List<String> priserIdList;
		public String userId;
		public String tokenId;
	}
}
