/*
 * Connects PrizeAnimUiHelper's eight view fields to views found by id under the container passed
 * to ButterKnife.bind, and clears them on unbind. Each lookup goes through
 * Utils.findRequiredViewAsType, which checks that the view exists and has the expected type, so a
 * layout without one of these ids fails while binding instead of leaving a null field.
 */
package com.melnerio.app.radish.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class PrizeAnimUiHelper_ViewBinding implements Unbinder {
  private PrizeAnimUiHelper target;

  @UiThread
  public PrizeAnimUiHelper_ViewBinding(PrizeAnimUiHelper target, View source) {
    // Keeping the target lets unbind clear the fields later and spot a repeated call.
    this.target = target;
    target.ivRewardBg = Utils.findRequiredViewAsType(source, R.id.iv_reward_bg, "field 'ivRewardBg'", ImageView.class);
    target.ivRewardContent = Utils.findRequiredViewAsType(source, R.id.iv_reward_content, "field 'ivRewardContent'", ImageView.class);
    target.tvDetailPrizeName = Utils.findRequiredViewAsType(source, R.id.tv_detail_prize_name, "field 'tvDetailPrizeName'", TextView.class);
    target.tvLabelNum = Utils.findRequiredViewAsType(source, R.id.tv_label_number, "field 'tvLabelNum'", TextView.class);
    target.tvDetailPrizeNumber = Utils.findRequiredViewAsType(source, R.id.tv_detail_prize_number, "field 'tvDetailPrizeNumber'", TextView.class);
    target.llPrizeAndNum = Utils.findRequiredViewAsType(source, R.id.ll_prize_and_num, "field 'llPrizeAndNum'", LinearLayout.class);
    target.tvDetailTips = Utils.findRequiredViewAsType(source, R.id.tv_detail_tips, "field 'tvDetailTips'", TextView.class);
    target.tvDetailShare = Utils.findRequiredViewAsType(source, R.id.tv_detail_share, "field 'tvDetailShare'", TextView.class);
  }

  /**
   * Works only once: the target reference is cleared first, so a second call finds null and throws
   * IllegalStateException. After this, any helper method that touches these fields, such as
   * showPrize or the animation code, would meet null views.
   */
  @Override
  @CallSuper
  public void unbind() {
    PrizeAnimUiHelper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRewardBg = null;
    target.ivRewardContent = null;
    target.tvDetailPrizeName = null;
    target.tvLabelNum = null;
    target.tvDetailPrizeNumber = null;
    target.llPrizeAndNum = null;
    target.tvDetailTips = null;
    target.tvDetailShare = null;
  }
}
