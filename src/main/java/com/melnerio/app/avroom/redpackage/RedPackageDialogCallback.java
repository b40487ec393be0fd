package com.melnerio.app.avroom.redpackage;

import app.dialog3.CommonDialog;

import ti.a_2;

/**
 * The OK button passes the stored package to RedPackageGoRoomDialog.runAction; cancel keeps the
 * interface default.
 */
public final class RedPackageDialogCallback implements CommonDialog.ActionListener {
    public final a_2 redPackage;
    @Override
    public void onCancel() {
        CommonDialog.ActionListener.super.onCancel();
    }
    @Override
    public final void onOk() {
        RedPackageGoRoomDialog.runAction(redPackage);
    }
    public RedPackageDialogCallback( a_2 redPackage) {
        this.redPackage = redPackage;
    }
}
