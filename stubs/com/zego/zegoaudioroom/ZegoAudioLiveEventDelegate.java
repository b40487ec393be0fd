// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): told of live events.
package com.zego.zegoaudioroom;

public interface ZegoAudioLiveEventDelegate {
}
