/*
 * Builds the 3035 request, which sends phone numbers as text. phoneList starts empty rather than
 * null, so callers add numbers to it directly.
 */
package com.sydevel.takeadvantage.entity.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Request with command code 3035.
 */
public class RequestPhonenumberCheck {
	public String c = "3035";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public List<String> phoneList = new ArrayList<String>();
	}
}
