/*
 * Holds a string c and a Pramater with a flag and one receiveAddress record of contact and region
 * fields.
 */
package com.sydevel.takeadvantage.entity.result;

public class DefultAddressResult {
	public String c;
	public Pramater p;

	public class Pramater {
		public boolean isTrue;
		/**
		 * The field and its type share the name receiveAddress.
		 */
		public receiveAddress receiveAddress;
	}

	public class receiveAddress {
		public String name;
		public String tokenId;
		public String type;
		public String area;
		public String city;
		public String province;
		public String id;
		public String detailedAddress;
		public String userId;
		public String telephone;
		public String postalCode;
	}
}
