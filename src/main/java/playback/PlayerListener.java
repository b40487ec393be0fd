package playback;

import com.quaratra.core.player.PlaybackState;

/**
 * Hears a video player change state.
 */
public interface PlayerListener {

    default void onPlaybackStateChanged(PlaybackState state) {
    }
}
