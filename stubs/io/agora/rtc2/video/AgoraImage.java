// Stand-in for the Agora RTC SDK (io.agora.rtc2; the served AAR's engine is native code): an image placed on the video (a watermark).
package io.agora.rtc2.video;

public class AgoraImage {
    public String url;
    public int x;
    public int y;
    public int width;
    public int height;
}
