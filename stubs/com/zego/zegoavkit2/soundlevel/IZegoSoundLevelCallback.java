// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): receives the sound levels the monitor measures.
package com.zego.zegoavkit2.soundlevel;

public interface IZegoSoundLevelCallback {
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] played);

    void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo captured);
}
