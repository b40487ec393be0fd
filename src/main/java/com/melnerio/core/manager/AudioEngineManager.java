/*
 * Single shared front end that forwards audio calls to whichever IAudioEngine backend is currently
 * selected. initRtcEngine, directly or through startRtcEngine, stores one backend singleton in a
 * single field, and every other method forwards to it. Until a backend is chosen, the forwarding
 * methods do nothing or return 0 or false, and a few of them also log an error. startRtcEngine
 * runs a fixed order: leave the old channel, pick a backend from a string, join the current room's
 * channel, then take the audience role.
 */
package com.melnerio.core.manager;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.melnerio.core.manager.agora.RtcEngineManager;
import com.melnerio.core.manager.trtc.TRtcEngineManager;
import com.melnerio.core.manager.zego.ZegoEngineManager;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.utils.LogUtils;

public class AudioEngineManager {

    private static final String TAG = "AudioEngineManager";
    /**
     * Null until initRtcEngine runs. Choosing another backend only replaces this reference; the
     * old backend is not released here.
     */
    private IAudioEngine iAudioEngine;

    private AudioEngineManager() {
    }

    /**
     * Holder-class idiom: the instance is created when Helper is first initialized, and JVM class
     * initialization makes that creation thread-safe.
     */
    public static AudioEngineManager get() {
        return Helper.getInstance();
    }

    public void adjustAudioMixingVolume(int volume) {
        if (iAudioEngine == null) {
            return;
        }
        iAudioEngine.adjustAudioMixingVolume(volume);
    }

    public void adjustRecordingSignalVolume(int volume) {
        if (iAudioEngine == null) {
            return;
        }
        iAudioEngine.adjustRecordingSignalVolume(volume);
    }

    public void connectOtherRoom(String channel, long uid) {
        if (iAudioEngine != null) {
            iAudioEngine.connectOtherRoom(channel, uid);
        }
    }

    public void disconnectOtherRoom() {
        if (iAudioEngine != null) {
            iAudioEngine.disconnectOtherRoom();
        }
    }

    /**
     * Returns 0 when no backend is chosen, which callers cannot tell apart from a real position of
     * 0.
     */
    public int getAudioMixingCurrentPosition() {
        if (iAudioEngine == null) {
            return 0;
        }
        return iAudioEngine.getAudioMixingCurrentPosition();
    }

    public int getAudioMixingDuration() {
        if (iAudioEngine == null) {
            return 0;
        }
        return iAudioEngine.getAudioMixingDuration();
    }

    /**
     * Any type other than ZEGO and TRTC, including AGORA_QUICKNESS and QTT_AUDIO, falls back to
     * RtcEngineManager. A null type throws NullPointerException at the switch.
     */
    public void initRtcEngine(EngineType type) {
        switch (type) {
            case TYPE_ZEGO:
                iAudioEngine = ZegoEngineManager.get();
                break;

            case TYPE_TRTC:
                iAudioEngine = TRtcEngineManager.get();
                break;

            default:
                iAudioEngine = RtcEngineManager.get();
                break;
        }
    }

    /**
     * Without a backend this logs an error and answers false, so false here does not prove the
     * user is a broadcaster.
     */
    public boolean isAudienceRole() {
        if (iAudioEngine == null) {
            AbsNimLog.e(TAG, "isAudienceRole called before Audio engine init!!!!");
            return false;
        } else {
            return iAudioEngine.isAudienceRole();
        }
    }

    public boolean isEnableLoopBack() {
        return (iAudioEngine != null && iAudioEngine.isEnableLoopBack());
    }

    public boolean isMute() {
        if (iAudioEngine == null) {
            AbsNimLog.e(TAG, "isMute called before Audio engine init!!!!");
            return false;
        } else {
            return iAudioEngine.isMute();
        }
    }

    public boolean isRemoteMute() {
        if (iAudioEngine == null) {
            AbsNimLog.e(TAG, "isRemoteMute called before Audio engine init!!!!");
            return false;
        } else {
            return iAudioEngine.isRemoteMute();
        }
    }

