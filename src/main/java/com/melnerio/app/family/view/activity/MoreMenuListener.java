/*
 * Handles the family more-menu for FamilyHomeActivity, holding the activity so each action can
 * reach its presenter and dialog manager. Leaving shows an OK/cancel prompt built with an
 * OkCancelListener around this listener; quitFamily then sends the request, and QuitFamilyCallback
 * handles the result. Disbanding opens DisbandFamilyDialog. The manage entry opens friend
 * selection, whose chosen uid is invited through the presenter.
 */
package com.melnerio.app.family.view.activity;

import android.text.TextUtils;
import android.app.Activity;
import android.content.DialogInterface;

import com.melnerio.core.family.bean.FamilyInfo;

import app.family.dialog.DisbandFamilyDialog;
import app.family.dialog.FamilyMenuDialog;

class MoreMenuListener implements FamilyMenuDialog.MenuListener {
    final FamilyHomeActivity activity;

    MoreMenuListener(FamilyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExit(DialogInterface dialog, FamilyInfo family) {
        dialog.dismiss();
        // The three text pieces are joined into one prompt message by TextUtils.concat.
        activity.getDialogManager().showOkCancelDefault(TextUtils.concat(new String[]{"退出家族后您的", "家族币将无法使用", "重新加入即可还原,你真的要退出吗?"}), new OkCancelListener(this));
    }

    private void quitFamily() {
        activity.getMvpPresenter()
                .exitFamily2()
                .subscribe(new QuitFamilyCallback(this));
    }

    @Override
    public void onDisband(DialogInterface dialog, FamilyInfo family) {
        dialog.dismiss();
        new DisbandFamilyDialog(activity).show();
    }

    @Override
    public void onManage(DialogInterface dialog, FamilyInfo family) {
        // The friend picker calls inviteMember with the chosen uid; the menu closes right after
        // the picker is opened.
        FamilySelectFriendActivity.start(activity, this::inviteMember);
        dialog.dismiss();
    }

    private void inviteMember(Activity activity, long uid) {
        this.activity.getMvpPresenter()
                .inviteMember(uid)
                .subscribe(new InviteMemberCallback(this));
    }

    // Called once the user confirms leaving the family
    public static void onQuitConfirmed(MoreMenuListener listener) {
        listener.quitFamily();
    }
}
