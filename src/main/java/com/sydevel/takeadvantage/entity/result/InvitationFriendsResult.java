/*
 * Holds a string c and a Parameter with a flag, a pageSize and a list of friend entries with ids,
 * nickname and head image URL.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class InvitationFriendsResult {
	public String c;
	public Parameter p;


	public class Parameter {
		public boolean isTrue;
		public int pageSize;
		public List<InvitationFriendsVOList> invitationFriendsVOList;
	}

	public class InvitationFriendsVOList {
		public String nickname;
		public String userId;
		public String friendsId;
		public String headImgUrl;
	}
}
