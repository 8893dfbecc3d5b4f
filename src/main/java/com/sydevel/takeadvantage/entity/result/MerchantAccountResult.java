/*
 * Holds a string c and a Parameter with a flag and a CompanyAccount of name, description, logo
 * URL, review state and int counts.
 */
package com.sydevel.takeadvantage.entity.result;

public class MerchantAccountResult {

	public String c;

	public Parameter p;

	public class Parameter {
		public CompanyAccount companyAccount;
		public boolean isTrue;
	}

	public class CompanyAccount {
		public String logoImgUrl;
		public int reviewState;
		public String companyName;
		public int answerNum;
		public int lookNum;
		public String companyDescribe;
		public int companyId;
	}
}
