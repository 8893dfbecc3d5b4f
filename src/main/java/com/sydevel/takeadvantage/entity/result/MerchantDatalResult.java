/*
 * Holds a string c and a Pramater with a flag and a Serializable Company of description, name,
 * logo URL and user id.
 */
package com.sydevel.takeadvantage.entity.result;

import java.io.Serializable;

public class MerchantDatalResult {
	public String c;

	public Pramater p;

	public class Pramater {
		public Company company;
		public boolean isTrue;
	}

	public class Company implements Serializable {
		public String companyDescribe;
		public String companyName;
		public String logoImgUrl;
		public String userId;
	}
}
