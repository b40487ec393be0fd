/*
 * Dialog action listener. OK calls SuperAdminRoomSetActivity.onRoomSetConfirmed with the activity
 * given at construction, and cancel passes this listener to CancelListeners.notifyCancel.
 */
package com.melnerio.app.module_hall.hall.activity;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class RoomSetConfirmListener implements CommonDialog.ActionListener {

    public final SuperAdminRoomSetActivity activity;

    public RoomSetConfirmListener(SuperAdminRoomSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOk() {
        SuperAdminRoomSetActivity.onRoomSetConfirmed(this.activity);
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }
}
