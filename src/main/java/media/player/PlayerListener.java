/*
 * Playback events reported by AudioPlayer; onPlaying gets the current position in milliseconds.
 */
package media.player;

public interface PlayerListener {
  void onStart();
  void onError(String message);
  void onPrepared();
  void onPlaying(long progress);
  void onCompletion();
}
