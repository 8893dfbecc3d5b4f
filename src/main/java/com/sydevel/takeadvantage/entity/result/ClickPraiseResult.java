/*
 * Maps the 3029 reply; whether userCommentVOList or praiseCount matters depends on the action that
 * was sent.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * Reply to 3029 (comment / praise / unpraise a flaunt). userCommentVOList is the post's comment list
 * after a comment; praiseCount its praise count after a (un)praise.
 */
public class ClickPraiseResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public boolean isSucce;
		public List<UserCommentVoList> userCommentVOList;
		/**
		 * Replace the shown count with praiseCount instead of adding or subtracting one locally.
		 */
		public int praiseCount;
	}

	public class UserCommentVoList {
		public String nickname;
		public String userComment;
	}
}
