/*
 * Confirm-dialog listener that captures a fragment and an RxJava Single when built and, on OK,
 * hands both unchanged to HomePartyRoomFragment.onItemConfirmDialogOk; cancel reports this
 * callback object to CancelListeners.
 */
package com.melnerio.app.avroom.fragment;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

import io.reactivex.Single;

public final class ItemOkCallback implements CommonDialog.ActionListener {

    public final HomePartyRoomFragment fragment;

    public final Single value;

    public ItemOkCallback(HomePartyRoomFragment fragment, Single value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        HomePartyRoomFragment.onItemConfirmDialogOk(this.fragment, this.value);
    }
}
