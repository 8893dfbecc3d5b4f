package com.sydevel.diamond.utils;

/**
 * Request body for API "10004"; the code string in c is sent with p, and the result class carries
 * the same code.
 */
public class RevelationSendMsgRequest {
	public String c = "10004";
	public Pramater p = new Pramater();

	public class Pramater {
		public int id;// 主题id
		public int userId;// 用户id
		// 1-发文 2-回复主贴 3-回复主贴下的用户坛子
		public int type;// 类型 1-发文 2-回复主贴 3-回复主贴下的用户坛子
		public String description;// 个人会发的一些说说
		public String headUrl;// 用户头像
		public String userName;// 用户姓名
		public String mediaImgUrl;// 媒体的图片URL
		public String showImg;// 展示的图片
		public String showImg1;// 展示的第二张图片
		public String showImg2;// 展示的第三张图片
	}
}
