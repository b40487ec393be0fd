/*
 * Confirms removing one member from a dialog: OK passes the stored uid to the handler's
 * removeMember, and cancel reports this listener through CancelListeners.notifyCancel.
 */
package com.melnerio.app.talsalin.activity;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class RemoveMemberConfirm implements CommonDialog.ActionListener {
    public final TalsaLinMemberListActivity.MemberActionHandler activity;
    /**
     * The uid passed unchanged to removeMember when OK is pressed.
     */
    public final long memberUid;

    public RemoveMemberConfirm(TalsaLinMemberListActivity.MemberActionHandler activity, long memberUid) {
        this.activity = activity;
        this.memberUid = memberUid;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        this.activity.removeMember(this.memberUid);
    }
}
