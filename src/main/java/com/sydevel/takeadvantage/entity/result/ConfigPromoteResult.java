/*
 * Carries the 3042 outcome in p.isTrue, which is false unless set.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * Reply to 3042 (configure a room's promotion).
 */
public class ConfigPromoteResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
	}
}
