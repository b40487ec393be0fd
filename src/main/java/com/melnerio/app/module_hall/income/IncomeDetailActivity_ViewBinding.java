/*
 * Binds IncomeDetailActivity's avatar image, name text and recycler view by id from the root view,
 * and fails with IllegalStateException if any of them is missing or has the wrong type. unbind
 * nulls all three fields and forgets the target, so a second call throws.
 */
package com.melnerio.app.module_hall.income;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class IncomeDetailActivity_ViewBinding implements Unbinder {
  private IncomeDetailActivity target;

  @UiThread
  public IncomeDetailActivity_ViewBinding(IncomeDetailActivity target, View source) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields, so a repeated unbind hits the null check above.
    this.target = null;

    target.mAvatar = null;
    target.tvName = null;
    target.recyclerView = null;
  }
}
