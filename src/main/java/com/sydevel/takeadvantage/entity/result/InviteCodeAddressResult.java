/*
 * Holds a string c and a Parameter with one invitationUrl string.
 */
package com.sydevel.takeadvantage.entity.result;

public class InviteCodeAddressResult {
	public String c;
	public Parameter p;

	public class Parameter {

		public String invitationUrl;
	}
}
