package com.sydevel.diamond.utils;

/**
 * Request with command code 10013. All values are sent as strings, including the price.
 */
public class DiamondUserChangeRequest {

	public  String c = "10013";
	public  Parameter p = new  Parameter();

	public class Parameter {
		public String userId;//":"String",	//用户ID
		public String type;//":"String",	//用户类型
		public String legalName;//":"String",	//用户姓名
		public String nickName;//":"String",	//用户昵称
		public String idCard;//":"String",	//用户身份证号
		public String smokeName;//":"String",	//香烟名称
		public String smokeType;//":"String",	//香烟品种
		public String smokePrice;//":"String",	//香烟市场价格
		public String headUrl;//":"String",	//用户头像
	}

}
