package com.melnerio.core.utils;

import com.melnerio.library.utils.NumberUtils;

/**
 * Null-safe string checks and lenient number reading.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True for null, empty or only whitespace. */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    /** True for a non-empty run of the digits 0 to 9. */
    public static boolean isNumeric(CharSequence s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    public static long toLong(String s) {
        return NumberUtils.toLong(s);
    }

    /** The int in s, or defaultValue when s holds none. */
    public static int toInt(String s, int defaultValue) {
        Integer value = NumberUtils.parseIntOrNull(s);
        return value == null ? defaultValue : value;
    }
}
