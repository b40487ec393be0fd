/*
 * Answers the exchange confirm dialog: both buttons dismiss it, and OK opens the password entry
 * dialog if an amount is still selected, otherwise it toasts a failure.
 */
package com.melnerio.app.ui.withdraw;

import app.dialog3.CommonDialog;

import app.ui.dialog.PasswordDialogFragment;

class ExchangeConfirmListener implements CommonDialog.ActionListener {
	final ExchangeClickListener exchangeClickListener;

	ExchangeConfirmListener(ExchangeClickListener exchangeClickListener) {
		this.exchangeClickListener = exchangeClickListener;
	}

	@Override
	public void onCancel() {
		exchangeClickListener.itemClickListener.activity.getDialogManager().dismissDialog();
	}

	@Override
	public void onOk() {
		exchangeClickListener.itemClickListener.activity.getDialogManager().dismissDialog();
		// selectedItem is checked again when the dialog is answered rather than relied on from the
		// moment the dialog was opened.
		if (exchangeClickListener.itemClickListener.activity.selectedItem != null) {
			PasswordDialogFragment.newInstanceWithValues(0L).showDialog(exchangeClickListener.itemClickListener.activity.getSupportFragmentManager());
		} else {
			exchangeClickListener.itemClickListener.activity.toast("兑换失败");
		}
	}
}
