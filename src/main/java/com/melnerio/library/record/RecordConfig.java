/*
 * Immutable recorder settings made through Builder, where only enabled can be set; the sample rate
 * and channel count are fixed there, so every config records at 16000 Hz with one channel.
 */
package com.melnerio.library.record;

import android.media.AudioFormat;

/**
 * How ExtAudioRecorder records: 16-bit PCM at the given rate and channel count; a recorder whose
 * config is not enabled records nothing.
 */
public class RecordConfig {
    private final boolean enabled;
    private final int sampleRate;
    private final int channels;

    private RecordConfig(Builder builder) {
        this.enabled = builder.enabled;
        this.sampleRate = builder.sampleRate;
        this.channels = builder.channels;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    int getChannelMask() {
        // 2 channels give a stereo mask and any other count mono; with the builder's 1 this is
        // always mono.
        return channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
    }

    public static class Builder {
        private boolean enabled;
        /**
         * No setters exist for these two, so every built config gets these values.
         */
        private final int sampleRate = 16000;
        private final int channels = 1;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public RecordConfig build() {
            return new RecordConfig(this);
        }
    }
}
