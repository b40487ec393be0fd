// Stand-in for the Agora RTC SDK (io.agora.rtc2; the served AAR's engine is native code): where a watermark sits in each orientation.
package io.agora.rtc2.video;

public class WatermarkOptions {
    public Rectangle positionInLandscapeMode = new Rectangle();
    public Rectangle positionInPortraitMode = new Rectangle();

    public static class Rectangle {
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
