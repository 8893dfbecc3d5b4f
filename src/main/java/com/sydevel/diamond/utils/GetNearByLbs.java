/*
 * Request for code 10034 carrying a latitude and longitude pair.
 */
package com.sydevel.diamond.utils;

public class GetNearByLbs {
	public String c="10034";
	public Parameter p=new Parameter();
	public class Parameter{
		public double latitude;
		public double longitude;
	}
}
