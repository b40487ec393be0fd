// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): told when the audio engine starts and stops.
package com.zego.zegoaudioroom;

public interface ZegoAudioAVEngineDelegate {
}
