/*
 * Listener for a confirm dialog tied to a RoomMorePopup. Confirming hands that popup to
 * RoomMorePopup.bridgeLeaveSilently, and cancelling passes this listener to
 * CancelListeners.notifyCancel.
 */
package com.melnerio.app.avroom.dialog;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class DialogConfirmListener implements CommonDialog.ActionListener {

    public final RoomMorePopup dialog;

    public DialogConfirmListener(RoomMorePopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override // app.dialog3.CommonDialog.ActionListener
    public final void onOk() {
        RoomMorePopup.bridgeLeaveSilently(this.dialog);
    }
}
