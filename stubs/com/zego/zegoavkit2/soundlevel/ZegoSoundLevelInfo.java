// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): the sound level of one stream.
package com.zego.zegoavkit2.soundlevel;

public class ZegoSoundLevelInfo {
    public String streamID;
    /** 0 to 100. */
    public float soundLevel;
}
