/*
 * Bridges CommonDialog button callbacks to the one CpHomeActivity held from construction: OK runs
 * the activity's static confirmOtherDialogAction, and cancel is handed to CancelListeners with
 * this listener.
 */
package com.melnerio.app.relation.cp.activity;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

// Forwards the other dialog's confirm action to CpHomeActivity.
public final class CpHomeOtherDialogListener implements CommonDialog.ActionListener {
    public final CpHomeActivity activity;

    public CpHomeOtherDialogListener(CpHomeActivity cpHomeActivity) {
        this.activity = cpHomeActivity;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        CpHomeActivity.confirmOtherDialogAction(this.activity);
    }
}
