/*
 * Wires the bank card row's views into a BankCardListAdapter.ViewHolder: the constructor looks up
 * seven views by id in the item view and stores them in the holder's fields, and unbind() clears
 * them again. ButterKnife.bind, called from the holder's constructor, creates this binding, and
 * unbind may succeed only once per binding.
 */
package com.melnerio.app.bank_card.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class BankCardListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind call is detected and
   * rejected.
   */
  private BankCardListAdapter.ViewHolder target;

  @UiThread
  public BankCardListAdapter$ViewHolder_ViewBinding(BankCardListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // requested class; the quoted field name goes into that error message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_bank_card_icon,
        "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_name,
        "field 'name'", TextView.class);
    target.setDefaultView = Utils.findRequiredViewAsType(source, R.id.iv_bank_card_set_default,
        "field 'setDefaultView'", ImageView.class);
    target.setDefaultTextView = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_set_default,
        "field 'setDefaultTextView'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_number,
        "field 'number'", TextView.class);
    target.unbindView = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_unbind,
        "field 'unbindView'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.cl_bank_card_background, "field 'layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.setDefaultView = null;
    target.setDefaultTextView = null;
    target.number = null;
    target.unbindView = null;
    target.layout = null;
  }
}
