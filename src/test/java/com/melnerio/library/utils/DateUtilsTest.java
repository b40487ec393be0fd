/*
 * Checks DateUtils formatting, parsing, month bounds, star signs and durations, building instants
 * in the default time zone with the helper time().
 */
package com.melnerio.library.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class DateUtilsTest {

    /**
     * Month is 1-based here and shifted to Calendar's 0-based month; clear() zeroes seconds and
     * milliseconds, so the parse result compares exactly.
     */
    private static long time(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void wordPatternsAndPlainPatternsFormatAlike() {
        long t = time(2024, 3, 5, 9, 7);
        // The word pattern yields zero-padded fields, for example 2024.03.05  09:07.
        assertEquals("2024.03.05  09:07", DateUtils.format(t, "year.mon.day  hour:min"));
        assertEquals("2024-03-05", DateUtils.formatDate(t, "yyyy-MM-dd"));
        assertEquals(t, DateUtils.parse("2024-03-05 09:07", "yyyy-MM-dd HH:mm"));
        // Text that does not parse gives 0 instead of throwing.
        assertEquals(0L, DateUtils.parse("not a date", "yyyy-MM-dd"));
    }

    @Test
    public void monthRangesEndOnTheMonthsLastDay() {
        assertEquals("2024-02-01", DateUtils.getMonthStart("2024-02"));
        // 2024 is a leap year, so February ends on the 29th; in 2023 it ends on the 28th.
        assertEquals("2024-02-29", DateUtils.getMonthEnd("2024-02"));
        assertEquals("2023-02-28", DateUtils.getLastDayOfMonth("2023-02"));
        assertEquals("2023-12-31", DateUtils.getMonthEndDate("2023-12"));
    }

    @Test
    public void starSignsChangeOnTheirFirstDay() {
        // Each boundary is checked on both sides: March 20 and 21, then January 19 and December 22
        // falling in the same sign while December 21 does not.
        assertEquals("双鱼座", DateUtils.getConstellation(time(2000, 3, 20, 12, 0)));
        assertEquals("白羊座", DateUtils.getConstellation(time(2000, 3, 21, 12, 0)));
        assertEquals("摩羯座", DateUtils.getConstellation(time(2000, 1, 19, 12, 0)));
        assertEquals("摩羯座", DateUtils.getConstellation(time(2000, 12, 22, 12, 0)));
        assertEquals("射手座", DateUtils.getConstellation(time(2000, 12, 21, 12, 0)));
    }

    @Test
    public void durationsShowHoursOnlyFromOneHour() {
        // 65000 ms is one minute five seconds; true pads the minutes to two digits, and from
        // 3600000 ms an hour field appears.
        assertEquals("01:05", DateUtils.formatDuration(65_000, true));
        assertEquals("1:05", DateUtils.formatDuration(65_000, false));
        assertEquals("1:00:01", DateUtils.formatDuration(3_601_000, true));
    }
}
