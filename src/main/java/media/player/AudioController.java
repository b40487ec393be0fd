/*
 * Keeps one shared controller around an AudioPlayer created in init. The state field records why
 * toggle interrupted playback, so resume can undo it: 2 after a pause, 1 after stopping a
 * preparing player, 0 otherwise.
 */
package media.player;

public class AudioController {

  private AudioPlayer player;
  private int state = 0;

  public static AudioController getInstance() {
    return ManagerHolder.INSTANCE;
  }

  public AudioPlayer getPlayer() {
    return player;
  }

  public void init() {
    player = new AudioPlayer();
    player.init();
  }

  public void stop() {
    if (player != null) {
      player.release();
    }
  }

  public void toggle(ToggleCallback callback) {
    // Uses the singleton's player, so init must have run on getInstance() before any toggle or
    // resume.
    if (getInstance().getPlayer().isPlaying()) {
      getInstance().getPlayer().pause();
      state = 2;
    } else if (getInstance().getPlayer().isPreparing()) {
      getInstance().getPlayer().stop();
      state = 1;
    }
    if (callback != null) {
      callback.onToggled(state);
    }
  }

  public void resume(ResumeCallback callback) {
    if (state == 2) {
      getInstance().getPlayer().resume();
    } else if (state == 1) {
      getInstance().getPlayer().replay();
    }
    if (callback != null) {
      callback.onResumed(state);
    }
    // Cleared only after the callback, so the callback still sees why playback was interrupted.
    state = 0;
  }

  private static final class ManagerHolder {

    public static final AudioController INSTANCE = new AudioController();
  }

  public interface ToggleCallback {

    void onToggled(int state);
  }

  public interface ResumeCallback {

    void onResumed(int state);
  }
}
