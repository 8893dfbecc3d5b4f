/*
 * Request for code 10025 carrying a mobile number and a numeric user id.
 */
package com.sydevel.diamond.utils;

public class CommunityRequest {
	public String c="10025";
	public Parameter p=new Parameter();
	public class Parameter{
	public String mobile;//":"String",	//手机号
	public int userId;//":Integer",	//用户ID
	}
}
