package com.sydevel.diamond.utils;

public class DiamondLoginRequest {
	public  String c = "10012";
	public  Parameter p = new  Parameter();

	public class Parameter {
		public String userId;//":"String",	//用户ID
		public String mobile;//":"String",	//用户手机号
		public String pwd;//":"String"	//用户密码
	}
}
