package com.melnerio.core.room.giftvalue.helper;

/**
 * A gift value as a seat shows it: 9999 as is, 12345 as "1.2万", 123456789 as "1.2亿".
 */
public final class GiftValueFormat {
    private GiftValueFormat() {
    }

    public static String longToString(long value) {
        if (Math.abs(value) < 10_000) {
            return String.valueOf(value);
        }
        if (Math.abs(value) < 100_000_000) {
            return oneDecimal(value / 1_000L) + "万";
        }
        return oneDecimal(value / 10_000_000L) + "亿";
    }

    /** Tenths, cut (not rounded), without a trailing ".0". */
    private static String oneDecimal(long tenths) {
        long whole = tenths / 10;
        long tenth = Math.abs(tenths % 10);
        return tenth == 0 ? String.valueOf(whole) : whole + "." + tenth;
    }
}
