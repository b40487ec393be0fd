package com.melnerio.app.ui.patriarch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;

import r.b_2;
import r.c_2;

public class PatriarchModeDialog_ViewBinding implements Unbinder {
  private PatriarchModeDialog target;

  private View tvSetPmView;

  private View ivCloseView;

  @UiThread
  public PatriarchModeDialog_ViewBinding(final PatriarchModeDialog target, View source) {
    this.target = target;

    View view;
    view = c_2.b(source, R.id.tv_set_pm, "field 'tvSetPm' and method 'onViewClicked'");
    target.tvSetPm = c_2.a(view, R.id.tv_set_pm, "field 'tvSetPm'", TextView.class);
    tvSetPmView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View view) {
        target.onViewClicked(view);
      }
    });
    view = c_2.b(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = c_2.a(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatriarchModeDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvSetPm = null;
    target.ivClose = null;

    tvSetPmView.setOnClickListener(null);
    tvSetPmView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
