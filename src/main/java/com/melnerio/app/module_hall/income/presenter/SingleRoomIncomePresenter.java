/*
 * Holds the date state for a single-room income screen. initDates records the current moment,
 * copies it into pickedTime, and derives the Monday-to-Sunday week and the calendar month around
 * it as yyyy-MM-dd strings. getCurrentDateText formats currentTime on each call. The stored ranges
 * are not recomputed when a setter changes a time. formatDiamondAmount switches to a
 * units-of-ten-thousand form for amounts above 10000. Until initDates runs, the strings are null
 * and both times are 0.
 */
package com.melnerio.app.module_hall.income.presenter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.library.utils.DateUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import mvp.BaseView;

public class SingleRoomIncomePresenter extends BaseMvpPresenter<BaseView> {

    private long currentTime;

    /**
     * Equal to currentTime after initDates and changed only through setPickedTime.
     */
    private long pickedTime;

    private String weekStart;

    private String weekEnd;

    private String monthStart;

    private String monthEnd;

    public void initDates(){
        currentTime = System.currentTimeMillis();
        pickedTime = currentTime;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        long mondayTime, sundayTime;
        // SUNDAY is 1, so a Sunday goes back 7 - 1 = 6 days, to the Monday of the same week.
        if (dayOfWeek == Calendar.SUNDAY) {   //星期天
            mondayTime = calendar.getTimeInMillis() - (7 - dayOfWeek) * 24 * 3600 * 1000L;
        } else {
            // Monday (2) to Saturday (7) go back dayOfWeek - 2 days, so a Thursday (5) goes back 3
            // days. The time of day is kept, and only the date is formatted.
            mondayTime = calendar.getTimeInMillis() - (dayOfWeek - 2) * 24 * 3600 * 1000L;
        }
        sundayTime = mondayTime + 6 * 24 * 3600 * 1000L;
        weekStart = DateUtils.formatDate(mondayTime, "yyyy-MM-dd");
        weekEnd = DateUtils.formatDate(sundayTime, "yyyy-MM-dd");

        // Month bounds are derived by DateUtils from the yyyy-MM text alone.
        String yearMonth = new SimpleDateFormat("yyyy-MM").format(currentTime);
        monthStart = DateUtils.getMonthStart(yearMonth);
        monthEnd = DateUtils.getMonthEnd(yearMonth);
    }

    /**
     * Formatted from currentTime on each call, so it follows setCurrentTime.
     */
    public String getCurrentDateText(){
        return DateUtils.formatDate(currentTime, "yyyy-MM-dd");
    }

    public SpannableString formatDiamondAmount(double amount) {
        RelativeSizeSpan sizeSpan_2 = new RelativeSizeSpan(0.5F);
        SpannableString spannableString;
        String content;
        // The test is strict, so exactly 10000 takes the else branch and prints as "10000.0" plus
        // the unit.
        if(amount > 10000){
            // The amount is divided by 10000 and the extra digits are truncated, not rounded:
            // 123456 gives 12.3456, which becomes 12.34.
            BigDecimal bigDecimal = BigDecimal.valueOf(amount/10000);
            bigDecimal = bigDecimal.setScale(2, RoundingMode.DOWN);
            content = bigDecimal.toString() + "万钻石";
            spannableString = new SpannableString(content);
            // The suffix here is three characters, so the span covers the last three positions,
            // one more than in the other branch.
            spannableString.setSpan(sizeSpan_2, content.length()-3, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            // String.valueOf on a double always shows at least one fraction digit, so 500 prints
            // as "500.0" and 9999.99 stays "9999.99".
            content = String.valueOf(amount) + "钻石";
            spannableString = new SpannableString(content);
            // The plain suffix is two characters, so only those two are drawn at half size.
            spannableString.setSpan(sizeSpan_2, content.length()-2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public String getWeekStart() {
        return weekStart;
    }

    public void setWeekStart(String weekStart) {
        this.weekStart = weekStart;
    }

    public String getWeekEnd() {
        return weekEnd;
    }

    public void setWeekEnd(String weekEnd) {
        this.weekEnd = weekEnd;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getMonthEnd() {
        return monthEnd;
    }

    public void setMonthEnd(String monthEnd) {
        this.monthEnd = monthEnd;
    }

    public String getMonthStart() {
        return monthStart;
    }

    public void setMonthStart(String monthStart) {
        this.monthStart = monthStart;
    }

    public long getPickedTime() {
        return pickedTime;
    }

    public void setPickedTime(long pickedTime) {
        this.pickedTime = pickedTime;
    }
}
