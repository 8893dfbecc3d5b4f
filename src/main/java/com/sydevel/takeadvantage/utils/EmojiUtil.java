/*
 * Treats a code point as emoji when it falls in fixed Unicode ranges, covering symbol blocks plus
 * joiners, selectors and tag characters. Strings are scanned by code point so supplementary
 * characters are seen whole.
 */
package com.sydevel.takeadvantage.utils;

//表情符号的检查与过滤
public class EmojiUtil {

	/** 文字里有没有表情符号 */
	public static boolean containsEmoji(String astrSrc) {
		if (astrSrc == null)
			return false;
		for (int i = 0; i < astrSrc.length();) {
			int liCode = astrSrc.codePointAt(i);
			if (isEmoji(liCode))
				return true;
			i += Character.charCount(liCode);
		}
		return false;
	}

	/** 去掉表情符号 */
	public static String filterEmoji(String astrSrc) {
		// Returns the same instance when nothing would be removed, avoiding a copy.
		if (astrSrc == null || !containsEmoji(astrSrc))
			return astrSrc;
		StringBuilder lsb = new StringBuilder(astrSrc.length());
		for (int i = 0; i < astrSrc.length();) {
			int liCode = astrSrc.codePointAt(i);
			if (!isEmoji(liCode))
				lsb.appendCodePoint(liCode);
			i += Character.charCount(liCode);
		}
		return lsb.toString();
	}

	private static boolean isEmoji(int aiCode) {
		// These ranges also catch arrows and technical signs, so such symbols are removed as well.
		return (aiCode >= 0x1F000 && aiCode <= 0x1FAFF) // 表情、符号与图形、交通、补充符号
				|| (aiCode >= 0x2600 && aiCode <= 0x27BF) // 杂项符号、装饰符号
				|| (aiCode >= 0x2300 && aiCode <= 0x23FF) // 杂项技术符号（⌚ ⏰ …）
				|| (aiCode >= 0x2B00 && aiCode <= 0x2BFF) // 箭头与星形（⬆ ⭐ …）
				|| (aiCode >= 0xFE00 && aiCode <= 0xFE0F) // 变体选择符
				|| aiCode == 0x200D // 零宽连接符
				|| aiCode == 0x20E3 // 组合键帽
				|| (aiCode >= 0xE0020 && aiCode <= 0xE007F); // 旗帜标签
	}
}
