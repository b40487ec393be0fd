package com.melnerio.app.family.view.activity;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

/**
 * Bridges a dialog's OK/cancel to FamilyHomeActivity.MoreMenuListener. OK passes the stored
 * handler to triggerQuit.
 */
public final class OkCancelListener implements CommonDialog.ActionListener {
    /**
     * Set once at construction; not null-checked here.
     */
    public final FamilyHomeActivity.MoreMenuListener handler;

    public OkCancelListener(FamilyHomeActivity.MoreMenuListener handler) {
        this.handler = handler;
    }

    @Override
    public final void onOk() {
        FamilyHomeActivity.MoreMenuListener.triggerQuit(handler);
    }

    // Falls back to the listener interface's default cancel behaviour
    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }
}
