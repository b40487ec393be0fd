// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): fills the UIKit's caches for the account that just logged in, and keeps them current.
package com.netease.nim.uikit.impl.cache;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public class DataCacheManager {
    private static boolean observing;

    /** Drops what the caches held for another account, then loads this one's friends' profiles and teams. */
    public static void buildDataCacheAsync() {
        NimUserInfoCache.getInstance().clear();
        TeamDataCache.getInstance().clear();
        if (!observing) {
            observing = true;
            NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(new TeamDataChangedObserver() {
                @Override
                public void onUpdateTeams(List<Team> teams) {
                    for (Team t : teams) {
                        TeamDataCache.getInstance().put(t);
                    }
                }

                @Override
                public void onRemoveTeam(Team team) {
                    TeamDataCache.getInstance().remove(team.getId());
                }
            }, true);
        }
        List<String> friends = NIMClient.getService(FriendService.class).getFriendAccounts();
        NIMClient.getService(UserService.class).fetchUserInfo(friends).setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
            @Override
            public void onResult(int code, List<NimUserInfo> users, Throwable exception) {
                if (users != null) {
                    for (NimUserInfo u : users) {
                        NimUserInfoCache.getInstance().put(u);
                    }
                }
            }
        });
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallbackWrapper<List<Team>>() {
            @Override
            public void onResult(int code, List<Team> teams, Throwable exception) {
                if (teams != null) {
                    for (Team t : teams) {
                        TeamDataCache.getInstance().put(t);
                    }
                }
            }
        });
    }
}
