/*
 * Wires MWTeamRoomMessageAct to its layout. The constructor looks up each required view in the
 * source view and stores it in the activity's fields. Clicks on the setting icon, the theme edit
 * text and the back icon all go to the activity's single onViewClicked handler through debouncing
 * listeners. Those three clickable views are also kept here so unbind can detach their listeners.
 * unbind nulls the activity's view fields and the kept views, and a second call throws because
 * target is already null.
 */
package com.melnerio.app.talsalin.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnerio.app.R;

public class MWTeamRoomMessageAct_ViewBinding implements Unbinder {
  private MWTeamRoomMessageAct target;

  /**
   * Kept alongside the activity field so unbind can still remove the click listener after the
   * activity's ivSetting has been nulled.
   */
  private View settingView;

  private View themeEditView;

  private View backView;

  @UiThread
  public MWTeamRoomMessageAct_ViewBinding(final MWTeamRoomMessageAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, and its description names both
    // the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.invalidTeamTipView = Utils.findRequiredView(source, R.id.invalid_team_tip, "field 'invalidTeamTipView'");
    target.invalidTeamTipText = Utils.findRequiredViewAsType(source, R.id.invalid_team_text, "field 'invalidTeamTipText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mini_world_group_theme_edit, "field 'tvThemeEdit' and method 'onViewClicked'");
    target.tvThemeEdit = Utils.castView(view, R.id.tv_mini_world_group_theme_edit, "field 'tvThemeEdit'", TextView.class);
    themeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.vsStartTips = Utils.findRequiredViewAsType(source, R.id.vs_start_mw_team_tips, "field 'vsStartTips'", ViewStub.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_mini_world_group_theme, "field 'tvTheme'", TextView.class);
    // The back icon has no activity field; it is looked up only to attach the click listener, so
    // backView is the only reference to it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MWTeamRoomMessageAct target = this.target;
    // A null target marks bindings that were already cleared, so a repeated unbind fails here
    // instead of touching views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSetting = null;
    target.tvTitle = null;
    target.rootView = null;
    target.invalidTeamTipView = null;
    target.invalidTeamTipText = null;
    target.tvThemeEdit = null;
    target.vsStartTips = null;
    target.tvTheme = null;

    settingView.setOnClickListener(null);
    settingView = null;
    themeEditView.setOnClickListener(null);
    themeEditView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
