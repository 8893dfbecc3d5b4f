package com.sydevel.diamond.utils;

/**
 * Response for command 10013. role is present when isSucce is true.
 */
public class DiamondUserChangeResult {
	public  String c = "10013";
	public  Pramater p ;

	public class Pramater {
		public String errorMsg;//":"String",	出错通知	只有当出错时才需要返回信息
		public boolean isSucce;
		public role role;
	}
	public class role{
		public int id;//	Integer	用户ID
		public String type;//	String	用户类型
		public String idcard;//	String	用户身份证号
		public String legalName;//	String	用户姓名
		public String username;//	String	用户昵称
		public String smokeName;
		public String smokePrice;
		public String smokeType;
		public String headurl;
	}
	
}
