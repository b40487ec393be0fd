/*
 * Confirmation-dialog listener. On confirm it calls FansTeamJoinedActivity.exitFansTeam for the
 * activity given at construction. On cancel it passes itself to CancelListeners.notifyCancel.
 */
package com.melnerio.app.fansteam;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class FansTeamDialogCallback implements CommonDialog.ActionListener {
    public final FansTeamJoinedActivity activity;

    public FansTeamDialogCallback(FansTeamJoinedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOk() {
        FansTeamJoinedActivity.exitFansTeam(activity);
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }
}
