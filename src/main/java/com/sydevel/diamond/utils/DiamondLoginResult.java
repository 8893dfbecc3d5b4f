package com.sydevel.diamond.utils;

/**
 * Response code 10011, while the matching login request uses code 10012.
 */
public class DiamondLoginResult {
	public  String c = "10011";
	public  Pramater p ;

	public class Pramater {
		public boolean isSucce;// Boolean	消息是否发送成功	true
		public role role;
		public String errorMsg;// String	出错通知	只有当出错时才需要返回信息
	}
	/**
	 * The lower-case class name matches the JSON field.
	 */
	public class role{
		public int id;//	Integer	用户ID
		public String type;//	String	用户类型
		public String idcard;//	String	用户身份证号
		public String legalName;//	String	用户姓名
		public String username;//	String	用户昵称
		public String smokeName;//	String	香烟名称
		public String smokePrice;//	String	本牌子的价格
		public String smokeType;//	String	烟的品种
		public String headurl;//	String	头像
		public String createtime;//	String	创建时间
	}
}
