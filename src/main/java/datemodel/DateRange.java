package datemodel;

/**
 * One point of a date-time range, down to the minute; a year of 0 means the point is not set.
 */
public class DateRange {

    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;

    public DateRange() {
    }

    public DateRange(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public boolean isUnset() {
        return year == 0;
    }
}
