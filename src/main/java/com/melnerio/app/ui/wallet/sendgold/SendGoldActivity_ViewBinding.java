/*
 * Connects SendGoldActivity's annotated fields to views in the given root and routes clicks on the
 * give button and the record link to onViewClicked. The constructor performs all lookups, and each
 * required lookup fails if its id is missing. unbind undoes this once and nulls every reference.
 */
package com.melnerio.app.ui.wallet.sendgold;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SendGoldActivity_ViewBinding implements Unbinder {
  private SendGoldActivity target;

  /**
   * The two clickable views are kept separately so unbind can remove their listeners after the
   * target's fields are nulled.
   */
  private View btnGiveView;
  private View tvMyGiveRecordView;

  @UiThread
  public SendGoldActivity_ViewBinding(SendGoldActivity target, View source) {
    this.target = target;

    View view;
    target.tvWallGoldRemain = Utils.findRequiredViewAsType(source, R.id.tv_wall_gold_remain, "field 'tvWallGoldRemain'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.tvGiveValue = Utils.findRequiredViewAsType(source, R.id.tv_give_value, "field 'tvGiveValue'", TextView.class);
    target.rvGold = Utils.findRequiredViewAsType(source, R.id.rv_gold, "field 'rvGold'", RecyclerView.class);
    target.etCustomInput = Utils.findRequiredViewAsType(source, R.id.et_custom_input, "field 'etCustomInput'", EditText.class);
    // The error text names both the field and the click method that depend on this id, so a
    // missing view is reported with both uses.
    view = Utils.findRequiredView(source, R.id.btn_give, "field 'btnGive' and method 'onViewClicked'");
    target.btnGive = Utils.castView(view, R.id.btn_give, "field 'btnGive'", Button.class);
    btnGiveView = view;
    // The debouncing listener drops a click that arrives right after another, which limits
    // repeated lookups from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_give_record, "field 'tvMyGiveRecord' and method 'onViewClicked'");
    target.tvMyGiveRecord = Utils.castView(view, R.id.tv_my_give_record, "field 'tvMyGiveRecord'", TextView.class);
    tvMyGiveRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.svContainer = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'svContainer'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendGoldActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWallGoldRemain = null;
    target.etAccount = null;
    target.tvGiveValue = null;
    target.rvGold = null;
    target.etCustomInput = null;
    target.btnGive = null;
    target.tvMyGiveRecord = null;
    target.svContainer = null;

    // Listeners are removed so the views no longer refer back to the activity.
    btnGiveView.setOnClickListener(null);
    btnGiveView = null;
    tvMyGiveRecordView.setOnClickListener(null);
    tvMyGiveRecordView = null;
  }
}
