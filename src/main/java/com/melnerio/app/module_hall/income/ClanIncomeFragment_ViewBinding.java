/*
 * Connects ClanIncomeFragment's recyclerView field to the view with id recycler_view and clears it
 * on unbind. A second unbind throws because the target is already null.
 */
package com.melnerio.app.module_hall.income;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class ClanIncomeFragment_ViewBinding implements Unbinder {
  private ClanIncomeFragment target;

  @UiThread
  public ClanIncomeFragment_ViewBinding(ClanIncomeFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClanIncomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
