// Stand-in for the Tencent TRTC SDK (com.tencent.trtc, not served here): an in-process voice engine. There
// is no media server here, so a room holds only the local user: entering, leaving, roles, local audio,
// mutes, audio route and volume reports (the microphone's level through AudioRecord) work on this device;
// there is no camera, so the video, beauty and CDN calls change nothing.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.base.ContextUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.agora.rtc2.HostAudio;

import java.util.ArrayList;

/**
 * A single shared instance keeps the room state, posts every listener callback to the main looper,
 * and while in a room reschedules a volume report every volumeInterval ms from the microphone
 * level scaled by the capture volume; unlike the SDK, nothing is sent from or received by the
 * device.
 */
public class TRTCCloud {
    private static final String TAG = "TRTCCloud";
    private static TRTCCloud instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TXAudioEffectManager effects = new TXAudioEffectManager();
    private final HostAudio mic = new HostAudio();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams room;
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private boolean localAudio;
    private boolean localAudioMuted;
    private int audioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    private int volumeInterval;

    private final Runnable volumeReport = new Runnable() {
        @Override
        public void run() {
            if (room == null || volumeInterval <= 0) {
                return;
            }
            boolean capturing = localAudio && !localAudioMuted && role == TRTCCloudDef.TRTCRoleAnchor;
            TRTCCloudDef.TRTCVolumeInfo local = new TRTCCloudDef.TRTCVolumeInfo();
            local.userId = "";
            local.volume = capturing ? Math.min(100, mic.micLevel(100) * effects.getVoiceCaptureVolume() / 100) : 0;
            ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumes = new ArrayList<>();
            volumes.add(local);
            if (listener != null) {
                listener.onUserVoiceVolume(volumes, local.volume);
            }
            main.postDelayed(this, volumeInterval);
        }
    };

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            ContextUtils.initApplicationContext(context);
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.exitRoom();
            instance = null;
        }
    }

    public static String getSDKVersion() {
        // Gives a fixed string, where the SDK gives its version number.
        return "stand-in";
    }

    public static void setLogDirPath(String path) {
        // Only logs the path; the SDK writes its log files there.
        Log.i(TAG, "log dir " + path);
    }

    public static void setLogLevel(int level) {
        Log.i(TAG, "log level " + level);
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /** Enters the room; onEnterRoom reports the time it took, or the error (< 0) that kept it out. */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.uptimeMillis();
        final int error;
        // Neither userSig nor scene is checked here, whereas the SDK has its server verify userSig
        // and fails entry when it is rejected.
        if (params == null || params.sdkAppId == 0) {
            error = -3317;
        } else if (params.roomId == 0 && (params.strRoomId == null || params.strRoomId.isEmpty())) {
            error = -3318;
        } else if (params.userId == null || params.userId.isEmpty()) {
            error = -3319;
        } else {
            error = 0;
            room = params;
            role = params.role;
        }
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (error != 0) {
                listener.onError(error, "enterRoom: invalid parameters", null);
                listener.onEnterRoom(error);
            } else {
                listener.onEnterRoom(Math.max(1, SystemClock.uptimeMillis() - start));
            }
        });
        if (error == 0 && volumeInterval > 0) {
            main.postDelayed(volumeReport, volumeInterval);
        }
    }

    public void exitRoom() {
        main.removeCallbacks(volumeReport);
        mic.closeMic();
        boolean wasInRoom = room != null;
        room = null;
        localAudio = false;
        if (wasInRoom) {
            main.post(() -> {
                if (listener != null) {
                    listener.onExitRoom(0);
                }
            });
        }
    }

    public void switchRole(int role) {
        this.role = role;
        main.post(() -> {
            if (listener != null) {
                // Always reports success, even outside a room.
                listener.onSwitchRole(0, "");
            }
        });
    }

    /** Cross-room calls need the media server, which this host doesn't have. */
    public void ConnectOtherRoom(String param) {
        main.post(() -> {
            if (listener != null) {
                listener.onConnectOtherRoom("", -1, "no other room can be reached here");
            }
        });
    }

    public void DisconnectOtherRoom() {
        main.post(() -> {
            if (listener != null) {
                listener.onDisConnectOtherRoom(0, "");
            }
        });
    }

    /** Sends a message to the others in the room (there are none here); false outside a room. */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        // Nothing is sent; the SDK delivers the data to the other users in the room.
        return room != null && data != null;
    }

    public void startLocalAudio(int quality) {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
        mic.closeMic();
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    /** Remote users' audio: there are none on this host, so nothing is played either way. */
    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    /**
     * The quality is ignored; the SDK changes its audio encoding with it.
     */
    public void setAudioQuality(int quality) {
    }

    public void setAudioRoute(int route) {
        final int old = audioRoute;
        audioRoute = route;
        if (old != route) {
            main.post(() -> {
                if (listener != null) {
                    listener.onAudioRouteChanged(route, old);
                }
            });
        }
    }

    /** Reports every interval ms (0: never) each speaker's volume through onUserVoiceVolume. */
    public void enableAudioVolumeEvaluation(int interval) {
        volumeInterval = interval;
        main.removeCallbacks(volumeReport);
        if (room != null && interval > 0) {
            main.postDelayed(volumeReport, interval);
        }
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return effects;
    }

    public void callExperimentalAPI(String json) {
        // Only logs the JSON; the SDK runs the command it names.
        Log.i(TAG, "experimental API " + json);
    }

    /**
     * The listener is dropped, so no audio frames are ever delivered to it, unlike the SDK.
     */
    public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener) {
    }

    public void enableCustomAudioCapture(boolean enable) {
    }

    public void sendCustomAudioData(TRTCCloudDef.TRTCAudioFrame frame) {
    }

    public int startAudioRecording(TRTCCloudDef.TRTCAudioRecordingParams params) {
        // Returns 0 for any non-empty path but no file is written, whereas the SDK records the
        // audio to that path.
        return params == null || params.filePath == null || params.filePath.isEmpty() ? -1 : 0;
    }

    public void stopAudioRecording() {
    }

    public void startPublishCDNStream(TRTCCloudDef.TRTCPublishCDNParam param) {
        main.post(() -> {
            if (listener != null) {
                // Always fails, where the SDK starts pushing the stream to the CDN.
                listener.onStartPublishCDNStream(-1, "no CDN can be reached here");
            }
        });
    }

    public void stopPublishCDNStream() {
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
    }

    // No camera, video or beauty pipeline on this host: the calls below change nothing.

    public void enableCustomVideoCapture(boolean enable) {
    }

    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
    }

    public int enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam smallParam) {
        return 0;
    }

    public boolean enableTorch(boolean enable) {
        return false;
    }

    public boolean isCameraAutoFocusFaceModeSupported() {
        return false;
    }

    public boolean isCameraFocusPositionInPreviewSupported() {
        return false;
    }

    public boolean isCameraTorchSupported() {
        return false;
    }

    public boolean isCameraZoomSupported() {
        return false;
    }

    public void muteLocalVideo(boolean mute) {
    }

    public void muteRemoteVideoStream(String userId, boolean mute) {
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void switchCamera() {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopAllRemoteView() {
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteSubStreamView(String userId) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setLocalViewMirror(int mirrorType) {
    }

    public void setLocalViewRotation(int rotation) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
    }

    public int setRemoteVideoStreamType(String userId, int streamType) {
        return 0;
    }

    public int setPriorRemoteVideoStreamType(int streamType) {
        return 0;
    }

    public void setVideoEncoderMirror(boolean mirror) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void setWatermark(Bitmap image, int streamType, float x, float y, float width) {
    }

    public void setFocusPosition(int x, int y) {
    }

    public void setZoom(int distance) {
    }

    public void setGSensorMode(int mode) {
    }

    public void showDebugView(int showType) {
    }

    public void setDebugViewMargin(String userId, TRTCViewMargin margin) {
    }

    public void setBeautyStyle(int style, int beauty, int white, int ruddiness) {
    }

    public void setFilter(Bitmap image) {
    }

    public void setFilterConcentration(float concentration) {
    }

    public boolean setGreenScreenFile(String file) {
        return false;
    }

    public void selectMotionTmpl(String path) {
    }

    public void setMotionMute(boolean mute) {
    }

    public void setEyeScaleLevel(int level) {
    }

    public void setFaceSlimLevel(int level) {
    }

    public void setFaceVLevel(int level) {
    }

    public void setFaceShortLevel(int level) {
    }

    public void setChinLevel(int level) {
    }

    public void setNoseSlimLevel(int level) {
    }

    public static class TRTCViewMargin {
        public float leftMargin;
        public float rightMargin;
        public float topMargin;
        public float bottomMargin;

        public TRTCViewMargin(float leftMargin, float rightMargin, float topMargin, float bottomMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            this.topMargin = topMargin;
            this.bottomMargin = bottomMargin;
        }
    }
}
