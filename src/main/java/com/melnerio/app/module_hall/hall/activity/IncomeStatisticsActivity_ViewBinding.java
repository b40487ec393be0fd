/*
 * Connects IncomeStatisticsActivity's annotated view fields to views found under the given root,
 * and routes clicks on the date arrow and the day group to onViewClicked. Each lookup is required:
 * a missing id or a wrong view type throws during construction. The two clicked views are kept so
 * that unbind can remove their listeners.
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

public class IncomeStatisticsActivity_ViewBinding implements Unbinder {
  private IncomeStatisticsActivity target;

  /**
   * Held only so that unbind can detach its click listener.
   */
  private View dateArrowView;

  private View dayGroupView;

  @UiThread
  public IncomeStatisticsActivity_ViewBinding(final IncomeStatisticsActivity target, View source) {
    this.target = target;

    View view;
    // Each field is assigned from the same source root, which must contain every id.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.tvMonthDayStart = Utils.findRequiredViewAsType(source, R.id.tv_month_day_start, "field 'tvMonthDayStart'", TextView.class);
    target.tvMonthDayEnd = Utils.findRequiredViewAsType(source, R.id.tv_month_day_end, "field 'tvMonthDayEnd'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_date_arrow, "method 'onViewClicked'");
    dateArrowView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    // This runs before the activity's own 500 ms check.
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
    IncomeStatisticsActivity target = this.target;
    // A second unbind throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.viewPager = null;
    target.indicator = null;
    target.tvMonthDayStart = null;
    target.tvMonthDayEnd = null;
    target.tvYear = null;
    target.tvTotal = null;

    dateArrowView.setOnClickListener(null);
    dateArrowView = null;
    dayGroupView.setOnClickListener(null);
    dayGroupView = null;
  }
}
