// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): hands the SDK's team and member changes to the registered observers.
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In this stub the two observer lists are fed by SDK observers that the constructor registers and
 * never removes, so they stay active for the object's whole life and call the observers on the
 * SDK's callback thread; the UIKit's class is instead fed through notify calls from its caches.
 */
public class TeamChangedObservable {
    private final List<TeamDataChangedObserver> teamObservers = new CopyOnWriteArrayList<>();
    private final List<TeamMemberDataChangedObserver> memberObservers = new CopyOnWriteArrayList<>();

    public TeamChangedObservable() {
        TeamServiceObserver service = NIMClient.getService(TeamServiceObserver.class);
        service.observeTeamUpdate(new Observer<List<Team>>() {
            @Override
            public void onEvent(List<Team> teams) {
                for (TeamDataChangedObserver o : teamObservers) {
                    o.onUpdateTeams(teams);
                }
            }
        }, true);
        service.observeTeamRemove(new Observer<Team>() {
            @Override
            public void onEvent(Team team) {
                for (TeamDataChangedObserver o : teamObservers) {
                    o.onRemoveTeam(team);
                }
            }
        }, true);
        service.observeMemberUpdate(new Observer<List<TeamMember>>() {
            @Override
            public void onEvent(List<TeamMember> members) {
                for (TeamMemberDataChangedObserver o : memberObservers) {
                    o.onUpdateTeamMember(members);
                }
            }
        }, true);
        service.observeMemberRemove(new Observer<List<TeamMember>>() {
            @Override
            public void onEvent(List<TeamMember> members) {
                for (TeamMemberDataChangedObserver o : memberObservers) {
                    o.onRemoveTeamMember(members);
                }
            }
        }, true);
    }

    public void registerTeamDataChangedObserver(TeamDataChangedObserver observer, boolean register) {
        if (register) {
            teamObservers.add(observer);
        } else {
            teamObservers.remove(observer);
        }
    }

    public void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer, boolean register) {
        if (register) {
            memberObservers.add(observer);
        } else {
            memberObservers.remove(observer);
        }
    }
}
