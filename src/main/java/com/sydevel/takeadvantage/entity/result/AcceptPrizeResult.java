/*
 * p has no initialiser and stays null until it is filled, so test it before reading either flag;
 * both flags default to false.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * Success needs both flags: isTrue (the request was handled) and isSucce (the action was done).
 */
public class AcceptPrizeResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public boolean isSucce;
	}
}
