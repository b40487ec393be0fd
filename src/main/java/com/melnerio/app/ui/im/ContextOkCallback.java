/*
 * Dialog listener bound to a Context. Confirming makes ImActionDispatcher leave the room with that
 * context, and cancelling passes this listener to CancelListeners.notifyCancel.
 */
package com.melnerio.app.ui.im;

import android.content.Context;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class ContextOkCallback implements CommonDialog.ActionListener {
    public final Context context;

    public ContextOkCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onOk() {
        ImActionDispatcher.leaveRoom(this.context);
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }
}
