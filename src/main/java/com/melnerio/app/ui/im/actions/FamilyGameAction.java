/*
 * Chat-panel action that opens the family game list from the hosting activity.
 */
package com.melnerio.app.ui.im.actions;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.melnerio.app.R;
import com.melnerio.app.family.view.activity.FamilyGameListActivity;

public class FamilyGameAction extends BaseAction {

    public FamilyGameAction() {
        this(R.drawable.icon_family_game_action, R.string.action_family_game);
    }

    @Override
    public void onClick() {
        FamilyGameListActivity.start(getActivity());
    }

    /**
     * Lets subclasses keep the click behaviour with their own icon and title; the public
     * constructor delegates here with the default ones.
     */
    protected FamilyGameAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

}
