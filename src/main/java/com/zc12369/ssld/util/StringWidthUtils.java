/*
 * Estimates the column width of text, one character at a time.
 */
package com.zc12369.ssld.util;

public class StringWidthUtils {

    /**
     * Display width of the text: a CJK character counts two, any other one.
     */
    public static int getDisplayLength(String text) {
        int length = 0;
        for (char c : text.toCharArray()) {
            // Only the basic CJK range counts two: "ab中" gives 4, while CJK punctuation counts
            // one.
            length += (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
        }
        return length;
    }
}
