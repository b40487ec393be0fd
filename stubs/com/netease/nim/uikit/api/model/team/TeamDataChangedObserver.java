// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): team changes.
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public interface TeamDataChangedObserver {
    void onUpdateTeams(List<Team> teams);

    void onRemoveTeam(Team team);
}
