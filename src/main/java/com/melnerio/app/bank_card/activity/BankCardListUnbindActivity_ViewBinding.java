/*
 * Binds and releases the five views of BankCardListUnbindActivity, using the same ids as the list
 * page's binding in a different order. The constructor looks up each view by id in source, and
 * unbind sets the fields back to null.
 */
package com.melnerio.app.bank_card.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnerio.app.R;

public class BankCardListUnbindActivity_ViewBinding implements Unbinder {
  private BankCardListUnbindActivity target;

  @UiThread
  public BankCardListUnbindActivity_ViewBinding(BankCardListUnbindActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source. The typed lookups also cast to the
    // given view class.
    target.addBankCardIcon = Utils.findRequiredViewAsType(source, R.id.iv_add_bank_card, "field 'addBankCardIcon'", ImageView.class);
    target.addBankCardBackground = Utils.findRequiredView(source, R.id.view_add_bank_card, "field 'addBankCardBackground'");
    target.addBankCardTextView = Utils.findRequiredViewAsType(source, R.id.tv_add_bank_card, "field 'addBankCardTextView'", TextView.class);
    target.addBankCardArrow = Utils.findRequiredViewAsType(source, R.id.iv_add_bank_card_arrow, "field 'addBankCardArrow'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_bank_card_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardListUnbindActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBankCardIcon = null;
    target.addBankCardBackground = null;
    target.addBankCardTextView = null;
    target.addBankCardArrow = null;
    target.recyclerView = null;
  }
}
