/*
 * Data holder for one user's profile under p.UserExtendUser. c and p both start null, so p must be
 * checked before reading its flag.
 */
package com.sydevel.takeadvantage.entity.result;

public class MyInfoMationResult {

	public String c;
	public Parameter p;
	
	public class Parameter{
		public boolean isTrue;
		public UserExtendUser UserExtendUser;
	}
	public class UserExtendUser{
		public int id;
		public String headImgUrl;
		public String nickname;
		public int sex;
		public String area;
		public String province;
		public String city;
		public String job;
		public String birthday;
		public int userId;
	}
	
}
