/*
 * Holds one flag in an eagerly created p and has no c field.
 */
package com.sydevel.takeadvantage.entity.result;

public class ResultInvitePhoneFriendErnie {
	public Param p = new Param();

	public class Param {
		public boolean isTrue;
	}
}
