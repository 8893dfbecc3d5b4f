/*
 * An absent errorCode stays null, and "0".equals(errorCode) is then false instead of throwing; p
 * itself is null until it is filled.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * Reply to 3003 (enroll / join / exchange). The readers test p.errorCode against "0", so it is
 * kept as text.
 */
public class AddErnieResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public String errorCode;
	}
}
