package com.melnerio.core.audio.bean;

import lombok.Data;

/**
 * Whether the user has a voice in the bottles (hasVoice), and an earlier recording they may put
 * back instead of recording again (historyVoice, or null).
 */
@Data
public class HistoryVoiceInfo {
    private boolean hasVoice;
    private HistoryVoiceBean historyVoice;

    @Data
    public static class HistoryVoiceBean {
        private long id;
        private String voiceUrl;
        private int voiceLength;
    }
}
