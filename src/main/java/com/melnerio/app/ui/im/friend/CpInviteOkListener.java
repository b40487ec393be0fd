/*
 * Connects a CommonDialog's buttons to CP invitation handling. The delegate, invite page entity
 * and text are captured at construction. On OK, all three go to
 * FriendFragmentCpDelegate.onInviteConfirmed. On cancel, this listener is passed to
 * CancelListeners.notifyCancel.
 */
package com.melnerio.app.ui.im.friend;

import com.melnerio.core.relation.cp.CpInvitePageEntity;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

/**
 * Dialog listener that confirms a CP invitation through the delegate.
 */
public final class CpInviteOkListener implements CommonDialog.ActionListener {

    public final FriendFragmentCpDelegate delegate;

    public final CpInvitePageEntity entity;

    public final String text;

    public CpInviteOkListener(FriendFragmentCpDelegate friendFragmentCpDelegate, CpInvitePageEntity cpInvitePageEntity, String str) {
        this.delegate = friendFragmentCpDelegate;
        this.entity = cpInvitePageEntity;
        this.text = str;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        // The three captured values are handed over unchanged, in constructor order.
        FriendFragmentCpDelegate.onInviteConfirmed(this.delegate, this.entity, this.text);
    }
}
