/*
 * Looks up SingleRoomIncomeFragment's recyclerView by id in the root view and throws
 * IllegalStateException if it is absent or not a RecyclerView. unbind clears that field, and
 * because the target is nulled first, a second unbind throws.
 */
package com.melnerio.app.module_hall.income;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class SingleRoomIncomeFragment_ViewBinding implements Unbinder {
  private SingleRoomIncomeFragment target;

  @UiThread
  public SingleRoomIncomeFragment_ViewBinding(SingleRoomIncomeFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleRoomIncomeFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
  }
}
