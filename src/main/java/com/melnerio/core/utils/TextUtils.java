package com.melnerio.core.utils;

/**
 * Text checks the screens share: empty means null or no characters.
 */
public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
