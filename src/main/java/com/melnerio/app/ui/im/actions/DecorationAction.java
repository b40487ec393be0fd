/*
 * Chat-panel action that opens the decoration store, passing the session account parsed as an
 * integer as the store argument.
 */
package com.melnerio.app.ui.im.actions;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.melnerio.app.R;
import com.melnerio.app.decoration.view.DecorationStoreActivity;
import com.melnerio.library.utils.NumberUtils;

public class DecorationAction extends BaseAction {

    public DecorationAction() {
        super(R.drawable.icon_decoration_action, R.string.decoration_action);
    }

    @Override
    public void onClick() {
        // getAccount() is parsed with NumberUtils, so the chat partner's account string becomes
        // the int argument.
        Integer mTo = NumberUtils.toInteger(getAccount());
        DecorationStoreActivity.start(getActivity(), mTo);
    }
}
