package com.melnerio.app.family.view.activity;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

/**
 * Bridges a dialog's OK/cancel to MoreMenuListener. OK passes the stored
 * handler to onQuitConfirmed.
 */
public final class OkCancelListener implements CommonDialog.ActionListener {
    /**
     * Set once at construction; not null-checked here.
     */
    public final MoreMenuListener handler;

    public OkCancelListener(MoreMenuListener handler) {
        this.handler = handler;
    }

    @Override
    public final void onOk() {
        MoreMenuListener.onQuitConfirmed(handler);
    }

    // Falls back to the listener interface's default cancel behaviour
    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }
}
