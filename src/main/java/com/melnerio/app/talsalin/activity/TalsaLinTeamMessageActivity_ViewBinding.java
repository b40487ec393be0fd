/*
 * Attaches the activity's view fields to views found under a source root and sends clicks on five
 * views to the activity's onViewClicked. The constructor fills the target's fields and installs
 * the listeners; unbind nulls those fields and detaches the listeners. The target field doubles as
 * the bound marker: unbind clears it first, so a second unbind throws.
 */
package com.melnerio.app.talsalin.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds TalsaLinTeamMessageActivity's views and click handlers. Each clickable view is kept in a
 * field so unbind can detach its listener.
 */
public class TalsaLinTeamMessageActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks it to reject a repeated call.
   */
  private TalsaLinTeamMessageActivity target;

  private View ivSettingView;

  private View tvThemeEditView;

  private View rlTipsPartyView;

  private View ivBackView;

  private View ivTipsCloseView;

  @UiThread
  public TalsaLinTeamMessageActivity_ViewBinding(final TalsaLinTeamMessageActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method, for the error raised when the id is
    // missing under source.
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    // Casts the same view to ImageView so the field gets the expected type; the plain view is kept
    // for unbind.
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    ivSettingView = view;
    // Butterknife's debouncing listener drops rapid repeated clicks before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    // Views with no click handler are found and typed in one step and need no stored reference for
    // unbind.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.invalidTeamTipView = Utils.findRequiredView(source, R.id.invalid_team_tip, "field 'invalidTeamTipView'");
    target.invalidTeamTipText = Utils.findRequiredViewAsType(source, R.id.invalid_team_text, "field 'invalidTeamTipText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mini_world_group_theme_edit, "field 'tvThemeEdit' and method 'onViewClicked'");
    target.tvThemeEdit = Utils.castView(view, R.id.tv_mini_world_group_theme_edit, "field 'tvThemeEdit'", TextView.class);
    tvThemeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tips_party, "field 'rlTipsParty' and method 'onViewClicked'");
    target.rlTipsParty = Utils.castView(view, R.id.rl_tips_party, "field 'rlTipsParty'", RelativeLayout.class);
    rlTipsPartyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    target.tvCountParty = Utils.findRequiredViewAsType(source, R.id.tv_count_party, "field 'tvCountParty'", TextView.class);
    target.vsStartTips = Utils.findRequiredViewAsType(source, R.id.vs_start_mw_team_tips, "field 'vsStartTips'", ViewStub.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_mini_world_group_theme, "field 'tvTheme'", TextView.class);
    // The back and tips-close views have no target field, so the stored view is the only reference
    // unbind can use to detach their listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tips_close, "method 'onViewClicked'");
    ivTipsCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TalsaLinTeamMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown, so the guard above catches any later call.
    this.target = null;

    target.ivSetting = null;
    target.tvTitle = null;
    target.rootView = null;
    target.invalidTeamTipView = null;
    target.invalidTeamTipText = null;
    target.tvThemeEdit = null;
    target.rlTipsParty = null;
    target.tvCountParty = null;
    target.vsStartTips = null;
    target.tvTheme = null;

    // Each listener captures the target, so detaching them stops the views from holding the
    // activity after unbind.
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    tvThemeEditView.setOnClickListener(null);
    tvThemeEditView = null;
    rlTipsPartyView.setOnClickListener(null);
    rlTipsPartyView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivTipsCloseView.setOnClickListener(null);
    ivTipsCloseView = null;
  }
}
