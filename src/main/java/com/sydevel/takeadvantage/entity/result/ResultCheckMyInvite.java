/*
 * Holds invite records and has no c field. p and its list are created eagerly, so the list starts
 * empty rather than null.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;
import java.util.List;

public class ResultCheckMyInvite {
	public Param p = new Param();

	public class Param {
		public List<InviteInfo> InvitationVOList = new ArrayList<InviteInfo>();
	}
	
	public class InviteInfo{
		public int ernieId;
		public int invitationUserId;
		public String nickname;
		public String roomName;
	}
}
