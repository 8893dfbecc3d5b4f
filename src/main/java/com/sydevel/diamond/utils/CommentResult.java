/*
 * Result for code 10007; p is null until filled, then gives the isTrue flag and one DiscloseInfo
 * record.
 */
package com.sydevel.diamond.utils;

import java.util.ArrayList;
import java.util.List;

public class CommentResult {
	public  String c = "10007";
	public  Pramater p ;



	public class Pramater {
		public boolean isTrue;// Boolean	消息是否发送成功	true
		public DiscloseInfo discloseInfo;

	}
	public class DiscloseInfo{
		public int id;
		public int userId;
		public int admireCount;
		public long createTime;
		public String prizeImg;
		public String description;
		public String headUrl;
		public String userName;
		public String comment;
		/**
		 * Starts as an empty list, so a record whose comments are never set yields no items rather
		 * than null.
		 */
		public List<String> userCommentList = new ArrayList<String>();
	}
}
