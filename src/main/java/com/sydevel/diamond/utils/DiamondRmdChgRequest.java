/*
 * Request for code 10030 carrying the user id and shop tokenId.
 */
package com.sydevel.diamond.utils;

public class DiamondRmdChgRequest {
	public  String c = "10030";
	public  Parameter p = new  Parameter();

	public class Parameter {
		public String userId;//":"String",	//用户ID
		public String tokenId; //商店编号
	}
}
