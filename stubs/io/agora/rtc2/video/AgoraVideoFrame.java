// Stand-in for the Agora RTC SDK (io.agora.rtc2; the served AAR's engine is native code): a video frame the app pushes in.
package io.agora.rtc2.video;

public class AgoraVideoFrame {
    public int format;
    public long timeStamp;
    public int stride;
    public int height;
    public int textureID;
    public javax.microedition.khronos.egl.EGLContext eglContext10;
    public android.opengl.EGLContext eglContext14;
    public byte[] buf;
    public int rotation;
}
