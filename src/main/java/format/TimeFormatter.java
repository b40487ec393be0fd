package format;

/**
 * Two-digit parts of a countdown such as "05:09:00".
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** 5 gives "05"; values of two or more digits stay as they are. */
    public static String padZero(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }
}
