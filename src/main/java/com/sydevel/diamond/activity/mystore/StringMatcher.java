package com.sydevel.diamond.activity.mystore;

/**
 * Substring test: true when pattern occurs in text.
 */
public class StringMatcher {
    public static boolean match(String text, String pattern) {
        boolean flag = false;
        // Null input, or a pattern longer than the text, returns false without scanning.
        if (text == null || pattern == null || pattern.length() > text.length()) {
            return flag;
        }
        if (pattern.length() == 0) {
            return true;
        }
        int j = 0, i = 0;
        do {
            if (pattern.charAt(j) == text.charAt(i)) {
                i++;
                j++;
            } else {
                // Leading mismatches skip ahead in the text; a mismatch after a partial match
                // starts again one past that match's start, so "aab" with "ab" returns true.
                if (j == 0)
                    i++;
                else {
                    i = i - j + 1;
                    j = 0;
                }
            }
        } while (i < text.length() && j < pattern.length());

        if (j == pattern.length()) {
            flag = true;
        }
        return flag;
    }
}
