package com.melbelio.patient.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null, blank text and the text "null" (what JSONObject.optString gives for a JSON null) count as empty.
     */
    public static boolean isEmpty(CharSequence input) {
        // The match is exact and case-sensitive, so "NULL" and " null " are not empty.
        if (input == null || "null".contentEquals(input)) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            if (!Character.isWhitespace(input.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
