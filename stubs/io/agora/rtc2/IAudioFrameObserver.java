// Stand-in for the Agora RTC SDK (io.agora.rtc2; the served AAR's engine is native code): receives raw audio frames.
package io.agora.rtc2;

public interface IAudioFrameObserver {
}
