/*
 * Wraps a MediaPlayer for one source at a time and relays its events to a PlayerListener through a
 * Handler. playSource tears down any earlier player and prepares asynchronously; once prepared, it
 * starts playback and a 500 ms progress tick. stop keeps the listener and source so replay can
 * start them again, while reset also forgets both.
 */
package media.player;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

public class AudioPlayer {

  private MediaPlayer player;
  private PlayerListener listener;
  private boolean looping;
  private String sourcePath;
  private boolean preparing = false;
  private boolean paused = false;

  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1: {
          if (listener != null) {
            listener.onError("播放出错了");
          }
        }
        break;
        case 2: {
          if (listener != null && player != null) {
            listener.onPlaying(player.getCurrentPosition());
          }
          // Reposts itself every 500 ms; only removeMessages(2) in handleCompletion, stop and
          // reset ends the loop.
          sendEmptyMessageDelayed(2, 500);
        }
        break;
        case 3: {
          preparing = false;
          if (listener != null) {
            listener.onCompletion();
          }
        }
        break;
        case 4: {
          preparing = false;
          if (listener != null) {
            listener.onPrepared();
          }
          // Starts the progress loop once preparation has been reported.
          handler.sendEmptyMessage(2);
        }
        break;
        default:
          break;
      }
    }
  };

  public static AudioPlayer getInstance() {
    return PlayerHolder.INSTANCE;
  }

  public void init() {
    // no-op
  }

  private void handlePrepared(MediaPlayer mediaPlayer) {
    if (player != null) {
      player.start();
    }
    preparing = false;
    handler.sendEmptyMessage(4);
  }

  private boolean handleError(MediaPlayer mediaPlayer, int what, int extra) {
    handler.sendEmptyMessage(1);
    // Returning false lets MediaPlayer also call the completion listener, per the platform
    // contract.
    return false;
  }

  private void handleCompletion(MediaPlayer mediaPlayer) {
    // Progress ticks are removed before completion is posted, so no onPlaying follows
    // onCompletion.
    handler.removeMessages(2);
    handler.sendEmptyMessage(3);
  }

  public void pause() {
    if (player == null) {
      return;
    }
    if (isPlaying()) {
      player.pause();
      paused = true;
    }
  }

  public void resume() {
    if (player == null) {
      return;
    }
    player.start();
    paused = false;
  }

  public void play(String source, PlayerListener listener) {
    playSource(source, false, listener);
  }

  public void playSource(String source, boolean loop, PlayerListener listener) {
    // Releases any earlier player and clears the listener and source, so both are set again below.
    reset();
    this.listener = listener;
    if (listener != null) {
      listener.onStart();
    }
    this.sourcePath = source;
    this.looping = loop;
    player = new MediaPlayer();
    player.setLooping(looping);
    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    try {
      // A failed setDataSource is only logged; prepareAsync then throws from the idle state and is
      // reported through message 1.
      player.setDataSource(source);
    } catch (IOException e) {
      e.printStackTrace();
    }
    preparing = true;
    try {
      player.prepareAsync();
    } catch (Exception e) {
      e.printStackTrace();
      preparing = false;
      handler.sendEmptyMessage(1);
    }
    player.setOnPreparedListener(mp -> handlePrepared(mp));
    player.setOnErrorListener((mp, what, extra) -> handleError(mp, what, extra));
    player.setOnCompletionListener(mp -> handleCompletion(mp));
  }

  public void replay() {
    if (listener == null) {
      return;
    }
    if (TextUtils.isEmpty(sourcePath)) {
      return;
    }
    // The arguments are read before playSource's reset clears these fields, so the same source,
    // looping flag and listener are reused.
    playSource(sourcePath, looping, listener);
  }

  /**
   * Unlike reset, this keeps listener and sourcePath, so AudioController can later call replay.
   */
  public void stop() {
    handler.removeMessages(2);
    if (player != null) {
      if (player.isPlaying()) {
        player.stop();
      }
      player.setOnErrorListener(null);
      player.setOnPreparedListener(null);
      player.setOnCompletionListener(null);
      player.release();
      player = null;
    }
    preparing = false;
  }

  public void reset() {
    handler.removeMessages(2);
    if (player != null) {
      if (preparing) {
        player.setOnPreparedListener(null);
        player.setOnErrorListener(null);
        player.setOnCompletionListener(null);
      }
      // stop is called only once playback has started; the player is released either way.
      if (player.isPlaying() && !preparing) {
        player.stop();
      }
      player.release();
      player = null;
    }
    preparing = false;
    paused = false;
    listener = null;
    sourcePath = null;
  }

  public void destroy() {
    reset();
  }

  public void release() {
    reset();
  }

  public boolean isPlaying() {
    return player != null && player.isPlaying();
  }

  public boolean isPaused() {
    return paused;
  }

  public boolean isPreparing() {
    return preparing;
  }

  public long getDuration() {
    return player == null ? 0 : player.getDuration();
  }

  private static final class PlayerHolder {

    public static final AudioPlayer INSTANCE = new AudioPlayer();
  }
}
