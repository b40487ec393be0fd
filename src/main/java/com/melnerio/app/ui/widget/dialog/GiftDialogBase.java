package com.melnerio.app.ui.widget.dialog;

import android.content.Context;

import com.melnerio.core.noble.AllServiceGiftProtocol;

/**
 * Holds the gift payload for subclass dialogs. quantity starts at 1.
 */
public class GiftDialogBase extends ToastDialog {
    protected AllServiceGiftProtocol.DataBean giftData;
    protected int quantity = 1;

    public GiftDialogBase(Context context, int i, AllServiceGiftProtocol.DataBean dataBean) {
        super(context, i);
        this.giftData = dataBean;
    }
}
