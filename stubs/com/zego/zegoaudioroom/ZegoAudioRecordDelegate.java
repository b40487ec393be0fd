// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): receives recorded audio.
package com.zego.zegoaudioroom;

public interface ZegoAudioRecordDelegate {
}
