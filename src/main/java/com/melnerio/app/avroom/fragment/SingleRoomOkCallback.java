package com.melnerio.app.avroom.fragment;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

/**
 * Dialog action listener bound to a SingleRoomFragment. Confirming cancels PK matching through the
 * fragment's static helper, and cancelling passes this listener to CancelListeners.notifyCancel.
 */
public final class SingleRoomOkCallback implements CommonDialog.ActionListener {
    public final SingleRoomFragment fragment;

    public SingleRoomOkCallback(SingleRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOk() {
        SingleRoomFragment.cancelPkMatch(fragment);
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }
}
