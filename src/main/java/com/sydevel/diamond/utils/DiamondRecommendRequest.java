/*
 * Request for code 10019 asking for recommended goods by user id, shop tokenId and categoryId.
 */
package com.sydevel.diamond.utils;

public class DiamondRecommendRequest {
	public  String c = "10019";
	public  Parameter p = new  Parameter();

	public class Parameter {
		public String userId;//":"String",	//用户ID
		public String tokenId; //商店编号
		public int categoryId; //类别编号
	}
}
