/*
 * ButterKnife view binding. The constructor finds recycler_view and refresh_layout in source and
 * assigns them to the fragment's fields, and fails if either is missing or of the wrong type.
 * unbind clears those fields.
 */
package com.melnerio.app.community.square;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnerio.app.R;

public class SquareDynamicFragment_ViewBinding implements Unbinder {
  private SquareDynamicFragment target;

  @UiThread
  public SquareDynamicFragment_ViewBinding(SquareDynamicFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareDynamicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of clearing the fields again.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
