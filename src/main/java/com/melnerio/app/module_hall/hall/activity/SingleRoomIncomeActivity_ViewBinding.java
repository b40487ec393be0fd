/*
 * Connects SingleRoomIncomeActivity's view fields and date click handler to a layout, and releases
 * them again. The constructor looks up each required view by id, assigns it into the activity, and
 * routes clicks on the date arrow and the day group to onViewClicked. unbind undoes both and may
 * run only once.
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

public class SingleRoomIncomeActivity_ViewBinding implements Unbinder {
  private SingleRoomIncomeActivity target;

  /**
   * Both clickable views are kept so that unbind can remove their listeners.
   */
  private View dateArrowView;

  private View dayGroupView;

  @UiThread
  public SingleRoomIncomeActivity_ViewBinding(final SingleRoomIncomeActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing from the layout.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.tvMonthDayStart = Utils.findRequiredViewAsType(source, R.id.tv_month_day_start, "field 'tvMonthDayStart'", TextView.class);
    target.tvMonthDayEnd = Utils.findRequiredViewAsType(source, R.id.tv_month_day_end, "field 'tvMonthDayEnd'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_date_arrow, "method 'onViewClicked'");
    dateArrowView = view;
    // The debouncing listener ignores a repeat click that arrives before the first is handled.
    // This comes ahead of the activity's own 500 ms guard.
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
    SingleRoomIncomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the exception above.
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
    target.tvMonthDayStart = null;
    target.tvMonthDayEnd = null;
    target.tvYear = null;
    target.tvTotal = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    dateArrowView.setOnClickListener(null);
    dateArrowView = null;
    dayGroupView.setOnClickListener(null);
    dayGroupView = null;
  }
}
