/*
 * isSucce is false unless set. On an error, compare errorCode as text, for example
 * "3".equals(errorCode), which stays false when errorCode is null.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * Reply to 1001 (register). On an error reply p.errorCode holds the server's code as text ("3"
 * means the number is already registered).
 */
public class RegisterResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isSucce;
		public String errorCode;
	}
}
