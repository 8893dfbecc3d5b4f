/*
 * decode passes the text to android.util.Base64 with DEFAULT flags and returns the raw bytes.
 */
package com.sydevel.takeadvange.alipay;

/**
 * Base64 of the payment keys (NewOnce.pkc decodes a PKCS#8 key with it).
 */
public final class Base64 {

	public static byte[] decode(String astrData) {
		return android.util.Base64.decode(astrData, android.util.Base64.DEFAULT);
	}
}
