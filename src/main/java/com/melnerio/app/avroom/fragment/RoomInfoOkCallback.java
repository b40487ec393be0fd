/*
 * Confirm-dialog listener that captures a fragment, a position, a mic uid, a boySex flag and a
 * RoomInfo when it is built, and on OK passes all five in that order to
 * HomePartyRoomFragment.onRoomConfirmDialogOk. Cancel reports this callback object to
 * CancelListeners. The fields are final, so OK always uses the values given at construction.
 */
package com.melnerio.app.avroom.fragment;

import com.melnerio.core.room.bean.RoomInfo;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class RoomInfoOkCallback implements CommonDialog.ActionListener {

    public final HomePartyRoomFragment fragment;

    public final int position;

    public final String micUid;

    public final boolean boySex;

    public final RoomInfo roomInfo;

    public RoomInfoOkCallback(HomePartyRoomFragment homePartyFragment, int position, String micUid, boolean boySex, RoomInfo roomInfo) {
        this.fragment = homePartyFragment;
        this.position = position;
        this.micUid = micUid;
        this.boySex = boySex;
        this.roomInfo = roomInfo;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        HomePartyRoomFragment.onRoomConfirmDialogOk(this.fragment, this.position, this.micUid, this.boySex, this.roomInfo);
    }
}
