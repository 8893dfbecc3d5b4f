/*
 * Result holder preset to code 10012; once p is filled it gives errorMsg and isTrue.
 */
package com.sydevel.diamond.utils;

public class DiamondRegisterResult {
	public  String c = "10012";
	public  Pramater p ;

	public class Pramater {
		public String errorMsg;//":"String",	出错通知	只有当出错时才需要返回信息
		public boolean isTrue;
	}
}
