package com.melnerio.library.utils;

import com.quaratra.utils.Utils;

/**
 * Resources of the application, for code that has no Context at hand.
 */
public final class ResUtils {
    private ResUtils() {
    }

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }
}