    /**
     * Forwards to the backend's enterChannel. If no backend has been chosen, the call is silently
     * skipped.
     */
    public void joinChannel(long channelId, long uid) {
        if (iAudioEngine == null) {
            return;
        }
        iAudioEngine.enterChannel(channelId, uid);
    }

    public void leaveChannel() {
        if (iAudioEngine == null) {
            return;
        }
        iAudioEngine.leaveChannel();
    }

    public int pauseAudioMixing() {
        if (iAudioEngine == null) {
            return 0;
        }
        return iAudioEngine.pauseAudioMixing();
    }

    public void reEnterChannel(long channelId, long uid) {
        if (iAudioEngine == null) {
            return;
        }
        iAudioEngine.reEnterChannel(channelId, uid);
    }

    public void resetChannel() {
        if (iAudioEngine == null) {
            return;
        }
        iAudioEngine.resetChannel();
    }

    public int resumeAudioMixing() {
        if (iAudioEngine == null) {
            return 0;
        }
        return iAudioEngine.resumeAudioMixing();
    }

    public void setMute(boolean muted) {
        if (iAudioEngine == null) {
            return;
        }
        iAudioEngine.setMute(muted);
    }

    public void setRemoteMute(boolean remoteMute) {
        if (iAudioEngine == null) {
            return;
        }
        iAudioEngine.setRemoteMute(remoteMute);
    }

    /**
     * Returns false both when no backend is chosen and when the backend reports failure.
     */
    public boolean setRole(int type) {
        return (iAudioEngine != null && iAudioEngine.setRole(type));

    }

    /**
     * Without a backend this returns 0, which the interface describes as a successful call.
     */
    public int startAudioMixing(String filePath, boolean loopback, int replace) {
        if (iAudioEngine == null) {
            return 0;
        }
        return iAudioEngine.startAudioMixing(filePath, loopback, replace);
    }

    /**
     * 加入rtc 房间
     * @param uid
     * @param type
     */
    public void startRtcEngine(long uid, String type) {
        LogUtils.d("audioSdkType= " + type);
        // Uses the shared current room. With no room the method returns at once, without leaving
        // the old channel or switching backends.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // The old channel is left on the previous backend before switching, so that engine does
        // not stay connected once another one takes over.
        if (iAudioEngine != null) {
            iAudioEngine.leaveChannel();
        }
        // A null type defaults to Agora, and any unrecognized string falls to the same branch. For
        // example, "trtc" selects TRtcEngineManager but "TRTC" does not, because the string switch
        // is case-sensitive.
        String audioSdkType = "shengwang";
        if (type != null) {
            audioSdkType = type;
        }
        switch (audioSdkType) {
            case "zego":
                initRtcEngine(EngineType.TYPE_ZEGO);
                break;
            case "trtc":
                initRtcEngine(EngineType.TYPE_TRTC);
                break;
            default:
                initRtcEngine(EngineType.TYPE_AGORA);
                break;
        }
        // Joins using the room id as the channel id, then requests the audience role (2). The
        // result of setRole is ignored.
        joinChannel(roomInfo.getRoomId(), uid);
        setRole(BaseEngine.ROLE_AUDIENCE);
    }

    public int stopAudioMixing() {
        if (iAudioEngine == null) {
            return 0;
        }
        return iAudioEngine.stopAudioMixing();
    }

    public void switchLoopBack(boolean isChecked) {
        if (iAudioEngine == null) {
            AbsNimLog.e(TAG, "switchLoopBack called before Audio engine init!!!!");
        } else {
            iAudioEngine.switchLoopBack(isChecked);
        }
    }

    public void setRemoteMute(long uid, boolean mute) {
        if (iAudioEngine == null) {
            return;
        }
        iAudioEngine.setRemoteMute(uid, mute);
    }

    private static final class Helper {

        private final static AudioEngineManager INSTANCE = new AudioEngineManager();

        static AudioEngineManager getInstance() {
            return INSTANCE;
        }
    }


}
