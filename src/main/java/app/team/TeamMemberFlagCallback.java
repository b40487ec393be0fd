/*
 * Confirm-dialog listener that captures the activity, a member, a boolean flag and the member's
 * position. OK passes all four to TeamMemberListActivity.invokeSetManager, and cancel passes this
 * listener to CancelListeners.notifyCancel.
 */
package app.team;

import com.melnerio.app.team.view.TeamMemberListActivity;
import com.melnerio.core.team.bean.TeamMemberInfo;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class TeamMemberFlagCallback implements CommonDialog.ActionListener {
    public final TeamMemberListActivity activity;
    /**
     * Chosen when the dialog is built and forwarded as is; this class never reads it.
     */
    public final boolean flag;
    public final TeamMemberInfo member;
    public final int position;

    public TeamMemberFlagCallback(TeamMemberListActivity teamMemberListActivity, TeamMemberInfo teamMemberInfo, boolean flag, int i) {
        this.activity = teamMemberListActivity;
        this.member = teamMemberInfo;
        this.flag = flag;
        this.position = i;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        TeamMemberListActivity.invokeSetManager(this.activity, this.member, this.flag, this.position);
    }
}
