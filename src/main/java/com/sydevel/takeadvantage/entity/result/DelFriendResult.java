/*
 * Holds a string c and a Pramater with two boolean flags.
 */
package com.sydevel.takeadvantage.entity.result;

public class DelFriendResult {
	public String c;
	public Pramater p;

	public class Pramater {
		public boolean isTrue;
		public boolean isSucce;
	}
}
