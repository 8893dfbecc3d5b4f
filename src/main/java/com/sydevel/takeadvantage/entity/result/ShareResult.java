/*
 * Share reply holder: c is preset to "5002" and p to an empty Parameter listing extendInfo id and
 * content pairs.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;

/**
 * Title: 分享Result
 */
public class ShareResult {
	public String c = "5002";
	public Parameter p = new Parameter();

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public ArrayList<extendInfo> extendInfo;
	}
	public class extendInfo {
		public int id;
		public String content;
	}
}
