/*
 * Holds a flag and a UserNotice list. p is created eagerly, but the list starts null.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;

public class ResultNews {

	public String c;
	public Pramater p = new Pramater();
	
	public class Pramater{
	public boolean isTrue;
	public  ArrayList<UserNotice> userNoticeList;
	 

	}
	
}
