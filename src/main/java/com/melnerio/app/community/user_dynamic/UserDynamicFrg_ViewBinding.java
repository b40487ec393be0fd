/*
 * Finds the fragment's RecyclerView and SwipeRefreshLayout in its root view and assigns them to
 * the fragment's fields. unbind clears both fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.melnerio.app.community.user_dynamic;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class UserDynamicFrg_ViewBinding implements Unbinder {
  private UserDynamicFrg target;

  @UiThread
  public UserDynamicFrg_ViewBinding(UserDynamicFrg target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_user_dynamic, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDynamicFrg target = this.target;
    // Clearing target right after this check makes each binding single use, so one bind must be
    // matched by exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
