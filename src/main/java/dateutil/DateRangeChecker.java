package dateutil;

import datemodel.DateRange;

/**
 * Whether a picked date matches a range point in its leading fields: year, then month, day and
 * hour, as many as are given.
 */
public final class DateRangeChecker {

    private DateRangeChecker() {
    }

    public static boolean matches(DateRange range, int... fields) {
        int[] own = {range.year, range.month, range.day, range.hour};
        for (int i = 0; i < fields.length; i++) {
            if (own[i] != fields[i]) {
                return false;
            }
        }
        return true;
    }
}
