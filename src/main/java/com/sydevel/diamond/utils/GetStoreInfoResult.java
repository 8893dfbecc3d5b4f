/*
 * Result for code 10021. p is null until filled, then carries a SmokeShop, a String-keyed
 * DiamondGoods map, isTrue and errorMsg.
 */
package com.sydevel.diamond.utils;

import com.sydevel.diamond.bean.DiamondGoods;
import com.sydevel.diamond.bean.SmokeShop;

import java.util.Map;

public class GetStoreInfoResult {
	public String c="10021";
	public Pramater p;
	public class Pramater{
		public SmokeShop shopInfo;// 商家信息
		public Map<String, DiamondGoods> diamondGoods;// 商品信息
		public boolean isTrue;
		public String errorMsg;//":"String",	出错通知	只有当出错时才需要返回信息
	}
}
