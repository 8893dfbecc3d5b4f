package com.sydevel.diamond.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Response for command 10005. Check isTrue before reading the list.
 */
public class RevelationListResult {
	public String c="10005"; //10005
	public Pramater p;

	public class Pramater{
	public List<showDiscloseList> showDiscloseList;//":List,	List #	爆料列表
		 public boolean isTrue;
	}
	/**
	 * Lower-case name to match the JSON key. The comment list starts out empty, not null.
	 */
	public class showDiscloseList{
	public int id;// Integer	主键ID	返回不需要,发送时需要
	public int userId;// Integer	消息发布用户ID	-
	public int admireCount;// Integer	点赞数量	-
		public long createTime;// Long	创建时间（毫秒数）
		public String mediaImgUrl;// String	图片路劲
		public String audioFrequencyUrl;// String	音频路径
		public String prizeImg;// String	打赏图片
		public String description;// String	消息描述
		public String headUrl;// String	用户头像
		public String userName;// String	用户名
		public String comment;// String	消息简介
		public String userMediaUrl;// String	用户媒体地址（图片或者音频）
		public String reviewContent;// reviewContent	审核意见
		public int voiceLength;// int 	语音时长
		/**
		 * Boxed, so it may be null.
		 */
		public Integer type;// Integer	消息类型
		public List<String> userCommentList = new ArrayList<String>();// List<String>	评论信息
		public int like;//": Int
		/**
		 * This value is null unless the response comes from the "my posts" list, so test for null
		 * before unboxing it.
		 */
		public  Integer reviewState;//Integer(只有在我的发布列表中有返回)	0为审核通过，1为审核未通过，2为待审核;null - 审核信息
	}
}
