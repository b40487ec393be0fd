/*
 * Declares the Agora-style engine calls that TRTCEngineAdapter must answer, so TRtcEngineManager
 * can follow the same call sequence that RtcEngineManager uses on Agora's RtcEngine. Most methods
 * keep Agora's names and return an int status, and TRtcEngineManager treats 0 as success, as in
 * setRole and startAudioMixing. Parameters keep Agora's types where Agora has them, while some
 * calls take Tencent types or exist only here, such as the CDN player, sub-stream views and the
 * cross-room pair. There is no state or body here; each behaviour, including what every int result
 * means, comes from the subclass.
 */
package com.melnerio.core.manager.trtc;

import android.graphics.Bitmap;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import io.agora.rtc2.IAudioEffectManager;
import io.agora.rtc2.IAudioFrameObserver;
import io.agora.rtc2.IMetadataObserver;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.live.LiveTranscoding;
import io.agora.rtc2.video.AgoraImage;
import io.agora.rtc2.video.AgoraVideoFrame;
import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.CameraCapturerConfiguration;
import io.agora.rtc2.video.ChannelMediaRelayConfiguration;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.agora.rtc2.video.WatermarkOptions;

/**
 * The engine calls of the Agora RtcEngine API, which TRTCEngineAdapter answers over Tencent TRTC,
 * so an engine manager drives TRTC as it drives Agora.
 */
public abstract class BaseAdapterImpl {

    /**
     * Handlers use Agora's IRtcEngineEventHandler type, so an IRTCEngineHandler subclass such as
     * TRtcEngineManager's handler can be registered directly.
     */
    public abstract void addHandler(IRtcEngineEventHandler IRtcEngineEventHandler);

    public abstract void removeHandler(IRtcEngineEventHandler IRtcEngineEventHandler);

    public abstract int adjustAudioMixingPlayoutVolume(int volume);

    public abstract int adjustAudioMixingPublishVolume(int volume);

    /**
     * adjustAudioMixingVolume is the mixing volume call TRtcEngineManager forwards; the playout
     * and publish variants take the same single int volume.
     */
    public abstract int adjustAudioMixingVolume(int volume);

    public abstract int adjustPlaybackSignalVolume(int volume);

    /**
     * TRtcEngineManager passes the caller's volume here unchanged from its own method of the same
     * name.
     */
    public abstract int adjustRecordingSignalVolume(int volume);

    public abstract int enableWebSdkInteroperability(boolean enabled);

    public abstract int clearVideoWatermarks();

    public abstract int createDataStream(boolean reliable, boolean ordered);

    public abstract int disableAudio();

    public abstract int disableVideo();

    public abstract int enableAudio();

    /**
     * TRtcEngineManager calls this before each join with interval 600, smooth 3 and report_vad
     * false. The subclass must then deliver onAudioVolumeIndication to the registered handler, or
     * no speaking seats are reported.
     */
    public abstract int enableAudioVolumeIndication(int interval, int smooth, boolean report_vad);

    public abstract int enableDualStreamMode(boolean enabled);

    /**
     * Called on each join with the remembered loopback flag, and again whenever the user toggles
     * it.
     */
    public abstract int enableInEarMonitoring(boolean enabled);

    public abstract int enableLocalAudio(boolean enabled);

    public abstract int enableLocalVideo(boolean enabled);

    public abstract int enableSoundPositionIndication(boolean enabled);

    public abstract int enableVideo();

    /**
     * The return type is Agora's IAudioEffectManager interface, which TRTCEffectManager implements
     * over TRTC's effect manager.
     */
    public abstract IAudioEffectManager getAudioEffectManager();

    /**
     * TRtcEngineManager passes position and duration through as ints and answers 0 itself when no
     * adapter exists.
     */
    public abstract int getAudioMixingCurrentPosition();

    public abstract int getAudioMixingDuration();

    public abstract int getAudioMixingPlayoutVolume();

    public abstract int getAudioMixingPublishVolume();

    /**
     * The camera capability queries answer with a plain float or boolean, with no status code.
     */
    public abstract float getCameraMaxZoomFactor();

    public abstract boolean isCameraAutoFocusFaceModeSupported();

    public abstract boolean isCameraExposurePositionSupported();

    public abstract boolean isCameraFocusSupported();

    public abstract boolean isCameraTorchSupported();

