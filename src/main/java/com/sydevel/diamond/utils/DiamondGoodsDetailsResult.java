/*
 * Result holder for goods details, preset to code 10019 rather than the request's 10020. p is null
 * until filled, then carries two success flags and one mall record with id, name, integer price,
 * area, images, type, specification and state.
 */
package com.sydevel.diamond.utils;

public class DiamondGoodsDetailsResult {
	public String c = "10019";
	public Pramater p ;

	public class Pramater {
		public boolean isSucce;
		public boolean isTrue;
		public mall mall;
	}
	
	public class mall {

		public int id;//: 商品id 
		public String mallName; //: 商品名称 
		public int price; //: 商品价格
		public String salesArea;//: 销售区域 
		public String mallDescribe;// :商品介绍 
		public String mallShowsImg;//: 商品展示图片 
		public String mallDetailsImg;//: 商品详情图片 
		public String mallType;//: 商品类型 
		public String mallSpecification;//: 商品规格 
		public int state;// : 商品状态 
	}

}
