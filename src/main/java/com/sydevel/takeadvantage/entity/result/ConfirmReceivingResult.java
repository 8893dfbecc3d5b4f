/*
 * getP returns null until p is set, and isSucce defaults to false, so an empty reply reads as a
 * failed grant.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * Reply to 1009 (a quiz answered: the reward is granted), read through getters.
 */
public class ConfirmReceivingResult {
	public String c;
	public Parameter p;

	public Parameter getP() {
		return p;
	}

	public class Parameter {
		public boolean isSucce;

		public boolean isSucce() {
			return isSucce;
		}
	}
}
