package com.melnerio.core.manager;

/**
 * Contract for each RTC engine. AudioEngineManager holds exactly one implementation at a time and
 * calls it only when non-null.
 */
public interface IAudioEngine {

    /**
     * Gets current status of audio broadcasting,stopped or not.
     *
     * @return True if is stopped.
     */
    boolean isAudienceRole();

    /**
     * BaseEngine stores the switchLoopBack flag in enableLoopBack, but leaves this getter to
     * subclasses.
     */
    boolean isEnableLoopBack();


    /**
     * Gets mute status,muted or not.
     *
     * @return mute status.
     */
    boolean isMute();

    boolean isRemoteMute();

    /**
     * joinChannel the channel when the audio channelKey gotten.
     * @param uid
     */
    void enterChannel(long channelId, long uid);


    /**
     * Called when an user has finished chatting in the chat room.
     */
    void leaveChannel();

    /**
     * AudioEngineManager returns 0 for this, resume and stop when no engine is set.
     */
    int pauseAudioMixing();

    /**
     * rejoinChannel the channel.
     *
     * @param uid
     */
    void reEnterChannel(long channelId, long uid);


    void resetChannel();

    int resumeAudioMixing();

    /**
     * Stops or broadcasts the audio.
     */
    void setMute(boolean isMute);

    /**
     * Overload without a uid; the per-uid form is setRemoteMute(long, boolean).
     */
    void setRemoteMute(boolean isRemoteMute);

    /**
     * Changes audio role.
     *
     * @param role Role of player.
     */
    boolean setRole(int role);


    void setASMRMode(boolean isASMRMode);

    void setChatRoomOnlineStatus(boolean isOnline);

    /**
     * 调整混音里本地用户所听到的音量
     * <p>
     * 该方法调整本地用户所听到的混音音量大小。
     *
     * @param volume 混音音量。取值范围为 [0,400]: 100: 混音后的原始音量，默认值。 400: 原始音量的 4 倍(自带溢出保护)
     */
    void adjustAudioMixingVolume(int volume);

    /**
     * 调整录音音量
     *
     * @param volume 录音信号音量。可以在 [0,400] 范围进行调节:
     *               <p>
     *               400: 原始音量的 4 倍(自带溢出保护)
     *               100: 原始音量(默认)
     *               0: 静音
     */
    void adjustRecordingSignalVolume(int volume);

    /**
     * AudioEngineManager returns 0 when no engine is set.
     */
    int getAudioMixingCurrentPosition();

    /**
     * 获取音乐文件时长
     * <p>
     * 获取音乐文件时长
     *
     * @return 音乐文件时长，单位： 毫秒
     */
    int getAudioMixingDuration();

    /**
     * 开始播放伴奏
     *
     * @param filePath 音频文件的绝对路径。支持的格式为 MP3、MP1、WMA 和 AAC 等。
     *                 如果传入 null，必须通过 resume() 开始播放伴奏
     * @param loopback true: 只有 本地用户 才能听到播放的音乐文件
     *                 false: 本地用户 和 远端用户 都可以听到播放的音乐文件
     * @param replace  音乐文件循环播放次数，取值范围为 [0,∞]:
     *                 0: 不播放, 1: 播放一次(默认), 2: 播放两次，...
     * @return 0 方法调用成功
     * < 0 方法调用失败
     */
    int startAudioMixing(String filePath, boolean loopback, int replace);

    int stopAudioMixing();

    void switchLoopBack(boolean isChecked);

    /**
     * AudioEngineManager passes a channel name and a uid here, in that order.
     */
    void connectOtherRoom(String roomId, long roomdId);

    void disconnectOtherRoom();

    void setRemoteMute(long uid, boolean mute);
}
