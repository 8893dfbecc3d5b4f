package com.sydevel.diamond.utils;

import java.util.List;

/**
 * Response for command 10027. It has no success flag of its own.
 */
public class HomePageImgResult {
	public String c="10027";
	public Pramater p;

	public class Pramater{
		public List<Homeimage> images;// 图片列表
		public String errorMsg;//":"String",	出错通知	只有当出错时才需要返回信息
	}
	public class Homeimage{
		public String imgurl;//":"String",	//图片URL
		public String dir;//": "String",	//宽图
		public String zdir;//": "String",	//缩略图
		 /**
		  * Boxed types, so both values may be null.
		  */
		 public Short type; // 类型，可为null
		 public Integer typeValue; // 类型值，可为null
	}
}
