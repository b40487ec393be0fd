/*
 * Computes the default date state for a room income screen: the Monday-to-Sunday week and the
 * calendar month containing the moment initDates runs, stored as yyyy-MM-dd strings along with
 * that moment. initDates must be called before the getters, because the strings start as null and
 * both times start as 0. Every field has a setter, and a setter changes only its own field, so the
 * others keep their earlier values. formatDiamond renders a decimal amount followed by a half-size
 * unit.
 */
package com.melnerio.app.module_hall.income.presenter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.library.utils.DateUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import mvp.BaseView;

public class RoomIncomePresenter extends BaseMvpPresenter<BaseView> {

    private long currentTime;

    /**
     * Set equal to currentTime by initDates and changed afterwards only through setPickedTime.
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
        // Calendar.SUNDAY is 1, so 7 - 1 = 6 days back lands on the Monday of the week that this
        // Sunday closes.
        if (dayOfWeek == Calendar.SUNDAY) {   //星期天
            mondayTime = calendar.getTimeInMillis() - (7 - dayOfWeek) * 24 * 3600 * 1000L;
        } else {
            // For Monday (2) to Saturday (7) the offset is dayOfWeek - 2, so a Tuesday (3) goes
            // back 1 day. The time of day is kept, and only the date is formatted.
            mondayTime = calendar.getTimeInMillis() - (dayOfWeek - 2) * 24 * 3600 * 1000L;
        }
        // The end of the week is fixed at 6 days after Monday.
        sundayTime = mondayTime + 6 * 24 * 3600 * 1000L;
        weekStart = DateUtils.formatDate(mondayTime, "yyyy-MM-dd");
        weekEnd = DateUtils.formatDate(sundayTime, "yyyy-MM-dd");

        // DateUtils derives the month bounds from the yyyy-MM text of the current moment alone.
        String yearMonth = new SimpleDateFormat("yyyy-MM").format(currentTime);
        monthStart = DateUtils.getMonthStart(yearMonth);
        monthEnd = DateUtils.getMonthEnd(yearMonth);
    }

    public SpannableString formatDiamond(double amount) {
        RelativeSizeSpan sizeSpan_2 = new RelativeSizeSpan(0.5F);
        // No grouping and up to 11 fraction digits, with trailing zeros removed: 987.25 prints as
        // "987.25" and 300.0 prints as "300". Separators follow the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
        String content = decimalFormat.format(amount)+"钻石";
        SpannableString spannableString = new SpannableString(content);
        // The two-character unit suffix is the only part shrunk to half size.
        spannableString.setSpan(sizeSpan_2, content.length()-2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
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
