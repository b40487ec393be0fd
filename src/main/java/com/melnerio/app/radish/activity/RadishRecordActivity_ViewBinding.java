/*
 * Connects RadishRecordActivity's three view fields to views looked up by id in a root view, and
 * clears them again on unbind. Each lookup checks that the view exists and has the expected type.
 */
package com.melnerio.app.radish.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;

import butterknife.internal.Utils;

public class RadishRecordActivity_ViewBinding implements Unbinder {
  private RadishRecordActivity target;

  @UiThread
  public RadishRecordActivity_ViewBinding(RadishRecordActivity target, View source) {
    // Remembers the target so that unbind can clear it and detect a second call.
    this.target = target;
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.mi_radish_record, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mVpRadishRecord = Utils.findRequiredViewAsType(source, R.id.vp_radish_record, "field 'mVpRadishRecord'", ViewPager.class);
    target.tvTotalRadish = Utils.findRequiredViewAsType(source, R.id.tv_total_radish, "field 'tvTotalRadish'", TextView.class);
  }

  /**
   * May run only once per binding: the target is dropped first, so a second call finds null and
   * throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    RadishRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.mVpRadishRecord = null;
    target.tvTotalRadish = null;
  }
}
