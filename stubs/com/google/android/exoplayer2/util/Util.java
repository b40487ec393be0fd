// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): arithmetic and search helpers.
package com.google.android.exoplayer2.util;

import android.os.Build;

import java.math.BigInteger;
import java.util.Arrays;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }

    /** timestamp * multiplier / divisor, without overflowing on the way. */
    public static long scaleLargeTimestamp(long timestamp, long multiplier, long divisor) {
        return BigInteger.valueOf(timestamp).multiply(BigInteger.valueOf(multiplier)).divide(BigInteger.valueOf(divisor)).longValue();
    }

    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Index of the last element below value in the sorted array (of the first one equal to it, if
     * inclusive), or -1 when there is none (0 if stayInBounds).
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (index > 0 && array[index - 1] == value) {
                index--;
            }
            if (!inclusive) {
                index--;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }
}
