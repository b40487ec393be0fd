/*
 * Binds the three agreement screen views by id onto the activity's public fields. unbind clears
 * them again. A required view that is missing or of the wrong type makes the constructor fail.
 * unbind may run only once: a second call throws IllegalStateException, because the target
 * reference is cleared on the first.
 */
package com.melnerio.app.bank_card.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class AddBankCardAgreementActivity_ViewBinding implements Unbinder {
  private AddBankCardAgreementActivity target;

  @UiThread
  public AddBankCardAgreementActivity_ViewBinding(AddBankCardAgreementActivity target,
      View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.tv_add_bank_card_agreement_content, "field 'content'", TextView.class);
    target.disagree = Utils.findRequiredViewAsType(source, R.id.tv_disagree, "field 'disagree'", TextView.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'agree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBankCardAgreementActivity target = this.target;
    // The null target means unbind already ran, so a repeated call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.disagree = null;
    target.agree = null;
  }
}
