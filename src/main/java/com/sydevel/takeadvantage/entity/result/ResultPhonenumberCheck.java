/*
 * Holds id and mobile pairs. p and its list are created eagerly, and isTrue is a boxed Boolean set
 * to false, so it starts non-null.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;
import java.util.List;

/** 检验手机号 */

public class ResultPhonenumberCheck {
 
	public String c = "3035";
	public Pramemter p = new Pramemter();

	public class Pramemter {
		public List<UserIdAndPhone> userutilList = new ArrayList<ResultPhonenumberCheck.UserIdAndPhone>();
		public Boolean isTrue = false;
	}

	public class UserIdAndPhone {
		public int id;
		public String mobile;
	}
}
