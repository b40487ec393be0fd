/*
 * Confirmation-dialog listener that holds an adapter, a list position and a fragment. OK passes
 * all three to UserInfoDynamicFragment.deleteAt, and cancel is passed on to
 * CancelListeners.notifyCancel.
 */
package com.melnerio.app.ui.user.view;

import com.melnerio.app.ui.user.adapter.UserInfoDynamicAdapter;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class DeleteConfirmListener implements CommonDialog.ActionListener {
    public final UserInfoDynamicAdapter adapter;
    public final int position;
    public final UserInfoDynamicFragment fragment;

    public DeleteConfirmListener(UserInfoDynamicAdapter adapter, int position, UserInfoDynamicFragment fragment) {
        this.adapter = adapter;
        this.position = position;
        this.fragment = fragment;
    }

    // Falls back to the interface's default cancel handling
    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        // The position was captured when the listener was built and is used as is; nothing here
        // re-checks it against the adapter.
        UserInfoDynamicFragment.deleteAt(adapter, position, fragment);
    }
}
