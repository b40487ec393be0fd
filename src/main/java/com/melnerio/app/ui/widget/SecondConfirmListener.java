package com.melnerio.app.ui.widget;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

/**
 * Confirming calls UserInfoDialog.callDownMicSelf with the owning dialog. Cancelling only
 * forwards this listener to CancelListeners.
 */
public final class SecondConfirmListener implements CommonDialog.ActionListener {
    public final UserInfoDialog userInfoDialog;

    public SecondConfirmListener(UserInfoDialog userInfoDialog) {
        this.userInfoDialog = userInfoDialog;
    }

    @Override // app.dialog3.CommonDialog.ActionListener
    public final void onOk() {
        UserInfoDialog.callDownMicSelf(this.userInfoDialog);
    }

    @Override // app.dialog3.CommonDialog.ActionListener
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }
}
