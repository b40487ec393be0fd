package com.melnerio.app.avroom.redpackage;

import app.dialog3.CommonDialog;

/**
 * The OK button passes the stored dialog to RedPackageGoRoomDialog.runAction; cancel keeps the
 * interface default.
 */
public final class RedPackageDialogCallback implements CommonDialog.ActionListener {
    public final RedPackageGoRoomDialog redPackage;
    @Override
    public void onCancel() {
        CommonDialog.ActionListener.super.onCancel();
    }
    @Override
    public final void onOk() {
        RedPackageGoRoomDialog.runAction(redPackage);
    }
    public RedPackageDialogCallback( RedPackageGoRoomDialog redPackage) {
        this.redPackage = redPackage;
    }
}
