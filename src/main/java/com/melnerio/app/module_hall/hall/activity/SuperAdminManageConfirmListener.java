/*
 * Dialog action listener for the manage screen. OK forwards its activity, admin info and index
 * unchanged to SuperAdminManageActivity.onManageConfirmed, and cancel passes this listener to
 * CancelListeners.notifyCancel.
 */
package com.melnerio.app.module_hall.hall.activity;

import com.melnerio.core.module_hall.hall.bean.SuperAdminInfo;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class SuperAdminManageConfirmListener implements CommonDialog.ActionListener {

    public final SuperAdminManageActivity activity;
    public final SuperAdminInfo adminInfo;
    /**
     * Stored at construction and passed on as is; onManageConfirmed decides what it means.
     */
    public final int index;

    public SuperAdminManageConfirmListener(SuperAdminManageActivity activity, SuperAdminInfo adminInfo, int index) {
        this.activity = activity;
        this.adminInfo = adminInfo;
        this.index = index;
    }

    @Override
    public final void onOk() {
        SuperAdminManageActivity.onManageConfirmed(this.activity, this.adminInfo, this.index);
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }
}
