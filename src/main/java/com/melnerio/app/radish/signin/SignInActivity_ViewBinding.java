/*
 * Connects a SignInActivity to the views of its sign-in screen and sends clicks on four of those
 * views to the activity's onViewClicked. The constructor looks up each view by id under the given
 * source view and casts it to the type of the field it fills. It keeps the four clickable views in
 * this object's own fields so that unbind can detach their listeners later. unbind clears every
 * field it filled on the activity, drops those listeners, and works only once.
 */
package com.melnerio.app.radish.signin;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.coorchice.library.SuperTextView;
import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.common.widget.TutuSwitchView;
import com.melnerio.app.ui.widget.marqueeview.BetterMarqueeView;
import com.yy.mobile.rollingtextview.RollingTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null. From then on, null marks this binding
   * as already cleared.
   */
  private SignInActivity target;

  /**
   * The four View fields keep the clickable views apart from the activity's fields. The
   * activity-rule and normal-share views are never stored on the activity, so these fields are the
   * only route unbind has to them.
   */
  private View tvSignInOpView;

  private View clRewardAnimContainerView;

  private View tvActivityRuleView;

  private View tvSignInNormalShareView;

  /**
   * Must run on the main thread. ButterKnife's Utils throws if any id is missing under source or a
   * view has the wrong type, so the layout has to supply every id listed here.
   */
  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    // Reused for each view that gets a click listener. It is found once as a plain View, so the
    // same instance becomes both the typed field and the listener holder.
    View view;
    target.bmvSignIn = Utils.findRequiredViewAsType(source, R.id.bmv_sign_in, "field 'bmvSignIn'", BetterMarqueeView.class);
    target.switchSignInNotice = Utils.findRequiredViewAsType(source, R.id.switch_sign_in_notice, "field 'switchSignInNotice'", TutuSwitchView.class);
    view = Utils.findRequiredView(source, R.id.tv_sign_in_op, "field 'tvSignInOp' and method 'onViewClicked'");
    target.tvSignInOp = Utils.castView(view, R.id.tv_sign_in_op, "field 'tvSignInOp'", TextView.class);
    tvSignInOpView = view;
    // DebouncingOnClickListener ignores a click that arrives before an earlier debounced click has
    // been handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same activity method with the clicked view, so the activity
        // tells them apart by the view's id.
        target.onViewClicked(v);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ivHorn = Utils.findRequiredViewAsType(source, R.id.iv_horn, "field 'ivHorn'", ImageView.class);
    target.ivSignInLogo = Utils.findRequiredViewAsType(source, R.id.iv_sign_in_logo, "field 'ivSignInLogo'", ImageView.class);
    target.stvExplain = Utils.findRequiredViewAsType(source, R.id.stv_explain, "field 'stvExplain'", SuperTextView.class);
    target.sclTop = Utils.findRequiredViewAsType(source, R.id.scl_top, "field 'sclTop'", ConstraintLayout.class);
    target.viewContentLine = Utils.findRequiredView(source, R.id.view_content_line, "field 'viewContentLine'");
    target.viewBgContent = Utils.findRequiredView(source, R.id.view_bg_content, "field 'viewBgContent'");
    target.lineLeftShort = Utils.findRequiredView(source, R.id.line_left_short, "field 'lineLeftShort'");
    target.tvPoolTips = Utils.findRequiredViewAsType(source, R.id.tv_pool_tips, "field 'tvPoolTips'", TextView.class);
    target.lineRightShort = Utils.findRequiredView(source, R.id.line_right_short, "field 'lineRightShort'");
    target.rtvGoldPool = Utils.findRequiredViewAsType(source, R.id.rtv_gold_pool, "field 'rtvGoldPool'", RollingTextView.class);
    target.tvAwardInfo = Utils.findRequiredViewAsType(source, R.id.tv_award_info, "field 'tvAwardInfo'", TextView.class);
    target.svContainer = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'svContainer'", ScrollView.class);
    target.ivRewardBg = Utils.findRequiredViewAsType(source, R.id.iv_reward_bg, "field 'ivRewardBg'", ImageView.class);
    target.ivRewardContent = Utils.findRequiredViewAsType(source, R.id.iv_reward_content, "field 'ivRewardContent'", ImageView.class);
    // The reward animation container is bound both as a ConstraintLayout field and as a click
    // source, like tvSignInOp above.
    view = Utils.findRequiredView(source, R.id.cl_reward_anim_container, "field 'clRewardAnimContainer' and method 'onViewClicked'");
    target.clRewardAnimContainer = Utils.castView(view, R.id.cl_reward_anim_container, "field 'clRewardAnimContainer'", ConstraintLayout.class);
    clRewardAnimContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvRewardList = Utils.findRequiredViewAsType(source, R.id.rv_reward_list, "field 'rvRewardList'", RecyclerView.class);
    target.tvSignDay = Utils.findRequiredViewAsType(source, R.id.tv_label_sign_day, "field 'tvSignDay'", TextView.class);
    target.mRewardTotal = Utils.findRequiredView(source, R.id.layout_total_reward, "field 'mRewardTotal'");
    // Only the click is bound here, with no field on the activity. The view stays reachable only
    // through tvActivityRuleView, which unbind relies on.
    view = Utils.findRequiredView(source, R.id.tv_activity_rule, "method 'onViewClicked'");
    tvActivityRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same click-only binding as the activity-rule view, kept in tvSignInNormalShareView.
    view = Utils.findRequiredView(source, R.id.tv_sign_in_normal_share, "method 'onViewClicked'");
    tvSignInNormalShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeat call fails fast instead of clearing
    // again.
    this.target = null;

    target.bmvSignIn = null;
    target.switchSignInNotice = null;
    target.tvSignInOp = null;
    target.titleBar = null;
    target.ivHorn = null;
    target.ivSignInLogo = null;
    target.stvExplain = null;
    target.sclTop = null;
    target.viewContentLine = null;
    target.viewBgContent = null;
    target.lineLeftShort = null;
    target.tvPoolTips = null;
    target.lineRightShort = null;
    target.rtvGoldPool = null;
    target.tvAwardInfo = null;
    target.svContainer = null;
    target.ivRewardBg = null;
    target.ivRewardContent = null;
    target.clRewardAnimContainer = null;
    target.rvRewardList = null;
    target.tvSignDay = null;
    target.mRewardTotal = null;

    // Removing the listeners ends the views' hold on the anonymous listeners, which capture the
    // activity.
    tvSignInOpView.setOnClickListener(null);
    tvSignInOpView = null;
    clRewardAnimContainerView.setOnClickListener(null);
    clRewardAnimContainerView = null;
    tvActivityRuleView.setOnClickListener(null);
    tvActivityRuleView = null;
    tvSignInNormalShareView.setOnClickListener(null);
    tvSignInNormalShareView = null;
  }
}
