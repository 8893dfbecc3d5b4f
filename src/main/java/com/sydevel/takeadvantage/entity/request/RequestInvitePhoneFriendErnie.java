/*
 * Builds the 3036 request, which names a room by ernieId and lists the people to invite as
 * UserInfo rows of id and mobile. The list starts empty, so callers add rows to it.
 */
package com.sydevel.takeadvantage.entity.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Request with command code 3036.
 */
public class RequestInvitePhoneFriendErnie {
	public String c = "3036";
	public Parameter p = new Parameter();

	public class Parameter {
		public String ernieId;
		public String userId;
		public String tokenId;
		public List<UserInfo> userutils = new ArrayList<UserInfo>();
	}

	public static class UserInfo {
		public int id;
		public String mobile;
	}
}
