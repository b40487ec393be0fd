// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): an in-process audio room. There is no media
// server here, so a room holds only the local user: logging in and out, publishing the microphone, mic
// and speaker switches work on this device, and the sound level monitor measures what is published.
package com.zego.zegoaudioroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;

import java.util.HashMap;

public class ZegoAudioRoom {
    private static String userID;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialised;
    private String roomID;
    private boolean publishing;
    private boolean micEnabled = true;
    private ZegoAudioRoomDelegate roomDelegate;
    private ZegoAudioLivePublisherDelegate publisherDelegate;

    public static void setUseTestEnv(boolean useTestEnv) {
    }

    public static void setVerbose(boolean verbose) {
    }

    public static void setUser(String userID, String userName) {
        ZegoAudioRoom.userID = userID;
    }

    public static void setAudioDeviceMode(int mode) {
    }

    public boolean initWithAppId(long appID, byte[] appSign, Context context) {
        initialised = appID != 0 && appSign != null && appSign.length > 0;
        return initialised;
    }

    public void setManualPublish(boolean manual) {
    }

    public void setManualPlay(boolean manual) {
    }

    public void enableAEC(boolean enable) {
    }

    public void enableAECWhenHeadsetDetected(boolean enable) {
    }

    public void enableAGC(boolean enable) {
    }

    public void enableDTX(boolean enable) {
    }

    public void enableLoopback(boolean enable) {
    }

    public void setAudioBitrate(int bitrate) {
    }

    public void setCaptureVolume(int volume) {
    }

    public void setAudioRoomDelegate(ZegoAudioRoomDelegate delegate) {
        roomDelegate = delegate;
    }

    public void setAudioPublisherDelegate(ZegoAudioLivePublisherDelegate delegate) {
        publisherDelegate = delegate;
    }

    public void setAudioPlayerDelegate(ZegoAudioLivePlayerDelegate delegate) {
    }

    public void setAudioLiveEventDelegate(ZegoAudioLiveEventDelegate delegate) {
    }

    public void setAudioRecordDelegate(ZegoAudioRecordDelegate delegate) {
    }

    public void setAudioDeviceEventDelegate(ZegoAudioDeviceEventDelegate delegate) {
    }

    public void setAudioAVEngineDelegate(ZegoAudioAVEngineDelegate delegate) {
    }

    /** Logs in; the callback gets 0, or an error when the SDK wasn't initialised or no user was set. */
    public boolean loginRoom(String roomID, ZegoLoginAudioRoomCallback callback) {
        final int error = !initialised ? 10000105 : userID == null || userID.isEmpty() ? 10000101 : 0;
        if (error == 0) {
            this.roomID = roomID;
        }
        main.post(() -> callback.onLoginCompletion(error));
        return true;
    }

    public boolean logoutRoom() {
        stopPublish();
        roomID = null;
        return true;
    }

    /** Publishes the microphone as the stream "s-" + user id; the publisher delegate is told. */
    public boolean startPublish() {
        if (roomID == null) {
            return false;
        }
        publishing = true;
        final String stream = streamId();
        updateMonitor();
        main.post(() -> {
            if (publisherDelegate != null) {
                publisherDelegate.onPublishStateUpdate(0, stream, new HashMap<>());
            }
        });
        return true;
    }

    public void stopPublish() {
        publishing = false;
        updateMonitor();
    }

    public void restartPublishStream() {
        if (publishing) {
            startPublish();
        }
    }

    /** Remote streams: there are none on this host, so there is nothing to play. */
    public boolean startPlay(String streamID) {
        return roomID != null;
    }

    public boolean stopPlay(String streamID) {
        return roomID != null;
    }

    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        updateMonitor();
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        return true;
    }

    private String streamId() {
        return "s-" + userID;
    }

    private void updateMonitor() {
        ZegoSoundLevelMonitor.getInstance().setCaptureStream(roomID != null && publishing && micEnabled ? streamId() : null);
    }
}
