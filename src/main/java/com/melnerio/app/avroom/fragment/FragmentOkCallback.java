/*
 * Pairs one HomePartyRoomFragment with a CommonDialog so that the dialog's OK is handled by a
 * static method on that fragment class; the fragment is the only state it carries.
 */
package com.melnerio.app.avroom.fragment;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

/**
 * Sends confirm-dialog OK to HomePartyRoomFragment.onConfirmDialogOk and cancel to CancelListeners.
 */
public final class FragmentOkCallback implements CommonDialog.ActionListener {

    public final HomePartyRoomFragment fragment;

    public FragmentOkCallback(HomePartyRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        HomePartyRoomFragment.onConfirmDialogOk(this.fragment);
    }
}
