/*
 * Chat-panel action that opens the red-packet creation screen from the hosting activity.
 */
package com.melnerio.app.ui.im.actions;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.melnerio.app.R;
import com.melnerio.app.luckymoney.view.LuckyMoneyCreationActivity;

public class LuckyMoneyAction extends BaseAction {

    public LuckyMoneyAction() {
        this(R.drawable.icon_lucky_money_action, R.string.action_red_packet);
    }

    @Override
    public void onClick() {
        LuckyMoneyCreationActivity.start(getActivity());
    }

    /**
     * Lets subclasses keep the click behaviour with another icon and title; the public constructor
     * passes the default ones.
     */
    protected LuckyMoneyAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

}
