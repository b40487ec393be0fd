// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): whether a stream came or went.
package com.zego.zegoaudioroom;

public enum ZegoAudioStreamType {
    ZEGO_AUDIO_STREAM_ADD, ZEGO_AUDIO_STREAM_DELETE
}
