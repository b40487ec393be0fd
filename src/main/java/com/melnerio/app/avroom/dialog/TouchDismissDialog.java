package com.melnerio.app.avroom.dialog;

import android.view.ViewGroup;

import com.melnerio.app.base.BaseDialog;

import app.databinding.SingleRoomTipBinding;

/**
 * The one-time guide over a single-anchor room; any touch closes it.
 */
public class TouchDismissDialog extends BaseDialog<SingleRoomTipBinding> {

    public TouchDismissDialog() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void init() {
        getBinding().getRoot().setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
