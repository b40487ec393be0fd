/*
 * Chat-panel action that opens a gift dialog for the chat partner, whose account is parsed as a
 * long uid.
 */
package com.melnerio.app.ui.im.actions;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.melnerio.app.R;
import com.melnerio.app.ui.widget.GiftDialog;
import com.melnerio.app.ui.widget.GiftDialog2;

public class GiftAction extends BaseAction {
    private transient GiftDialog2 giftDialog;

    public GiftAction() {
        super(R.drawable.icon_gift_action, R.string.gift_action);
    }

    @Override
    public void onClick() {
        // One dialog is built lazily and cleared on dismiss, so the next click after closing
        // builds a fresh one; statSource is set to the private-chat source before construction.
        if (giftDialog == null) {
            GiftDialog.statSource = "私聊";
            giftDialog = new GiftDialog2(getActivity(), Long.valueOf(getAccount()));
            giftDialog.setOnDismissListener(dialog -> {
                giftDialog = null;
            });
        }
        // Clicks while the dialog is visible do nothing.
        if (!giftDialog.isShowing()) {
            giftDialog.show();
        }

    }
}
