// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): MPEG audio frame header values.
package com.google.android.exoplayer2.audio;

public final class MpegAudioUtil {
    private MpegAudioUtil() {
    }

    public static final class Header {
        /** Bytes in the frame, header included. */
        public int frameSize;
        public int sampleRate;
        public int samplesPerFrame;
    }
}
