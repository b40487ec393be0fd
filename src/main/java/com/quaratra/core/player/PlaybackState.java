package com.quaratra.core.player;

/**
 * Where a player is: nothing loaded (or stopped), loading, ready to play, or at the end.
 */
public enum PlaybackState {
    IDLE,
    BUFFERING,
    READY,
    ENDED
}
