package picker;

import datemodel.DateRange;

/**
 * Settings of a date-time picker: how wheel items are drawn (text colour and size, in sp) and the
 * earliest, latest and first-shown dates; an unset range leaves that side open.
 */
public class DateSettings {

    public int textColor = 0xFF999999;
    public int textSize = 12;

    public DateRange minRange = new DateRange();
    public DateRange maxRange = new DateRange();
    public DateRange defaultRange = new DateRange();
}
