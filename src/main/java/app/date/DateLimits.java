/*
 * Computes the lowest and highest allowed value of each date and time field for a picker, from the
 * minimum and maximum ranges in a DateSettings. A getter for a lower field takes the higher fields
 * already chosen. It returns the range's own value only when the range is set and
 * DateRangeChecker.matches accepts those leading fields against it. Otherwise it falls back to the
 * field's full span: months 1 to 12, days 1 to the month's length, hours 0 to 23, minutes 0 to 59.
 * The unset state of both ranges is read once, in the constructor.
 */
package app.date;

import java.util.Calendar;

import picker.DateSettings;
import datemodel.DateRange;
import dateutil.DateRangeChecker;

public class DateLimits {

    DateSettings settings;

    DateRange minRange;
    DateRange maxRange;

    boolean minUnbounded;
    boolean maxUnbounded;

    public DateLimits(DateSettings settings) {
        this.settings = settings;

        minRange = settings.minRange;
        maxRange = settings.maxRange;

        // These flags are cached here, and every bounded getter tests them before it consults the
        // ranges.
        minUnbounded = minRange.isUnset();
        maxUnbounded = maxRange.isUnset();
    }


    public DateRange getDefaultRange() {
        return settings.defaultRange;
    }

    public int getMaxDayOfMonth(int year, int monthOfYear) {
        // The configured maximum day applies only when matches accepts the year and month against
        // maxRange. Otherwise the day is the real length of that month.
        if (!maxUnbounded && DateRangeChecker.matches(maxRange, year, monthOfYear)) {
            return maxRange.day;
        }
        // monthOfYear is 1-based while Calendar.MONTH is 0-based, hence the minus one. The day is
        // set to 1 so that the current day cannot spill into the next month. For example, year
        // 2024 with monthOfYear 2 sets MONTH to 1 and yields 29.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, monthOfYear - 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public int getMaxHour(int year, int monthOfYear, int dayOfMonth) {
        if (!maxUnbounded && DateRangeChecker.matches(maxRange, year, monthOfYear, dayOfMonth)) {
            return maxRange.hour;
        }
        return 23;
    }

    public int getMaxMinute(int year, int monthOfYear, int dayOfMonth, int hour) {
        if (!maxUnbounded && DateRangeChecker.matches(maxRange, year, monthOfYear, dayOfMonth, hour)) {
            return maxRange.minute;
        }
        return 59;
    }

    public int getMaxMonth(int year) {
        if (!maxUnbounded && DateRangeChecker.matches(maxRange, year)) {
            return maxRange.month;
        }
        return 12;
    }

    /**
     * With no maximum the span is 50 years past the minimum year; if both ranges are unset, that
     * is 2015 + 50 = 2065.
     */
    public int getMaxYear() {
        if (maxUnbounded) {
            return getMinYear() + 50;
        }
        return maxRange.year;
    }

    public int getMinDayOfMonth(int year, int monthOfYear) {
        if (!minUnbounded && DateRangeChecker.matches(minRange, year, monthOfYear)) {
            return minRange.day;
        }
        return 1;
    }

    public int getMinHour(int year, int monthOfYear, int dayOfMonth) {
        if (!minUnbounded && DateRangeChecker.matches(minRange, year, monthOfYear, dayOfMonth)) {
            return minRange.hour;
        }
        return 0;
    }

    public int getMinMinute(int year, int monthOfYear, int dayOfMonth, int hour) {
        if (!minUnbounded && DateRangeChecker.matches(minRange, year, monthOfYear, dayOfMonth, hour)) {
            // Unlike the other minimums, this excludes the configured minute itself: a range
            // minute of 30 yields 31. A minute of 59 yields 59, the last the field holds.
            return Math.min(minRange.minute + 1, 59);
        }
        return 0;
    }

    public int getMinMonth(int year) {
        if (!minUnbounded && DateRangeChecker.matches(minRange, year)) {
            return minRange.month;
        }
        return 1;
    }

    /**
     * With no minimum set, a fixed year is used as the lower bound, and getMaxYear builds on it.
     */
    public int getMinYear() {
        if (minUnbounded) {
            return 2015;
        }
        return minRange.year;
    }

    /**
     * Unlike the getters, these four checks do not test minUnbounded; they pass minRange straight
     * to DateRangeChecker.
     */
    public boolean isWithinMinDay( int year, int month, int dayOfMonth) {
        return DateRangeChecker.matches(minRange, year, month, dayOfMonth);
    }

    public boolean isWithinMinHour( int year, int month, int dayOfMonth, int hour) {
        return DateRangeChecker.matches(minRange, year, month, dayOfMonth, hour);
    }

    public boolean isWithinMinMonth(int year, int month) {
        return DateRangeChecker.matches(minRange, year, month);
    }

    public boolean isWithinMinYear(int year) {
        return DateRangeChecker.matches(minRange, year);
    }

}
