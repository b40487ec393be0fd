/*
 * Binds the team settings screen by hand on top of PlainDataBinding. The constructor looks up each
 * view once, setTeamInfo copies one team's data into the header, counts and switches, and setClick
 * or setVariable spreads one listener over a fixed list of rows and the operation button. The team
 * object is kept, so getTeamInfo returns whatever was last passed, including null. The row and
 * divider views are only exposed; this class does not change their visibility or read the switches
 * back.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

import databinding.PlainDataBinding;
import com.melnerio.app.base.TitleBar;
import com.melnerio.core.team.bean.TeamInfo;
import com.melnerio.library.widget.IOSSwitchView;

import app.image.ImageLoader2;

/**
 * The binding of activity_team_management (a team's settings): the team shown (icon, name, member,
 * manager and muted counts), the rows each role may use and the switches; variable 4 (or setClick)
 * is the listener of the rows and of the operation button.
 */
public class TeamManagementBinding extends PlainDataBinding {
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final ImageView ivTeamIcon;
    @NonNull
    public final TextView tvTeamName;
    @NonNull
    public final TextView tvMemberCount;
    @NonNull
    public final TextView tvManagerCount;
    @NonNull
    public final TextView tvMuteCount;
    @NonNull
    public final TextView tvJoinAuth;
    @NonNull
    public final IOSSwitchView switchJoinVerify;
    @NonNull
    public final IOSSwitchView switchMessagePrompt;
    /** Rows only the leader sees (the team's icon and name). */
    @NonNull
    public final View leaderOnlyItem;
    @NonNull
    public final View leaderOnlyDivider;
    /** Rows the leader and managers see. */
    @NonNull
    public final View adminSettingItem;
    @NonNull
    public final View adminManageItem;
    @NonNull
    public final View ownerSettingItem;
    @NonNull
    public final View ownerSettingDivider;
    @NonNull
    public final View ownerManageItem;
    @NonNull
    public final View ownerManageDivider;
    @NonNull
    public final View statisticsItem;
    @NonNull
    public final View statisticsDivider;
    @NonNull
    public final Button btnOperation;
    /**
     * The views setClick covers: the rows with ids rl_team_icon, rl_team_name,
     * rl_team_member_count, rl_team_mute_member, rl_set_team_managers, rl_group_statistics and
     * rl_clear_chat_history, plus the operation button. Three of them are looked up only here and
     * have no field, and the join-verify row (ownerSettingItem) is not in the list.
     */
    private final View[] clickable;
    @Nullable
    private TeamInfo teamInfo;

    public TeamManagementBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        titleBar = root.findViewById(R.id.title_bar);
        ivTeamIcon = root.findViewById(R.id.iv_team_icon);
        tvTeamName = root.findViewById(R.id.tv_team_name);
        tvMemberCount = root.findViewById(R.id.tv_team_member_count);
        tvManagerCount = root.findViewById(R.id.tv_team_manager_count);
        tvMuteCount = root.findViewById(R.id.tv_team_mute_count);
        tvJoinAuth = root.findViewById(R.id.tv_join_auth);
        switchJoinVerify = root.findViewById(R.id.switch_join_verify);
        switchMessagePrompt = root.findViewById(R.id.switch_message_prompt);
        leaderOnlyItem = root.findViewById(R.id.ll_leader_only);
        leaderOnlyDivider = root.findViewById(R.id.leader_only_divider);
        adminSettingItem = root.findViewById(R.id.rl_team_name);
        adminManageItem = root.findViewById(R.id.rl_team_mute_member);
        ownerSettingItem = root.findViewById(R.id.rl_switch_join_verify);
        ownerSettingDivider = root.findViewById(R.id.owner_setting_divider);
        ownerManageItem = root.findViewById(R.id.rl_set_team_managers);
        ownerManageDivider = root.findViewById(R.id.owner_manage_divider);
        statisticsItem = root.findViewById(R.id.rl_group_statistics);
        statisticsDivider = root.findViewById(R.id.statistics_divider);
        btnOperation = root.findViewById(R.id.btn_operation);
        // Built once in the constructor. Every id must exist in the layout, because setClick calls
        // setOnClickListener on each entry without a null check.
        clickable = new View[]{root.findViewById(R.id.rl_team_icon), adminSettingItem, root.findViewById(R.id.rl_team_member_count),
                adminManageItem, ownerManageItem, statisticsItem, root.findViewById(R.id.rl_clear_chat_history), btnOperation};
    }

    public void setClick(@Nullable View.OnClickListener click) {
        for (View view : clickable) {
            // Passing null clears the listener from all eight views.
            view.setOnClickListener(click);
        }
    }

    public void setTeamInfo(@Nullable TeamInfo teamInfo) {
        this.teamInfo = teamInfo;
        // A null team is stored, so getTeamInfo then returns null, but the views keep the values
        // of the previous non-null team.
        if (teamInfo == null) {
            return;
        }
        // Loads the team icon into ivTeamIcon through ImageLoader2, using the root's context.
        ImageLoader2.loadSizedImage(getRoot().getContext(), teamInfo.getIcon(), ivTeamIcon, true);
        tvTeamName.setText(teamInfo.getName());
        // The count is a format argument of R.string.text_team_member_count, so the string
        // resource decides the wording; for example, a count of 12 is inserted into that template.
        tvMemberCount.setText(getRoot().getContext().getString(R.string.text_team_member_count, teamInfo.getMemberCount()));
        // The manager and muted counts are shown as bare numbers; for example, 3 becomes "3".
        tvManagerCount.setText(String.valueOf(teamInfo.getManagerCount()));
        tvMuteCount.setText(String.valueOf(teamInfo.getDisabledCount()));
        switchJoinVerify.setOn(teamInfo.isVerify());
        switchMessagePrompt.setOn(teamInfo.isPromt());
    }

    @Nullable
    public TeamInfo getTeamInfo() {
        return teamInfo;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // instanceof is false for null, so setVariable(4, null) returns false and leaves the
        // current listeners in place; setClick(null) is the way to clear them. Any other id also
        // returns false.
        if (variableId == 4 && variable instanceof View.OnClickListener) {
            setClick((View.OnClickListener) variable);
            return true;
        }
        return false;
    }
}
