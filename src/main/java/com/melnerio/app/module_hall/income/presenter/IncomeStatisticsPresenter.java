/*
 * Holds the date state for an income statistics screen. initDates records the current moment,
 * copies it into pickedTime, and derives the Monday-to-Sunday week and the calendar month around
 * that moment as yyyy-MM-dd strings. The two date-text methods format currentTime or pickedTime on
 * demand, so they follow any later setter call. The stored week and month strings do not follow
 * those changes. Before initDates runs, the strings are null and both times are 0. formatDiamond
 * renders a whole amount with a half-size unit suffix.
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

public class IncomeStatisticsPresenter extends BaseMvpPresenter<BaseView> {

    private long currentTime;

    /**
     * Starts equal to currentTime and changes only through setPickedTime, which getPickedDateText
     * reads.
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
        // With SUNDAY = 1, a Sunday goes back 7 - 1 = 6 days, to the Monday that opened the same
        // week.
        if (dayOfWeek == Calendar.SUNDAY) {   //星期天
            mondayTime = calendar.getTimeInMillis() - (7 - dayOfWeek) * 24 * 3600 * 1000L;
        } else {
            // From Monday (2) to Saturday (7) the offset is dayOfWeek - 2 days, so a Friday (6)
            // goes back 4 days. The time of day carries over, but only the date is formatted.
            mondayTime = calendar.getTimeInMillis() - (dayOfWeek - 2) * 24 * 3600 * 1000L;
        }
        // Sunday is always 6 days after the computed Monday, so the range always spans seven
        // dates.
        sundayTime = mondayTime + 6 * 24 * 3600 * 1000L;
        weekStart = DateUtils.formatDate(mondayTime, "yyyy-MM-dd");
        weekEnd = DateUtils.formatDate(sundayTime, "yyyy-MM-dd");

        // Only the yyyy-MM text is passed to DateUtils, which derives the first and last dates of
        // the month.
        String yearMonth = new SimpleDateFormat("yyyy-MM").format(currentTime);
        monthStart = DateUtils.getMonthStart(yearMonth);
        monthEnd = DateUtils.getMonthEnd(yearMonth);
    }

    /**
     * This is formatted from currentTime on each call, so it reflects setCurrentTime but not the
     * stored week or month strings.
     */
    public String getCurrentDateText(){
        return DateUtils.formatDate(currentTime, "yyyy-MM-dd");
    }

    /**
     * This is formatted from pickedTime on each call, so after setPickedTime it shows the newly
     * picked date.
     */
    public String getPickedDateText(){
        return DateUtils.formatDate(pickedTime, "yyyy-MM-dd");
    }

    public SpannableString formatDiamond(long amount) {
        RelativeSizeSpan sizeSpan_2 = new RelativeSizeSpan(0.5F);
        // Because amount is a long, no fraction digits appear: 1234 prints as "1234", with no
        // grouping separators.
        DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
        String content = decimalFormat.format(amount)+"钻石";
        SpannableString spannableString = new SpannableString(content);
        // The suffix is two characters, so only the last two positions are drawn at half size.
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
