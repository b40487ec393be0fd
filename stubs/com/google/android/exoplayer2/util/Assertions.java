// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): state checks.
package com.google.android.exoplayer2.util;

public final class Assertions {
    private Assertions() {
    }

    public static <T> T checkStateNotNull(T reference) {
        if (reference == null) {
            throw new IllegalStateException();
        }
        return reference;
    }
}
