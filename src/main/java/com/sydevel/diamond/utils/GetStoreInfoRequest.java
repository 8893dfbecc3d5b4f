/*
 * Request for code 10021 naming a shop by smokeCode for the given user.
 */
package com.sydevel.diamond.utils;

public class GetStoreInfoRequest {
	public String c="10021";
	public Parameter p=new Parameter();
	public class Parameter{
	public String userId;//":"String",	//用户ID
	public String smokeCode;//":"String",	//商店编号
	}
}
