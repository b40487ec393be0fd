// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): a media format; the app only hands it on.
package com.google.android.exoplayer2;

public final class Format {
}
