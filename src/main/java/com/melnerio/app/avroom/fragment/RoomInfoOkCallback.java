package com.melnerio.app.avroom.fragment;

import com.melnerio.core.room.bean.RoomInfo;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

/**
 * Holds the values given when the dialog was built and passes them, in this order, to
 * onRoomConfirmDialogOk when OK is pressed. Cancel goes to CancelListeners.
 */
public final class RoomInfoOkCallback implements CommonDialog.ActionListener {

    public final HomePartyRoomFragment fragment;

    public final int number;

    public final String text;

    public final boolean flag;

    public final RoomInfo roomInfo;

    public RoomInfoOkCallback(HomePartyRoomFragment homePartyFragment, int i, String str, boolean z, RoomInfo roomInfo) {
        this.fragment = homePartyFragment;
        this.number = i;
        this.text = str;
        this.flag = z;
        this.roomInfo = roomInfo;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        HomePartyRoomFragment.onRoomConfirmDialogOk(this.fragment, this.number, this.text, this.flag, this.roomInfo);
    }
}
