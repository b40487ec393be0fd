/*
 * Connects TeamEditActivity's four view fields to its layout and releases them again. The
 * constructor looks up each id in source and casts the view to the field's type, throwing if the
 * view is missing or of the wrong type. unbind sets the four fields back to null.
 */
package com.melnerio.app.module_hall.team.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.common.widget.LimitEditText;

import butterknife.internal.Utils;

public class TeamEditActivity_ViewBinding implements Unbinder {
  private TeamEditActivity target;

  @UiThread
  public TeamEditActivity_ViewBinding(TeamEditActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", LimitEditText.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    target.ivClearText = Utils.findRequiredViewAsType(source, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamEditActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etContent = null;
    target.tvLimit = null;
    target.ivClearText = null;
  }
}
