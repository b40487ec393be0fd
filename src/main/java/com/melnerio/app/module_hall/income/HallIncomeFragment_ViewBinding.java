/*
 * Connects HallIncomeFragment's recyclerView field to the view with id recycler_view inside the
 * given root view, and clears it again on unbind; calling unbind a second time throws
 * IllegalStateException.
 */
package com.melnerio.app.module_hall.income;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class HallIncomeFragment_ViewBinding implements Unbinder {
  private HallIncomeFragment target;

  @UiThread
  public HallIncomeFragment_ViewBinding(HallIncomeFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if the layout has no view with this id or that view is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HallIncomeFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
  }
}
