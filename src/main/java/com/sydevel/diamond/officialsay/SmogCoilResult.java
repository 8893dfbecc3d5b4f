/*
 * Gson target for the 10009 reply: a banner image URL, a flag, and entries whose smokeImg holds
 * '#'-separated image URLs, of which the list shows only the first.
 */
package com.sydevel.diamond.officialsay;

import java.util.List;

public class SmogCoilResult {
	public String c = "10009";
	public Pramater p;
	public class Pramater{
		public String smokeImg;
		public boolean isTrue;
		public List<showSmokeList> showSmokeList;
	}
	public class showSmokeList{
	public String id;
	public String userId;
	public String userName;
	public String description;
	public String smokeImg;
	public String headUrl;
	public String createTime;
	}
}
