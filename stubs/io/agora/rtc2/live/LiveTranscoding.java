// Stand-in for the Agora RTC SDK (io.agora.rtc2; the served AAR's engine is native code): the layout of a mixed stream pushed to a CDN.
package io.agora.rtc2.live;

import java.util.ArrayList;

public class LiveTranscoding {
    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;
    public int videoGop = 30;
    public AudioSampleRateType audioSampleRate = AudioSampleRateType.TYPE_48000;
    public int audioBitrate = 48;
    public int audioChannels = 1;
    private final ArrayList<TranscodingUser> users = new ArrayList<>();

    public ArrayList<TranscodingUser> getUsers() {
        return users;
    }

    public enum AudioSampleRateType {
        TYPE_32000(32000), TYPE_44100(44100), TYPE_48000(48000);

        private final int value;

        AudioSampleRateType(int value) {
            this.value = value;
        }

        public static int getValue(AudioSampleRateType type) {
            return type.value;
        }
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
    }
}
