/*
 * MD5Encode digests the text's bytes and byteArrayToHexString writes each byte as two digits. Any
 * failure, such as an unknown charset name, is printed and returns null instead of a hash.
 */
package com.sydevel.diamond.wxapi;

import java.security.MessageDigest;

/**
 * MD5 of a text as 32 lower-case hex digits (the request security codes). charsetname names the
 * text's encoding; null or "" uses the platform default.
 */
public class MD5Util {

	private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b",
			"c", "d", "e", "f" };

	public static String MD5Encode(String origin, String charsetname) {
		String resultString = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			if (charsetname == null || "".equals(charsetname)) {
				resultString = byteArrayToHexString(md.digest(origin.getBytes()));
			} else {
				resultString = byteArrayToHexString(md.digest(origin.getBytes(charsetname)));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return resultString;
	}

	private static String byteArrayToHexString(byte[] b) {
		StringBuilder resultSb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xff turns the signed byte into 0 to 255, which keeps both table
			// lookups in range; byte -1 becomes 255 and is written as "f" then "f".
			int n = b[i] & 0xff;
			resultSb.append(HEX_DIGITS[n / 16]).append(HEX_DIGITS[n % 16]);
		}
		return resultSb.toString();
	}
}
