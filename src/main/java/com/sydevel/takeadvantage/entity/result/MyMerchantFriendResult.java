/*
 * Serializable holder of a company list. Its inner classes keep a reference to their enclosing
 * Serializable object, which is serialized with them.
 */
package com.sydevel.takeadvantage.entity.result;

import java.io.Serializable;
import java.util.List;

public class MyMerchantFriendResult implements Serializable {
	public int c;
	public Parameter p;
	public class Parameter implements Serializable {
		public boolean isTrue;
		public List<MyComList> myComList;
	}
	public class MyComList implements Serializable {
		public String companyName;
		public String userId;
		public String logoImgUrl;
	} 
}
