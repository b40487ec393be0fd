package com.melnerio.core.audio.bean;

import lombok.Data;

/**
 * The greeting sent with a like of a voice bottle.
 */
@Data
public class VoiceBottleSayHiInfo {
    private String message;
}
