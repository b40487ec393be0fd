/*
 * Keeps one process-wide team id and a live-data holder for that team's info, the instance being
 * created on first getInstance through a nested holder class. initTeam swaps in a fresh, empty
 * holder; reset nulls both.
 */
package app.hall.team;

import androidx.lifecycle.MutableLiveData;

import com.melnerio.core.module_hall.hall.bean.HTeamInfo;

public class TeamInfoStore {
    private String teamId;
    private MutableLiveData<HTeamInfo> teamInfoLiveData;

    private static final class InstanceHolder {
        public static final TeamInfoStore instance = new TeamInfoStore();
    }

    public static TeamInfoStore getInstance() {
        return InstanceHolder.instance;
    }

    public void initTeam(String teamId) {
        this.teamId = teamId;
        this.teamInfoLiveData = new MutableLiveData<>();
    }

    public void reset() {
        this.teamId = null;
        this.teamInfoLiveData = null;
    }
}
