/*
 * Dialog action listener holding the add activity and the admin to add. OK hands both to
 * SuperAdminAddActivity.onAddConfirmed, and cancel passes this listener to
 * CancelListeners.notifyCancel.
 */
package com.melnerio.app.module_hall.hall.activity;

import com.melnerio.core.module_hall.hall.bean.SuperAdminInfo;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class SuperAdminAddConfirmListener implements CommonDialog.ActionListener {

    /**
     * Both fields are fixed at construction, so OK always confirms the admin the listener was
     * built with.
     */
    public final SuperAdminAddActivity activity;
    public final SuperAdminInfo adminInfo;

    public SuperAdminAddConfirmListener(SuperAdminAddActivity activity, SuperAdminInfo adminInfo) {
        this.activity = activity;
        this.adminInfo = adminInfo;
    }

    @Override
    public final void onOk() {
        SuperAdminAddActivity.onAddConfirmed(this.activity, this.adminInfo);
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }
}
