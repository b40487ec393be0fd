/*
 * Drives the Zego audio-room SDK as the BaseEngine implementation: enterChannel builds a fresh
 * room, media player and sound-level monitor, then logs in, and leaveChannel or resetChannel tear
 * them down again. Room delegate callbacks start or stop playing remote streams and record their
 * IDs in playStreamIdSet, which per-user remote mute later searches. Sound-level callbacks map
 * stream IDs to uids and mic positions, collect speaking positions in the shared
 * speakQueueMembersPosition list and post them as a room event. Music mixing goes through the
 * ZegoMediaPlayer, and isMusicPlaying, isMute and isRemoteMute are kept in step so a later login
 * can reapply them. Most public methods do nothing when the room or player is null, so calls
 * before enterChannel or after leaving are ignored.
 */
package com.melnerio.core.manager.zego;

import android.text.TextUtils;
import android.util.Log;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.BaseEngine;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.music.model.PlayerModel;
import com.melnerio.core.utils.LogUtils;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.NumberUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.zego.zegoaudioroom.ZegoAudioLivePublisherDelegate;
import com.zego.zegoaudioroom.ZegoAudioRoom;
import com.zego.zegoaudioroom.ZegoAudioStream;
import com.zego.zegoaudioroom.ZegoAudioStreamType;
import com.zego.zegoavkit2.ZegoMediaPlayer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import config.AnimationConfig;

/**
 * @desc 即构SDKManager
 */
public class ZegoEngineManager extends BaseEngine {

    private final static String TAG = "ZegoEngineManager";
    private ZegoAudioRoom zegoAudioRoom;
    private ZegoMediaPlayer zegoMediaPlayer;
    /**
     * Latest local capture level, written by the capture callback and re-added in each remote
     * sound-level round; volatile so writes from setMute and the capture callback are seen by the
     * remote-level callback, and null after muting.
     */
    private volatile ZegoSoundLevelInfo mySoundLevel;
    /**
     * Stream IDs currently being played, added and removed in onStreamUpdate; playStreamIdByUid
     * searches it to mute or unmute one user.
     */
    private final Set<String> playStreamIdSet = new HashSet<>();

    /**
     * Holder whose INSTANCE is created when Helper is first loaded, which happens on the first
     * get() call.
     */
    private static final class Helper {
        private static final ZegoEngineManager INSTANCE = new ZegoEngineManager();

        static ZegoEngineManager getInstance() {
            return INSTANCE;
        }
    }

    public static ZegoEngineManager get() {
        return Helper.getInstance();
    }

    private ZegoEngineManager() {
    }

    @Override
    public void setChatRoomOnlineStatus(boolean status) {
    }

