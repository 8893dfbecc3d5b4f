package com.sydevel.diamond.utils;

/**
 * Request with command code 10011. Its response class uses code 10012.
 */
public class DiamondRegisterRequest {
	public  String c = "10011";
	public  Parameter p = new  Parameter();

	public class Parameter {
		public String userId;//":"String",	//用户ID
		public String type;//":"String",	//用户类型
		public String mobileCode;//":"String",	//手机验证码
		public String mobile;//":"String",	//用户手机号
		public String pwd;//":"String",	//用户密码
		public String idcard;//":"String",	//用户身份证号
		public String ownerName;   //烟主名字
		public String model;  //机型
	}

}
