/*
 * Holds one room entry from the list that getKtvRooms returns: the avatar, the online count, the
 * room id and uid, the title and the name of the song being sung. It is a plain mutable bean with
 * no validation.
 */
package com.melnerio.core.room.ktv.bean;

/**
 * 房间信息卡
 */
public class KtvRoomInfo {

    private String avatar;
    private int onlineNum;
    private int roomId;
    /**
     * Stored as int, while IKtvModel takes room uids as long. Passing it there widens it without
     * loss.
     */
    private int roomUid;
    private String singingMusicName;
    private String title;

    public String getAvatar() {
        return avatar;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getRoomUid() {
        return roomUid;
    }

    public String getSingingMusicName() {
        return singingMusicName;
    }

    public String getTitle() {
        return title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomUid(int roomUid) {
        this.roomUid = roomUid;
    }

    public void setSingingMusicName(String singingMusicName) {
        this.singingMusicName = singingMusicName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
