// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): TimeUtil, time texts for lists and countdowns.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour up. */
    public static String secToTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String getDateTimeString(long milliseconds, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }

    /**
     * The time of a list item: the clock time today, "昨天" yesterday, the month and day this year,
     * the full date before. Without abbreviate, yesterday and older dates also show the clock time.
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(milliseconds);
        String clock = getDateTimeString(milliseconds, "HH:mm");
        String day;
        if (sameDay(now, then)) {
            return clock;
        }
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, then)) {
            day = "昨天";
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            day = getDateTimeString(milliseconds, "M月d日");
        } else {
            day = getDateTimeString(milliseconds, "yyyy/M/d");
        }
        return abbreviate ? day : day + " " + clock;
    }

    /** Remaining VIP time: "N天" from one day up, else "N小时", else "N分钟". */
    public static String getElapseTimeForVip(int seconds) {
        if (seconds >= 86400) {
            return seconds / 86400 + "天";
        }
        if (seconds >= 3600) {
            return seconds / 3600 + "小时";
        }
        return Math.max(seconds / 60, 1) + "分钟";
    }

    /** A countdown of milliseconds as "HH:mm:ss". */
    public static String getElapseTimeForNewUserCharge(long milliseconds) {
        long seconds = Math.max(milliseconds / 1000, 0);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
