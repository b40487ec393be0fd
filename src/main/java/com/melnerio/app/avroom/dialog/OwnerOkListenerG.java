/*
 * Connects a CommonDialog to a RoomMorePopup. OK calls RoomMorePopup.bridgeLeaveQuietly with the
 * held popup. Cancel passes this listener to ConfirmListeners.notifyConfirm.
 */
package com.melnerio.app.avroom.dialog;

import app.dialog3.CommonDialog;
import app.dialog3.ConfirmListeners;

public final class OwnerOkListenerG implements CommonDialog.SimpleListener {
    public final RoomMorePopup owner;

    public OwnerOkListenerG(RoomMorePopup owner) {
        this.owner = owner;
    }

    @Override public void onCancel() {
        ConfirmListeners.notifyConfirm(this);
    }

    @Override public final void onOk() {
        RoomMorePopup.bridgeLeaveQuietly(this.owner);
    }
}
