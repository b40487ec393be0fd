/*
 * Abstract base for audio backends that keeps shared connection, role, mute and loopback state in
 * fields, most of them volatile. It answers the role and mute getters and the loopback switch from
 * those fields; the remaining IAudioEngine methods are left to subclasses.
 */
package com.melnerio.core.manager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEngine implements IAudioEngine {
    /**
     * Role codes passed to setRole. AudioEngineManager.startRtcEngine passes ROLE_AUDIENCE.
     */
    public static final int ROLE_AUDIENCE = 2;
    public static final int ROLE_BROADCASTER = 1;

    public boolean needRecord;
    public volatile boolean inRoom;
    public long uid;
    protected volatile boolean isAudienceRole;
    public volatile boolean isMute = false;
    public volatile boolean isRemoteMute;
    protected volatile boolean enableLoopBack = false;
    protected long channelId;
    public volatile boolean isMusicPlaying = false;
    public List<Integer> speakQueueMembersPosition = new ArrayList<>();

    @Override
    public boolean isAudienceRole() {
        return isAudienceRole;
    }

    @Override
    public boolean isMute() {
        return isMute;
    }

    @Override
    public boolean isRemoteMute() {
        return isRemoteMute;
    }

    @Override
    public void switchLoopBack(boolean isChecked) {
        enableLoopBack = isChecked;
    }
}
