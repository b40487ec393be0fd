/*
 * Connects a CommonDialog to a RoomMorePopup. OK calls RoomMorePopup.bridgeLeaveRoomConfirmed with
 * the held popup. Cancel passes this listener to CancelListeners.notifyCancel.
 */
package com.melnerio.app.avroom.dialog;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class OwnerOkListenerB implements CommonDialog.ActionListener {
    public final RoomMorePopup owner;

    public OwnerOkListenerB(RoomMorePopup owner) {
        this.owner = owner;
    }

    @Override public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override public final void onOk() {
        RoomMorePopup.bridgeLeaveRoomConfirmed(this.owner);
    }
}
