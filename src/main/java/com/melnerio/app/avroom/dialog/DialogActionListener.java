/*
 * Adapts the common dialog's callbacks: confirming passes the owning popup to RoomMorePopup's
 * static bridge method, and cancelling passes this listener to CancelListeners.
 */
package com.melnerio.app.avroom.dialog;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

/**
 * Forwards the dialog's confirm action to the owning {@link RoomMorePopup}.
 */
public final class DialogActionListener implements CommonDialog.ActionListener {
    public final RoomMorePopup owner;

    public DialogActionListener(RoomMorePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        RoomMorePopup.bridgeLeaveAndDismiss(owner);
    }
}
