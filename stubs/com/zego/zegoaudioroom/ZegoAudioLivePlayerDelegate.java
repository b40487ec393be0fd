// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): told of the streams it plays.
package com.zego.zegoaudioroom;

public interface ZegoAudioLivePlayerDelegate {
}