    public abstract boolean isCameraZoomSupported();

    public abstract boolean isSpeakerphoneEnabled();

    /**
     * TRtcEngineManager passes null for token and optionalInfo, the room id in decimal as channel,
     * and its long uid narrowed to int. RoomIdHelper.getRoomId maps such a name to a number:
     * "1024" gives 1024, and a non-numeric name gives the roomUid passed in.
     */
    public abstract int joinChannel(String token, String channel, String optionalInfo, int optionalUid);

    public abstract int leaveChannel();

    /**
     * TRtcEngineManager applies the local and all-remote audio mutes again right after each join,
     * so these must accept calls made straight after joinChannel.
     */
    public abstract int muteAllRemoteAudioStreams(boolean muted);

    public abstract int muteAllRemoteVideoStreams(boolean muted);

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract int muteLocalVideoStream(boolean muted);

    /**
     * Per-user calls take an int uid, so callers narrow their long uids first.
     */
    public abstract int muteRemoteAudioStream(int uid, boolean mute);

    public abstract int muteRemoteVideoStream(int uid, boolean muted);

    public abstract int pauseAudioMixing();

    /**
     * Raw audio moves through caller-owned byte arrays, with a byte length when pulling and a
     * timestamp when pushing.
     */
    public abstract int pullPlaybackAudioFrame(byte[] data, int lengthInByte);

    public abstract int pushExternalAudioFrame(byte[] data, long timeStamp);

    public abstract boolean pushExternalVideoFrame(AgoraVideoFrame frame);

    public abstract int registerAudioFrameObserver(IAudioFrameObserver observer);

    public abstract int registerMediaMetadataObserver(IMetadataObserver observer, int type);

    public abstract int removePublishStreamUrl(String url);

    public abstract int resumeAudioMixing();

    /**
     * selectMotionTmpl and the face and filter setters below return void, so their success cannot
     * be checked through this class.
     */
    public abstract void selectMotionTmpl(String motionPath);

    public abstract int sendStreamMessage(int streamId, byte[] message);

    public abstract int setAudioMixingPosition(int pos);

    public abstract int setAudioProfile(int profile, int scenario);

    public abstract int setBeautyEffectOptions(boolean enabled, BeautyOptions options);

    public abstract int setCameraAutoFocusFaceModeEnabled(boolean enabled);

    public abstract int setCameraCapturerConfiguration(CameraCapturerConfiguration config);

    public abstract int setCameraExposurePosition(float positionXinView, float positionYinView);

    public abstract int setCameraFocusPositionInPreview(float positionX, float positionY);

    public abstract int setCameraTorchOn(boolean isOn);

    public abstract int setCameraZoomFactor(float factor);

    public abstract int setChannelProfile(int profile);

    public abstract void setChinLevel(int level);

    public abstract int setClientRole(int role);

    /**
     * setDebugViewMargin, setMixTranscodingConfig and setNetworkQosParam take TRTC types, so code
     * calling them depends on the Tencent SDK and not only on Agora's.
     */
    public abstract void setDebugViewMargin(int uid, TRTCCloud.TRTCViewMargin margin);

