/*
 * Holds a list of this package's Address type; c and p start null.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class ResultAddress {

	public String c;
	public Pramater p;
	
	public class Pramater{
		public boolean isTrue;
		public List<Address> addrList;
	}
}
