/*
 * Binds TopicMainActivity's view fields from a source view when constructed and clears them again
 * on unbind. The constructor looks up each id with Butter Knife's Utils.findRequiredViewAsType,
 * which throws if the view is missing or of the wrong type; ivBack uses findRequiredView and is
 * checked for presence only. unbind may run only once, because it clears the stored target before
 * nulling the fields and a second call finds it null.
 */
package com.melnerio.app.talsalin.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melnerio.app.R;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;

import butterknife.internal.Utils;

public class TopicMainActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as cleared.
   */
  private TopicMainActivity target;

  @UiThread
  public TopicMainActivity_ViewBinding(TopicMainActivity target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    // The field is filled from the layout_world_guest_page id and typed only as a ViewGroup, so
    // any container in the layout satisfies it.
    target.layoutPage = Utils.findRequiredViewAsType(source, R.id.layout_world_guest_page, "field 'layoutPage'", ViewGroup.class);
    target.ablMWInfo = Utils.findRequiredViewAsType(source, R.id.abl_mw_info, "field 'ablMWInfo'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.tvWorldDescription = Utils.findRequiredViewAsType(source, R.id.tv_world_description, "field 'tvWorldDescription'", TextView.class);
    target.miTalsaLin = Utils.findRequiredViewAsType(source, R.id.mi_mini_world, "field 'miTalsaLin'", MagicIndicator.class);
    target.vpTalsaLin = Utils.findRequiredViewAsType(source, R.id.vp_mini_world, "field 'vpTalsaLin'", ViewPager.class);
    target.flPublish = Utils.findRequiredViewAsType(source, R.id.fl_iv_publish, "field 'flPublish'", FrameLayout.class);
    target.ivBack = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above instead of touching the
    // activity again.
    this.target = null;

    // Nulls every field set in the constructor, so the activity drops its view references after
    // unbind.
    target.ivBg = null;
    target.layoutPage = null;
    target.ablMWInfo = null;
    target.collapsingToolbarLayout = null;
    target.tvWorldDescription = null;
    target.miTalsaLin = null;
    target.vpTalsaLin = null;
    target.flPublish = null;
    target.ivBack = null;
  }
}
