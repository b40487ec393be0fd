/*
 * Connects RoomIncomeActivity to its layout. The constructor finds the pager, tab indicator, date
 * texts, total, tip, avatar and name views, stores them in the activity's fields, and routes
 * clicks on the date arrow and the day group to onViewClicked through debouncing listeners. The
 * activity's onViewClicked accepts both ids, so either view opens the same date picker. unbind
 * clears every field and listener and throws if called a second time.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RoomIncomeActivity_ViewBinding implements Unbinder {
    private RoomIncomeActivity target;

    /**
     * Kept only so unbind can remove the click listeners set on these views.
     */
    private View dateArrowView;
    private View dayGroupView;

    @UiThread
    public RoomIncomeActivity_ViewBinding(final RoomIncomeActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing from the layout, and the quoted name
        // identifies the field in that error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
        target.tvMonthDayStart = Utils.findRequiredViewAsType(source, R.id.tv_month_day_start, "field 'tvMonthDayStart'", TextView.class);
        target.tvMonthDayEnd = Utils.findRequiredViewAsType(source, R.id.tv_month_day_end, "field 'tvMonthDayEnd'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", AppCompatTextView.class);
        target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_date_arrow, "method 'onViewClicked'");
        dateArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_day_group, "method 'onViewClicked'");
        dayGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper

    public void unbind() {
        RoomIncomeActivity target = this.target;
        // Copying target into a local before nulling the field lets the rest of unbind use it,
        // while a repeated call sees null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.indicator = null;
        target.tvMonthDayStart = null;
        target.tvMonthDayEnd = null;
        target.tvTotal = null;
        target.tvTip = null;
        target.civAvatar = null;
        target.tvName = null;

        // Detaching the listeners stops clicks from calling onViewClicked on an activity whose
        // bindings were cleared.
        dateArrowView.setOnClickListener(null);
        dateArrowView = null;
        dayGroupView.setOnClickListener(null);
        dayGroupView = null;
    }
}
