/*
 * Dialog action listener tied to one AVRoomActivity: confirming calls AVRoomActivity.finishRoomOf
 * on that activity, while cancelling passes this listener to CancelListeners.notifyCancel.
 */
package com.melnerio.app.avroom.activity;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class ActivityOkCallback implements CommonDialog.ActionListener {
    public final AVRoomActivity activity;

    public ActivityOkCallback(AVRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        AVRoomActivity.finishRoomOf(activity);
    }
}
