package audio.seek;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.audio.MpegAudioUtil;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.extractor.SeekPoint;

/**
 * Seeker that uses the seeking data of a XING header.
 */
/* package */ final class XingSeeker implements Seeker {

  /**
   * Returns a {@link XingSeeker} for seeking in the stream, given the data start position and the
   * XING header contained in a frame.
   *
   * @param inputLength The input stream length in bytes, or -1 if unknown.
   * @param position The position of the start of the data (ie the first byte of the XING frame).
   * @param mpegAudioHeader The MPEG audio header associated with the frame.
   * @param frame The XING frame data to read the header from.
   * @return A {@link XingSeeker} for seeking in the stream, or null if the header has no usable
   *     frame count.
   */
  @Nullable
  public static XingSeeker create(
      long inputLength, long position, MpegAudioUtil.Header mpegAudioHeader,
      ParsableByteArray frame) {
    // Returns null unless the flags have bit 0x1 set and the frame count that follows is nonzero,
    // so the caller must handle a missing seeker.
    int samplesPerFrame = mpegAudioHeader.samplesPerFrame;
    int sampleRate = mpegAudioHeader.sampleRate;
    int flags = frame.readInt();
    if ((flags & 1) != 1) {
      return null;
    }
    int frameCount = frame.readUnsignedIntToInt();
    if (frameCount == 0) {
      return null;
    }
    long durationUs =
        Util.scaleLargeTimestamp(frameCount, samplesPerFrame * 1000000L, sampleRate);
    // The data size and the table of contents are used only as a pair. Unless both bits 0x2 and
    // 0x4 are set, the seeker has no table and is not seekable.
    if ((flags & 0x6) != 0x6) {
      return new XingSeeker(position, mpegAudioHeader.frameSize, durationUs);
    }
    long dataSize = frame.readUnsignedInt();
    // Entry i is the byte offset, on a scale of 0 to 255, reached at i percent of the duration.
    long[] tableOfContents = new long[100];
    for (int i = 0; i < 100; i++) {
      tableOfContents[i] = frame.readUnsignedByte();
    }
    // A mismatch is only logged. The header's dataSize is still used, and an unknown length (-1)
    // skips the check.
    if (inputLength != -1L && inputLength != position + dataSize) {
      // The size implied by the frame does not match the size of the underlying data.
      Log.i(TAG, "XING data size mismatch: " + inputLength + ", " + (position + dataSize));
    }
    return new XingSeeker(position, mpegAudioHeader.frameSize, durationUs, dataSize, tableOfContents);
  }

  private static final String TAG = "XingSeeker";

  private final long dataStartPosition;
  private final int initialOffset;
  private final long durationUs;
  /**
   * Entries are in the range [0, 255], but are stored as long integers for convenience.
   * Null if the XING header didn't include a table of contents.
   */
  @Nullable
  private final long[] tableOfContents;

  /**
   * The size of the data for seeking purposes, or -1 if unknown.
   */
  private final long dataSize;

  /** The end of the stream in bytes, which is equal to {@code dataStartPosition + dataSize} if the
   * data size is known, or -1 otherwise.
   */
  private final long endPosition;

  /**
   * Builds a seeker with dataSize -1 and no table, so endPosition is -1 and isSeekable() is false.
   */
  private XingSeeker(long dataStartPosition, int initialOffset, long durationUs) {
    this(dataStartPosition, initialOffset, durationUs, -1L, null);
  }

  private XingSeeker(long dataStartPosition, int initialOffset, long durationUs, long dataSize,
      @Nullable long[] tableOfContents) {
    this.dataStartPosition = dataStartPosition;
    this.initialOffset = initialOffset;
    this.durationUs = durationUs;
    this.tableOfContents = tableOfContents;
    this.dataSize = dataSize;
    endPosition = dataSize != -1L ? dataStartPosition + dataSize : -1L;
  }

  /**
   * Time at the start of percent bucket index. For durationUs 200_000_000 and index 25 this gives
   * 50_000_000. Index 100 gives the full duration.
   */
  private long getTimeUsForIndex(int index) {
    return (durationUs * index) / 100;
  }

  @Override
  public boolean isSeekable() {
    return tableOfContents != null;
  }

  @Override
  public long getTimeUs(long position) {
    long dataPosition = position - dataStartPosition;
    // Returns 0 when there is no table or the value falls within initialOffset.
    if (!isSeekable() || dataPosition <= initialOffset) {
      return 0;
    }
    long[] tableOfContents = Assertions.checkStateNotNull(this.tableOfContents);
    // The value is scaled to the 0 to 256 units of the table entries.
    double percent = (dataPosition * 256.0) / dataSize;
    int prevTableIndex = Util.binarySearchFloor(tableOfContents, (long) percent, true, true);
    long prevTimeUs = getTimeUsForIndex(prevTableIndex);
    long prevInTableBytes = tableOfContents[prevTableIndex];
    int nextIndex = prevTableIndex + 1;
    long nextTimeUs = getTimeUsForIndex(nextIndex);
    // Index 99 has no successor, so the end of the data (256) closes the last interval.
    long nextInTableBytes =
        prevTableIndex == 99 ? 256 : tableOfContents[nextIndex];
    // Interpolate the timeUs within the range represented by the table entries.
    double interpolatePercent = prevInTableBytes == nextInTableBytes ? 0
        : (percent - prevInTableBytes) / (nextInTableBytes - prevInTableBytes);
    return prevTimeUs + Math.round(interpolatePercent * (nextTimeUs - prevTimeUs));
  }

  @Override
  public audio.seek.SeekMap.SeekPoints getSeekPoints(long timeUs) {
    if (!isSeekable()) {
      // Without a table, every time maps to time 0 at the first byte after the initial offset.
      return new audio.seek.SeekMap.SeekPoints(new SeekPoint(0, dataStartPosition + initialOffset));
    }
    timeUs = Util.constrainValue(timeUs, 0, durationUs);
    double percentTime = (timeUs * 100.0) / durationUs;
    double offsetPercent;
    if (percentTime <= 0.0) {
      offsetPercent = 0.0;
    } else if (percentTime >= 100.0) {
      offsetPercent = 256.0;
    } else {
      // percentTime is between 0 and 100.
      int tableIndex = (int) percentTime;
      long[]tableOfContents = Assertions.checkStateNotNull(this.tableOfContents);
      // Example: percentTime 12.5, table[12] = 30 and table[13] = 34 give offsetPercent 32. With
      // dataSize 1_024_000 that is 128_000 bytes past dataStartPosition.
      double offsetLow = tableOfContents[tableIndex];
      // The range 0 to 256 for the next value isn't a bug; the next value read into a byte would
      // wrap to zero so the range of values is one greater than a byte.
      double offsetHigh = tableIndex == 99 ? 256 : tableOfContents[tableIndex + 1];
      // Linearly interpolate offsetPercent given the remainder of percentTime that isn't covered
      // by tableIndex.
      offsetPercent = offsetLow + (offsetHigh - offsetLow) * (percentTime - tableIndex);
    }
    // Convert offsetPercent from a percentage of 256 into a proportion of dataSize bytes, then add
    // this on to dataStartPosition to arrive at the corresponding byte position.
    long position = dataStartPosition + Util.constrainValue(Math.round((offsetPercent / 256.0) * dataSize),
        initialOffset, dataSize - 1);
    return new audio.seek.SeekMap.SeekPoints(new SeekPoint(timeUs, position));
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public long getEndPosition() {
    return endPosition;
  }
}
