package com.sydevel.diamond.utils;

/**
 * Response for command 10022. shopInfo may be null, so check isTrue before using it.
 */
public class CreateStoreResult {
	public String c="10022";
	public Pramater p;

	public class Pramater{
		public Create shopInfo;//":Create,	店铺信息	如没有返回null
		public boolean isTrue;//":Boolean,	查看创建店铺是否成功
		public String errorMsg;//":"String",	出错通知
	}
	/**
	 * Every field is a string.
	 */
	public class Create{
		public String coordinate;//":"String",	//商店坐标
		public String smokeCode;//":"String",	//商店编号
		public String shopName;//":"String",	//商店名称
		public String shopimg;//":"String",	//商店图片
		public String contactName;//":"String",	//联系人
		public String phone;//":"String",	//联系电话
		public String shopAddress;//":"String",	//地址
		public String waterName;//":"String",	//送水人名字
		public String waterPhone;//":"String",	//送水人手机
		public String shopdesc;//":"String",	//店铺描述
		public String goodids;//":"String",	//商品id
	}
}
