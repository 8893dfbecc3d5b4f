/*
 * Holds a string c and a Parameter listing enrollment records, each with nickname, province, head
 * image, user id and a long join time.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class ErnieRegisterResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public List<EnrollRecordList> EnrollRecordList;
	}

	public class EnrollRecordList {
		public String nickname;
		public String province;
		public String headImg;
		public int userId;
		public long joinBegintime;
	}
}
