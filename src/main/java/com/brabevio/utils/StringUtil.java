/*
 * Null-tolerant string helpers. RemoveEndLineFeed cuts only trailing CR and LF characters, and
 * isNullOrEmptyOrBlank treats null, empty and whitespace-only text alike.
 */
package com.brabevio.utils;

public class StringUtil {

    /**
     * The text without its trailing line feeds.
     */
    public static String RemoveEndLineFeed(String str) {
        if (str == null) {
            return null;
        }
        int end = str.length();
        // For example, "ab\r\n\n" stops with end at 2 and gives "ab".
        while (end > 0 && (str.charAt(end - 1) == '\n' || str.charAt(end - 1) == '\r')) {
            end--;
        }
        return str.substring(0, end);
    }

    public static boolean isNullOrEmptyOrBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
