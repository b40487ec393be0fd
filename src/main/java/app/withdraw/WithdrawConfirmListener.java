/*
 * Dialog action listener whose confirm calls WithdrawActivity.startBindBankCard with the stored
 * activity and whose cancel reports itself to CancelListeners.notifyCancel.
 */
package app.withdraw;

import com.melnerio.app.ui.withdraw.WithdrawActivity;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class WithdrawConfirmListener implements CommonDialog.ActionListener {
    public final WithdrawActivity activity;

    public WithdrawConfirmListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOk() {
        WithdrawActivity.startBindBankCard(activity);
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }
}
