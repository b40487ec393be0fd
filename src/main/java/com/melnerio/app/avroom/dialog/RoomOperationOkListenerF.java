/*
 * OK calls RoomOperationDialog.toggleDatingModeFor with the dialog and the RoomInfo given at
 * construction. Cancel passes this listener to CancelListeners.notifyCancel. The RoomInfo is fixed
 * when the listener is made and is not read again on OK.
 */
package com.melnerio.app.avroom.dialog;

import com.melnerio.core.room.bean.RoomInfo;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class RoomOperationOkListenerF implements CommonDialog.ActionListener {
    public final RoomOperationDialog dialog;
    public final RoomInfo roomInfo;

    public RoomOperationOkListenerF(RoomOperationDialog dialog, RoomInfo roomInfo) {
        this.dialog = dialog;
        this.roomInfo = roomInfo;
    }

    @Override public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override public final void onOk() {
        RoomOperationDialog.toggleDatingModeFor(this.dialog, this.roomInfo);
    }
}
