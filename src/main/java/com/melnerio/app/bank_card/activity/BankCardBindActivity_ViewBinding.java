/*
 * Binds the six bank card form views by id onto the activity's public fields: the cancel and bind
 * text views, the three input fields and the get-code button. unbind sets them all back to null. A
 * view that is missing or has an unexpected type makes the constructor fail. unbind may be called
 * only once: it clears the target on the first call, so a second call throws
 * IllegalStateException.
 */
package com.melnerio.app.bank_card.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class BankCardBindActivity_ViewBinding implements Unbinder {
  private BankCardBindActivity target;

  @UiThread
  public BankCardBindActivity_ViewBinding(BankCardBindActivity target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancel'", TextView.class);
    target.bindView = Utils.findRequiredViewAsType(source, R.id.tv_bind_bank_card, "field 'bindView'", TextView.class);
    target.etBankCardUserNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_card_number, "field 'etBankCardUserNumber'", EditText.class);
    target.etBankCardUserMobile = Utils.findRequiredViewAsType(source, R.id.et_bank_card_user_mobile, "field 'etBankCardUserMobile'", EditText.class);
    target.etBankCardBindSmsCode = Utils.findRequiredViewAsType(source, R.id.et_bank_card_bind_sms_code, "field 'etBankCardBindSmsCode'", EditText.class);
    target.btnGetSmsCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'btnGetSmsCode'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardBindActivity target = this.target;
    // A null target means the bindings were already released, so a repeated unbind fails here
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.bindView = null;
    target.etBankCardUserNumber = null;
    target.etBankCardUserMobile = null;
    target.etBankCardBindSmsCode = null;
    target.btnGetSmsCode = null;
  }
}
