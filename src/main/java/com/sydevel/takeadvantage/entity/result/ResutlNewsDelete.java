/*
 * Mirrors ResutlNews with its own nested UserNotice, a separate type whose instances do not fit
 * the other class's list.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;

public class ResutlNewsDelete {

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
