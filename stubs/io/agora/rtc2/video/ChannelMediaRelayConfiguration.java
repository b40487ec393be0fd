// Stand-in for the Agora RTC SDK (io.agora.rtc2; the served AAR's engine is native code): where a channel's media is relayed to.
package io.agora.rtc2.video;

public class ChannelMediaRelayConfiguration {
}
