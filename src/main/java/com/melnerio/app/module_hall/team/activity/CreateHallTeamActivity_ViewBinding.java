/*
 * ButterKnife binder for CreateHallTeamActivity: the constructor assigns the seven view fields
 * from source and routes clicks on the create button, upload area and member selector to
 * onViewClicked, which tells them apart by view id. unbind clears those fields and listeners; a
 * second call throws.
 */
package com.melnerio.app.module_hall.team.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;

public class CreateHallTeamActivity_ViewBinding implements Unbinder {

  private CreateHallTeamActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View createButtonView;

  private View uploadView;

  private View selectMemberView;

  @UiThread
  public CreateHallTeamActivity_ViewBinding(CreateHallTeamActivity target, View source) {
    this.target = target;

    target.etTeamName = Utils.findRequiredViewAsType(source, R.id.et_team_name, "field 'etTeamName'", EditText.class);
    View view;
    // The description names both the field and the method so a missing view's error message shows
    // both uses.
    view = Utils.findRequiredView(source, R.id.stv_create_team, "field 'stvCreateTeam' and method 'onViewClicked'");
    target.stvCreateTeam = Utils.castView(view, R.id.stv_create_team, "field 'stvCreateTeam'", SuperTextView.class);
    createButtonView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, which limits duplicate create
    // requests from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTeamIcon = Utils.findRequiredViewAsType(source, R.id.iv_team_icon, "field 'ivTeamIcon'", CircleImageView.class);
    target.rbPublicGroup = Utils.findRequiredViewAsType(source, R.id.rb_public_group, "field 'rbPublicGroup'", RadioButton.class);
    target.rbPrivateGroup = Utils.findRequiredViewAsType(source, R.id.rb_private_group, "field 'rbPrivateGroup'", RadioButton.class);
    target.rvSelectMembers = Utils.findRequiredViewAsType(source, R.id.rv_select_members, "field 'rvSelectMembers'", RecyclerView.class);
    target.tvLimitInfo = Utils.findRequiredViewAsType(source, R.id.tv_limit_info, "field 'tvLimitInfo'", TextView.class);
    // view_upload and tv_select_member have no fields on the target; they are bound only for their
    // click handlers.
    view = Utils.findRequiredView(source, R.id.view_upload, "method 'onViewClicked'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_member, "method 'onViewClicked'");
    selectMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateHallTeamActivity target = this.target;
    // A null target means unbind already ran, so repeated calls fail loudly instead of silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTeamName = null;
    target.stvCreateTeam = null;
    target.ivTeamIcon = null;
    target.rbPublicGroup = null;
    target.rbPrivateGroup = null;
    target.rvSelectMembers = null;
    target.tvLimitInfo = null;

    // Removing the listeners drops their references to the old target, so the views no longer hold
    // on to the activity.
    createButtonView.setOnClickListener(null);
    createButtonView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    selectMemberView.setOnClickListener(null);
    selectMemberView = null;
  }
}
