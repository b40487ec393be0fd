/*
 * Gives every ZegoAudioRoomDelegate callback an empty body, so a subclass or anonymous class can
 * override only the events it needs and ignore the rest. ZegoEngineManager extends it to react to
 * disconnects and stream updates.
 */
package com.melnerio.core.manager.zego;

import com.zego.zegoaudioroom.ZegoAudioRoomDelegate;
import com.zego.zegoaudioroom.ZegoAudioStream;
import com.zego.zegoaudioroom.ZegoAudioStreamType;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

public class ZegoAudioRoomDelegateWrapper implements ZegoAudioRoomDelegate {

    @Override
    public void onKickOut(int reason, String roomID, String customReason) {

    }

    @Override
    public void onDisconnect(int i, String s) {

    }

    /**
     * Empty here, so an override that calls super, as ZegoEngineManager does, gets no extra
     * behaviour from this class.
     */
    @Override
    public void onStreamUpdate(ZegoAudioStreamType zegoAudioStreamType, ZegoAudioStream zegoAudioStream) {

    }

    @Override
    public void onStreamExtraInfoUpdated(ZegoAudioStream[] zegoAudioStreams, String s) {

    }

    @Override
    public void onRecvCustomCommand(String userID, String userName, String content, String roomID) {

    }

    @Override
    public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] roomMessageList) {

    }

    @Override
    public void onRecvBigRoomMessage(String roomId, ZegoBigRoomMessage[] messageList) {

    }

    @Override
    public void onUserUpdate(ZegoUserState[] zegoUserStates, int i) {

    }

    @Override
    public void onUpdateOnlineCount(String roomID, int count) {

    }
}
