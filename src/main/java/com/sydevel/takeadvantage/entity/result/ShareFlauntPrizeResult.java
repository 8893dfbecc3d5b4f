/*
 * Data holder for a prize show-off reply: c is preset to "3002", and p to an empty Parameter whose
 * showAwardList holds awards, each carrying a list of UserCommentList entries.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;
import java.util.List;

public class ShareFlauntPrizeResult {
	public String c = "3002";
	public Parameter p = new Parameter();
	public  class Parameter {
		public boolean isTrue;
		public String errorCode;
		public ArrayList<ShowAwardList> showAwardList;
	}
	public class ShowAwardList {
		public String nickname;
		public String headImgUrl;
		public int type;// 1.奖品 2.碎银
		public int isPraise;// 是否赞过，0未点赞，1已点赞
		public int isTop;// 是否是双一晒单，双一用户展示，0不是，1是
		public String prizeName;// 奖品名
		public int periods;// 周期
		public String comment;
		public int praiseCount;
		public String prizeImg;
		public int mallDescription;
		public long createTime;
		public int baskAwardId;
		public List<UserCommentList> userCommentList;
	}
	/**
	 * Static, so it can be built without an enclosing ShareFlauntPrizeResult, unlike ShowAwardList
	 * and Parameter.
	 */
	public static class UserCommentList {
		public String nickname;
		public String userComment;
	}
}
