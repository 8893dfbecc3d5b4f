/*
 * Reads an InputStream to its end into memory and decodes all the bytes as one UTF-8 string.
 */
package com.sydevel.takeadvantage.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

//输入流转字符串（UTF-8）
public class StreamUtils {

	/** 读完整个流并关闭它 */
	public static String parserInputStream(InputStream aoIn) throws IOException {
		ByteArrayOutputStream loOut = new ByteArrayOutputStream();
		try {
			byte[] lbyBuf = new byte[4096];
			int liLen;
			while ((liLen = aoIn.read(lbyBuf)) != -1) {
				loOut.write(lbyBuf, 0, liLen);
			}
		} finally {
			aoIn.close();
		}
		// Decoding once at the end keeps a character whole even when its bytes fall across two
		// reads.
		return loOut.toString("UTF-8");
	}
}
