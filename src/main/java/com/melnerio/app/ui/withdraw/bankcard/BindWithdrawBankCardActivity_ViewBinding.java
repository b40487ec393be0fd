/*
 * Connects the activity's annotated view fields to the inflated layout and routes two clicks to
 * onViewClicked. The constructor looks up each view by id, casts it to the field's type and
 * assigns it to the target. The get-code button and the bind view get debouncing click listeners
 * that call onViewClicked. unbind reverses this by nulling every field and detaching both
 * listeners; it may run only once.
 */
package com.melnerio.app.ui.withdraw.bankcard;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BindWithdrawBankCardActivity_ViewBinding implements Unbinder {
  private BindWithdrawBankCardActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View btnGetCodeView;

  private View tvBindBankCardView;

  @UiThread
  public BindWithdrawBankCardActivity_ViewBinding(final BindWithdrawBankCardActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field name in its message if the id is missing or has the
    // wrong type.
    target.etBankCardNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_card_number, "field 'etBankCardNumber'", TextInputEditText.class);
    target.etBankCardBindSmsCode = Utils.findRequiredViewAsType(source, R.id.et_bank_card_bind_sms_code, "field 'etBankCardBindSmsCode'", TextInputEditText.class);
    // The same view serves as a field and a click target, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onViewClicked'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    btnGetCodeView = view;
    // The debouncing listener swallows rapid repeat taps, so quick double taps do not start
    // duplicate network requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_bank_card, "field 'tvBindBankCard' and method 'onViewClicked'");
    target.tvBindBankCard = Utils.castView(view, R.id.tv_bind_bank_card, "field 'tvBindBankCard'", TextView.class);
    tvBindBankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTipsWithdrawBankCard = Utils.findRequiredViewAsType(source, R.id.tv_tips_withdraw_bank_card, "field 'tvTipsWithdrawBankCard'", TextView.class);
    target.etBankCardName = Utils.findRequiredViewAsType(source, R.id.et_bank_card_name, "field 'etBankCardName'", TextInputEditText.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvCodeTips = Utils.findRequiredViewAsType(source, R.id.tv_code_tips, "field 'tvCodeTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindWithdrawBankCardActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBankCardNumber = null;
    target.etBankCardBindSmsCode = null;
    target.btnGetCode = null;
    target.tvBindBankCard = null;
    target.tvTipsWithdrawBankCard = null;
    target.etBankCardName = null;
    target.titleBar = null;
    target.tvCodeTips = null;

    // Detaching the listeners drops the anonymous classes' references to the activity.
    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    tvBindBankCardView.setOnClickListener(null);
    tvBindBankCardView = null;
  }
}
