package com.melnerio.library.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Lenient number parsing: a null, blank or malformed value gives 0 (parseIntOrNull gives null);
 * Numbers convert directly, anything else through its text. Amounts format with at most two
 * decimals and no trailing zeros.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static long parseLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String s = text(value);
        if (s == null) {
            return 0L;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return new BigDecimal(s).longValue();
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static long toLong(Object value) {
        return parseLong(value);
    }

    public static int parseInt(Object value) {
        return (int) parseLong(value);
    }

    public static int toInt(Object value) {
        return parseInt(value);
    }

    public static int parseInteger(Object value) {
        return parseInt(value);
    }

    public static int parseType(Object value) {
        return parseInt(value);
    }

    public static Integer toInteger(Object value) {
        return parseInt(value);
    }

    /** The int value of value, or null when it holds no number. */
    public static Integer parseIntOrNull(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String s = text(value);
        if (s == null) {
            return null;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String s = text(value);
        if (s == null) {
            return 0d;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /** amount rounded half up to two decimals, without trailing zeros: 5.0 gives "5", 0.125 gives "0.13". */
    public static String formatAmount(double amount) {
        if (Double.isNaN(amount) || Double.isInfinite(amount)) {
            return "0";
        }
        BigDecimal d = new BigDecimal(Double.toString(amount)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    /** The number in value formatted as formatAmount does. */
    public static String formatNumber(Object value) {
        return formatAmount(toDouble(value));
    }

    /** value cut to its first maxLength characters. */
    public static String truncate(String value, int maxLength) {
        if (value == null || value.length() <= maxLength) {
            return value;
        }
        return value.substring(0, maxLength);
    }

    private static String text(Object value) {
        if (value == null) {
            return null;
        }
        String s = value.toString().trim();
        return s.isEmpty() ? null : s;
    }
}
