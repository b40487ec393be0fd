// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): big-endian reader over a byte array.
package com.google.android.exoplayer2.util;

public final class ParsableByteArray {
    private final byte[] data;
    private int position;

    public ParsableByteArray(byte[] data) {
        this.data = data;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xff;
    }

    public int readInt() {
        return readUnsignedByte() << 24 | readUnsignedByte() << 16 | readUnsignedByte() << 8 | readUnsignedByte();
    }

    public long readUnsignedInt() {
        return readInt() & 0xffffffffL;
    }

    public int readUnsignedIntToInt() {
        int result = readInt();
        if (result < 0) {
            throw new IllegalStateException("Top bit not zero: " + result);
        }
        return result;
    }
}
