// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): told of audio device errors.
package com.zego.zegoaudioroom;

public interface ZegoAudioDeviceEventDelegate {
}
