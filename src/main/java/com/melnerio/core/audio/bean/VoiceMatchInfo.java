package com.melnerio.core.audio.bean;

import lombok.Data;

/**
 * A voice bottle to pick up: the voice (id, voiceUrl) and the user who recorded it.
 */
@Data
public class VoiceMatchInfo {
    private long id;
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private long birth;
    private String location;
    private String voiceUrl;
    private int likeCount;
}
