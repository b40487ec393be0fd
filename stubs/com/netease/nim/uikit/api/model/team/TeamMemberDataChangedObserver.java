// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): team member changes.
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public interface TeamMemberDataChangedObserver {
    void onUpdateTeamMember(List<TeamMember> members);

    void onRemoveTeamMember(List<TeamMember> members);
}
