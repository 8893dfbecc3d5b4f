package com.sydevel.diamond.activity.mystore;

/**
 * Substring test that keeps only the first candidate start position.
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
                // Leading mismatches skip ahead in the text; a mismatch after a partial match ends
                // the scan, so "aab" with "ab" returns false.
                if (j == 0)
                    i++;
                else
                    break;
            }
        } while (i < text.length() && j < pattern.length());

        if (j == pattern.length()) {
            flag = true;
        }
        return flag;
    }
}
