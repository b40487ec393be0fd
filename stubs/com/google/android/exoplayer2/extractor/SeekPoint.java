// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): a time in a stream and the byte position it starts at.
package com.google.android.exoplayer2.extractor;

public final class SeekPoint {
    public final long timeUs;
    public final long position;

    public SeekPoint(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
