/*
 * Attaches the activity's two annotated view fields to the views found by id under a source view,
 * and clears them again on unbind.
 */
package com.melnerio.app.module_hall.team.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.app.base.list.RefreshRecyclerView;

import butterknife.internal.Utils;

public class HTeamMemberListActivity_ViewBinding implements Unbinder {
  private HTeamMemberListActivity target;

  @UiThread
  public HTeamMemberListActivity_ViewBinding(HTeamMemberListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type. The quoted field
    // name is used in that error message.
    target.tvListInfo = Utils.findRequiredViewAsType(source, R.id.tv_list_info, "field 'tvListInfo'", TextView.class);
    target.refreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_recycler_view, "field 'refreshRecyclerView'", RefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HTeamMemberListActivity target = this.target;
    // The target reference is dropped before the fields are nulled, so a second unbind throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvListInfo = null;
    target.refreshRecyclerView = null;
  }
}
