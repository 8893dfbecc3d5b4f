/*
 * Appends one input filter to the field's existing filters that strips whitespace and emoji code
 * points from typed or pasted text.
 */
package com.sydevel.takeadvantage.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

//手机号、密码、验证码输入框：不接受空白字符和表情符号
public class EdittextUtil {

	public static void edittextForPhone(EditText aoEdit) {
		InputFilter loFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder lsb = null;
				// Walks by code point so a surrogate pair is tested as one character; the builder
				// is created only at the first dropped character, copying the prefix kept so far.
				for (int i = start; i < end;) {
					int liCode = Character.codePointAt(source, i);
					int liLen = Character.charCount(liCode);
					boolean lbDrop = Character.isWhitespace(liCode)
							|| EmojiUtil.containsEmoji(new String(Character.toChars(liCode)));
					if (lbDrop && lsb == null) {
						lsb = new StringBuilder(end - start);
						lsb.append(source, start, i);
					} else if (!lbDrop && lsb != null) {
						lsb.appendCodePoint(liCode);
					}
					i += liLen;
				}
				// Null tells the framework to accept the input unchanged.
				return lsb == null ? null : lsb.toString();
			}
		};
		InputFilter[] loOld = aoEdit.getFilters();
		InputFilter[] loNew = new InputFilter[loOld.length + 1];
		System.arraycopy(loOld, 0, loNew, 0, loOld.length);
		loNew[loOld.length] = loFilter;
		aoEdit.setFilters(loNew);
	}
}