    public abstract int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker);

    public abstract int setDefaultMuteAllRemoteAudioStreams(boolean mute);

    public abstract int setDefaultMuteAllRemoteVideoStreams(boolean mute);

    public abstract int setEnableSpeakerphone(boolean enabled);

    public abstract int setExternalAudioSink(boolean enabled, int sampleRate, int channels);

    public abstract int setExternalAudioSource(boolean enabled, int sampleRate, int channels);

    public abstract void setExternalVideoSource(boolean enabled, boolean useTexture, boolean pushMode);

    public abstract void setEyeScaleLevel(int level);

    public abstract void setFaceShortLevel(int level);

    public abstract void setFaceSlimLevel(int level);

    public abstract void setFaceVLevel(int level);

    public abstract void setFilter(Bitmap image);

    public abstract void setFilterConcentration(float concentration);

    public abstract void setGSensorMode(int mode);

    public abstract boolean setGreenScreenFile(String file);

    public abstract int setHighQualityAudioParameters(boolean fullband, boolean stereo, boolean fullBitRate);

    public abstract int setInEarMonitoringVolume(int volume);

    public abstract int setLiveTranscoding(LiveTranscoding transcoding);

    public abstract int setLocalRenderMode(int renderMode);

    public abstract int setLocalVideoMirrorMode(int mirrorMode);

    public abstract void setLocalViewRotation(int rotation);

    public abstract int setLocalVoiceEqualization(int bandFrequency, int bandGain);

    public abstract int setLocalVoicePitch(double pitch);

    public abstract int setLocalVoiceReverb(int reverb_key, int reverb_value);

    public abstract int setLogFile(String filePath);

    public abstract int setLogFileSize(int fileSizeInKBytes);

    public abstract int setLogFilter(int filter);

    public abstract void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config);

    public abstract int setMixedAudioFrameParameters(int sampleRate, int samplesPerCall);

    public abstract void setMotionMute(boolean value);

    public abstract void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam qosParam);

    public abstract void setNoseSlimLevel(int level);

    public abstract int setPlaybackAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall);

    public abstract int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall);

    public abstract int setRemoteDefaultVideoStreamType(int streamType);

    public abstract int setRemoteRenderMode(int uid, int renderMode);

    public abstract int setRemoteVideoStreamType(int uid, int defaultStream);

    public abstract int setRemoteVoicePosition(int uid, double pan, double gain);

    public abstract void setRemoteSubStreamViewFillMode(int uid, int mode);

    public abstract int setVideoEncoderConfiguration(VideoEncoderConfiguration config);

    public abstract void setVideoEncoderMirror(boolean mirror);

    /**
     * Two overloads: one takes a profile constant with a width and height swap, the other takes
     * explicit width, height, frame rate and bitrate.
     */
    public abstract int setVideoProfile(int profile, boolean swapWidthAndHeight);

    public abstract int setVideoProfile(int width, int height, int frameRate, int bitrate);

    public abstract int setVideoQualityParameters(boolean preferFrameRateOverImageQuality);

    public abstract int setupLocalVideo(VideoCanvas local);

    public abstract int setupRemoteVideo(VideoCanvas remote);

    public abstract void showDebugView(int mode);

    /**
     * Here replace is a boolean and cycle a separate int. TRtcEngineManager passes false for
     * replace and its own int count as cycle, so a count of 1 plays the file once.
     */
    public abstract int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle);

    public abstract int startAudioRecording(String filePath, int quality);

    /**
     * The recording overloads differ only in the optional sampleRate, and both return an int
     * status.
     */
    public abstract int startAudioRecording(String filePath, int sampleRate, int quality);

    /**
     * CDN playback draws url into the given TXCloudVideoView, and stopCdnPlayer takes no
     * arguments.
     */
    public abstract void startCdnPlayerWithUrl(String url, TXCloudVideoView remote);

    public abstract int startPreview();

    /**
     * Sub-stream views are keyed by uid; stopping one needs only that uid.
     */
    public abstract void startRemoteSubStreamView(int uid, TXCloudVideoView view);

    public abstract int stopAudioMixing();

    public abstract int stopAudioRecording();

    public abstract void stopCdnPlayer();

    public abstract int stopPreview();

    public abstract void stopRemoteSubStreamView(int uid);

    public abstract int switchCamera();

    public abstract int switchChannel(String token, String channel);

    /**
     * The cross-room pair is spelled with a capital first letter, unlike the other methods, and
     * the connect call takes a single String param.
     */
    public abstract void ConnectOtherRoom(String param);

    public abstract void DisconnectOtherRoom();

    public abstract int addPublishStreamUrl(String url, boolean transcodingEnabled);

    public abstract int addVideoWatermark(AgoraImage watermark);

    public abstract int addVideoWatermark(String watermarkFilePath, WatermarkOptions options);

    public abstract String getCallId();

    public abstract boolean isTextureEncodeSupported();

    /**
     * Starting and updating a relay take the same ChannelMediaRelayConfiguration type, while
     * stopChannelMediaRelay takes none.
     */
    public abstract int startChannelMediaRelay(ChannelMediaRelayConfiguration channelMediaRelayConfiguration);

    public abstract int startDumpVideoReceiveTrack(int uid);

    public abstract int stopChannelMediaRelay();

    public abstract int stopDumpVideoReceiveTrack();

    public abstract int updateChannelMediaRelay(ChannelMediaRelayConfiguration channelMediaRelayConfiguration);
}
