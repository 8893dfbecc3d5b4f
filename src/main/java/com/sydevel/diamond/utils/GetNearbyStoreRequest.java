package com.sydevel.diamond.utils;

/**
 * Request with command code 10023. areacode is sent as a string.
 */
public class GetNearbyStoreRequest {
	public String c="10023";
	public Parameter p=new Parameter();
	public class Parameter{
	public String userId;//":"String",	//用户ID
	public double longitude;//经度
	public double latitude;//纬度
	public String areacode;//":"String"	//查询的区域
	}
}
