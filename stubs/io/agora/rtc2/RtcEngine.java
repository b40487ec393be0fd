// Stand-in for the Agora RTC SDK (io.agora.rtc2; the served AAR's engine is native code): an in-process
// voice engine. There is no media server here, so a channel holds only the local user: joining, leaving,
// roles, mutes and volume reports (the microphone's level through AudioRecord) work on this device, and
// audio mixing plays a file by the clock.
package io.agora.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RtcEngine {
    private static RtcEngine instance;

    /**
     * Handler callbacks come on the main thread here, or straight on the caller's thread for
     * mixing state changes, unlike the SDK, which calls them on its own worker thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private final HostAudio mic = new HostAudio();
    private String channel;
    private int uid;
    private long joinedAt;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean localMuted;
    private int recordingVolume = 100;
    private int volumeInterval;

    private String mixingPath;
    private int mixingDuration;
    private int mixingCycles;
    private int mixingPosition;
    private long mixingResumedAt = -1;

    private final Runnable volumeReport = new Runnable() {
        @Override
        public void run() {
            if (channel == null || volumeInterval <= 0) {
                return;
            }
            int level = role == Constants.CLIENT_ROLE_BROADCASTER && !localMuted ? mic.micLevel(255) * recordingVolume / 100 : 0;
            IRtcEngineEventHandler.AudioVolumeInfo local = new IRtcEngineEventHandler.AudioVolumeInfo();
            local.uid = 0;
            local.volume = Math.min(255, level);
            // vad is 1 for any captured sound and reportVad is ignored, unlike the SDK, which
            // detects voice and fills vad only when reportVad is true.
            local.vad = level > 0 ? 1 : 0;
            handler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{local}, local.volume);
            main.postDelayed(this, volumeInterval);
        }
    };

    private final Runnable mixingEnd = new Runnable() {
        @Override
        public void run() {
            mixingPosition = 0;
            if (mixingCycles < 0 || --mixingCycles > 0) {
                mixingResumedAt = SystemClock.uptimeMillis();
                main.postDelayed(this, mixingDuration);
            } else {
                clearMixing();
                handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_ALL_LOOPS_COMPLETED);
            }
        }
    };

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("invalid appId (error " + Constants.ERR_INVALID_APP_ID + ")");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance.mic.closeMic();
            instance = null;
        }
    }

    /** Joins the channel as uid (0: the engine picks one); onJoinChannelSuccess follows. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            // Being in a channel already gives -5 here, where the SDK rejects the join with -17.
            return -Constants.ERR_REFUSED;
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : (int) (SystemClock.uptimeMillis() & 0x7fffffff);
        joinedAt = SystemClock.elapsedRealtime();
        final String joined = channel;
        final int joinedUid = uid;
        main.post(() -> handler.onJoinChannelSuccess(joined, joinedUid, 0));
        if (volumeInterval > 0) {
            main.postDelayed(volumeReport, volumeInterval);
        }
        return Constants.ERR_OK;
    }

    public int leaveChannel() {
        if (channel == null) {
            return Constants.ERR_OK;
        }
        stopAudioMixing();
        main.removeCallbacks(volumeReport);
        mic.closeMic();
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = 1;
        channel = null;
        main.post(() -> handler.onLeaveChannel(stats));
        return Constants.ERR_OK;
    }

    public int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        this.role = role;
        return Constants.ERR_OK;
    }

    public int muteLocalAudioStream(boolean muted) {
        localMuted = muted;
        return Constants.ERR_OK;
    }

    /** Remote streams: there are none on this host, so nothing is played either way. */
    public int muteRemoteAudioStream(int uid, boolean muted) {
        return Constants.ERR_OK;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return Constants.ERR_OK;
    }

    public int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        recordingVolume = volume;
        return Constants.ERR_OK;
    }

    /** Reports every interval ms (0 or less: never) each speaker's volume through onAudioVolumeIndication. */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeInterval = interval;
        main.removeCallbacks(volumeReport);
        if (channel != null && interval > 0) {
            main.postDelayed(volumeReport, interval);
        }
        return Constants.ERR_OK;
    }

    /** Ear monitoring plays the voice back into headphones, which this host doesn't have. */
    public int enableInEarMonitoring(boolean enabled) {
        return Constants.ERR_OK;
    }

    /** Plays the file into the channel cycle times (-1: forever), from startPos ms. */
    public int startAudioMixing(String filePath, boolean loopback, int cycle, int startPos) {
        // loopback is ignored here; in the SDK, true plays the file only locally, not into the
        // channel.
        stopMixingQuietly();
        int duration = (int) HostAudio.durationOf(filePath);
        if (duration <= 0 || cycle == 0) {
            handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_FAILED, Constants.AUDIO_MIXING_REASON_CAN_NOT_OPEN);
            return duration <= 0 ? -Constants.ERR_FAILED : -Constants.ERR_INVALID_ARGUMENT;
        }
        mixingPath = filePath;
        mixingDuration = duration;
        mixingCycles = cycle;
        mixingPosition = Math.max(0, Math.min(startPos, duration));
        mixingResumedAt = SystemClock.uptimeMillis();
        // No sound is decoded or played, unlike the SDK; this timer only fires where the file
        // would end, e.g. after 25000 ms for a 30000 ms file from startPos 5000.
        main.postDelayed(mixingEnd, duration - mixingPosition);
        handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_PLAYING, 0);
        return Constants.ERR_OK;
    }

    public int stopAudioMixing() {
        if (mixingPath == null) {
            return Constants.ERR_OK;
        }
        stopMixingQuietly();
        handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER);
        return Constants.ERR_OK;
    }

    public int pauseAudioMixing() {
        if (mixingPath == null || mixingResumedAt < 0) {
            return -Constants.ERR_NOT_READY;
        }
        mixingPosition = getAudioMixingCurrentPosition();
        mixingResumedAt = -1;
        main.removeCallbacks(mixingEnd);
        handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_PAUSED, 0);
        return Constants.ERR_OK;
    }

    public int resumeAudioMixing() {
        if (mixingPath == null || mixingResumedAt >= 0) {
            return -Constants.ERR_NOT_READY;
        }
        mixingResumedAt = SystemClock.uptimeMillis();
        main.postDelayed(mixingEnd, mixingDuration - mixingPosition);
        handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_PLAYING, 0);
        return Constants.ERR_OK;
    }

    public int adjustAudioMixingVolume(int volume) {
        if (volume < 0 || volume > 100) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        // The volume is checked but never stored or applied, where the SDK sets the mixing volume.
        return Constants.ERR_OK;
    }

    /** Length of the playing file in ms, or a negative error when none plays. */
    public int getAudioMixingDuration() {
        return mixingPath == null ? -Constants.ERR_NOT_READY : mixingDuration;
    }

    public int getAudioMixingCurrentPosition() {
        if (mixingPath == null) {
            return -Constants.ERR_NOT_READY;
        }
        if (mixingResumedAt < 0) {
            return mixingPosition;
        }
        return (int) Math.min(mixingDuration, mixingPosition + SystemClock.uptimeMillis() - mixingResumedAt);
    }

    private void stopMixingQuietly() {
        main.removeCallbacks(mixingEnd);
        clearMixing();
    }

    private void clearMixing() {
        mixingPath = null;
        mixingResumedAt = -1;
        mixingPosition = 0;
    }
}
