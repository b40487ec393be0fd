/*
 * Binds six view fields of ClanIncomeActivity by id from the inflated layout, and routes taps on
 * the date arrow and the day group to onViewClicked. Each lookup is required, so a layout missing
 * one of these ids fails at bind time instead of leaving a null field. unbind reverses the work by
 * clearing the fields and both click listeners. A second call to unbind throws because target is
 * already null.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ClanIncomeActivity_ViewBinding implements Unbinder {
    private ClanIncomeActivity target;
    /**
     * Kept only so unbind can detach its listener.
     */
    private View dateArrowView;
    private View dayGroupView;

    @UiThread
    public ClanIncomeActivity_ViewBinding(final ClanIncomeActivity target, View source) {
        this.target = target;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
        target.tvMonthDayStart = Utils.findRequiredViewAsType(source, R.id.tv_month_day_start, "field 'tvMonthDayStart'", TextView.class);
        target.tvMonthDayEnd = Utils.findRequiredViewAsType(source, R.id.tv_month_day_end, "field 'tvMonthDayEnd'", TextView.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_date_arrow, "method 'onViewClicked'");
        dateArrowView = view;
        // The debouncing listener drops rapid repeat clicks before they reach onViewClicked, which
        // also applies its own 500 ms check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_day_group, "method 'onViewClicked'");
        dayGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClanIncomeActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.viewPager = null;
            target.indicator = null;
            target.tvMonthDayStart = null;
            target.tvMonthDayEnd = null;
            target.tvYear = null;
            target.tvTotal = null;
            this.dateArrowView.setOnClickListener(null);
            this.dateArrowView = null;
            this.dayGroupView.setOnClickListener(null);
            this.dayGroupView = null;
        }
    }
}
