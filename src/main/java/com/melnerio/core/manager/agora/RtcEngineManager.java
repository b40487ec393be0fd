/*
 * Runs the room's voice channel on one Agora RtcEngine, created on first use and held by a
 * process-wide singleton. The engine's callbacks keep the inRoom and isMusicPlaying flags from
 * BaseEngine current. They also turn volume reports into SPEAK_STATE_CHANGE room events that carry
 * seat positions, and post a finished event when music ends on its own. Mute, remote-mute and
 * loopback choices are kept in fields, so they can be set before the engine exists and are applied
 * again by enterChannel on each join. leaveChannel destroys the engine and resets the per-room
 * flags, so the next enterChannel builds a new one.
 */
package com.melnerio.core.manager.agora;

import android.text.TextUtils;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.BaseEngine;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.utils.LogUtils;
import com.melnerio.library.utils.config.BasicConfig;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

/**
 * The room's voice channel on Agora: joins the chat room's channel as the user's uid, speaks as a
 * broadcaster while on the mic and listens as an audience otherwise, reports who is speaking
 * (SPEAK_STATE_CHANGE with the seats) and plays music into the channel.
 */
public class RtcEngineManager extends BaseEngine {
    private static final String TAG = "RtcEngineManager";
    /** How often the engine reports who speaks, in ms. */
    private static final int VOLUME_INTERVAL = 600;

    private RtcEngine rtcEngine;

    /**
     * Holder idiom: INSTANCE is built the first time get() touches Helper, and JVM class
     * initialisation makes that happen once even with concurrent callers.
     */
    private static final class Helper {
        private static final RtcEngineManager INSTANCE = new RtcEngineManager();
    }

    public static RtcEngineManager get() {
        return Helper.INSTANCE;
    }

    private RtcEngineManager() {
    }

