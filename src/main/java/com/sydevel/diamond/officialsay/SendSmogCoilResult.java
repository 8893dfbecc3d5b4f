/*
 * Reply shape for code 10010, holding only a boolean flag in p.
 */
package com.sydevel.diamond.officialsay;

public class SendSmogCoilResult {
	public String c = "10010";
	public Pramater p;
	public class Pramater{
		public boolean isTrue;
	}
}
