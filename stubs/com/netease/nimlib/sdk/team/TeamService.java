// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): teams and their members.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public interface TeamService {
    Team queryTeamBlock(String teamId);

    InvocationFuture<List<Team>> queryTeamList();

    TeamMember queryTeamMemberBlock(String teamId, String account);

    InvocationFuture<List<TeamMember>> queryMemberList(String teamId);

    /** How the logged-in account is notified of the team's messages. */
    InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType);

    /** Stops or lets a member speak in the team. */
    InvocationFuture<Void> muteTeamMember(String teamId, String account, boolean mute);
}
