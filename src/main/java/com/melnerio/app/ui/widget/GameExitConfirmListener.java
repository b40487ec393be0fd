package com.melnerio.app.ui.widget;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

/**
 * Confirming (the user taken off the mic leaves the game) calls UserInfoDialog.callKickAndDismiss
 * with the owning dialog. Cancelling only forwards this listener to CancelListeners.
 */
public final class GameExitConfirmListener implements CommonDialog.ActionListener {
    public final UserInfoDialog userInfoDialog;

    public GameExitConfirmListener(UserInfoDialog userInfoDialog) {
        this.userInfoDialog = userInfoDialog;
    }

    @Override // app.dialog3.CommonDialog.ActionListener
    public final void onOk() {
        UserInfoDialog.callKickAndDismiss(this.userInfoDialog);
    }

    @Override // app.dialog3.CommonDialog.ActionListener
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }
}
