package audio.seek;

/**
 * A SeekMap of an MP3 stream that also maps a byte position back to its time and knows where the
 * audio data ends.
 */
interface Seeker extends SeekMap {
    /** The time of the audio at the given byte position. */
    long getTimeUs(long position);

    /** The byte position where the audio data ends, or -1 when unknown. */
    long getEndPosition();
}
