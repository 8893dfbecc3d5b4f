/*
 * Request for code 10020 asking for one goods item by id, along with the user id and tokenId.
 */
package com.sydevel.diamond.utils;

public class DiamondGoodsDetailsRequest {
	public  String c = "10020";
	public  Parameter p = new  Parameter();

	public class Parameter {
		public String userId;//":"String",	//用户ID
		public int id; //商品ID
		public String tokenId; //商店编号
		
	}
}
