/*
 * A title bar text action that asks for confirmation and then has the notice screen's presenter
 * clear all notices for the current user.
 */
package com.melnerio.app.home.activity;

import android.view.View;

import com.melnerio.app.base.TitleBar;
import com.melnerio.core.auth.AuthModel;

class CommunityNoticeClearAction extends TitleBar.TextAction {
    final CommunityNoticeAct activity;

    CommunityNoticeClearAction(CommunityNoticeAct activity, String text, int textColor) {
        super(text, textColor);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        // Nothing is cleared here. The dialog listener receives this action, and deletion runs
        // only through doClear.
        activity.getDialogManager().showConfirm("清空后所有互动通知将被删除\n确定清空吗?",
                "确定", new CommunityNoticeDialogListener(this));
    }

    private void clearAllNotices() {
        activity.getMvpPresenter().clearNotices(AuthModel.get().getCurrentUid());
    }

    /**
     * Static entry point that lets code outside this class run the private clearAllNotices on a
     * given action.
     */
    public static void doClear(CommunityNoticeClearAction action) {
        action.clearAllNotices();
    }
}
