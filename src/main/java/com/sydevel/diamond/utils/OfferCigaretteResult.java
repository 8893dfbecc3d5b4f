package com.sydevel.diamond.utils;

import java.util.List;

/**
 * Response for command 10008. p is pre-created, so it is never null unless parsing replaces it.
 */
public class OfferCigaretteResult {
	public String c="10008";
	public Parameter p=new Parameter();
	public class Parameter{
		public List<OfferCigarette> showOfficialSpeakList;//":List,	List #	新闻列表	查看JIuye
	}
	
	public class OfferCigarette{
		public int id;//	: 公告id
		 public String posterImgUrl;//":"String",	//俊秀图片路径
		 public String posterThumbnailUrl;//":"String",	//俊秀缩略图片路径
		 public String posterTitle;//":"String",	//俊秀的主题
		 public long createTime;// 发布时间
		public int state;// : 公告状态
	}
}
