/*
 * Confirm-dialog listener that captures the member list activity, a member and that member's
 * position. OK passes all three to TeamMemberListActivity.invokeMuteMember, and cancel passes this
 * listener to CancelListeners.notifyCancel.
 */
package app.team;

import com.melnerio.app.team.view.TeamMemberListActivity;
import com.melnerio.core.team.bean.TeamMemberInfo;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class TeamMemberAlternateCallback implements CommonDialog.ActionListener {
    public final TeamMemberListActivity activity;
    public final TeamMemberInfo member;
    /**
     * The member's position in the list, passed on unchanged to the static call.
     */
    public final int position;

    public TeamMemberAlternateCallback(TeamMemberListActivity teamMemberListActivity, TeamMemberInfo teamMemberInfo, int i) {
        this.activity = teamMemberListActivity;
        this.member = teamMemberInfo;
        this.position = i;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        TeamMemberListActivity.invokeMuteMember(this.activity, this.member, this.position);
    }
}
