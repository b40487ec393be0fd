// Stand-in for the Agora RTC SDK (io.agora.rtc2; the served AAR's engine is native code): face beautification settings.
package io.agora.rtc2.video;

public class BeautyOptions {
    public int lighteningContrastLevel = 1;
    public float lighteningLevel;
    public float smoothnessLevel;
    public float rednessLevel;
}
