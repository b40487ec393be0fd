/*
 * Caps an action at ten per calendar day using two stored values: the time of the last recorded
 * action and how many were made that day. canSayToday only sees an action once recordSay has been
 * called after it succeeds.
 */
package limit;

import com.melnerio.core.utils.SharedPreferenceUtils;

import java.util.Calendar;

public class SayLimit {
    // 检查今天是否还能 Say
    public static boolean canSayToday() {
        long lastSayTime = (long) SharedPreferenceUtils.get("last_say_time", -1L);
        long now = System.currentTimeMillis();

        // 如果不是同一天，直接允许
        if (!isSameDay(lastSayTime, now)) {
            return true;
        }

        // 同一天，检查次数
        int remainCount = (int) SharedPreferenceUtils.get("has_remain_count", 0);
        // The stored value counts actions already made today, so a count of 9 allows one more and
        // the tenth recordSay makes this false.
        return remainCount < 10;
    }

    private static boolean isSameDay(long time1, long time2) {
        // Non-positive times, such as the -1 default before any recorded action, count as a
        // different day, so a first use is always allowed.
        if (time1 <= 0 || time2 <= 0) return false;

        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);

        // Both calendars use the default time zone, so the day rolls over at local midnight.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    // 用户成功 Say 之后调
    public static void recordSay() {
        long lastSayTime = (long) SharedPreferenceUtils.get("last_say_time", -1L);
        int remainCount = (int) SharedPreferenceUtils.get("has_remain_count", 0);
        long now = System.currentTimeMillis();

        // 如果是新的一天，重置计数为 1
        if (!isSameDay(lastSayTime, now)) {
            // The first action of a new day starts the count at 1 rather than adding to the
            // previous day's total.
            remainCount = 1;
        } else {
            remainCount += 1;
        }

        SharedPreferenceUtils.put("last_say_time", now);
        SharedPreferenceUtils.put("has_remain_count", remainCount);
    }
}
