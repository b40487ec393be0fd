// Stand-in for the Agora RTC SDK (io.agora.rtc2; the served AAR's engine is native code): video encoding settings.
package io.agora.rtc2.video;

public class VideoEncoderConfiguration {
    public VideoDimensions dimensions = new VideoDimensions(640, 360);
    public int frameRate = 15;
    public int bitrate = 0;
    public ORIENTATION_MODE orientationMode = ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE;

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_ADAPTIVE, ORIENTATION_MODE_FIXED_LANDSCAPE, ORIENTATION_MODE_FIXED_PORTRAIT
    }

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
