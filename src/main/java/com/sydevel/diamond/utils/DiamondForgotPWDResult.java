/*
 * Result for code 10015; once p is filled it gives errorMsg and isSucce.
 */
package com.sydevel.diamond.utils;

public class DiamondForgotPWDResult {
	public  String c = "10015";
	public  Pramater p ;

	public class Pramater {
		public String errorMsg;//":"String",	出错通知	只有当出错时才需要返回信息
		public boolean isSucce;
	}
	
}
