/*
 * Stateless helpers that build the two pieces of a signed request: a query string from a parameter
 * map and the MD5 hex of a string.
 */
package com.sydevel.diamond.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Baidu LBS request signature (sn): the query string of the parameters and the MD5 of the encoded
 * "path?query" + secret key, as BaiduMapActivity.GetNearByShop builds it.
 */
public class SnCal {

	/**
	 * "k1=v1&k2=v2..." in the map's own order, each value URL-encoded as UTF-8.
	 */
	public String toQueryString(Map<?, ?> data) throws UnsupportedEncodingException {
		StringBuffer queryString = new StringBuffer();
		for (Map.Entry<?, ?> pair : data.entrySet()) {
			// Keys are appended as they are; only the values are URL-encoded.
			queryString.append(pair.getKey() + "=");
			queryString.append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8") + "&");
		}
		// Drops the trailing & left by the loop; an empty map gives an empty string.
		if (queryString.length() > 0) {
			queryString.deleteCharAt(queryString.length() - 1);
		}
		return queryString.toString();
	}

	/**
	 * MD5 of the text as 32 lower-case hex digits; null when MD5 is not available.
	 */
	public String MD5(String md5) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform's default charset.
			byte[] array = md.digest(md5.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < array.length; ++i) {
				// OR-ing 0x100 forces three hex digits, so substring(1, 3) keeps the leading zero:
				// byte 0x0A becomes 10a, which gives 0a.
				sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		return null;
	}
}
