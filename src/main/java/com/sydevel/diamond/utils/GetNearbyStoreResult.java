package com.sydevel.diamond.utils;

import com.sydevel.diamond.bean.DiamondGoods;
import com.sydevel.diamond.bean.SmokeShop;

import java.util.Map;

/**
 * Response for command 10023. shops may be empty or null.
 */
public class GetNearbyStoreResult {
	
	public String c="10023";
	public Pramater p;

	public class Pramater{
		public SmokeShop[] shops;// 当前附近烟店 	当前没有对应的烟店时，返回为空
		public Map<String, DiamondGoods> diamondGoods;// 商品信息
		public boolean isTrue;//":Boolean,	当前操作是否成功	true
		public String errorMsg;//":"String",	出错通知	只有当出错时才需要返回信息
	}

}
