package audio.seek;

import com.google.android.exoplayer2.extractor.SeekPoint;

/**
 * Maps times in a stream to the byte positions to read from when seeking there.
 */
public interface SeekMap {
    boolean isSeekable();

    long getDurationUs();

    /** The seek point(s) at or around timeUs. */
    SeekPoints getSeekPoints(long timeUs);

    /** One seek point, or the two that enclose the requested time. */
    final class SeekPoints {
        public final SeekPoint first;
        public final SeekPoint second;

        public SeekPoints(SeekPoint point) {
            this(point, point);
        }

        public SeekPoints(SeekPoint first, SeekPoint second) {
            this.first = first;
            this.second = second;
        }
    }
}
