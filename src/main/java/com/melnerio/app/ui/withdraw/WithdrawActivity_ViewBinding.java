/*
 * Fills the four @BindView fields of WithdrawActivity from the given root view and clears them
 * again on unbind, following ButterKnife's generated binding pattern. Each lookup requires the
 * view id to exist with the expected type, so a layout without one of these views fails at bind
 * time rather than later.
 */
package com.melnerio.app.ui.withdraw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class WithdrawActivity_ViewBinding implements Unbinder {
	private WithdrawActivity target;

	@UiThread
	public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
		this.target = target;

		// The description string names the field in the error thrown when the view is missing or
		// of another type.
		target.tvWithdrawType = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_type, "field 'tvWithdrawType'", TextView.class);
		target.zhifubao = Utils.findRequiredViewAsType(source, R.id.zhifubao, "field 'zhifubao'", ImageView.class);
		target.tvTaxMoney = Utils.findRequiredViewAsType(source, R.id.tv_tax_money, "field 'tvTaxMoney'", TextView.class);
		target.tvIncomeMoney = Utils.findRequiredViewAsType(source, R.id.tv_income_money, "field 'tvIncomeMoney'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WithdrawActivity target = this.target;
		// A second unbind throws, since the first one nulls target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Dropping the reference keeps the binding from holding the activity after unbind.
		this.target = null;

		target.tvWithdrawType = null;
		target.zhifubao = null;
		target.tvTaxMoney = null;
		target.tvIncomeMoney = null;
	}
}
