/*
 * Request holder preset with c "10026"; p is created eagerly so userId can be set directly.
 */
package com.sydevel.diamond.utils;

public class CenterListRequest {
	public String c="10026";
	public Parameter p=new Parameter();
	public class Parameter{
	public String userId;//":"String",	//用户ID
	}
}
