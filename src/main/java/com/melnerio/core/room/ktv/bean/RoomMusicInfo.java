/*
 * Bundles the room's current song with the list of songs users have chosen, as getRoomMusic
 * returns them. The getter returns the stored list itself, so edits made through it change this
 * object.
 */
package com.melnerio.core.room.ktv.bean;

import java.util.List;

/**
 * 当前演唱歌曲，用户点歌
 */
@SuppressWarnings("unused")
public class RoomMusicInfo {

    private MusicInfo singingMusicVo;

    /**
     * Null until set. Its elements compare by musicId, so contains and remove match songs by id
     * alone.
     */
    private List<MusicInfo> userChooseMusicVos;

    public MusicInfo getSingingMusicVo() {
        return singingMusicVo;
    }

    public List<MusicInfo> getUserChooseMusicVos() {
        return userChooseMusicVos;
    }

    public void setSingingMusicVo(MusicInfo singingMusicVo) {
        this.singingMusicVo = singingMusicVo;
    }

    public void setUserChooseMusicVos(List<MusicInfo> userChooseMusicVos) {
        this.userChooseMusicVos = userChooseMusicVos;
    }

    /**
     * Relies on MusicInfo.toString for every song, so the output repeats all the fields of each
     * song.
     */
    @Override
    public String toString() {
        return "RoomMusicInfo{" +
                "singingMusicVo=" + singingMusicVo +
                ", userChooseMusicVos=" + userChooseMusicVos +
                '}';
    }
}
