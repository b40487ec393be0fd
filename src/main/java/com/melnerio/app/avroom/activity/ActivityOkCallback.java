package com.melnerio.app.avroom.activity;

import app.dialog3.CommonDialog;

public final class ActivityOkCallback implements CommonDialog.ActionListener {
    public final AVRoomActivity activity;

    public ActivityOkCallback(AVRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        CommonDialog.ActionListener.super.onCancel();
    }

    @Override
    public final void onOk() {
        AVRoomActivity.onDialogOk(activity);
    }
}
