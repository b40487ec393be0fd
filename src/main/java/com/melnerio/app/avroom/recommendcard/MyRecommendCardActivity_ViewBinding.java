/*
 * Fills the activity's pager and indicator fields from the inflated view tree, finding each by id
 * and casting it to the field's type. unbind clears the target first and then nulls both fields,
 * so a second call throws.
 */
package com.melnerio.app.avroom.recommendcard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;

import butterknife.internal.Utils;

public class MyRecommendCardActivity_ViewBinding implements Unbinder {
  private MyRecommendCardActivity target;

  @UiThread
  public MyRecommendCardActivity_ViewBinding(MyRecommendCardActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.indicator =  Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecommendCardActivity target = this.target;
    // Guards against a double unbind after the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
  }
}
