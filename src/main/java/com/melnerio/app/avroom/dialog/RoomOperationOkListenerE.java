/*
 * OK calls RoomOperationDialog.cancelSingleRoomPkMatchFor with the dialog given at construction.
 * Cancel passes this listener to CancelListeners.notifyCancel.
 */
package com.melnerio.app.avroom.dialog;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class RoomOperationOkListenerE implements CommonDialog.ActionListener {
    public final RoomOperationDialog dialog;

    public RoomOperationOkListenerE(RoomOperationDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override public final void onOk() {
        RoomOperationDialog.cancelSingleRoomPkMatchFor(this.dialog);
    }
}
