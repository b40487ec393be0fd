// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): teams by id, from the UIKit's cache or the SDK.
package com.netease.nim.uikit.api.model.team;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

public class TeamProvider {

    public Team getTeamById(String teamId) {
        return TeamDataCache.getInstance().getTeamById(teamId);
    }

    /** Asks the IM server for the team and caches it. */
    public void fetchTeamById(String teamId, SimpleCallback<Team> callback) {
        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
        if (team != null) {
            TeamDataCache.getInstance().put(team);
        }
        if (callback != null) {
            callback.onResult(team != null, team, team != null ? ResponseCode.RES_SUCCESS : ResponseCode.RES_ENONEXIST);
        }
    }
}
