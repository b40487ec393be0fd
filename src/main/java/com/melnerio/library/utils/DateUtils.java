package com.melnerio.library.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts. A pattern is a SimpleDateFormat pattern in which the words year, mon, day,
 * hour, min and sec may stand for yyyy, MM, dd, HH, mm and ss ("year.mon.day hour:min"). Times are
 * epoch milliseconds in the device's time zone.
 */
public final class DateUtils {
    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private DateUtils() {
    }

    private static String toPattern(String pattern) {
        return pattern.replace("year", "yyyy").replace("mon", "MM").replace("day", "dd")
                .replace("hour", "HH").replace("min", "mm").replace("sec", "ss");
    }

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(toPattern(pattern), Locale.getDefault()).format(new Date(time));
    }

    public static String formatDate(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatTime(long time, String pattern) {
        return format(time, pattern);
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * How long ago time was: "刚刚" within a minute, then minutes, then hours within a day; older
     * times give the date ("MM-dd" this year, else "yyyy-MM-dd"). No time (0 or less) gives "".
     */
    public static String formatTime(long time) {
        if (time <= 0) {
            return "";
        }
        long ago = System.currentTimeMillis() - time;
        if (ago < MINUTE) {
            return "刚刚";
        }
        if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        }
        if (ago < DAY) {
            return ago / HOUR + "小时前";
        }
        return format(time, year(time) == year(System.currentTimeMillis()) ? "MM-dd" : "yyyy-MM-dd");
    }

    /** The date "MM-dd", with the year in front when showYear and the time "HH:mm" after when showTime. */
    public static String formatTime(Context context, long time, boolean showTime, boolean showYear) {
        return format(time, (showYear ? "yyyy-" : "") + "MM-dd" + (showTime ? " HH:mm" : ""));
    }

    /** A duration as "m:ss" (or "mm:ss" when padMinutes), with "h:" in front from one hour up. */
    public static String formatDuration(long millis, boolean padMinutes) {
        long seconds = Math.max(0, millis) / 1000;
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        String ms = String.format(Locale.US, padMinutes || h > 0 ? "%02d:%02d" : "%d:%02d", m, s);
        return h > 0 ? h + ":" + ms : ms;
    }

    /** The time text parses to under pattern, or 0 when it doesn't parse. */
    public static long parse(String text, String pattern) {
        try {
            Date date = new SimpleDateFormat(toPattern(pattern), Locale.getDefault()).parse(text);
            return date == null ? 0L : date.getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    /** The first day, "yyyy-MM-dd", of the month yearMonth ("yyyy-MM"). */
    public static String getMonthStart(String yearMonth) {
        return format(monthOf(yearMonth).getTimeInMillis(), "yyyy-MM-dd");
    }

    /** The last day, "yyyy-MM-dd", of the month yearMonth ("yyyy-MM"). */
    public static String getMonthEnd(String yearMonth) {
        Calendar c = monthOf(yearMonth);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(c.getTimeInMillis(), "yyyy-MM-dd");
    }

    public static String getMonthStartDate(String yearMonth) {
        return getMonthStart(yearMonth);
    }

    public static String getMonthEndDate(String yearMonth) {
        return getMonthEnd(yearMonth);
    }

    public static String getFirstDayOfMonth(String yearMonth) {
        return getMonthStart(yearMonth);
    }

    public static String getLastDayOfMonth(String yearMonth) {
        return getMonthEnd(yearMonth);
    }

    private static Calendar monthOf(String yearMonth) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(parse(yearMonth, "yyyy-MM"));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    public static int year(long time) {
        return field(time, Calendar.YEAR);
    }

    /** The month of time, 1 to 12. */
    public static int month(long time) {
        return field(time, Calendar.MONTH) + 1;
    }

    public static int day(long time) {
        return field(time, Calendar.DAY_OF_MONTH);
    }

    private static int field(long time, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(field);
    }

    private static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /** The star sign of the birthday birth: 3-21 to 4-19 is "白羊座", and so on. */
    public static String getConstellation(long birth) {
        int month = month(birth);
        return SIGNS[day(birth) < SIGN_START_DAY[month - 1] ? month - 1 : month];
    }
}
