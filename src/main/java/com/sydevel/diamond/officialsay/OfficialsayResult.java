/*
 * Gson target for the 10006 reply: a banner image URL, a flag, and entries whose imgurl holds up
 * to three '#'-separated image URLs.
 */
package com.sydevel.diamond.officialsay;

import java.util.List;

public class OfficialsayResult {
	public String c = "10006";
	public Pramater p;
	public class Pramater{
		public String officialImg;
		public boolean isTrue;
		public List<showOfficialSpeakList> showOfficialSpeakList;
	}
	public class showOfficialSpeakList{
	public String id;
	public String createTime;
	public String state;
	public String content;
	public String imgurl;
	}
}
