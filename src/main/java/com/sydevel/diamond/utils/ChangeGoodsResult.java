package com.sydevel.diamond.utils;

/**
 * Response for command 10024. shopInfo describes the shop. errorMsg is filled in only when an
 * error occurs.
 */
public class ChangeGoodsResult {
	public String c="10024";
	public Pramater p;

	public class Pramater{
		public ShopInfo shopInfo;//	店铺信息	查看ShopInfo
		public String errorMsg;//":"String",	出错通知	只有当出错时才需要返回信息
		public boolean isTrue;
	}
	
	/**
	 * Every field is a string, including the coordinate and the goods ids.
	 */
	public class ShopInfo{
		public String coordinate;//":"String",	//商店坐标
		public String smokeCode;//":"String",	//商店编号
		public String shopName;//":"String",	//商店名称
		public String shopAddress;//":"String",	//商店地址
		public String phone;//":"String",	//联系电话
		public String contactName;//":"String",	//联系人
		public String waterName;//":"String",	//送水人名称
		public String waterPhone;//":"String",	//送水人电话
		public String shopdesc;//":"String",	//商店介绍
		public String shoping; //":"String",	//最新活动
		public String goodids;//":"String"	//商品id
	}
}
