// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): a media player that mixes a file into the
// published audio. It plays by the clock (the length read from the file's metadata) and tells its
// callback when it starts, pauses, resumes, stops and ends.
package com.zego.zegoavkit2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import io.agora.rtc2.HostAudio;

public class ZegoMediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private IZegoMediaPlayerWithIndexCallback callback;
    private int index;
    private String path;
    private boolean repeat;
    private long duration;
    private long position;
    private long resumedAt = -1;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            position = 0;
            if (repeat) {
                play();
                return;
            }
            path = null;
            resumedAt = -1;
            if (callback != null) {
                callback.onPlayEnd(index);
            }
        }
    };

    public void init(int type, int index) {
        this.index = index;
    }

    public void uninit() {
        stop();
        callback = null;
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        this.callback = callback;
    }

    public void start(String path, boolean repeat) {
        main.removeCallbacks(end);
        this.path = null;
        long length = HostAudio.durationOf(path);
        if (length <= 0) {
            if (callback != null) {
                callback.onPlayError(-1, index);
            }
            return;
        }
        this.path = path;
        this.repeat = repeat;
        duration = length;
        position = 0;
        play();
        if (callback != null) {
            callback.onLoadComplete(index);
            callback.onPlayStart(index);
        }
    }

    public void stop() {
        if (path == null) {
            return;
        }
        main.removeCallbacks(end);
        path = null;
        position = 0;
        resumedAt = -1;
        if (callback != null) {
            callback.onPlayStop(index);
        }
    }

    public void pause() {
        if (path == null || resumedAt < 0) {
            return;
        }
        position = getCurrentDuration();
        resumedAt = -1;
        main.removeCallbacks(end);
        if (callback != null) {
            callback.onPlayPause(index);
        }
    }

    public void resume() {
        if (path == null || resumedAt >= 0) {
            return;
        }
        play();
        if (callback != null) {
            callback.onPlayResume(index);
        }
    }

    /** Volume, 0 to 100 (the clock-driven playback has no sound to scale). */
    public void setVolume(int volume) {
    }

    /** The file's length in ms (0 when nothing plays). */
    public long getDuration() {
        return path == null ? 0 : duration;
    }

    /** The position in ms (0 when nothing plays). */
    public long getCurrentDuration() {
        if (path == null) {
            return 0;
        }
        return resumedAt < 0 ? position : Math.min(duration, position + SystemClock.uptimeMillis() - resumedAt);
    }

    private void play() {
        resumedAt = SystemClock.uptimeMillis();
        main.postDelayed(end, duration - position);
    }
}
