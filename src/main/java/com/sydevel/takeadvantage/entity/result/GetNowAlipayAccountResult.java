/*
 * Fixed string in c; p starts null and holds a list of Alipay accounts, a type and a real name.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;

public class GetNowAlipayAccountResult {
	public String c = "1052";
	public Parameter p;

	public class Parameter {

		public boolean isTrue;
		public ArrayList<UserAlipayList> userAlipayList;
		/**
		 * Private, so code outside this class cannot read it.
		 */
		private String errorCode;

		/**
		 * Starts at -1 rather than 0.
		 */
		public int type = -1;

		public String realName = "";
	}

	public class UserAlipayList {
		public String name;
		public String alipayAccount;
		public int id;
		public int userId;
	}


}
