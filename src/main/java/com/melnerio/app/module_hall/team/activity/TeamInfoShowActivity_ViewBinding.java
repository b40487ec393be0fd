/*
 * Binds the team-info screen's views and click handlers into a TeamInfoShowActivity, and clears
 * them again on unbind. The constructor looks up each view by id under the source view and stores
 * it in a field of the target. For eight clickable rows and buttons it also keeps a private
 * reference and attaches a listener that forwards to the target's single onViewClicked. unbind()
 * nulls the target's fields, then uses those private references to detach the listeners. It can
 * run only once per binding.
 */
package com.melnerio.app.module_hall.team.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.coorchice.library.SuperTextView;
import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.common.widget.TutuSwitchView;
import com.melnerio.app.module_hall.team.view.widget.GridMemberView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TeamInfoShowActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind(), so a null here means the bindings are
   * already cleared.
   */
  private TeamInfoShowActivity target;

  /**
   * The eight private view fields exist only so unbind() can still reach the clickable views after
   * the target's own fields have been set to null.
   */
  private View viewRlTeamIcon;

  private View viewRlTeamName;

  private View viewLlCheckAllMember;

  private View viewRlSetTeamManagers;

  private View viewLlTeamMuteMember;

  private View viewRlClearChatHistory;

  private View viewBtnOperation;

  private View viewLlSetHteamNotice;

  @UiThread
  public TeamInfoShowActivity_ViewBinding(final TeamInfoShowActivity target, View source) {
    this.target = target;

    // This local is reused for every clickable view: it is looked up once, cast into the target
    // field, saved to a private field and then given the listener.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvTeamType = Utils.findRequiredViewAsType(source, R.id.tv_team_type, "field 'tvTeamType'", TextView.class);
    target.tvTeamIcon = Utils.findRequiredViewAsType(source, R.id.tv_team_icon, "field 'tvTeamIcon'", TextView.class);
    target.ivTeamIcon = Utils.findRequiredViewAsType(source, R.id.iv_team_icon, "field 'ivTeamIcon'", CircleImageView.class);
    target.ivTeamIconMore = Utils.findRequiredViewAsType(source, R.id.iv_team_icon_more, "field 'ivTeamIconMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_team_icon, "field 'rlTeamIcon' and method 'onViewClicked'");
    target.rlTeamIcon = Utils.castView(view, R.id.rl_team_icon, "field 'rlTeamIcon'", LinearLayout.class);
    viewRlTeamIcon = view;
    // ButterKnife's debouncing listener drops a click that arrives too soon after another, so a
    // quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight clickable views call the same onViewClicked with the clicked view, so the
        // activity must tell them apart by the view's id.
        target.onViewClicked(v);
      }
    });
    target.tvTeamName = Utils.findRequiredViewAsType(source, R.id.tv_team_name, "field 'tvTeamName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_team_name, "field 'rlTeamName' and method 'onViewClicked'");
    target.rlTeamName = Utils.castView(view, R.id.rl_team_name, "field 'rlTeamName'", LinearLayout.class);
    viewRlTeamName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_all_member, "field 'llCheckAllMember' and method 'onViewClicked'");
    target.llCheckAllMember = Utils.castView(view, R.id.ll_check_all_member, "field 'llCheckAllMember'", LinearLayout.class);
    viewLlCheckAllMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set_team_managers, "field 'rlSetTeamManagers' and method 'onViewClicked'");
    target.rlSetTeamManagers = Utils.castView(view, R.id.rl_set_team_managers, "field 'rlSetTeamManagers'", LinearLayout.class);
    viewRlSetTeamManagers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTeamNotice = Utils.findRequiredViewAsType(source, R.id.tv_team_notice, "field 'tvTeamNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_team_mute_member, "field 'llTeamMuteMember' and method 'onViewClicked'");
    target.llTeamMuteMember = Utils.castView(view, R.id.ll_team_mute_member, "field 'llTeamMuteMember'", LinearLayout.class);
    viewLlTeamMuteMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_chat_history, "field 'rlClearChatHistory' and method 'onViewClicked'");
    // Unlike the other clickable rows, this one is cast to RelativeLayout. castView throws if the
    // layout element is of another type, so layout and field type must change together.
    target.rlClearChatHistory = Utils.castView(view, R.id.rl_clear_chat_history, "field 'rlClearChatHistory'", RelativeLayout.class);
    viewRlClearChatHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_operation, "field 'btnOperation' and method 'onViewClicked'");
    // The operation button is a SuperTextView, not a layout, but it shares the same click handler.
    target.btnOperation = Utils.castView(view, R.id.btn_operation, "field 'btnOperation'", SuperTextView.class);
    viewBtnOperation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivTeamNameArrow = Utils.findRequiredViewAsType(source, R.id.iv_team_name_arrow, "field 'ivTeamNameArrow'", ImageView.class);
    target.gmvAllMembers = Utils.findRequiredViewAsType(source, R.id.gmv_all_members, "field 'gmvAllMembers'", GridMemberView.class);
    target.gmvAdminMembers = Utils.findRequiredViewAsType(source, R.id.gmv_admin_members, "field 'gmvAdminMembers'", GridMemberView.class);
    target.ivManagerArrow = Utils.findRequiredViewAsType(source, R.id.iv_manager_arrow, "field 'ivManagerArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_set_hteam_notice, "field 'llSetHteamNotice' and method 'onViewClicked'");
    target.llSetHteamNotice = Utils.castView(view, R.id.ll_set_hteam_notice, "field 'llSetHteamNotice'", LinearLayout.class);
    viewLlSetHteamNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivNoticeArrow = Utils.findRequiredViewAsType(source, R.id.iv_notice_arrow, "field 'ivNoticeArrow'", ImageView.class);
    // This divider is bound as a plain View with no cast, so any view type in the layout is
    // accepted.
    target.viewMuteLine = Utils.findRequiredView(source, R.id.view_mute_line, "field 'viewMuteLine'");
    target.switchMessageNotifyType = Utils.findRequiredViewAsType(source, R.id.switch_message_notify_type, "field 'switchMessageNotifyType'", TutuSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamInfoShowActivity target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its target before clearing fields, so the activity is no longer held even
    // if a later step fails.
    this.target = null;

    target.titleBar = null;
    target.tvTeamType = null;
    target.tvTeamIcon = null;
    target.ivTeamIcon = null;
    target.ivTeamIconMore = null;
    target.rlTeamIcon = null;
    target.tvTeamName = null;
    target.rlTeamName = null;
    target.llCheckAllMember = null;
    target.rlSetTeamManagers = null;
    target.tvTeamNotice = null;
    target.llTeamMuteMember = null;
    target.rlClearChatHistory = null;
    target.btnOperation = null;
    target.ivTeamNameArrow = null;
    target.gmvAllMembers = null;
    target.gmvAdminMembers = null;
    target.ivManagerArrow = null;
    target.llSetHteamNotice = null;
    target.ivNoticeArrow = null;
    target.viewMuteLine = null;
    target.switchMessageNotifyType = null;

    // Removing each listener breaks the view-to-target link held by the anonymous listeners. Each
    // saved reference is then nulled.
    viewRlTeamIcon.setOnClickListener(null);
    viewRlTeamIcon = null;
    viewRlTeamName.setOnClickListener(null);
    viewRlTeamName = null;
    viewLlCheckAllMember.setOnClickListener(null);
    viewLlCheckAllMember = null;
    viewRlSetTeamManagers.setOnClickListener(null);
    viewRlSetTeamManagers = null;
    viewLlTeamMuteMember.setOnClickListener(null);
    viewLlTeamMuteMember = null;
    viewRlClearChatHistory.setOnClickListener(null);
    viewRlClearChatHistory = null;
    viewBtnOperation.setOnClickListener(null);
    viewBtnOperation = null;
    viewLlSetHteamNotice.setOnClickListener(null);
    viewLlSetHteamNotice = null;
  }
}
