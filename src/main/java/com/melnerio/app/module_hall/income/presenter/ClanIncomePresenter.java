/*
 * Computes the default date ranges for an income screen: the Monday-to-Sunday week and the
 * calendar month that contain the moment initDates runs. They are kept as yyyy-MM-dd strings
 * together with that moment. initDates must run first, because until then the range strings are
 * null and both times are 0. The setters can replace any field, and nothing here keeps the fields
 * consistent with each other afterwards. formatDiamond renders an amount followed by a half-size
 * unit suffix.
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

public class ClanIncomePresenter extends BaseMvpPresenter<BaseView> {

    private long currentTime;

    /**
     * Starts equal to currentTime in initDates and changes only through setPickedTime.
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
        // Calendar numbers days from SUNDAY = 1 to SATURDAY = 7, so on a Sunday the Monday of the
        // same week is 7 - 1 = 6 days back.
        if (dayOfWeek == Calendar.SUNDAY) {   //星期天
            mondayTime = calendar.getTimeInMillis() - (7 - dayOfWeek) * 24 * 3600 * 1000L;
        } else {
            // For Monday (2) to Saturday (7) the offset is dayOfWeek - 2 days, so a Wednesday (4)
            // goes back 2 days. The time of day is kept, and only the date is formatted.
            mondayTime = calendar.getTimeInMillis() - (dayOfWeek - 2) * 24 * 3600 * 1000L;
        }
        sundayTime = mondayTime + 6 * 24 * 3600 * 1000L;
        weekStart = DateUtils.formatDate(mondayTime, "yyyy-MM-dd");
        weekEnd = DateUtils.formatDate(sundayTime, "yyyy-MM-dd");

        // The month bounds come from DateUtils, which is given only the yyyy-MM text of the
        // current time.
        String yearMonth = new SimpleDateFormat("yyyy-MM").format(currentTime);
        monthStart = DateUtils.getMonthStart(yearMonth);
        monthEnd = DateUtils.getMonthEnd(yearMonth);
    }

    public SpannableString formatDiamond(double amount) {
        RelativeSizeSpan sizeSpan_2 = new RelativeSizeSpan(0.5F);
        // This pattern has no grouping separator and allows up to 11 fraction digits, with
        // trailing zeros dropped: 1234.5 prints as "1234.5" and 2000.0 prints as "2000".
        DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
        String content = decimalFormat.format(amount)+"钻石";
        SpannableString spannableString = new SpannableString(content);
        // The unit suffix is two characters, so the span covers only the last two positions and
        // shrinks just the unit to half size.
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
