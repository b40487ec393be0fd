// Stand-in for the NetEase IM SDK's internals (com.netease.nimlib): a team on the IM server, seen by one account.
package com.netease.nimlib;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.LinkedHashMap;
import java.util.Map;

class TeamImpl {
    final String id;
    String name;
    String creator;
    String extServer;
    final Map<String, Member> members = new LinkedHashMap<>();

    TeamImpl(String id) {
        this.id = id;
    }

    /** The team as the account sees it: whether it is in, and its own notify setting. */
    Team viewOf(String account, TeamMessageNotifyTypeEnum notifyType) {
        return new View(id, name, creator, extServer, members.size(), account != null && members.containsKey(account), notifyType);
    }

    /** A team as one account saw it at one time. */
    static final class View implements Team {
        private final String id;
        private final String name;
        private final String creator;
        private final String extServer;
        private final int memberCount;
        private final boolean mine;
        private final TeamMessageNotifyTypeEnum notifyType;

        View(String id, String name, String creator, String extServer, int memberCount, boolean mine,
             TeamMessageNotifyTypeEnum notifyType) {
            this.id = id;
            this.name = name;
            this.creator = creator;
            this.extServer = extServer;
            this.memberCount = memberCount;
            this.mine = mine;
            this.notifyType = notifyType;
        }

        @Override public String getId() { return id; }
        @Override public String getName() { return name; }
        /**
         * The type is fixed at Normal in this stub, whereas the SDK reports each team's real type,
         * which can also be Advanced.
         */
        @Override public TeamTypeEnum getType() { return TeamTypeEnum.Normal; }
        @Override public String getCreator() { return creator; }
        @Override public int getMemberCount() { return memberCount; }
        @Override public String getExtServer() { return extServer; }
        @Override public boolean isMyTeam() { return mine; }
        @Override public TeamMessageNotifyTypeEnum getMessageNotifyType() { return notifyType; }
    }

    static class Member implements TeamMember {
        final String tid;
        final String account;
        TeamMemberType type = TeamMemberType.Normal;
        String teamNick;
        String invitor;
        long joinTime;
        boolean mute;
        boolean inTeam = true;

        Member(String tid, String account) {
            this.tid = tid;
            this.account = account;
        }

        @Override public String getTid() { return tid; }
        @Override public String getAccount() { return account; }
        @Override public TeamMemberType getType() { return type; }
        @Override public String getTeamNick() { return teamNick; }
        @Override public boolean isInTeam() { return inTeam; }
        /**
         * This stub always gives null here, whereas the SDK returns the extension set for the
         * member on the server.
         */
        @Override public Map<String, Object> getExtension() { return null; }
        @Override public String getInvitorAccid() { return invitor; }
        @Override public long getJoinTime() { return joinTime; }
        @Override public boolean isMute() { return mute; }
    }
}
