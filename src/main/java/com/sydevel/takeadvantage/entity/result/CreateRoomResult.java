/*
 * Holds a string c and a Pramater with an error code, two boolean flags, a lottery URL and an int
 * id.
 */
package com.sydevel.takeadvantage.entity.result;

public class CreateRoomResult {
	public String c;
	public Pramater p;

	public class Pramater {
		public String errorCode;
		public boolean isTrue;
		public boolean isSucce;
		public String userLotteryErnieUrl;
		public int userLotteryErnieId;
	}
}
