/*
 * Plain data holder with public fields and no methods. c starts as a fixed code string and p is
 * created eagerly, so p is non-null unless reassigned, while baskAwardList starts null.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;

public class MyFlauntPrizeFResult {

	public String c = "3026";
	public Parameter p = new Parameter();
	
	public class Parameter{
		public boolean isTrue;
		public String errorCode;
		public ArrayList<BaskAwardList> baskAwardList;
	}
	public class BaskAwardList{
		public String baskAwardId;
		public String prizeName;
		public String periods;
		public String price;
		public String prizeImg;
		public String createTime;
		public String winTime;
		public String winGrade;
		public String virtualCode;
		public String type;
		
	}
}
