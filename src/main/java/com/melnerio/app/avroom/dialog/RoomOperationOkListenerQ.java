/*
 * OK calls the static RoomOperationDialog.cleanScreenFor with the RoomInfo given at construction;
 * no dialog instance is held. Cancel passes this listener to CancelListeners.notifyCancel.
 */
package com.melnerio.app.avroom.dialog;

import com.melnerio.core.room.bean.RoomInfo;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class RoomOperationOkListenerQ implements CommonDialog.ActionListener {
    public final RoomInfo roomInfo;

    public RoomOperationOkListenerQ(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    @Override public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override public final void onOk() {
        RoomOperationDialog.cleanScreenFor(this.roomInfo);
    }
}
