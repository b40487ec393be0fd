/*
 * ButterKnife view binding for PrivacySettingActivity. The constructor looks up the three switches
 * by id in the source view and assigns them to the activity's fields, failing if a view is missing
 * or has the wrong type; unbind clears them again.
 */
package com.melnerio.app.ui.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.TutuSwitchView;

import butterknife.internal.Utils;

public class PrivacySettingActivity_ViewBinding implements Unbinder {
  private PrivacySettingActivity target;

  @UiThread
  public PrivacySettingActivity_ViewBinding(PrivacySettingActivity target, View source) {
    this.target = target;

    target.switchLocation = Utils.findRequiredViewAsType(source, R.id.switch_location, "field 'switchLocation'", TutuSwitchView.class);
    target.switchAge = Utils.findRequiredViewAsType(source, R.id.switch_age, "field 'switchAge'", TutuSwitchView.class);
    target.switchMatchChat = Utils.findRequiredViewAsType(source, R.id.switch_match_chat, "field 'switchMatchChat'", TutuSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacySettingActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchLocation = null;
    target.switchAge = null;
    target.switchMatchChat = null;
  }
}
