/*
 * Holds a list of its own nested UserNotice, a type distinct from same-named ones elsewhere; c and
 * p start null.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;

public class ResutlNews {

	public String c;
	public Pramater p;
	
	public class Pramater{
	public  ArrayList<UserNotice> userNoticeList;
	 

	}
	
	
	public class UserNotice{
		public int contentId;
		public int state;
		public String title;
		public int userId;
	}
	
}
