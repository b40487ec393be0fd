package com.melnerio.library.utils;

import android.os.SystemClock;

/**
 * Guards against repeated taps: a click counts as fast when it comes within the given number of
 * milliseconds of the last click that was let through.
 */
public final class ClickUtils {
    private static long lastClickTime = Long.MIN_VALUE / 2;

    private ClickUtils() {
    }

    /** True (ignore this click) within intervalMillis of the last accepted click; else records this one. */
    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick(long intervalMillis) {
        return isFastClick(intervalMillis);
    }
}
