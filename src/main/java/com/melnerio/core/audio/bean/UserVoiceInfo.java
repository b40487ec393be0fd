package com.melnerio.core.audio.bean;

import lombok.Data;

/**
 * A voice the user recorded into a bottle: its address and length in seconds, how many heard and
 * liked it. status is its review state: 0 in review, 1 passed.
 */
@Data
public class UserVoiceInfo {
    private long id;
    private String voiceUrl;
    private int voiceLength;
    private int status;
    private int playCount;
    private int likeCount;
}
