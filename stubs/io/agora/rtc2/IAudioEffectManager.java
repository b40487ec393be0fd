// Stand-in for the Agora RTC SDK (io.agora.rtc2; the served AAR's engine is native code): the audio effect player's interface.
package io.agora.rtc2;

public interface IAudioEffectManager {
}
