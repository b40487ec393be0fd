// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): told what happens in the room.
package com.zego.zegoaudioroom;

import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

public interface ZegoAudioRoomDelegate {
    void onKickOut(int reason, String roomID, String customReason);

    void onDisconnect(int errorCode, String roomID);

    void onStreamUpdate(ZegoAudioStreamType type, ZegoAudioStream stream);

    void onStreamExtraInfoUpdated(ZegoAudioStream[] streams, String roomID);

    void onRecvCustomCommand(String userID, String userName, String content, String roomID);

    void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messages);

    void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messages);

    void onUserUpdate(ZegoUserState[] users, int updateType);

    void onUpdateOnlineCount(String roomID, int count);
}
