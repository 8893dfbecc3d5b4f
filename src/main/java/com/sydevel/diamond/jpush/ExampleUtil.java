/*
 * Text checks used on push message fields; the tests trim before checking for blank text and
 * "null", so " NULL " also counts as empty.
 */
package com.sydevel.diamond.jpush;

/**
 * Helpers for the push messages SplashActivity receives.
 */
public class ExampleUtil {

	/**
	 * True for null, blank text or the text "null" (how an absent extras field arrives).
	 */
	public static boolean isEmpty(String s) {
		if (null == s)
			return true;
		if (s.length() == 0)
			return true;
		if (s.trim().length() == 0)
			return true;
		if ("null".equalsIgnoreCase(s.trim()))
			return true;
		return false;
	}
}
