// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): an audio stream in the room.
package com.zego.zegoaudioroom;

public class ZegoAudioStream {
    private final String streamId;

    public ZegoAudioStream(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamId() {
        return streamId;
    }
}
