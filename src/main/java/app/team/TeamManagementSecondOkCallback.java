/*
 * Confirm-dialog listener: OK calls NimTeamManagementActivity.deleteTeamFrom on the captured
 * activity, and cancel passes this listener to CancelListeners.notifyCancel.
 */
package app.team;

import com.melnerio.app.team.view.NimTeamManagementActivity;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class TeamManagementSecondOkCallback implements CommonDialog.ActionListener {
    /**
     * The activity the delete action runs against; fixed at construction.
     */
    public final NimTeamManagementActivity activity;

    public TeamManagementSecondOkCallback(NimTeamManagementActivity nimTeamManagementActivity) {
        this.activity = nimTeamManagementActivity;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        NimTeamManagementActivity.deleteTeamFrom(this.activity);
    }
}
