package com.melnerio.app.avroom.fragment;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

import bi.v_2;

/**
 * Sends confirm-dialog OK, along with the captured value, to onItemConfirmDialogOk. Cancel goes to
 * CancelListeners.
 */
public final class ItemOkCallback implements CommonDialog.ActionListener {

    public final HomePartyFragment fragment;

    public final v_2 value;

    public ItemOkCallback(HomePartyFragment fragment, v_2 value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        HomePartyFragment.onItemConfirmDialogOk(this.fragment, this.value);
    }
}