    /**
     * 创建即构SDK实体
     */
    private void initZegoAudioRoom() {
        // Global SDK settings are applied before the room object is created and initWithAppId
        // runs; setUser reads uid, so enterChannel must set it first.
        ZegoAudioRoom.setUseTestEnv(false);
        ZegoLiveRoom.setTestEnv(false);
        Log.e(TAG, "initRtcEngine: Env: " + false);
        ZegoAudioRoom.setVerbose(false);
        ZegoAudioRoom.setUser(String.valueOf(uid), String.valueOf(uid));
        ZegoLiveRoom.setConfig("adapt_to_system_karaoke=" + (enableLoopBack ? "true" : "false"));
        ZegoLiveRoom.setConfig("audio_encoder_samplerate=48000");
        ZegoAudioRoom.setAudioDeviceMode(2);
        zegoAudioRoom = new ZegoAudioRoom();
        boolean zegoSDKInitSuc = zegoAudioRoom.initWithAppId(AnimationConfig.appId, AnimationConfig.appKey, BasicConfig.INSTANCE.getAppContext());
        System.out.println("init Zego App: " + zegoSDKInitSuc);
        // With manual publish and play, streams start only through the startPublish and startPlay
        // calls in this class, for example in onStreamUpdate and setRole.
        zegoAudioRoom.setManualPublish(true);
        zegoAudioRoom.setManualPlay(true);
        zegoAudioRoom.enableAEC(true);
        zegoAudioRoom.enableAECWhenHeadsetDetected(true);
        zegoAudioRoom.enableAGC(true);
        zegoAudioRoom.enableDTX(true);
        zegoAudioRoom.enableLoopback(enableLoopBack);
        zegoAudioRoom.setAudioBitrate(128000);
        zegoAudioRoom.setAudioRoomDelegate(new ZegoAudioRoomDelegateWrapper() {

            @Override
            public void onDisconnect(int i, String s) {
                IMNetEaseManager.postRoomEvent(new RoomEvent().setEvent(27));
            }

            @Override
            public void onStreamUpdate(ZegoAudioStreamType zegoAudioStreamType, ZegoAudioStream zegoAudioStream) {
                super.onStreamUpdate(zegoAudioStreamType, zegoAudioStream);
                // Any type other than ZEGO_AUDIO_STREAM_ADD is treated as a removal: the stream is
                // stopped and dropped from playStreamIdSet.
                boolean play = zegoAudioStreamType == ZegoAudioStreamType.ZEGO_AUDIO_STREAM_ADD;
                playStreamId(zegoAudioStream.getStreamId(), play);
                if (play) {
                    playStreamIdSet.add(zegoAudioStream.getStreamId());
                } else {
                    playStreamIdSet.remove(zegoAudioStream.getStreamId());
                }
                LogUtils.d("ZegoAudioStreamType=" + zegoAudioStreamType.name() + "  zegoAudioStream=" + zegoAudioStream.getStreamId());
            }

        });

        zegoAudioRoom.setAudioPublisherDelegate(new ZegoAudioLivePublisherDelegate() {
            @Override
            public void onPublishStateUpdate(int i, String s, HashMap<String, Object> hashMap) {
                // A non-zero state code makes the publisher retry through restartPublishStream; a
                // zero code leaves publishing alone.
                if (i != 0) {
                    zegoAudioRoom.restartPublishStream();
                }
            }

            @Override
            public void onPublishQualityUpdate(String s, ZegoPublishStreamQuality zegoPublishStreamQuality) {

            }
        });

        // Reports arrive once per cycle of 600 as set here; onCaptureSoundLevelUpdate covers the
        // local microphone and onSoundLevelUpdate the played remote streams.
        ZegoSoundLevelMonitor.getInstance().setCycle(600);
        ZegoSoundLevelMonitor.getInstance().setCallback(new IZegoSoundLevelCallback() {
            @Override
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
                // Clears the shared list so the event posted below holds only the local speaker's
                // position.
                if (speakQueueMembersPosition.size() > 0) {
                    speakQueueMembersPosition.clear();
                }

                mySoundLevel = zegoSoundLevelInfo;
                if (zegoSoundLevelInfo.soundLevel > 0) {
                    addToSpeakerList(zegoSoundLevelInfo);
                    IMNetEaseManager.get().getChatRoomEventObservable()
                            .onNext(new RoomEvent()
                                    .setEvent(13)
                                    .setMicPositionList(speakQueueMembersPosition));
                }
            }

            @Override
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {

                // Without a current room, getMicPosition would return Integer.MIN_VALUE for every
                // entry, so the round is skipped and the list is left as it is.
                if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                    return;
                }
                if (speakQueueMembersPosition.size() > 0) {
                    speakQueueMembersPosition.clear();
                }

                // Re-adds the local speaker from the last capture report, because the list was
                // just cleared; mySoundLevel is null after muting.
                if (mySoundLevel != null && mySoundLevel.soundLevel > 0) {
                    addToSpeakerList(mySoundLevel);
                }

                // On a null or empty array no event is posted, even if the local speaker was just
                // added.
                if (zegoSoundLevelInfos == null || zegoSoundLevelInfos.length == 0) {
                    return;
                }

                for (ZegoSoundLevelInfo zegoSoundLevelInfo : zegoSoundLevelInfos) {
                    LogUtils.d("soundLevel=" + zegoSoundLevelInfo.soundLevel);
                    if (zegoSoundLevelInfo.soundLevel > 0) {
                        addToSpeakerList(zegoSoundLevelInfo);
                    }
                }

                // Posts the deduplicated positions: a local speaker on position 0 and one remote
                // speaker on 3 give positions 0 and 3. An empty list means nobody spoke above
                // level zero.
                IMNetEaseManager.get().getChatRoomEventObservable()
                        .onNext(new RoomEvent()
                                .setEvent(13)
                                .setMicPositionList(speakQueueMembersPosition));
            }
        });

        ZegoSoundLevelMonitor.getInstance().start();
        // Releases the player left over from an earlier enterChannel before replacing it, because
        // leaveChannel uninits the player but keeps the reference.
        if (zegoMediaPlayer != null) {
            zegoMediaPlayer.uninit();
        }
        zegoMediaPlayer = new ZegoMediaPlayer();
        zegoMediaPlayer.init(1, 0);
        zegoMediaPlayer.setEventWithIndexCallback(new ZegoMediaPlayerCallbackWrapper() {

            @Override
            public void onPlayEnd(int i) {
                super.onPlayEnd(i);
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                        .setEvent(28));
            }
        });
    }

    /**
     * 从媒体服务器订阅或者取消订阅某个音频流
     *
     * @param streamID The the stream id
     * @param play     true：订阅 , false：取消订阅
     */
    public void playStreamId(String streamID, boolean play) {
        // Before enterChannel or after leaving there is no room, so the request is dropped.
        if (zegoAudioRoom == null) {
            return;
        }
        if (play) {
            zegoAudioRoom.startPlay(streamID);
        } else {
            zegoAudioRoom.stopPlay(streamID);
        }
    }

    /**
     * Compares each tracked stream's uid with the given one and acts on the first match only; if
     * nothing matches, nothing happens. IDs without a uid field give -1 and empty ones give -2, so
     * they can only match those values.
     */
    public void playStreamIdByUid(long uid, boolean play) {
        for (String streamID : playStreamIdSet) {
            long streamUid = getUidFromSteamID(streamID);
            if (uid == streamUid) {
                playStreamId(streamID, play);
                break;
            }
        }
    }

    /**
     * 从streamID获得用户uid
     *
     * @param streamID The stream id
     * @return uid，如果返回-1，表示无法获取uid，如果返回-2，表示无效的streamID
     */
    private int getUidFromSteamID(String streamID) {
        if (TextUtils.isEmpty(streamID)) {
            return -2; // Invalid Argument
        }
        // Takes the second dash-separated field: "s-123-a" splits into s, 123 and a, and yields
        // NumberUtils.parseInt("123"). A string without a dash gives -1.
        String[] fields = streamID.split("-");
        if (fields.length <= 1) {
            return -1;
        }
        return NumberUtils.parseInt(fields[1]);
    }

    /**
     * 返回的是具体一个麦位
     */
    public int getMicPosition(ZegoSoundLevelInfo value) {
        // Integer.MIN_VALUE marks "no position", both here when there is no room and in the lookup
        // result checked below.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Integer.MIN_VALUE;
        }
        int uid = getUidFromSteamID(value.streamID);
        // A parsed uid of 0 is replaced by the current user's uid before the mic position lookup.
        if (uid == 0) {
            uid = (int) AuthModel.get().getCurrentUid();
        }
        int micPosition = AvRoomDataManager.get().getMicPosition(uid);
        // A current user who holds no mic position is switched to role 2, which stops publishing
        // unless muted; a remote user without a position has their stream stopped instead.
        if (micPosition == Integer.MIN_VALUE && uid == AuthModel.get().getCurrentUid()) {
            setRole(2);
        }
        if (micPosition == Integer.MIN_VALUE && uid != AuthModel.get().getCurrentUid()) {
            playStreamId(value.streamID, false);
        }

        LogUtils.d("uid=" + uid + "----micPosition=" + micPosition);
        return micPosition;
    }

    /**
     * 加入到说话name列表中
     */
    private void addToSpeakerList(ZegoSoundLevelInfo speaker) {
        // Resolving the position may stop publishing or stop a remote stream as a side effect;
        // Integer.MIN_VALUE results are not added, and positions already in the list are skipped.
        int micPosition = getMicPosition(speaker);
        LogUtils.d("soundLevel=" + speaker.soundLevel + "micPosition=" + micPosition);
        if (micPosition == Integer.MIN_VALUE) {
            return;
        }
        if (!speakQueueMembersPosition.contains(micPosition)) {
            speakQueueMembersPosition.add(micPosition);
        }
    }

    @Override
    public void enterChannel(long channelId, long optionalUid) {
        // uid is stored before initZegoAudioRoom because setUser reads it, and init must run
        // before loginRoom because it creates zegoAudioRoom.
        this.uid = optionalUid;
        this.initZegoAudioRoom();
        zegoAudioRoom.loginRoom(String.valueOf(channelId), (i) -> {
            // The login callback may arrive after leaveChannel or resetChannel has set the room to
            // null, so it returns early in that case.
            if (zegoAudioRoom == null) return;

            if (i == 0) {
                // Reapplies the mute and speaker flags kept from before login, and restarts the
                // current track if music was flagged as playing.
                zegoAudioRoom.enableMic(!isMute);
                zegoAudioRoom.enableSpeaker(!isRemoteMute);
                if (isMusicPlaying) {
                    startAudioMixing(PlayerModel.get().getCurrent().getLocalUri(), false, 1);
                }
            } else {
                LogUtils.e("Zego onLoginCompletion: code: " + i);
                // A failed login is logged and sent to Bugly as a caught exception carrying the
                // code and channel.
                CrashReport.postCatchedException(new Throwable("enterChannel failed zegoCode = " + i + "channelId = " + channelId));
            }
        });
    }

    @Override
    public void reEnterChannel(long channelId, long optionalUid) {

    }

    @Override
    public void leaveChannel() {
        if (zegoAudioRoom != null) {
            stopAudioMixing();
            // Delegates are detached before logout so no callbacks reach this manager for the room
            // being left.
            removeCallbacks();
            zegoAudioRoom.logoutRoom();
            zegoAudioRoom = null;
            // Errors from stopping the monitor, including a missing native library, are swallowed
            // so the flag reset below still runs.
            try {
                ZegoSoundLevelMonitor.getInstance().stop();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (UnsatisfiedLinkError e) {
                // ignore
            }
        }
        if (zegoMediaPlayer != null) {
            zegoMediaPlayer.uninit();
        }

        // Flags are reset so the next enterChannel starts unmuted, with the speaker on and as a
        // non-audience role.
        isMute = false;
        isRemoteMute = false;
        needRecord = false;
        isAudienceRole = false;
    }


    @Override
    public void resetChannel() {
        // Unlike leaveChannel, this keeps the media player, sound monitor and flags, and does not
        // stop music.
        if (zegoAudioRoom != null) {
            removeCallbacks();
            zegoAudioRoom.logoutRoom();
            zegoAudioRoom = null;
        }
    }

    /**
     * Requires a non-null zegoAudioRoom, and both callers check for it first; every delegate slot
     * is cleared, including ones this class never sets.
     */
    private void removeCallbacks() {
        zegoAudioRoom.setAudioRoomDelegate(null);
        zegoAudioRoom.setAudioPublisherDelegate(null);
        zegoAudioRoom.setAudioPlayerDelegate(null);
        zegoAudioRoom.setAudioLiveEventDelegate(null);
        zegoAudioRoom.setAudioRecordDelegate(null);
        zegoAudioRoom.setAudioDeviceEventDelegate(null);
        zegoAudioRoom.setAudioAVEngineDelegate(null);
    }

    @Override
    public void disconnectOtherRoom() {

    }

    @Override
    public void connectOtherRoom(String token, long channelId) {

    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, int replace) {
        if (zegoMediaPlayer == null) {
            return -1;
        }
        if (TextUtils.isEmpty(filePath)) {
            return -1;
        }
        // Stops any current track first so the new file replaces it.
        zegoMediaPlayer.stop();
        zegoMediaPlayer.start(filePath, loopback);
        // Returns -1 without a player or file path and 0 otherwise; isMusicPlaying lets
        // enterChannel restart the track after login.
        isMusicPlaying = true;
        return 0;
    }


    @Override
    public int stopAudioMixing() {
        if (zegoMediaPlayer != null){
            zegoMediaPlayer.stop();
            isMusicPlaying = false;
        }
        return 0;
    }

    @Override
    public int pauseAudioMixing() {
        if (zegoMediaPlayer == null) {
            return -1;
        }
        zegoMediaPlayer.pause();
        // Pausing clears isMusicPlaying, so a later login does not restart the paused track.
        isMusicPlaying = false;
        return 0;
    }

    @Override
    public int resumeAudioMixing() {
        if (zegoMediaPlayer == null) {
            return -1;
        }

        // A position above 0 means a paused track that can be resumed; otherwise the current
        // PlayerModel track is started from the beginning.
        if (zegoMediaPlayer.getCurrentDuration() > 0) {
            zegoMediaPlayer.resume();
        } else {
            startAudioMixing(PlayerModel.get().getCurrent().getLocalUri(), false, 1);
        }
        isMusicPlaying = true;
        return 0;
    }

    @Override
    public void setASMRMode(boolean ASMRMode) {

    }

    @Override
    public void adjustAudioMixingVolume(int volume) {
        if (zegoMediaPlayer == null) return;
        zegoMediaPlayer.setVolume(getZegoVolumeByLinearValue(volume));
    }

    @Override
    public void adjustRecordingSignalVolume(int volume) {
        if (zegoAudioRoom == null) return;
        zegoAudioRoom.setCaptureVolume(getZegoVolumeByLinearValue(volume));
    }

    /**
     * Maps a 0 to 100 slider to the SDK volume through decibels: 20·log10(progress/100) is clamped
     * to [-40, 0] and then mapped piecewise. For 50: -6.02 dB is above -15, so -6.02/30+1 = 0.799,
     * giving 79. For 10: -20 dB gives (-20+35)/40 = 0.375, giving 37. For 0: -Infinity is clamped
     * to -40, giving 0. Values over 100 clamp to 0 dB, giving 100.
     */
    private static int getZegoVolumeByLinearValue(int progress) {
        float ratio = (float) progress / 100;
        float decibel = (float) Math.log10(ratio) * 20;
        if (decibel > 0) {
            decibel = 0;
        } else if (decibel < -40) {
            decibel = -40;
        }

        if (decibel > -15) {
            decibel = decibel / 30 + 1; // (0.5,1]
        } else if (decibel > -27) {
            decibel = (decibel + 35) / 40; // (0.2,0.5]
        } else {
            decibel = (decibel + 40) / 65; // [0,0.2]
        }
        return (int) (100 * decibel);
    }

    @Override
    public int getAudioMixingDuration() {
        if (zegoMediaPlayer == null) {
            return -1;
        }
        // The player's long duration is cast to int; -1 is returned when there is no player.
        return (int) zegoMediaPlayer.getDuration();
    }

    @Override
    public int getAudioMixingCurrentPosition() {
        if (zegoMediaPlayer == null) {
            return -1;
        }
        return (int) zegoMediaPlayer.getCurrentDuration();
    }

    @Override
    public boolean setRole(int role) {
        if (zegoAudioRoom == null) {
            return false;
        }
        // While muted, role changes are ignored, yet true is still returned whenever a room
        // exists; role 1 starts publishing, role 2 stops it, and other values do nothing.
        if (!isMute) {
            if (role == 1) {
                zegoAudioRoom.startPublish();
            } else if (role == 2) {
                zegoAudioRoom.stopPublish();
            }
        }
        return true;
    }

    @Override
    public void setRemoteMute(long uid, boolean mute) {
        // Resumes or stops playing the stream tracked for this uid; a uid with no tracked stream
        // is ignored.
        playStreamIdByUid(uid, !mute);
    }

    @Override
    public void setMute(boolean mute) {
        // Requires both the room and the player, so calls made before enterChannel do not record
        // the mute state.
        if (zegoAudioRoom == null || zegoMediaPlayer == null) {
            return;
        }

        zegoAudioRoom.enableMic(!mute);
        if (mute) {
            zegoAudioRoom.stopPublish();
            isMute = true;
            // Clearing the last capture level keeps the muted user out of the next remote
            // sound-level round.
            mySoundLevel = null;
        } else {
            zegoAudioRoom.startPublish();
            isMute = false;
        }
    }

    @Override
    public boolean isEnableLoopBack() {
        return false;
    }

    @Override
    public void setRemoteMute(boolean isRemoteMute) {
        if (zegoAudioRoom == null) {
            return;
        }
        // The flag changes only if the SDK accepts enableSpeaker, so it matches the speaker state
        // the SDK applied.
        if (zegoAudioRoom.enableSpeaker(!isRemoteMute)) {
            this.isRemoteMute = isRemoteMute;
        }
    }

    @Override
    public void switchLoopBack(boolean open) {
        super.switchLoopBack(open);
    }
}
