package com.melnerio.library.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Display forms of amounts and scores: at most two decimals, cut rather than rounded up (so a
 * "W+" after a scaled total never overstates it), no trailing zeros; plus masking of phone numbers.
 */
public final class NumberFormatUtils {
    private NumberFormatUtils() {
    }

    /** 3.5 gives "3.5", 1.239 gives "1.23", 120.0 gives "120". */
    public static String format(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        BigDecimal d = new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.DOWN).stripTrailingZeros();
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    public static String format(Number value) {
        return format(value == null ? 0d : value.doubleValue());
    }

    public static String formatAsDiamond(double value) {
        return format(value);
    }

    public static String formatAmount(double value) {
        return format(value);
    }

    public static String formatAmount(Number value) {
        return format(value);
    }

    /** value itself below unit; else value / unit formatted as format does, followed by suffix: (25000, 10000, "w") gives "2.5w". */
    public static String formatWithUnit(long value, int unit, String suffix) {
        if (value < unit) {
            return String.valueOf(value);
        }
        return format((double) value / unit) + suffix;
    }

    /** text with the characters from start (inclusive) to end (exclusive) replaced by '*': ("13812345678", 3, 7) gives "138****5678". */
    public static String mask(String text, int start, int end) {
        if (text == null) {
            return null;
        }
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        StringBuilder sb = new StringBuilder(text);
        for (int i = from; i < to; i++) {
            sb.setCharAt(i, '*');
        }
        return sb.toString();
    }
}
