/*
 * ButterKnife view binder for NoticeSettingActivity: the constructor looks up ll_container in the
 * given view and assigns it to the activity's llContainer, and unbind clears that field again.
 */
package com.melnerio.app.ui.setting;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnerio.app.R;

public class NoticeSettingActivity_ViewBinding implements Unbinder {
  private NoticeSettingActivity target;

  @UiThread
  public NoticeSettingActivity_ViewBinding(NoticeSettingActivity target, View source) {
    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeSettingActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
  }
}
