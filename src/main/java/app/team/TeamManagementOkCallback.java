/*
 * Confirm-dialog listener: OK calls NimTeamManagementActivity.quitTeamFrom on the activity
 * captured at construction, and cancel passes this listener to CancelListeners.notifyCancel.
 */
package app.team;

import com.melnerio.app.team.view.NimTeamManagementActivity;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class TeamManagementOkCallback implements CommonDialog.ActionListener {
    /**
     * The activity the quit action runs against; fixed at construction.
     */
    public final NimTeamManagementActivity activity;

    public TeamManagementOkCallback(NimTeamManagementActivity nimTeamManagementActivity) {
        this.activity = nimTeamManagementActivity;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        NimTeamManagementActivity.quitTeamFrom(this.activity);
    }
}
