/*
 * Bridges a CommonDialog's two buttons to the red-package chat row: OK hands the stored holder and
 * notify info to MsgViewHolderRedPackage.onRedPackageDialogOk, and cancel is reported through
 * CancelListeners.notifyCancel with this listener itself.
 */
package com.melnerio.app.ui.im.chat;

import com.melnerio.core.redpackage.RedPackageNotifyInfo;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class RedPackageOkListener implements CommonDialog.ActionListener {
    public final MsgViewHolderRedPackage holder;
    public final RedPackageNotifyInfo notifyInfo;

    public RedPackageOkListener(MsgViewHolderRedPackage msgViewHolderRedPackage, RedPackageNotifyInfo redPackageNotifyInfo) {
        this.holder = msgViewHolderRedPackage;
        this.notifyInfo = redPackageNotifyInfo;
    }

    @Override // app.dialog3.CommonDialog.ActionListener
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override // app.dialog3.CommonDialog.ActionListener
    public final void onOk() {
        MsgViewHolderRedPackage.onRedPackageDialogOk(this.holder, this.notifyInfo);
    }
}
