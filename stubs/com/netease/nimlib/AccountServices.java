// Stand-in for the NetEase IM SDK's internals (com.netease.nimlib): login, push, friends, profiles and teams of the logged-in account.
package com.netease.nimlib;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

class AccountServices implements AuthService, AuthServiceObserver, MixPushService, FriendService, FriendServiceObserve,
        UserService, UserServiceObserve, TeamService, TeamServiceObserver {
    private final ImServer server;

    AccountServices(ImServer server) {
        this.server = server;
    }

    private String me() {
        return server.getCurrentAccount();
    }

    private static Answer<Void> done(int code) {
        return code == ResponseCode.RES_SUCCESS ? Answer.<Void>ok(null) : Answer.<Void>failed(code);
    }

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return server.login(info);
    }

    @Override
    public void logout() {
        server.logout();
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        server.onlineStatus.register(observer, register);
    }

    @Override
    public InvocationFuture<Void> enable(boolean enable) {
        if (me() == null) {
            return Answer.failed(ImServer.CODE_NOT_LOGGED_IN);
        }
        server.setMixPushEnabled(enable);
        return Answer.ok(null);
    }

    @Override
    public List<String> getFriendAccounts() {
        return me() == null ? new ArrayList<String>() : server.friendsOf(me());
    }

    @Override
    public boolean isMyFriend(String account) {
        return getFriendAccounts().contains(account);
    }

    @Override
    public InvocationFuture<Void> addToBlackList(String account) {
        return setBlacklisted(account, true);
    }

    @Override
    public InvocationFuture<Void> removeFromBlackList(String account) {
        return setBlacklisted(account, false);
    }

    private InvocationFuture<Void> setBlacklisted(String account, boolean in) {
        if (me() == null) {
            return Answer.failed(ImServer.CODE_NOT_LOGGED_IN);
        }
        server.setBlacklisted(me(), account, in);
        return Answer.ok(null);
    }

    @Override
    public boolean isInBlackList(String account) {
        return getBlackList().contains(account);
    }

    @Override
    public List<String> getBlackList() {
        return me() == null ? new ArrayList<String>() : server.blacklistOf(me());
    }

    @Override
    public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        if (me() == null) {
            return Answer.failed(ImServer.CODE_NOT_LOGGED_IN);
        }
        server.setMessageNotify(me(), account, notify);
        return Answer.ok(null);
    }

    @Override
    public NimUserInfo getUserInfo(String account) {
        return server.userInfo(account);
    }

    @Override
    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        return server.userInfos(accounts);
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        // This stub returns the same profiles as getUserInfoList, unlike the SDK, which asks the
        // IM server for fresh ones.
        return Answer.ok(server.userInfos(accounts));
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        return server.team(teamId, me());
    }

    @Override
    public InvocationFuture<List<Team>> queryTeamList() {
        return Answer.ok(me() == null ? new ArrayList<Team>() : server.teamsOf(me()));
    }

    @Override
    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        return server.teamMember(teamId, account);
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        List<TeamImpl.Member> members = server.teamMembers(teamId);
        return members == null ? Answer.<List<TeamMember>>failed(ResponseCode.RES_ENONEXIST)
                : Answer.<List<TeamMember>>ok(new ArrayList<TeamMember>(members));
    }

    @Override
    public InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
        if (me() == null || server.teamMember(teamId, me()) == null) {
            return Answer.failed(ImServer.CODE_NOT_TEAM_MEMBER);
        }
        server.setTeamNotify(me(), teamId, notifyType);
        return Answer.ok(null);
    }

    @Override
    public InvocationFuture<Void> muteTeamMember(String teamId, String account, boolean mute) {
        return done(me() == null ? ImServer.CODE_NOT_LOGGED_IN : server.muteTeamMember(me(), teamId, account, mute));
    }

    @Override
    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        server.friendChanged.register(observer, register);
    }

    @Override
    public void observeBlackListChangedNotify(Observer<BlackListChangedNotify> observer, boolean register) {
        server.blackListChanged.register(observer, register);
    }

    @Override
    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        server.userInfoUpdate.register(observer, register);
    }

    @Override
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        server.teamUpdate.register(observer, register);
    }

    @Override
    public void observeTeamRemove(Observer<Team> observer, boolean register) {
        server.teamRemove.register(observer, register);
    }

    @Override
    public void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register) {
        server.memberUpdate.register(observer, register);
    }

    @Override
    public void observeMemberRemove(Observer<List<TeamMember>> observer, boolean register) {
        server.memberRemove.register(observer, register);
    }
}
