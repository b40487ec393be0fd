// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a member of a chatroom.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

import java.io.Serializable;
import java.util.Map;

public class ChatRoomMember implements Serializable {
    private String roomId;
    private String account;
    private String nick;
    private String avatar;
    private MemberType memberType = MemberType.GUEST;
    private Map<String, Object> extension;
    private boolean online;
    private boolean inBlackList;
    private boolean muted;
    /** Seconds left of a temporary mute. */
    private long tempMuteDuration;
    private long enterTime;
    private long updateTime;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public void setMemberType(MemberType memberType) {
        this.memberType = memberType;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    public void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getTempMuteDuration() {
        return tempMuteDuration;
    }

    public void setTempMuteDuration(long tempMuteDuration) {
        this.tempMuteDuration = tempMuteDuration;
    }
}
