package com.sydevel.takeadvantage.utils;

import java.util.ArrayList;
import java.util.List;

public class String_U {
	private String_U() {
	}
	public static boolean equal(String lStr, String rStr) {
		// Two nulls count as equal; a null and a non-null string do not.
		return lStr == null ? lStr == rStr : lStr.equals(rStr);
	}

	// / <summary>
	// / 将字串转化为浮点型，没有值时返回缺省值
	// / </summary>
	// / <param name="lstr">字串值</param>
	// / <param name="aiDefault">缺省值</param>
	// / <returns>字串表述的值，或缺省值</returns>
	public static float Sring2Float(String lstr, int aiDefault) {
		float liRet = aiDefault;
		if (lstr != null && !lstr.isEmpty()) {
			try {
				liRet = Float.parseFloat(lstr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return liRet;
	}
	public static int Sring2Int(String lstr, int aiDefault) {
		int liRet = aiDefault;
		if (lstr != null && !lstr.isEmpty()) {
			try {
				// Overflowing values like "3000000000" and non-integers like "1.5" fail parsing
				// and fall back to aiDefault.
				liRet = Integer.parseInt(lstr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return liRet;
	}
	// / <summary>
	// / 将字符串分割成 列表集合对象
	// / </summary>
	// / <param name="astrSrc">源字符串</param>
	// / <param name="astrToken">分割符</param>
	// / <returns>列表集合对象</returns>
	public static List<String> StringSplit(String astrSrc, String astrToken) {
		List<String> loRetList = new ArrayList<String>();
		if (astrSrc != null && astrToken != null) {
			int liPos = astrSrc.indexOf(astrToken);
			int liBegin = 0;
			while (liPos != -1) {
				loRetList.add(astrSrc.substring(liBegin, liPos));
				// Advances past the whole matched token, so no token characters remain at the
				// start of the next piece.
				liBegin = liPos + Math.max(1, astrToken.length());
				liPos = astrSrc.indexOf(astrToken, liBegin);
			}
			// The last piece is always added, so "a,,b" with "," gives [a, "", b], "" gives [""],
			// and null input gives an empty list.
			loRetList.add(astrSrc.substring(liBegin, astrSrc.length()));
		}
		return loRetList;
	}
}
