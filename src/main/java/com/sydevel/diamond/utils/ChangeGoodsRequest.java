/*
 * Request for code 10024 carrying a user id and an array of goods ids.
 */
package com.sydevel.diamond.utils;

public class ChangeGoodsRequest {
	public String c="10024";
	public Parameter p=new Parameter();
	public class Parameter{
	public String userId;//":"String",	//用户ID
	public int[] mallId; //商品Id
	}
}
