/*
 * Request for code 10015 carrying the mobile number and the password to set.
 */
package com.sydevel.diamond.utils;

public class DiamondForgotPWDRequest {

	public  String c = "10015";
	public  Parameter p  = new  Parameter();;

	public class Parameter {
		public String mobile; // String #  手机号
		public String pwd;  // String #  用户密码
	}

}
