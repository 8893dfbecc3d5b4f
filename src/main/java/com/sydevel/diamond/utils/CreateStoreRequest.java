package com.sydevel.diamond.utils;

/**
 * Request with command code 10022. Coordinates are sent as doubles.
 */
public class CreateStoreRequest {
	public String c="10022";
	public Parameter p=new Parameter();
	public class Parameter{
	public String userId;//":"String",	//用户ID
	public String desc;//":"String",	//bao liao miao shu
	public String img;//":"String",	//bao liao tu pian
	public String smokeCode;//":"String",	//商店编号
	public double latitude;//纬度
	public double longitude;//经度
	}
}
