/*
 * Dialog action listener tied to one wish item and its list position. OK deletes that item through
 * WishListCreateActivity.deleteItem, and cancel passes this listener to
 * CancelListeners.notifyCancel.
 */
package com.melnerio.app.avroom.wishlist;

import com.melnerio.core.room.wishlist.WishItemInfo;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class WishItemConfirmListener implements CommonDialog.ActionListener {
    public final WishListCreateActivity activity;
    public final WishItemInfo item;
    /**
     * Passed to deleteItem together with the item, which lets the activity find the entry at that
     * index.
     */
    public final int position;

    public WishItemConfirmListener(WishListCreateActivity activity, WishItemInfo item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        WishListCreateActivity.deleteItem(activity, item, position);
    }
}
