/*
 * Dialog action listener for the wish list screen. OK submits the list through
 * WishListCreateActivity.submit, and cancel forwards this listener to
 * CancelListeners.notifyCancel.
 */
package com.melnerio.app.avroom.wishlist;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class WishListSubmitListener implements CommonDialog.ActionListener {
    public final WishListCreateActivity activity;

    public WishListSubmitListener(WishListCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        WishListCreateActivity.submit(activity);
    }
}
