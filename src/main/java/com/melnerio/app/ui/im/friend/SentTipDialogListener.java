/*
 * Relays dialog buttons for the sent tip. OK calls
 * FriendFragmentCpDelegate$showSentTipDialog$1$1.onConfirm with the delegate given at
 * construction, and cancel reports this listener to CancelListeners.
 */
package com.melnerio.app.ui.im.friend;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

/**
 * Dialog listener for the tip shown after a CP invitation was sent.
 */
public final class SentTipDialogListener implements CommonDialog.ActionListener {

    public final FriendFragmentCpDelegate delegate;

    public SentTipDialogListener(FriendFragmentCpDelegate friendFragmentCpDelegate) {
        this.delegate = friendFragmentCpDelegate;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        FriendFragmentCpDelegate$showSentTipDialog$1$1.onConfirm(this.delegate);
    }
}
