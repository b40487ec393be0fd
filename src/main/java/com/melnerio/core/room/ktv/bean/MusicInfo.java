/*
 * Describes one song as it appears in the hot, search and room music lists. It holds the song's
 * id, name, singer, music and cover URLs and length, plus a uploader name, a uid with nickname and
 * avatar, and an operation uid with nickname. Equality and hashing use only musicId. Two objects
 * that differ in every other field still count as the same song in sets, in map keys and in
 * List.contains or remove.
 */
package com.melnerio.core.room.ktv.bean;

public class MusicInfo {

    private String avatar;
    private String cover;
    /**
     * duration is a number and durationFormat is separate text. Nothing here derives one from the
     * other, so setting one leaves the other unchanged.
     */
    private int duration;
    private String durationFormat;
    /**
     * The only field that equals and hashCode read. Changing it while the object sits in a HashSet
     * or as a HashMap key leaves it in the wrong bucket.
     */
    private int musicId;
    private String musicName;
    private String musicUrl;
    private String operationNick;
    private long operationUid;
    private String singer;
    private long uid;
    private String uploader;
    private String userNick;

    /**
     * The getClass comparison means a subclass instance never equals a MusicInfo, even with the
     * same musicId. For example, two MusicInfo objects with musicId 7 but uids 1 and 2 are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MusicInfo music = (MusicInfo) obj;
        return musicId == music.musicId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCover() {
        return cover;
    }

    public int getDuration() {
        return duration;
    }

    public String getDurationFormat() {
        return durationFormat;
    }

    public int getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getOperationNick() {
        return operationNick;
    }

    public long getOperationUid() {
        return operationUid;
    }

    public String getSinger() {
        return singer;
    }

    public long getUid() {
        return uid;
    }

    public String getUploader() {
        return uploader;
    }

    public String getUserNick() {
        return userNick;
    }

    /**
     * Returns musicId directly, which keeps it consistent with equals: musicId 7 hashes to 7, and
     * equal ids always give equal hashes.
     */
    @Override
    public int hashCode() {
        return musicId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDurationFormat(String durationFormat) {
        this.durationFormat = durationFormat;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setOperationNick(String operationNick) {
        this.operationNick = operationNick;
    }

    public void setOperationUid(long operationUid) {
        this.operationUid = operationUid;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    /**
     * Prints all thirteen fields. The string fields are wrapped in quotes, so a null one appears
     * as 'null'.
     */
    @Override
    public String toString() {
        return "MusicInfo{" +
                "musicId=" + musicId +
                ", musicName='" + musicName + '\'' +
                ", singer='" + singer + '\'' +
                ", musicUrl='" + musicUrl + '\'' +
                ", cover='" + cover + '\'' +
                ", uid=" + uid +
                ", userNick='" + userNick + '\'' +
                ", duration=" + duration +
                ", durationFormat='" + durationFormat + '\'' +
                ", uploader='" + uploader + '\'' +
                ", avatar='" + avatar + '\'' +
                ", operationUid=" + operationUid +
                ", operationNick='" + operationNick + '\'' +
                '}';
    }
}
