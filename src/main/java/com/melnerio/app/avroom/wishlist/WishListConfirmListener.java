/*
 * Dialog action listener for the wish list screen. OK clears the items through
 * WishListCreateActivity.clearItems, and cancel forwards this listener to
 * CancelListeners.notifyCancel.
 */
package com.melnerio.app.avroom.wishlist;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class WishListConfirmListener implements CommonDialog.ActionListener {
    public final WishListCreateActivity activity;

    public WishListConfirmListener(WishListCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        WishListCreateActivity.clearItems(activity);
    }
}
