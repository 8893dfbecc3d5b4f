/*
 * Carries a full address plus id and type, all as text, so any field left unset stays null.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1026.
 */
public class ModifyAddressRequest {
	public String c = "1026";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String name;
		public String telephone;
		public String detailedAddress;
		/**
		 * postalCode appears here but not in AcceptPrizeRequest or PayAllRequest.
		 */
		public String postalCode;
		public String area;
		public String city;
		public String province;
		public String id;
		public String type;
	}
}
