/*
 * Forwards a confirmation dialog's buttons: OK runs CommunityNoticeClearAction.doClear on the held
 * action object, and Cancel hands this listener to CancelListeners.notifyCancel.
 */
package com.melnerio.app.home.activity;


import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class CommunityNoticeDialogListener implements CommonDialog.ActionListener {
    public final CommunityNoticeClearAction activity;

    public CommunityNoticeDialogListener(CommunityNoticeClearAction activity) {
        this.activity = activity;
    }

    @Override
    public final void onOk() {
        CommunityNoticeClearAction.doClear(activity);
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }
}
