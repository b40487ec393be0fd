/*
 * Carries one KTV event as an integer type code with an optional MusicInfo. The type constants run
 * from 0x0001 to 0x000D. setMusicInfo returns this, so newInstance can build and fill an event in
 * one expression.
 */
package com.melnerio.core.room.ktv.event;

import androidx.annotation.Nullable;

import com.melnerio.core.room.ktv.bean.MusicInfo;

public class KtvEvent {

    public static final int CLOSE_KTV_MODEL = 0x0001;
    public static final int SWITCH_MUSIC = 0x0002;
    public static final int POP_MUSIC = 0x0003;
    public static final int ADD_MUSIC = 0x0004;
    public static final int DELETE_USER_CHOOSE_MUSIC = 0x0005;
    public static final int DELETE_USER_ALL_MUSIC = 0x0006;
    public static final int NO_MUSIC = 0x0007;
    public static final int STOP = 0x0008;
    public static final int CONTINUE = 0x0009;
    public static final int ADD_MUSIC_BY_USER = 0x000A;
    public static final int MUSIC_UPDATE = 0x000B;
    public static final int MUSIC_COMPLETE = 0x000C;

    public static final int ROOM_USER_MANAGER_STATUS = 0x000D;

    /**
     * The type is never checked against the constants above, so any int is accepted, and setType
     * can change it after construction.
     */
    private int type;
    /**
     * Null when the event was made with the one-argument constructor or newInstance got null, so
     * readers must check it before use.
     */
    @Nullable
    private MusicInfo musicInfo;

    public KtvEvent(int type) {
        this.type = type;
    }

    public static KtvEvent newInstance(int type, MusicInfo info) {
        return new KtvEvent(type).setMusicInfo(info);
    }

    @Nullable
    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public int getType() {
        return type;
    }

    public KtvEvent setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        return this;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "KtvEvent{" +
                "type=" + type +
                ", musicInfo=" + musicInfo +
                '}';
    }
}
