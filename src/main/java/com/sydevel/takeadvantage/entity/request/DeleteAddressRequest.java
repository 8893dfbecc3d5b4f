/*
 * Names one address by id for the user given by userId and tokenId.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1058.
 */
public class DeleteAddressRequest {
	public String c = "1058";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String id;
	}
}
