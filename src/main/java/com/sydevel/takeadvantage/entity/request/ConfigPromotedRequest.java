/*
 * Sends a list of ConfigProBean items for one room; the list is null until assigned, and
 * userLotteryErnieId is an int here.
 */
package com.sydevel.takeadvantage.entity.request;

import java.util.List;
import com.sydevel.takeadvantage.activity.ernie.ConfigProBean;

/**
 * Request with command code 3042.
 */
public class ConfigPromotedRequest {
	public String c = "3042";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public int userLotteryErnieId;
		public List<ConfigProBean> extensionList;
		public String tokenId;
	}
}