    /**
     * inRoom follows the engine's own join and leave callbacks rather than the calls made here, so
     * it turns true only once a join has actually succeeded.
     */
    private final IRtcEngineEventHandler handler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            inRoom = true;
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            inRoom = false;
        }

        @Override
        public void onError(int err) {
            LogUtils.e(TAG, "engine error " + err);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            onSpeakers(speakers);
        }

        @Override
        public void onAudioMixingStateChanged(int state, int reason) {
            // Only a stop whose reason is that all loops completed counts as the track ending by
            // itself; that clears isMusicPlaying and posts METHOD_ON_AUDIO_MIXING_FINISHED, while
            // a stop for any other reason posts nothing.
            if (state == Constants.AUDIO_MIXING_STATE_STOPPED && reason == Constants.AUDIO_MIXING_REASON_ALL_LOOPS_COMPLETED) {
                isMusicPlaying = false;
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.METHOD_ON_AUDIO_MIXING_FINISHED));
            }
        }
    };

    /** The seats of those speaking now; uid 0 is this user. */
    private void onSpeakers(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        // Without a current room there are no seats to map, so the report is dropped and the last
        // published list stays as it was.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        // The list is rebuilt on each report, so an empty list means nobody on a seat is speaking.
        // Example: uid 0 at volume 40, uid 77 at 0 and uid 88 at 12, with the current user on seat
        // 2 and 88 not seated, give [2].
        speakQueueMembersPosition.clear();
        for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
            if (speaker.volume <= 0) {
                continue;
            }
            // The local user arrives as uid 0, so it is swapped for the signed-in uid before the
            // seat lookup.
            long uid = speaker.uid == 0 ? AuthModel.get().getCurrentUid() : speaker.uid;
            int position = AvRoomDataManager.get().getMicPosition(uid);
            // Speakers without a seat are left out, and the contains check keeps a seat from being
            // listed twice.
            if (position != AvRoomDataManager.NO_POSITION && !speakQueueMembersPosition.contains(position)) {
                speakQueueMembersPosition.add(position);
            }
        }
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(RoomEvent.SPEAK_STATE_CHANGE).setMicPositionList(speakQueueMembersPosition));
    }

    /**
     * If creation throws, the error is logged and rtcEngine stays null, so callers that check for
     * null do nothing and the next call tries to create the engine again.
     */
    private RtcEngine engine() {
        if (rtcEngine == null) {
            try {
                // Agora knows an app by its app id; this build uses its package name.
                rtcEngine = RtcEngine.create(BasicConfig.INSTANCE.getAppContext(),
                        BasicConfig.INSTANCE.getAppContext().getPackageName(), handler);
            } catch (Exception e) {
                LogUtils.e(TAG, "engine not created: " + e.getMessage());
            }
        }
        return rtcEngine;
    }

    @Override
    public void enterChannel(long channelId, long uid) {
        RtcEngine engine = engine();
        if (engine == null) {
            return;
        }
        this.channelId = channelId;
        this.uid = uid;
        // Volume reports every VOLUME_INTERVAL ms with smoothing 3 feed onAudioVolumeIndication;
        // without this call no SPEAK_STATE_CHANGE events are posted.
        engine.enableAudioVolumeIndication(VOLUME_INTERVAL, 3, false);
        engine.enableInEarMonitoring(enableLoopBack);
        // Everyone joins as audience, and isAudienceRole is set to match; setRole later switches
        // the user to broadcaster.
        engine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        isAudienceRole = true;
        // No token is passed. The channel name is channelId in decimal, so 1024 becomes "1024".
        // The uid is narrowed to int, so only uids within int range keep their value.
        engine.joinChannel(null, String.valueOf(channelId), null, (int) uid);
        // Applies the remembered mute flags again, so mutes chosen before joining or before a
        // rejoin still hold.
        engine.muteLocalAudioStream(isMute);
        engine.muteAllRemoteAudioStreams(isRemoteMute);
    }

    @Override
    public void reEnterChannel(long channelId, long uid) {
        // Leaves but keeps the engine and every flag, then joins again through enterChannel, which
        // applies those flags again.
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
        enterChannel(channelId, uid);
    }

    @Override
    public void leaveChannel() {
        // Music is stopped before leaving. The engine is then destroyed and each per-room flag
        // reset, while enableLoopBack is left as it was and carries over to the next room.
        if (rtcEngine != null) {
            rtcEngine.stopAudioMixing();
            rtcEngine.leaveChannel();
        }
        RtcEngine.destroy();
        rtcEngine = null;
        inRoom = false;
        isMute = false;
        isRemoteMute = false;
        isAudienceRole = false;
        isMusicPlaying = false;
        needRecord = false;
        speakQueueMembersPosition.clear();
    }

    @Override
    public void resetChannel() {
        // Unlike leaveChannel, this keeps the engine, the mute flags and the role flag, and it
        // clears inRoom at once instead of waiting for onLeaveChannel.
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
        inRoom = false;
    }

    @Override
    public boolean setRole(int role) {
        if (rtcEngine == null) {
            return false;
        }
        // isAudienceRole is written before the engine call and stays written even if that call
        // fails. Any role other than ROLE_BROADCASTER goes to the engine as audience, and the
        // result is true only when the engine returns 0.
        isAudienceRole = role == ROLE_AUDIENCE;
        return rtcEngine.setClientRole(role == ROLE_BROADCASTER ? Constants.CLIENT_ROLE_BROADCASTER
                : Constants.CLIENT_ROLE_AUDIENCE) == 0;
    }

    @Override
    public void setMute(boolean mute) {
        // The flag is stored even without an engine, so enterChannel can apply it on the next
        // join.
        isMute = mute;
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(mute);
        }
    }

    @Override
    public void setRemoteMute(boolean remoteMute) {
        isRemoteMute = remoteMute;
        if (rtcEngine != null) {
            rtcEngine.muteAllRemoteAudioStreams(remoteMute);
        }
    }

    @Override
    public void setRemoteMute(long uid, boolean mute) {
        // Not kept in any flag, so a per-user mute does not survive reEnterChannel or
        // leaveChannel.
        if (rtcEngine != null) {
            rtcEngine.muteRemoteAudioStream((int) uid, mute);
        }
    }

    @Override
    public void setASMRMode(boolean isASMRMode) {
    }

    @Override
    public void setChatRoomOnlineStatus(boolean isOnline) {
    }

    @Override
    public boolean isEnableLoopBack() {
        return enableLoopBack;
    }

    @Override
    public void switchLoopBack(boolean isChecked) {
        // With no engine the choice reaches only BaseEngine; enterChannel applies enableLoopBack
        // when it next joins.
        super.switchLoopBack(isChecked);
        if (rtcEngine != null) {
            rtcEngine.enableInEarMonitoring(isChecked);
        }
    }

    @Override
    public void adjustAudioMixingVolume(int volume) {
        if (rtcEngine != null) {
            rtcEngine.adjustAudioMixingVolume(volume);
        }
    }

    @Override
    public void adjustRecordingSignalVolume(int volume) {
        if (rtcEngine != null) {
            rtcEngine.adjustRecordingSignalVolume(volume);
        }
    }

    @Override
    public int getAudioMixingCurrentPosition() {
        return rtcEngine == null ? 0 : rtcEngine.getAudioMixingCurrentPosition();
    }

    @Override
    public int getAudioMixingDuration() {
        return rtcEngine == null ? 0 : rtcEngine.getAudioMixingDuration();
    }

    /** Plays the file into the channel once (replace: cycle count, 1 plays once). */
    @Override
    public int startAudioMixing(String filePath, boolean loopback, int replace) {
        if (rtcEngine == null || TextUtils.isEmpty(filePath)) {
            return -1;
        }
        // Any playing track is stopped first, so only one plays at a time. The trailing 0 is the
        // start position, and isMusicPlaying turns true only on a 0 result. An empty path returns
        // -1 and leaves the current track untouched.
        rtcEngine.stopAudioMixing();
        int result = rtcEngine.startAudioMixing(filePath, loopback, replace, 0);
        isMusicPlaying = result == 0;
        return result;
    }

    @Override
    public int stopAudioMixing() {
        // The flag clears even with no engine, and 0 is returned then; pauseAudioMixing returns -1
        // in that case instead.
        isMusicPlaying = false;
        return rtcEngine == null ? 0 : rtcEngine.stopAudioMixing();
    }

    @Override
    public int pauseAudioMixing() {
        isMusicPlaying = false;
        return rtcEngine == null ? -1 : rtcEngine.pauseAudioMixing();
    }

    @Override
    public int resumeAudioMixing() {
        if (rtcEngine == null) {
            return -1;
        }
        // The flag is set before the engine answers, so it reads true even if resuming fails.
        isMusicPlaying = true;
        return rtcEngine.resumeAudioMixing();
    }

    @Override
    public void connectOtherRoom(String roomId, long roomUid) {
    }

    @Override
    public void disconnectOtherRoom() {
    }
}
