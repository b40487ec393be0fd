/*
 * Extends Agora's IRtcEngineEventHandler with empty bodies for a set of further callbacks. This
 * lets TRTCEngineAdapter report through Agora's event shape, and a subclass such as
 * TRtcEngineManager's handler overrides only what it needs.
 */
package com.melnerio.core.manager.trtc;

import io.agora.rtc2.IRtcEngineEventHandler;

/**
 * What TRTCEngineAdapter reports, in the form of Agora's engine events: the events Agora's handler
 * has, and the rest as no-ops to override.
 */
public abstract class IRTCEngineHandler extends IRtcEngineEventHandler {

    /**
     * Each method here does nothing by default, so an event no subclass overrides is dropped
     * silently.
     */
    public void onWarning(int warn) {
    }

    public void onActiveSpeaker(int uid) {
    }

    public void onApiCallExecuted(int error, String api, String result) {
    }

    public void onAudioEffectFinished(int soundId) {
    }

    /**
     * Delay and lost arrive as short, unlike the int fields in the other callbacks.
     */
    public void onAudioQuality(int uid, int quality, short delay, short lost) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    public void onCameraReady() {
    }

    /**
     * Connect and disconnect results carry an err code and errMsg text; with the empty bodies, a
     * failed cross-room connect is not noticed.
     */
    public void onConnectOtherRoom(int uid, int err, String errMsg) {
    }

    public void onDisConnectOtherRoom(int err, String errMsg) {
    }

    public void onConnectionInterrupted() {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstRemoteAudioDecoded(int uid, int elapsed) {
    }

    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    /**
     * Message data arrives as a raw byte array together with the sender's uid and stream id;
     * onStreamMessageError instead reports the error with missed and cached counts.
     */
    public void onStreamMessage(int uid, int streamId, byte[] data) {
    }

    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
    }

    public void onStreamPublished(String url, int error) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }
}
