/*
 * Connects a RewardTotalNoticeAdapter to its four slot views and its progress view, and sends
 * clicks on each slot to the adapter's onViewClicked. The constructor finds each slot under
 * source, stores it on the adapter and in this object's own field, and attaches a debouncing
 * listener. unbind clears the adapter's fields, detaches the four listeners and throws if called a
 * second time.
 */
package com.melnerio.app.radish.signin.adpter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.app.radish.signin.view.RewardProgressView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RewardTotalNoticeAdapter_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  private RewardTotalNoticeAdapter target;

  /**
   * These four fields let unbind remove listeners even after the adapter's own view fields are
   * nulled.
   */
  private View vFirstClickListenerView;

  private View vSecondClickListenerView;

  private View vThirdClickListenerView;

  private View vFourthClickListenerView;

  @UiThread
  public RewardTotalNoticeAdapter_ViewBinding(final RewardTotalNoticeAdapter target,
      View source) {
    this.target = target;

    View view;
    // The description string is what Utils puts in its exception if the id is missing under
    // source.
    view = Utils.findRequiredView(source, R.id.il_first, "field 'vFirst' and method 'onViewClicked'");
    target.vFirst = view;
    vFirstClickListenerView = view;
    // A fast repeat click is ignored until the earlier one has been handled, so onViewClicked sees
    // one call per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.il_second, "field 'vSecond' and method 'onViewClicked'");
    target.vSecond = view;
    vSecondClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.il_third, "field 'vThird' and method 'onViewClicked'");
    target.vThird = view;
    vThirdClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.il_fourth, "field 'vFourth' and method 'onViewClicked'");
    target.vFourth = view;
    vFourthClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Utils throws if the view under this id is not a RewardProgressView.
    target.mRewardProgressView = Utils.findRequiredViewAsType(source, R.id.reward_progress_view, "field 'mRewardProgressView'", RewardProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardTotalNoticeAdapter target = this.target;
    // A second unbind call reaches this throw, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vFirst = null;
    target.vSecond = null;
    target.vThird = null;
    target.vFourth = null;
    target.mRewardProgressView = null;

    // Detaching the listeners ends the slot views' references to the anonymous listeners, which
    // capture the adapter.
    vFirstClickListenerView.setOnClickListener(null);
    vFirstClickListenerView = null;
    vSecondClickListenerView.setOnClickListener(null);
    vSecondClickListenerView = null;
    vThirdClickListenerView.setOnClickListener(null);
    vThirdClickListenerView = null;
    vFourthClickListenerView.setOnClickListener(null);
    vFourthClickListenerView = null;
  }
}
