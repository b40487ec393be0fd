package com.melnerio.core.audio.event;

/**
 * A heart was sent or received for a voice bottle; showTextHint is the line the dialog shows.
 */
public class VoiceShakeHeartEvent {
    public final String showTextHint;

    public VoiceShakeHeartEvent(String showTextHint) {
        this.showTextHint = showTextHint;
    }
}
