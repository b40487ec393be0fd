package com.melnerio.app.ui.widget.dialog;

import android.content.Context;

import com.melnerio.core.noble.AllServiceGiftProtocol;

import io.reactivex.disposables.Disposable;

/**
 * Holds the gift payload for subclass dialogs. quantity starts at 1. The stay timer a subclass
 * keeps in countdownDisposable is disposed when the dialog leaves the window.
 */
public class GiftDialogBase extends ToastDialog {
    protected AllServiceGiftProtocol.DataBean giftData;
    protected int quantity = 1;
    protected Disposable countdownDisposable;

    public GiftDialogBase(Context context, int i, AllServiceGiftProtocol.DataBean dataBean) {
        super(context, i);
        this.giftData = dataBean;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }
}
