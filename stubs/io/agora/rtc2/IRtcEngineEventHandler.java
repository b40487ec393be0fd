// Stand-in for the Agora RTC SDK (io.agora.rtc2; the served AAR's engine is native code): what the engine
// reports back, and the value types it reports.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onError(int err) {
    }

    /** Each speaker's volume (0-255; uid 0 is the local user) and the mixed volume. */
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onAudioMixingStateChanged(int state, int reason) {
    }

    public static class RtcStats {
        public int totalDuration;
        public int txBytes;
        public int rxBytes;
        public int txKBitRate;
        public int rxKBitRate;
        public int txAudioKBitRate;
        public int rxAudioKBitRate;
        public int txVideoKBitRate;
        public int rxVideoKBitRate;
        public int lastmileDelay;
        public int users;
        public double cpuAppUsage;
        public double cpuTotalUsage;
    }

    public static class LocalVideoStats {
        public int sentBitrate;
        public int sentFrameRate;
        public int encodedFrameWidth;
        public int encodedFrameHeight;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int width;
        public int height;
        public int receivedBitrate;
        public int rendererOutputFrameRate;
        public int rxStreamType;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
    }
}
