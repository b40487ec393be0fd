/*
 * Connects a PatriarchModeDialog to its views. The constructor finds the set text view and the
 * close icon in the source view, stores them on the target and routes clicks on both to its single
 * onViewClicked. unbind undoes all of this.
 */
package com.melnerio.app.ui.patriarch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PatriarchModeDialog_ViewBinding implements Unbinder {
  private PatriarchModeDialog target;

  private View tvSetPmView;

  private View ivCloseView;

  @UiThread
  public PatriarchModeDialog_ViewBinding(final PatriarchModeDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_set_pm, "field 'tvSetPm' and method 'onViewClicked'");
    target.tvSetPm = Utils.castView(view, R.id.tv_set_pm, "field 'tvSetPm'", TextView.class);
    tvSetPmView = view;
    // DebouncingOnClickListener forwards through doClick, so a quick burst of taps is not
    // delivered as several onViewClicked calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatriarchModeDialog target = this.target;
    // A second unbind fails here because target is cleared just below. The view fields and click
    // listeners are also released, so the views no longer point back to the dialog.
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
