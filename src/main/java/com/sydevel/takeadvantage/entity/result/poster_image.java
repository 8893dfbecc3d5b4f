package com.sydevel.takeadvantage.entity.result;

/**
 * The lowercase name is kept as written.
 */
public class poster_image {
	public int id;//广告的编号ID
	public String imgName;//广告名称
	public String imgUrl;//图片路径

}
