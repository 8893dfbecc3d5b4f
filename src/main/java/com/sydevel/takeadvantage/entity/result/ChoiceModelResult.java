/*
 * Maps the room model choices into two lists, both of which are null until filled.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * The room models to choose from: templateList the model pictures, legiList the entry modes
 * (label getInfoName, value getInfovalue), like MyRoomDetailResult.legiList.
 */
public class ChoiceModelResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public List<legiList> legiList;
		public List<templateList> templateList;
	}

	public class legiList {
		/**
		 * Despite its name, getInfovalue is a field, not a method; it holds the entry mode's int
		 * value.
		 */
		public int getInfovalue;
		public String getInfoName;
	}

	public class templateList {
		public String templateImg;
	}
}
