/*
 * Stand-in for the Baidu location SDK's Address: the address parts of a fix (only the full text is read).
 */
package com.baidu.location;

public class Address {
	public final String address;

	Address(String astrAddress) {
		address = astrAddress;
	}
}
