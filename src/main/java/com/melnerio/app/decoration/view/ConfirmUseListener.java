/*
 * Dialog action listener holding a fragment and a decoration: OK hands both to
 * DecorationCommonFragment.confirmBuy, and cancel reports this listener to CancelListeners.
 */
package com.melnerio.app.decoration.view;

import com.melnerio.core.decoration.DecorationInfo;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class ConfirmUseListener implements CommonDialog.ActionListener {

    public final DecorationCommonFragment fragment;
    public final DecorationInfo info;

    public ConfirmUseListener(DecorationCommonFragment fragment, DecorationInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        DecorationCommonFragment.confirmBuy(fragment,info);
    }

}
