// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the teams of the logged-in account, kept in memory.
package com.netease.nim.uikit.impl.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TeamDataCache {
    private static final TeamDataCache INSTANCE = new TeamDataCache();
    private final Map<String, Team> teams = new ConcurrentHashMap<>();

    public static TeamDataCache getInstance() {
        return INSTANCE;
    }

    /** The cached team, else the one the SDK holds (then cached); null when unknown. */
    public Team getTeamById(String teamId) {
        if (teamId == null) {
            return null;
        }
        Team team = teams.get(teamId);
        if (team == null) {
            team = NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
            put(team);
        }
        return team;
    }

    public void put(Team team) {
        if (team != null) {
            teams.put(team.getId(), team);
        }
    }

    public void remove(String teamId) {
        teams.remove(teamId);
    }

    void clear() {
        teams.clear();
    }
}
