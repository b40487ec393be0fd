/*
 * Binds each @BindView field of DynamicNickDetailWidget to its child view by id. The constructor
 * looks up each view with a typed required lookup, and unbind clears all the fields once.
 */
package com.melnerio.app.community.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class DynamicNickDetailWidget_ViewBinding implements Unbinder {
  private DynamicNickDetailWidget target;

  @UiThread
  public DynamicNickDetailWidget_ViewBinding(DynamicNickDetailWidget target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.llGenderAge = Utils.findRequiredViewAsType(source, R.id.ll_gender_age, "field 'llGenderAge'", LinearLayout.class);
    target.ivUserWealthLevel = Utils.findRequiredViewAsType(source, R.id.iv_user_wealth_level, "field 'ivUserWealthLevel'", ImageView.class);
    target.ivUserCharmLevel = Utils.findRequiredViewAsType(source, R.id.iv_user_charm_level, "field 'ivUserCharmLevel'", ImageView.class);
    target.inOfficialMask = Utils.findRequiredViewAsType(source, R.id.in_official_mask, "field 'inOfficialMask'", ConstraintLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicNickDetailWidget target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the fields nulled, setNickColor and setTimeColor skip their work through their null
    // checks.
    target.tvNick = null;
    target.ivGender = null;
    target.ivVipIcon = null;
    target.tvAge = null;
    target.llGenderAge = null;
    target.ivUserWealthLevel = null;
    target.ivUserCharmLevel = null;
    target.inOfficialMask = null;
    target.tvTime = null;
  }
}
