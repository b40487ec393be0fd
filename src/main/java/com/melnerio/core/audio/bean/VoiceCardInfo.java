package com.melnerio.core.audio.bean;

import lombok.Data;

/**
 * A card with a passage to read while recording a voice.
 */
@Data
public class VoiceCardInfo {
    private long id;
    private String title;
    private String playBook;
}
