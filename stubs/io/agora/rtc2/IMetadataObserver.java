// Stand-in for the Agora RTC SDK (io.agora.rtc2; the served AAR's engine is native code): receives media metadata.
package io.agora.rtc2;

public interface IMetadataObserver {
}
