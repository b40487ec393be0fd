// Stand-in for the Tencent TRTC SDK (com.tencent.liteav, not served here): voice and music effects.
// Music tracks play by the clock (their length read from the file's metadata) and tell their observer
// when they start and end.
package com.tencent.liteav.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import io.agora.rtc2.HostAudio;

import java.util.HashMap;
import java.util.Map;

public class TXAudioEffectManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, Track> tracks = new HashMap<>();
    private final Map<Integer, TXMusicPlayObserver> observers = new HashMap<>();
    private int captureVolume = 100;

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        /** How many more times the track repeats after the first play (-1: forever). */
        public int loopCount;
        public boolean publish;
        public long startTimeMS;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    private final class Track implements Runnable {
        final int id;
        final long duration;
        int loopsLeft;
        long position;
        long resumedAt = -1;

        Track(int id, long duration, int loopsLeft, long position) {
            this.id = id;
            this.duration = duration;
            this.loopsLeft = loopsLeft;
            this.position = position;
        }

        long position() {
            return resumedAt < 0 ? position : Math.min(duration, position + SystemClock.uptimeMillis() - resumedAt);
        }

        void play() {
            resumedAt = SystemClock.uptimeMillis();
            main.postDelayed(this, duration - position);
        }

        void pause() {
            position = position();
            resumedAt = -1;
            main.removeCallbacks(this);
        }

        /** The end of the track: it plays again while loops are left, else it is done. */
        @Override
        public void run() {
            position = 0;
            if (loopsLeft != 0) {
                if (loopsLeft > 0) {
                    loopsLeft--;
                }
                play();
                return;
            }
            tracks.remove(id);
            TXMusicPlayObserver observer = observers.get(id);
            if (observer != null) {
                observer.onComplete(id, 0);
            }
        }
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        if (observer == null) {
            observers.remove(id);
        } else {
            observers.put(id, observer);
        }
    }

    public boolean startPlayMusic(AudioMusicParam param) {
        stopPlayMusic(param.id);
        long duration = getMusicDurationInMS(param.path);
        TXMusicPlayObserver observer = observers.get(param.id);
        if (duration <= 0) {
            if (observer != null) {
                observer.onStart(param.id, -1);
            }
            return false;
        }
        Track track = new Track(param.id, duration, param.loopCount, Math.max(0, Math.min(param.startTimeMS, duration)));
        tracks.put(param.id, track);
        track.play();
        if (observer != null) {
            observer.onStart(param.id, 0);
        }
        return true;
    }

    public void stopPlayMusic(int id) {
        Track track = tracks.remove(id);
        if (track != null) {
            main.removeCallbacks(track);
        }
    }

    public void pausePlayMusic(int id) {
        Track track = tracks.get(id);
        if (track != null && track.resumedAt >= 0) {
            track.pause();
        }
    }

    public void resumePlayMusic(int id) {
        Track track = tracks.get(id);
        if (track != null && track.resumedAt < 0) {
            track.play();
        }
    }

    public void seekMusicToPosInMS(int id, int pts) {
        Track track = tracks.get(id);
        if (track != null) {
            boolean playing = track.resumedAt >= 0;
            track.pause();
            track.position = Math.max(0, Math.min(pts, track.duration));
            if (playing) {
                track.play();
            }
        }
    }

    /** Where the track is, in ms, or -1 when it doesn't play. */
    public long getMusicCurrentPosInMS(int id) {
        Track track = tracks.get(id);
        return track == null ? -1 : track.position();
    }

    /** The file's length in ms, from its metadata, or -1 when it can't be read. */
    public long getMusicDurationInMS(String path) {
        long duration = HostAudio.durationOf(path);
        return duration > 0 ? duration : -1;
    }

    /** Ear monitoring plays the voice back into headphones, which this host doesn't have. */
    public void enableVoiceEarMonitor(boolean enable) {
    }

    public void setVoiceEarMonitorVolume(int volume) {
    }

    /** Capture volume, 0 to 100 (up to 150 boosts); it scales the local volume the engine reports. */
    public void setVoiceCaptureVolume(int volume) {
        captureVolume = volume;
    }

    public int getVoiceCaptureVolume() {
        return captureVolume;
    }
}
