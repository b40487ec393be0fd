// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): measures, every cycle, the level of the stream
// this device publishes (the microphone, through AudioRecord) and of the streams it plays (there are none
// here: no media server).
package com.zego.zegoavkit2.soundlevel;

import android.os.Handler;
import android.os.Looper;

import io.agora.rtc2.HostAudio;

public class ZegoSoundLevelMonitor {
    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final HostAudio mic = new HostAudio();
    private IZegoSoundLevelCallback callback;
    private int cycle = 200;
    private boolean started;
    private volatile String captureStream;

    private final Runnable measure = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            IZegoSoundLevelCallback cb = callback;
            String stream = captureStream;
            if (cb != null) {
                if (stream != null) {
                    ZegoSoundLevelInfo captured = new ZegoSoundLevelInfo();
                    captured.streamID = stream;
                    captured.soundLevel = mic.micLevel(100);
                    cb.onCaptureSoundLevelUpdate(captured);
                }
                cb.onSoundLevelUpdate(new ZegoSoundLevelInfo[0]);
            }
            main.postDelayed(this, cycle);
        }
    };

    public static ZegoSoundLevelMonitor getInstance() {
        return INSTANCE;
    }

    /** The measuring period, 100 to 3000 ms. */
    public void setCycle(int ms) {
        cycle = Math.max(100, Math.min(3000, ms));
    }

    public void setCallback(IZegoSoundLevelCallback callback) {
        this.callback = callback;
    }

    public boolean start() {
        if (!started) {
            started = true;
            main.postDelayed(measure, cycle);
        }
        return true;
    }

    public void stop() {
        started = false;
        main.removeCallbacks(measure);
        mic.closeMic();
    }

    /** Set by the audio room: the stream it publishes with the microphone on, or null. */
    public void setCaptureStream(String streamId) {
        captureStream = streamId;
        if (streamId == null) {
            mic.closeMic();
        }
    }
}
