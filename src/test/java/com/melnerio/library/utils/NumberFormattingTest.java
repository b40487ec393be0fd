/*
 * Checks NumberUtils parsing fallbacks and half-up amount rounding, and NumberFormatUtils display
 * formats that truncate rather than round up.
 */
package com.melnerio.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NumberFormattingTest {

    @Test
    public void parsingIsLenientAndFallsBackToZero() {
        // Surrounding spaces are trimmed, bad text or null gives 0, and "12.9" becomes 12 by
        // dropping the fraction.
        assertEquals(10086L, NumberUtils.toLong(" 10086 "));
        assertEquals(0L, NumberUtils.parseLong("abc"));
        assertEquals(0L, NumberUtils.parseLong(null));
        assertEquals(12, NumberUtils.toInt("12.9"));
        assertEquals(Integer.valueOf(7), NumberUtils.toInteger(7L));
        // parseIntOrNull returns null rather than 0 for text that is not a number.
        assertNull(NumberUtils.parseIntOrNull("x1"));
        assertEquals(0.5, NumberUtils.toDouble("0.50"), 0);
    }

    @Test
    public void amountsRoundHalfUpToTwoDecimalsWithoutTrailingZeros() {
        // The lucky-money fee: 100 at rate 0.05 shows "5", a fee of 0.125 shows "0.13".
        assertEquals("5", NumberUtils.formatAmount(100 * 0.05));
        // 0.125 rounds half up to 0.13, and 0.001 rounds to zero and prints as "0".
        assertEquals("0.13", NumberUtils.formatAmount(0.125));
        assertEquals("0.95", NumberUtils.formatNumber("0.95"));
        assertEquals("0", NumberUtils.formatAmount(0.001));
    }

    @Test
    public void displayFormatsCutInsteadOfRoundingUp() {
        // The gift total 19999 shows "1.99W+", never overstating it as 2.
        assertEquals("1.99", NumberFormatUtils.format(19999 / 10000.0));
        // 35000 gives 3.5, with the trailing zero dropped.
        assertEquals("3.5", NumberFormatUtils.format(35000 / 10000.0));
        assertEquals("120", NumberFormatUtils.format(Integer.valueOf(120)));
        // Below the unit 10000 the number stays plain; 25000 is divided by it and the unit is
        // appended.
        assertEquals("9999", NumberFormatUtils.formatWithUnit(9999, 10000, "w"));
        assertEquals("2.5w", NumberFormatUtils.formatWithUnit(25000, 10000, "w"));
        // Characters from index 3 up to, but not including, 7 become asterisks: 138, then ****,
        // then 5678.
        assertEquals("138****5678", NumberFormatUtils.mask("13812345678", 3, 7));
    }
}
