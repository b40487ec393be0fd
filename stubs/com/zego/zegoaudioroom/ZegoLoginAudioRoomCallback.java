// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): told how logging in to a room ended (0: logged in).
package com.zego.zegoaudioroom;

public interface ZegoLoginAudioRoomCallback {
    void onLoginCompletion(int errorCode);
}
