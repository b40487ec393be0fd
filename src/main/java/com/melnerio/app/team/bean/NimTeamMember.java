/*
 * Holds team member data in the NIM SDK's TeamMember form so members built by the app can be
 * passed where that interface is expected. Account, in-team flag, team nickname, team id and
 * member type are set through setters, while invitor, join time, extension and mute always return
 * fixed values.
 */
package com.melnerio.app.team.bean;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.Map;

/**
 * 兼容网易云信
 */
public class NimTeamMember implements TeamMember {
    private String account;

    private boolean isInTeam;

    private String teamNick;

    private String tid;

    /**
     * Stays null until setType is called, and getType returns it unchanged.
     */
    private TeamMemberType type;

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getInvitorAccid() {
        return "";
    }

    @Override
    public long getJoinTime() {
        return 0;
    }

    @Override
    public Map<String, Object> getExtension() {
        // Callers reading the extension always get null and must handle it.
        return null;
    }

    @Override
    public String getTeamNick() {
        return teamNick;
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public TeamMemberType getType() {
        return type;
    }

    @Override
    public boolean isMute() {
        // Always reports the member as not muted, whatever the team's real state.
        return false;
    }

    @Override
    public boolean isInTeam() {
        return isInTeam;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setInTeam(boolean inTeam) {
        isInTeam = inTeam;
    }

    public void setTeamNick(String teamNick) {
        this.teamNick = teamNick;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setType(TeamMemberType type) {
        this.type = type;
    }
}
