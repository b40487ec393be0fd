/*
 * Bridges an Agora-style RTC engine interface onto the TRTC SDK. Outgoing calls such as
 * joinChannel, muting, encoder setup, mixing and CDN push become TRTCCloud calls, and the
 * TRTCCloudListener below turns TRTC events into IRTCEngineHandler callbacks with integer uids and
 * remapped codes. One adapter instance lives in a static field: create builds it, destroy tears it
 * down, and the room callbacks reach back through it to re-apply live transcoding when users come
 * and go. Session state shared between calls and callbacks, such as the join timestamp, the user
 * list, per-user availability counters, volume sums and the audio/video enable flags, is reset by
 * leaveChannel. Main-stream encoder parameters go through callExperimentalAPI with a
 * setVideoEncodeParamEx JSON payload, and the dual-stream small stream waits until a main
 * configuration has been recorded.
 */
package com.melnerio.core.manager.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.utils.LogUtils;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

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

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TRTCEngineAdapter extends BaseAdapterImpl {
    /**
     * Receives every translated event. It is only assigned in the constructor and the forwarding
     * callbacks dereference it without a null check, so the listener passed to create must not be
     * null.
     */
    private IRTCEngineHandler TRTCEngineAdapterListener;

    private static final String TAG = "TRTCEngineAdapter";

    /**
     * Shared TRTC engine obtained in the constructor; unInit releases it with
     * destroySharedInstance, and destroy then drops this adapter so the next create builds a fresh
     * one.
     */
    private TRTCCloud trtcCloud;

    /**
     * Entry parameters from the latest joinChannel. onEnterRoom reads roomId, businessInfo and
     * userId back from it, so it is null until the first joinChannel.
     */
    private TRTCCloudDef.TRTCParams mTRTCParams;

    /**
     * Registered with trtcCloud in the constructor and cleared in unInit. Its callbacks read and
     * write the adapter's session fields (joinRoomTime, users, the availability counters, the
     * volume sums and lastStats), so those fields are shared between the public methods and TRTC's
     * callback delivery.
     */
    private final TRTCCloudListener TRTCEventHandler = new TRTCCloudListener() {
        @Override
        public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
            LogUtils.d(TAG, " errCode:" + errorCode + " errMsg:" + errorMsg);

            int e;

            // map TRTC error codes to the codes reported to the handler
            switch (errorCode) {
            case 0:
                e = 0;
                break;
            // -1301 and -1314 are the ERR_CAMERA_START_FAIL and ERR_CAMERA_NOT_AUTHORIZED values
            // declared near the end of the class; both camera failures collapse into one outgoing
            // code, so the handler cannot tell them apart.
            case -1301:
            case -1314:
                e = 1501;
                break;
            // Microphone start (-1302), speaker start (-1321) and
            // ERR_PLAY_LIVE_STREAM_NET_DISCONNECT (-2301) share outgoing code 111.
            case -1302:
            case -1321:
            case -2301:
                e = 111;
                break;
            // Microphone stop (-1320) and speaker stop (-1323) failures both become 1010.
            case -1320:
            case -1323:
                e = 1010;
                break;
            // Invalid sdkAppId, invalid roomId and failed room entry each keep a distinct outgoing
            // code: 101, 102 and 17.
            case -3317:
                e = 101;
                break;
            case -3318:
                e = 102;
                break;
            case -3301:
                e = 17;
                break;
            // Any TRTC code not listed, including other entry errors such as -3308, is reported as
            // 1. A new case has to be added here before the handler can see anything more
            // specific.
            default:
                e = 1;
                break;
            }

            // Only the mapped code is forwarded; errorMsg and extraInfo reach nothing but the log
            // line above.
            TRTCEngineAdapterListener.onError(e);
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            // Warnings pass through with TRTC's raw code, unlike onError, which remaps.
            TRTCEngineAdapterListener.onWarning(warningCode);
        }

        @Override
        public void onEnterRoom(long elapsed) {
            LogUtils.d(TAG, " elapsed:" + elapsed);

            // Baseline for every elapsed-time value reported later: onRemoteUserEnterRoom,
            // onUserAudioAvailable, both first-frame callbacks and the totalDuration in
            // onStatistics all subtract it from the current time.
            joinRoomTime = System.currentTimeMillis();

            try {
                String groupId = "";
                // A roomId of -1 with JSON businessInfo marks a string room, and its strGroupId
                // field is reported instead of the number. If the JSON does not parse or lacks
                // that key, getString throws, groupId stays empty and "-1" is reported.
                if (-1 == mTRTCParams.roomId && !TextUtils.isEmpty(mTRTCParams.businessInfo)) {
                    try {
                        JSONObject business_json = new JSONObject(mTRTCParams.businessInfo);
                        groupId = business_json.getString("strGroupId");
                    } catch (JSONException e) {
                        LogUtils.d(TAG, "onEnterRoom parse json error: " + mTRTCParams.businessInfo);
                        e.printStackTrace();
                    }
                }

                // Example: roomId 4321 with no businessInfo gives "4321"; roomId -1 with
                // businessInfo {"strGroupId":"g1"} gives "g1".
                String roomId = TextUtils.isEmpty(groupId) ? String.valueOf(mTRTCParams.roomId) : groupId;
                // joinChannel stored the local uid as a decimal string, so parseInt normally
                // succeeds; if it does not, the outer catch logs and onJoinChannelSuccess is never
                // sent.
                TRTCEngineAdapterListener.onJoinChannelSuccess(roomId, Integer.parseInt(mTRTCParams.userId), (int) elapsed);
            } catch (NumberFormatException e) {
                LogUtils.d(TAG, "uid is not Integer type uid:" + mTRTCParams.userId);
            }

        }

        @Override
        public void onExitRoom(int reason) {
            LogUtils.d(TAG, " reason:" + reason);

            // lastStats is the RtcStats most recently built in onStatistics, or the empty one
            // created with the field if no statistics arrived; leaveChannel does not reset it, so
            // it is still there when this callback runs.
            TRTCEngineAdapterListener.onLeaveChannel(lastStats);
        }

        @Override
        public void onSwitchRole(int errCode, String errMsg) {
            LogUtils.d(TAG, "errCode=" + errCode + "  errMsg=" + errMsg);
            // Both role codes come from userRole as setClientRole left it, using the numbering
            // setClientRole accepts (1 = anchor, 2 = audience): an anchor yields (2, 1) and an
            // audience yields (1, 2). errCode and errMsg are only logged.
            TRTCEngineAdapterListener.onClientRoleChanged
                    (userRole == TRTCCloudDef.TRTCRoleAnchor ? 2 : 1,
                            userRole == TRTCCloudDef.TRTCRoleAnchor ? 1 : 2);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            LogUtils.d(TAG, " uid:" + userId);

            // uid holds the milliseconds since onEnterRoom set joinRoomTime; it becomes
            // onUserJoined's second argument.
            int uid = (int) (System.currentTimeMillis() - joinRoomTime);

            try {

                // The id is added to users before parseInt runs, so a non-numeric id is still
                // listed, even though onUserJoined is skipped and the method returns before the
                // transcoding refresh.
                users.add(userId);
                TRTCEngineAdapterListener.onUserJoined(Integer.parseInt(userId), uid);
            } catch (NumberFormatException e) {
                LogUtils.d(TAG, "uid is not Integer type uid:" + userId);
                return;
            }

            // Once setLiveTranscoding has been called in this session, the stored layout is
            // re-applied so a newly entered user who appears in it passes the users filter and
            // joins the mix. sInstance is this adapter when it came from create.
            if (setLiveTransCodingFlag) {
                sInstance.setLiveTranscoding(currentTranscodingConfig);
            }

        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            LogUtils.d(TAG, " uid:" + userId + " reason:" + reason);

            try {
                // The handler is notified first. If parseInt throws, the user's entries in users
                // and in both availability counters stay in place and no transcoding refresh
                // happens.
                TRTCEngineAdapterListener.onUserOffline(Integer.parseInt(userId), reason);

                users.remove(userId);
                // Dropping the counters makes a later rejoin by the same id count as a first
                // arrival again, so onFirstRemoteVideoDecoded and onFirstRemoteAudioDecoded fire
                // once more.
                remoteVideoAvaibleCnt.remove(userId);
                remoteAudioAvaibleCnt.remove(userId);

                if (setLiveTransCodingFlag) {
                    sInstance.setLiveTranscoding(currentTranscodingConfig);
                }
            } catch (NumberFormatException e) {
                LogUtils.d(TAG, "uid is not Integer type uid:" + userId);
            }

        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            LogUtils.d(TAG, " uid:" + userId + " available:" + available);

            try {
                // Counts availability callbacks per user. The first one is reported as first video
                // decoded, whatever available says; later ones report a state change and a mute
                // flag of !available. Example for one user: true, then false, then true gives
                // first-decoded with state (1, 6), then state (0, 5) with mute true, then state
                // (0, 5) with mute false.
                Integer cnt = remoteVideoAvaibleCnt.get(userId);
                if (cnt == null) {
                    cnt = 0;
                }
                cnt = cnt + 1;
                remoteVideoAvaibleCnt.remove(userId);
                remoteVideoAvaibleCnt.put(userId, cnt);

                if (cnt == 1) {
                    TRTCEngineAdapterListener.onFirstRemoteVideoDecoded(Integer.parseInt(userId), 0, 0, 0);
                    TRTCEngineAdapterListener.onRemoteVideoStateChanged(Integer.parseInt(userId), 1, 6, 0);
                } else {
                    TRTCEngineAdapterListener.onRemoteVideoStateChanged(Integer.parseInt(userId), 0, 5, 0);
                    TRTCEngineAdapterListener.onUserMuteVideo(Integer.parseInt(userId), !available);
                }
            } catch (NumberFormatException e) {
                LogUtils.d(TAG, "uid is not Integer type uid:" + userId);
            }

        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            LogUtils.d(TAG, " userId:" + userId + " available:" + available);

            try {
                // Counts the same way as the video callback. The first call reports first audio
                // decoded with the milliseconds since entering the room, and each later call
                // reports onUserMuteAudio with !available, so a user whose first event is
                // available=false still produces onFirstRemoteAudioDecoded.
                Integer cnt = remoteAudioAvaibleCnt.get(userId);
                if (cnt == null) {
                    cnt = 0;
                }
                cnt = cnt + 1;
                remoteAudioAvaibleCnt.remove(userId);
                remoteAudioAvaibleCnt.put(userId, cnt);

                if (cnt == 1) {
                    int elapsedTime = (int) (System.currentTimeMillis() - joinRoomTime);
                    TRTCEngineAdapterListener.onFirstRemoteAudioDecoded(Integer.parseInt(userId), elapsedTime);
                } else {
                    TRTCEngineAdapterListener.onUserMuteAudio(Integer.parseInt(userId), !available);
                }
            } catch (NumberFormatException e) {
                LogUtils.d(TAG, "uid is not Integer type uid:" + userId);
            }

        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            LogUtils.d(TAG, " uid:" + userId + " streamType:" + streamType + " width:" + width + " height:" + height);

            // uid here is the milliseconds since onEnterRoom, used as the elapsed value of both
            // the remote and the local first-frame report.
            int uid = (int) (System.currentTimeMillis() - joinRoomTime);
            try {
                // A null userId is treated as the local frame. Any other id is a remote user, who
                // also gets a video state change to (1, 0).
                if (userId != null) {
                    TRTCEngineAdapterListener.onFirstRemoteVideoFrame(Integer.parseInt(userId), width, height, uid);
                    TRTCEngineAdapterListener.onRemoteVideoStateChanged(Integer.parseInt(userId), 1, 0, uid);
                } else {
                    TRTCEngineAdapterListener.onFirstLocalVideoFrame(width, height, uid);
                }
            } catch (NumberFormatException e) {
                LogUtils.d(TAG, "uid is not Integer type uid:" + userId);
            }

        }

        @Override
        public void onFirstAudioFrame(String userId) {
            LogUtils.d(TAG, " uid:" + userId);

            int uid = (int) (System.currentTimeMillis() - joinRoomTime);
            // Only non-null ids are forwarded; a null userId is logged and dropped.
            if (userId != null) {
                try {
                    TRTCEngineAdapterListener.onFirstRemoteAudioFrame(Integer.parseInt(userId), uid);
                } catch (NumberFormatException e) {
                    LogUtils.d(TAG, "uid is not Integer type uid:" + userId);
                }
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            // Emits one onNetworkQuality per remote user, each pairing that user's quality with
            // the same local quality. An empty remote list produces no callback, so local quality
            // is never reported alone, and the first non-numeric id ends the loop, skipping the
            // later users in that batch.
            for (TRTCCloudDef.TRTCQuality remoteUserQuality : remoteQuality) {
                try {
                    TRTCEngineAdapterListener.onNetworkQuality(Integer.parseInt(remoteUserQuality.userId), localQuality.quality, remoteUserQuality.quality);
                } catch (NumberFormatException e) {
                    LogUtils.d(TAG, "uid is not Integer type uid:" + remoteUserQuality.userId);
                    break;
                }
            }
        }

        @Override
        public void onStatistics(TRTCStatistics statis) {
            // Sums audio and video bitrates over every local and every remote entry, then maps the
            // totals onto Agora RtcStats. Example: local entries with audio 48 and 0 kbps and
            // video 800 and 120 kbps give txAudioKBitRate 48, txVideoKBitRate 920 and txKBitRate
            // 968.
            int localSize = statis.localArray.size();
            int remoteSize = statis.remoteArray.size();

            int audioSendBitrate = 0;
            int videoSendBitrate = 0;
            for (int i = 0; i < localSize; i++) {
                audioSendBitrate += statis.localArray.get(i).audioBitrate;
                videoSendBitrate += statis.localArray.get(i).videoBitrate;
            }

            int audioRecvBitrate = 0;
            int videoRecvBitrate = 0;
            for (int i = 0; i < remoteSize; i++) {
                audioRecvBitrate += statis.remoteArray.get(i).audioBitrate;
                videoRecvBitrate += statis.remoteArray.get(i).videoBitrate;
            }

            IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            IRtcEngineEventHandler.LocalVideoStats localVideoStats = new IRtcEngineEventHandler.LocalVideoStats();
            IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats = new IRtcEngineEventHandler.RemoteVideoStats();

            stats.cpuAppUsage = statis.appCpu;
            stats.cpuTotalUsage = statis.systemCpu;
            stats.lastmileDelay = statis.rtt;
            stats.rxAudioKBitRate = audioRecvBitrate;
            stats.txAudioKBitRate = audioSendBitrate;
            stats.rxVideoKBitRate = videoRecvBitrate;
            stats.txVideoKBitRate = videoSendBitrate;
            stats.txKBitRate = audioSendBitrate + videoSendBitrate;
            stats.rxKBitRate = audioRecvBitrate + videoRecvBitrate;
            // Byte counters are narrowed to int, so totals beyond Integer.MAX_VALUE wrap to
            // negative values.
            stats.rxBytes = (int) statis.receiveBytes;
            stats.txBytes = (int) statis.sendBytes;
            // The cast applies to the millisecond difference before the division, giving whole
            // seconds: 65432 ms since entering becomes 65.
            stats.totalDuration = (int) (System.currentTimeMillis() - joinRoomTime) / 1000;
            // One for the local user plus one per remote statistics entry.
            stats.users = remoteSize + 1;

            // Only the first local entry supplies the frame size and rate. With no local entries
            // these are left unset, while sentBitrate still gets the summed video bitrate.
            if (localSize > 0) {
                localVideoStats.encodedFrameWidth = statis.localArray.get(0).width;
                localVideoStats.encodedFrameHeight = statis.localArray.get(0).height;
                localVideoStats.sentFrameRate = statis.localArray.get(0).frameRate;
            }
            localVideoStats.sentBitrate = videoSendBitrate;

            // Kept so onExitRoom can hand the final statistics to onLeaveChannel.
            lastStats = stats;
            TRTCEngineAdapterListener.onRtcStats(stats);
            TRTCEngineAdapterListener.onLocalVideoStats(localVideoStats);

            // One RemoteVideoStats object is refilled and sent for each remote entry; stream type
            // 1 passes through and every other value becomes 0. Each iteration also sends
            // onAudioQuality for the local uid sUid, graded from the overall rtt and downLoss, so
            // the same report repeats once per remote entry. A NumberFormatException from either
            // id, including an empty sUid after leaveChannel, stops the loop.
            for (int i = 0; i < remoteSize; i++) {
                try {
                    remoteVideoStats.uid = Integer.parseInt(statis.remoteArray.get(i).userId);
                    remoteVideoStats.width = statis.remoteArray.get(i).width;
                    remoteVideoStats.height = statis.remoteArray.get(i).height;
                    remoteVideoStats.receivedBitrate = statis.remoteArray.get(i).videoBitrate;
                    remoteVideoStats.rendererOutputFrameRate = statis.remoteArray.get(i).frameRate;
                    switch (statis.remoteArray.get(i).streamType) {
                    case 0:
                        remoteVideoStats.rxStreamType = 0;
                        break;
                    case 1:
                        remoteVideoStats.rxStreamType = 1;
                        break;
                    default:
                        remoteVideoStats.rxStreamType = 0;
                        break;
                    }
                    TRTCEngineAdapterListener.onRemoteVideoStats(remoteVideoStats);
                    TRTCEngineAdapterListener.onAudioQuality(Integer.parseInt(sUid), getNetworkQuality(statis.rtt, statis.downLoss), (short) statis.rtt, (short) statis.downLoss);
                } catch (NumberFormatException e) {
                    LogUtils.d(TAG, "uid is not Integer type uid:");
                    break;
                }
            }
        }

        // 5 = worst, 1 = best, 0 = unknown
        private int getNetworkQuality(int rtt, int lost) {
            // Checks run worst-first, and either metric alone can set a grade. Examples: lost 5
            // and rtt 250 give 3 because rtt exceeds 200; lost 35 and rtt 50 give 4; lost 0 and
            // rtt 0 give 1. The result 0 needs both values negative, since negatives never pass
            // the earlier thresholds.
            if (lost > 50 || rtt > 500) {
                return 5;
            } else if (lost > 30 || rtt > 350) {
                return 4;
            } else if (lost > 20 || rtt > 200) {
                return 3;
            } else if (lost > 10 || rtt > 100) {
                return 2;
            } else if (lost < 0 && rtt < 0)
                return 0;
            else
                return 1;
        }

        // Forwards per-user volumes and uses the same data to pick an active speaker. Entries with
        // an empty userId are skipped; infos is sized for the whole list, and Arrays.copyOf trims
        // it to the filled count, so 3 entries with one empty id yield an array of 2. If every id
        // is empty, no indication is sent, but the callback still counts toward the speaker check.
        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            int audioVolumeInfoSize = userVolumes.size();

            if (audioVolumeInfoSize > 0) {
                IRtcEngineEventHandler.AudioVolumeInfo[] infos = new IRtcEngineEventHandler.AudioVolumeInfo[audioVolumeInfoSize];
                int count = 0;
                for (int i = 0; i < audioVolumeInfoSize; i++) {
                    String userId = userVolumes.get(i).userId;
                    if (TextUtils.isEmpty(userId))
                        continue;
                    IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
                    infos[count++] = info;
                    info.uid = Integer.valueOf(userId);
                    info.volume = userVolumes.get(i).volume;

                    Integer uid = info.uid;
                    Integer volume = info.volume;
                    // Volumes add up per uid across callbacks until a speaker is chosen or
                    // leaveChannel clears the map.
                    if (userVoiceVolumeSum.containsKey(uid)) {
                        Integer sum = userVoiceVolumeSum.get(uid) + volume;
                        userVoiceVolumeSum.put(uid, sum);
                    } else {
                        userVoiceVolumeSum.put(uid, volume);
                    }
                }

                if (count > 0) {
                    TRTCEngineAdapterListener.onAudioVolumeIndication(Arrays.copyOf(infos, count), totalVolume);
                }

                // Counts callbacks with a non-empty list. After MAX_USER_VOLUME_CONUT (10) of
                // them, the speaker check runs on every further callback until one succeeds.
                userVoiceVolumeCnt++;

                if (userVoiceVolumeCnt >= MAX_USER_VOLUME_CONUT) {
                    // Two passes: the first finds the uid with the largest summed volume, the
                    // second the largest sum among all other uids. Example: sums {7: 400, 9: 150}
                    // give a first of 400 for uid 7 and a second of 150.
                    Integer activeSpeakerUid = 0, firstMaxVolume = 0, secondMaxVolume = 0;

                    for (Map.Entry<Integer, Integer> entry : userVoiceVolumeSum.entrySet()) {
                        if (entry.getValue() > firstMaxVolume) {
                            firstMaxVolume = entry.getValue();
                            activeSpeakerUid = entry.getKey();
                        }
                    }

                    for (Map.Entry<Integer, Integer> entry : userVoiceVolumeSum.entrySet()) {
                        if (entry.getKey() == activeSpeakerUid)
                            continue;
                        else if (entry.getValue() > secondMaxVolume)
                            secondMaxVolume = entry.getValue();
                    }

                    // A speaker is reported only when its total is more than twice the
                    // runner-up's. 400 against 150 reports uid 7 and resets the window; 400
                    // against 250 reports nothing and the sums keep growing. All-zero sums never
                    // report, since 0 is not greater than 0.
                    if (firstMaxVolume > 2 * secondMaxVolume) {
                        TRTCEngineAdapterListener.onActiveSpeaker(activeSpeakerUid);
                        userVoiceVolumeCnt = 0;
                        userVoiceVolumeSum.clear();
                    }
                }

            }
        }

        @Override
        public void onDisConnectOtherRoom(int err, String errMsg) {
            LogUtils.d(TAG, " err:" + err + " errMsg:" + errMsg);

            // Forwards the result of DisconnectOtherRoom unchanged.
            TRTCEngineAdapterListener.onDisConnectOtherRoom(err, errMsg);
        }

        @Override
        public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
            LogUtils.d(TAG, " userId:" + userId + " cmdID:" + cmdID + " errCode:" + errCode + " missed:" + missed);

            try {
                // cmdID stands in for the stream id, matching sendStreamMessage, which sends its
                // streamId as the TRTC cmdID; the last argument is fixed at 0.
                TRTCEngineAdapterListener.onStreamMessageError(Integer.parseInt(userId), cmdID, errCode, missed, 0);
            } catch (NumberFormatException e) {
                LogUtils.d(TAG, "uid is not Integer type uid:" + userId);
            }
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            LogUtils.d(TAG, " userId:" + userId + " cmdID:" + cmdID + " seq:" + seq);

            try {
                // The payload is passed on as received, with cmdID reported as the stream id.
                TRTCEngineAdapterListener.onStreamMessage(Integer.parseInt(userId), cmdID, message);
            } catch (NumberFormatException e) {
                LogUtils.d(TAG, "uid is not Integer type uid:" + userId);
            }
        }

        @Override
        public void onCameraDidReady() {
            TRTCEngineAdapterListener.onCameraReady();
        }

        @Override
        public void onConnectOtherRoom(String userID, int err, String errMsg) {
            LogUtils.d(TAG, " userID:" + userID + " err:" + err + " errMsg:" + errMsg);

            try {
                // The remote user id is parsed to int; a non-numeric id is logged and no callback
                // is sent.
                TRTCEngineAdapterListener.onConnectOtherRoom(Integer.parseInt(userID), err, errMsg);
            } catch (NumberFormatException e) {
                LogUtils.d(TAG, "uid is not Integer type uid:" + userID);
            }
        }

        @Override
        public void onAudioRouteChanged(int newRoute, int oldRoute) {
            LogUtils.d(TAG, " newRoute:" + newRoute + " oldRoute:" + oldRoute);

            // Only the speaker (3) and earpiece (1) routes have outgoing codes; any other TRTC
            // route is reported as -1.
            int route = -1;
            switch (newRoute) {
            case TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER:
                route = 3;
                break;
            case TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE:
                route = 1;
                break;
            default:
                break;
            }

            TRTCEngineAdapterListener.onAudioRouteChanged(route);
        }

        @Override
        public void onConnectionLost() {
            // The first frame of the fresh stack trace is this method, so the log names the
            // callback without a hard-coded string; the two reconnect callbacks below log the same
            // way.
            LogUtils.d(TAG, "TRTC net status:" + new Exception().getStackTrace()[0].getMethodName());
            // A lost connection is reported twice, as error code 112 and as an interruption. The
            // reconnect and recovery callbacks below only log, so the handler gets no callback
            // when the connection returns.
            TRTCEngineAdapterListener.onError(112);
            TRTCEngineAdapterListener.onConnectionInterrupted();
        }

        @Override
        public void onTryToReconnect() {
            LogUtils.d(TAG, "TRTC net status:" + new Exception().getStackTrace()[0].getMethodName());
        }

        @Override
        public void onConnectionRecovery() {
            LogUtils.d(TAG, "TRTC net status:" + new Exception().getStackTrace()[0].getMethodName());
        }

        @Override
        public void onStartPublishCDNStream(int err, String errMsg) {
            LogUtils.d(TAG, " err:" + err + " errMsg:" + errMsg);

            // The publish URL is not available in this callback, so an empty string is passed
            // along with TRTC's raw error code.
            TRTCEngineAdapterListener.onStreamPublished("", err);
        }

        @Override
        public void onAudioEffectFinished(int effectId, int code) {
        }

        public void onApiCallExecuted(int error, String method, String msg) {
            LogUtils.d(TAG, " error:" + error + "api:" + method + " result:" + msg);

            TRTCEngineAdapterListener.onApiCallExecuted(error, method, msg);
        }
    };

    /**
     * Local uid as a decimal string. joinChannel sets it and leaveChannel clears it to an empty
     * string; onStatistics reads it for audio quality reports and switchChannel reads it to rejoin
     * with the same uid. It is null before the first join.
     */
    private String sUid;
    /**
     * Limit checked by createDataStream; creating more streams still succeeds but reports error
     * 116.
     */
    private final int MAX_SEND_STREAM_CNT = 5;

    private boolean bDefaultMuteAllRemoteVideoStreams = false;
    private boolean bDefaultMuteAllRemoteAudioStreams = false;
    private long joinRoomTime = 0;
    /**
     * Summed volume per uid, and the number of volume callbacks counted since the last
     * active-speaker report. Both feed the speaker check in onUserVoiceVolume.
     */
    private HashMap<Integer, Integer> userVoiceVolumeSum = new HashMap<>();
    private int userVoiceVolumeCnt = 0;
    private static final int MAX_USER_VOLUME_CONUT = 10;
    private IRtcEngineEventHandler.RtcStats lastStats = new IRtcEngineEventHandler.RtcStats();
    /**
     * Per-user count of availability callbacks. A count of 1 marks the first callback, which is
     * reported as a first decode rather than a mute change. A user's entries are removed when that
     * user leaves, and all entries on leaveChannel.
     */
    private Map<String, Integer> remoteVideoAvaibleCnt = new HashMap<>();
    private Map<String, Integer> remoteAudioAvaibleCnt = new HashMap<>();
    private int onUserVideoAvailableCnt = 0;
    /**
     * Last non-zero bitrate passed to setVideoEncoderConfiguration, reused when a later call
     * passes 0.
     */
    private int lastVideoBitrate = 0;
    /**
     * joinChannel copies this role into the entry parameters, so calling setClientRole before
     * joining decides the role used to enter; onSwitchRole also reads it, and leaveChannel does
     * not reset it.
     */
    private int userRole = TRTCCloudDef.TRTCRoleAudience;
    /**
     * The local uid plus the remote ids seen entering the room; setLiveTranscoding keeps only
     * layout entries whose uid is in this list.
     */
    private ArrayList<String> users = new ArrayList<>();
    /**
     * Set by the first setLiveTranscoding of a session. While it is true, user arrivals and
     * departures re-apply currentTranscodingConfig so the mix follows the room.
     */
    private boolean setLiveTransCodingFlag = false;
    private LiveTranscoding currentTranscodingConfig = new LiveTranscoding();

    /**
     * Cached for the getters only. Both adjust methods pass their volume to the same
     * setVolumeOfEffect on the current mixing id, so whichever was called last decides the effect
     * volume.
     */
    private int mMusicPlayoutVolume = 100;
    private int mMusicPublishVolume = 100;
    /**
     * Set by createDataStream and applied to every sendCustomCmdMsg, so the latest
     * createDataStream call decides reliability and ordering for all stream ids.
     */
    private boolean dataStreamReliable = false;
    private boolean dataStreamOrdered = false;
    /**
     * Remote views by uid as given to setupRemoteVideo; cleared by leaveChannel.
     */
    private Map<Integer, TXCloudVideoView> remoteVideoMap = new HashMap<>();
    /**
     * Local render target set by setupLocalVideo and used by startPreview and enableLocalVideo;
     * leaveChannel sets it back to null.
     */
    private TXCloudVideoView localVideoView = null;
    private boolean isStartPreview;
    private int bgmProcess = 0;
    private int bgmDuration = 0;
    /**
     * Effect id of the current mixing track. startAudioMixing stops the old id and plays under the
     * next one, so the first track uses 1; pause, resume, seek, position and per-track volume
     * calls all target the current id.
     */
    private int mBGMId;
    /**
     * Path of the current mixing file, used by getAudioMixingDuration and cleared by
     * stopAudioMixing.
     */
    private String mBgmFilePath = "";
    private boolean bgmisLoop = false;
    private int curBgmcycle = 0;
    private int totalBgmcycle = 0;
    /**
     * Push-mode flag from setExternalVideoSource. pushExternalVideoFrame rejects frames unless
     * this flag, enableExternalVideo and enableVideoFlag are all true.
     */
    private boolean pushmode = false;
    /**
     * Format recorded by setExternalAudioSource and stamped on each frame in
     * pushExternalAudioFrame; bSetExternalAudioSource marks that a source was set.
     */
    private int externalAudioSampleRate = 0;
    private int externalAudioChannels = 0;
    private boolean bSetExternalAudioSource = false;
    /**
     * Mirrors the last requested route. isSpeakerphoneEnabled reads it without asking TRTC, and
     * leaveChannel restores true.
     */
    private boolean speakerphoneEnableFlag = true;
    /**
     * Gates flipped by disableAudio/enableAudio and disableVideo/enableVideo. They do not stop
     * capture themselves; they make gated methods return -1 without calling TRTC. leaveChannel
     * sets both back to true.
     */
    private boolean enableAudioFlag = true;
    private boolean enableVideoFlag = true;
    /**
     * Data stream bookkeeping: the number of streams created this session, and the start time and
     * byte count of the rate window in sendStreamMessage.
     */
    private int curSendStreamCnt = 0;
    private long lastSecondSendStreamTime = 0;
    private long sendStreamSizeInSecond = 0;

    /**
     * Order matters: the listener is registered first, and the effect manager and its observer
     * come next. Integer.parseInt(APPID) runs last, so a non-numeric APPID throws
     * NumberFormatException only after the shared TRTC instance already has this listener.
     */
    public TRTCEngineAdapter(Context ctx, String APPID, IRTCEngineHandler listener) {
        trtcCloud = TRTCCloud.sharedInstance(ctx);
        mLivePlayer = new TXLivePlayer(ctx);
        TRTCEngineAdapterListener = listener;
        trtcCloud.setListener(TRTCEventHandler);
        sTRTCEffectManager = new TRTCEffectManager(trtcCloud);
        // Only completion is forwarded, as onAudioEffectFinished with the effect id; the start and
        // progress events do nothing.
        sTRTCEffectManager.setMusicObserver(new TXAudioEffectManager.TXMusicPlayObserver() {
            @Override
            public void onStart(int effectId, int errCode) {

            }

            @Override
            public void onPlayProgress(int effectId, long curPtsMS, long durationMS) {

            }

            @Override
            public void onComplete(int effectId, int errCode) {
                // 音效播放完毕
                TRTCEngineAdapterListener.onAudioEffectFinished(effectId);
            }
        });
        // Used as sdkAppId by every joinChannel.
        TRTCAppId = Integer.parseInt(APPID);
    }

    /**
     * Scene passed to enterRoom. setChannelProfile has to run before joinChannel to take effect,
     * and leaveChannel keeps the value.
     */
    private int appScene = TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL;

    /**
     * Plain SurfaceView factory; toCloudVideoView wraps such views into a TXCloudVideoView when
     * they are passed to setupLocalVideo or setupRemoteVideo.
     */
    public static SurfaceView CreateRendererView(Context ctx) {
        SurfaceView surfaceView = new SurfaceView(ctx);

        return surfaceView;
    }

    /**
     * A TXCloudVideoView passes through unchanged and a SurfaceView is wrapped. For any other View
     * only its Context is used: a new TXCloudVideoView is built and is not attached to the given
     * view here.
     */
    private TXCloudVideoView toCloudVideoView(View view) {
        if (view instanceof TXCloudVideoView) {
            return (TXCloudVideoView) view;
        }
        if (view instanceof SurfaceView) {
            return new TXCloudVideoView((SurfaceView) view);
        }
        return new TXCloudVideoView(view.getContext());
    }

    private Map<Integer, Integer> remoteVideoRenderBufferTypes = new HashMap<>();
    private boolean enableExternalVideo = false;
    private boolean externalVideoUseTexture = false;
    private int localVideoRenderBufferType;

    /**
     * Set by create and cleared by destroy; the room callbacks call setLiveTranscoding through it.
     */
    private static TRTCEngineAdapter sInstance;

    /**
     * The adapter's record of the main-stream encoder settings. setVideoEncoderConfiguration and
     * setVideoProfile fill it, and dual-stream mode and both watermark methods read its size.
     */
    private VideoEncoderConfiguration videoEncoderConfiguration = new VideoEncoderConfiguration();

    private int checkEncoderConfiguration(int videoWidth, int videoHeight) {
        VideoEncoderConfiguration.VideoDimensions dimensions = videoEncoderConfiguration.dimensions;
        int width = dimensions.width;
        int height = dimensions.height;
        boolean needAdjust = false;
        int adjustWidth = width;
        int adjustHeight = height;

        if (videoEncoderConfiguration.orientationMode == VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE) {
            if (width > height && videoWidth < videoHeight) {
                needAdjust = true;
                adjustWidth = height;
                adjustHeight = width;
            }
        }

        if (videoEncoderConfiguration.orientationMode == VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT) {
            if (width > height) {
                needAdjust = true;
                adjustWidth = height;
                adjustHeight = width;
            }
        }

        if (videoEncoderConfiguration.orientationMode == VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE) {
            if (width < height) {
                needAdjust = true;
                adjustWidth = height;
                adjustHeight = width;
            }
        }

        LogUtils.d(TAG, " inputWidth:" + videoWidth + " inputHeight:" + videoHeight + " needAdjust:" + needAdjust + " adjustWidth:" + adjustWidth + " adjustHeight:" + adjustHeight);

        if (needAdjust) {
            JSONObject function = new JSONObject();
            JSONObject params = new JSONObject();

            try {
                params.put("videoWidth", adjustWidth);
                params.put("videoHeight", adjustHeight);
                params.put("videoFps", videoEncoderConfiguration.frameRate);
                params.put("videoBitrate", videoEncoderConfiguration.bitrate);
                params.put("streamType", 0);

                function.put("api", "setVideoEncodeParamEx");
                function.put("params", params);
            } catch (JSONException e) {
                LogUtils.d(TAG, "setVideoEncodeParamEx err :JSONException");
                return -1;
            }

            videoEncoderConfiguration.dimensions.width = adjustWidth;
            videoEncoderConfiguration.dimensions.height = adjustHeight;

            LogUtils.d(TAG, "call callExperimentalAPI to set video encoder param.");
            trtcCloud.callExperimentalAPI(function.toString());
        }

        return 0;
    }

    //PublicAPI
    public static TRTCEngineAdapter create(Context context, String appId, IRTCEngineHandler listener) {
        // The first call builds the adapter. Later calls return it unchanged and ignore their
        // context, appId and listener until destroy clears it.
        LogUtils.d(TAG, " appId:" + appId);

        if (sInstance == null) {
            sInstance = new TRTCEngineAdapter(context, appId, listener);
        }

        return sInstance;
    }

    /**
     * Tears down the shared TRTC instance through unInit and forgets the singleton, so the next
     * create starts from scratch.
     */
    public static void destroy() {
        if (sInstance != null) {
            sInstance.unInit();
        }

        sInstance = null;
    }

    public static String getSDKVersion() {
        return TRTCCloud.getSDKVersion();
    }

    /**
     * Describes raw TRTC codes, not the remapped values that onError sends to the handler. Codes
     * not listed fall through to the initial "no error" text.
     */
    public static String getErrorDescription(int error) {
        String description = "no error";

        switch (error) {
        case 0:
            description = "no error";
            break;
        case -1301:
            description = "打开摄像头失败";
            break;
        case -1302:
            description = "打开麦克风失败";
            break;
        case -1303:
            description = "视频帧编码失败";
            break;
        case -1304:
            description = "音频帧编码失败";
            break;
        case -1305:
            description = "不支持的视频分辨率";
            break;
        case -1306:
            description = "不支持的音频采样率";
            break;
        case -1308:
            description = "开始录屏失败";
            break;
        case -1309:
            description = "录屏失败";
            break;
        case -1314:
            description = "摄像头设备未授权";
            break;
        case -1315:
            description = "摄像头参数设置出错";
            break;
        case -1316:
            description = "摄像头正在被占用中";
            break;
        case -1317:
            description = "麦克风设备未授权";
            break;
        case -1318:
            description = "麦克风设置参数失败";
            break;
        case -1319:
            description = "麦克风正在被占用中";
            break;
        case -1320:
            description = "停止麦克风失败";
            break;
        case -1321:
            description = "打开扬声器失败";
            break;
        case -1322:
            description = "扬声器设置参数失败";
            break;
        case -1323:
            description = "停止扬声器失败";
            break;
        case -3316:
            description = "进房参数为空，请检查 enterRoom:appScene: 接口调用是否传入有效的 param";
            break;
        case -3317:
            description = "进房参数 sdkAppId 错误";
            break;
        case -3318:
            description = "进房参数 roomId 错误";
            break;
        case -3319:
            description = "进房参数 userID 不正确";
            break;
        case -3320:
            description = "进房参数 userSig 不正确";
            break;
        case -3321:
            description = "旁路转推请求超时";
            break;
        case -3322:
            description = "云端混流请求超时";
            break;
        case -3323:
            description = "云端混流回包异常";
            break;
        case -3324:
            description = "旁路转推回包异常";
            break;
        case -3325:
            description = "请求退房超时";
            break;
        case -3326:
            description = "请求连麦超时";
            break;
        case -3327:
            description = "请求退出连麦超时";
            break;
        case -3328:
            description = "无效参数";
            break;
        case -3333:
            description = "开始向腾讯云的直播 CDN 推流信令超时";
            break;
        case -3334:
            description = "开始向腾讯云的直播 CDN 推流信令异常";
            break;
        case -3335:
            description = "停止向腾讯云的直播 CDN 推流信令超时";
            break;
        case -3336:
            description = "停止向腾讯云的直播 CDN 推流信令异常";
            break;
        case -102015:
            description = "没有权限上行辅路";
            break;
        case -102016:
            description = "其他用户正在上行辅路";
            break;
        case -102031:
            description = "不支持跨房间连麦";
            break;
        case -102032:
            description = "达到跨房间连麦上限";
            break;
        case -102033:
            description = "跨房间连麦重试次数耗尽";
            break;
        case -102034:
            description = "跨房间连麦请求超时";
            break;
        case -102035:
            description = "跨房间连麦请求格式错误";
            break;
        case -102036:
            description = "跨房间连麦无签名";
            break;
        case -102037:
            description = "跨房间连麦签名解密失败";
            break;
        case -102038:
            description = "未找到跨房间连麦签名解密密钥";
            break;
        case -102039:
            description = "跨房间连麦签名解析错误";
            break;
        case -102040:
            description = "跨房间连麦签名时间戳错误";
            break;
        case -102041:
            description = "跨房间连麦签名不匹配";
            break;
        case -102042:
            description = "本房间无连麦";
            break;
        case -102043:
            description = "本用户未发起连麦";
            break;
        case -102044:
            description = "跨房间连麦失败";
            break;
        case -102045:
            description = "取消跨房间连麦失败";
            break;
        case -102046:
            description = "被连麦房间不存在";
            break;
        case -102047:
            description = "被连麦房间达到连麦上限";
            break;
        case -102048:
            description = "被连麦用户不存在";
            break;
        case -102049:
            description = "被连麦用户已被删除";
            break;
        case -102050:
            description = "被连麦用户达到资源上限";
            break;
        case -102051:
            description = "连麦请求序号错乱";
            break;
        case -100013:
            description = "服务不可用。请检查：套餐包剩余分钟数是否大于0，腾讯云账号是否欠费";
            break;
        case -3301:
            description = "进入房间失败";
            break;
        case -3308:
            description = "请求进房超时，请检查网络";
            break;
        case -3330:
            description = "当前是观众角色，不能请求或断开跨房连麦，需要先 switchRole() 到主播";
            break;
        case -1328:
            description = "设置的 buffer type 不支持";
            break;
        case -1327:
            description = "设置的 pixel format 不支持";
            break;
        default:
            break;
        }

        return description;
    }

    @Override
    @Unsupport
    public void addHandler(IRtcEngineEventHandler IRtcEngineEventHandler) {
    }

    @Override
    @Unsupport
    public void removeHandler(IRtcEngineEventHandler IRtcEngineEventHandler) {
    }

    @Override
    public int adjustAudioMixingPlayoutVolume(int volume) {
        if (!enableAudioFlag) {
            return -1;
        }

        sTRTCEffectManager.setVolumeOfEffect(mBGMId, volume);
        mMusicPlayoutVolume = volume;
        return 0;
    }

    @Override
    public int adjustAudioMixingPublishVolume(int volume) {
        if (!enableAudioFlag) {
            return -1;
        }

        sTRTCEffectManager.setVolumeOfEffect(mBGMId, volume);
        mMusicPublishVolume = volume;
        return 0;
    }

    /**
     * setEffectsVolume sets the volume of all effects at once, not just the mixing track. Nothing
     * is cached here, so the two mixing-volume getters keep their earlier values.
     */
    @Override
    public int adjustAudioMixingVolume(int volume) {
        if (!enableAudioFlag) {
            return -1;
        }
        sTRTCEffectManager.setEffectsVolume(volume);
        return 0;
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        if (!enableAudioFlag) {
            return -1;
        }

        return 0;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        if (!enableAudioFlag) {
            return -1;
        }

        // Maps to TRTC's voice capture volume on its audio effect manager; the value is passed as
        // given, with no range check.
        trtcCloud.getAudioEffectManager().setVoiceCaptureVolume(volume);
        return 0;
    }

    @Override
    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    @Override
    public int clearVideoWatermarks() {
        if (!enableVideoFlag) {
            return -1;
        }

        // A null bitmap with zero geometry removes the watermark set by either addVideoWatermark
        // method.
        trtcCloud.setWatermark(null, 0, 0, 0, 0);
        return 0;
    }

    /**
     * The counter rises on every call and only leaveChannel resets it. Its new value is returned
     * as the stream id, which sendStreamMessage passes as TRTC's cmdID. Example: calls one to five
     * return 1 to 5; the sixth returns 6 and also reports error 116, as does every call after it.
     */
    @Override
    public int createDataStream(boolean reliable, boolean ordered) {
        LogUtils.d(TAG, "reliable:" + reliable + " ordered:" + ordered);

        dataStreamReliable = reliable;
        dataStreamOrdered = ordered;
        curSendStreamCnt++;

        if (curSendStreamCnt > MAX_SEND_STREAM_CNT) {
            TRTCEngineAdapterListener.onError(116);
        }

        return curSendStreamCnt;
    }

    @Override
    public int disableAudio() {
        enableAudioFlag = false;

        return 0;
    }

    @Override
    public int disableVideo() {
        enableVideoFlag = false;

        return 0;
    }

    @Override
    public int enableAudio() {
        enableAudioFlag = true;

        return 0;
    }

    /**
     * Only interval reaches TRTC; smooth and report_vad are ignored.
     */
    @Override
    public int enableAudioVolumeIndication(int interval, int smooth, boolean report_vad) {
        if (!enableAudioFlag) {
            return -1;
        }

        trtcCloud.enableAudioVolumeEvaluation(interval);
        return 0;
    }

    /**
     * The small stream is first enabled or disabled with fixed parameters (20 fps, 250 kbps). When
     * enabling after a main configuration has been recorded, the small stream is then resized to
     * half the main width, height and bitrate; otherwise the request is parked in
     * bShouldSetSmallVideo for setVideoEncoderConfiguration to replay.
     */
    @Override
    public int enableDualStreamMode(boolean enabled) {
        LogUtils.d(TAG, " enable:" + enabled);

        TRTCCloudDef.TRTCVideoEncParam videoEncParam = new TRTCCloudDef.TRTCVideoEncParam();
        videoEncParam.videoResolution = 56;
        videoEncParam.videoResolutionMode = 0;
        videoEncParam.videoFps = 20;
        videoEncParam.videoBitrate = 250;

        trtcCloud.enableEncSmallVideoStream(enabled, videoEncParam);

        bEnableDualMode = enabled;

        if (bEnableDualMode) {
            if (bBigVideoParamSet) {
                JSONObject function = new JSONObject();
                JSONObject params = new JSONObject();
                try {
                    // Example: a main stream of 1280x720 at 1000 kbps gives a small stream of
                    // 640x360 at 500 kbps with the same frame rate. streamType is 1 here, versus 0
                    // in the main-stream calls.
                    params.put("videoWidth", videoEncoderConfiguration.dimensions.width / 2);
                    params.put("videoHeight", videoEncoderConfiguration.dimensions.height / 2);
                    params.put("videoFps", videoEncoderConfiguration.frameRate);
                    params.put("videoBitrate", videoEncoderConfiguration.bitrate / 2);
                    params.put("streamType", 1);

                    function.put("api", "setVideoEncodeParamEx");
                    function.put("params", params);
                } catch (JSONException e) {
                    LogUtils.d(TAG, "enableDualStreamMode err :JSONException");
                    return -1;
                }

                trtcCloud.callExperimentalAPI(function.toString());
            } else {
                // Deferred: once it has recorded main-stream dimensions,
                // setVideoEncoderConfiguration calls enableDualStreamMode again with
                // bEnableDualMode.
                bShouldSetSmallVideo = true;
            }

        }

        return 0;
    }

    @Override
    public int enableInEarMonitoring(boolean enabled) {
        if (!enableAudioFlag) {
            return -1;
        }

        trtcCloud.getAudioEffectManager().enableVoiceEarMonitor(enabled);
        return 0;
    }

    @Override
    public int enableLocalAudio(boolean enabled) {
        if (!enableAudioFlag) {
            return -1;
        }

        if (enabled) {
            // Local capture starts at TRTC's music audio quality.
            trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC);
        } else {
            trtcCloud.stopLocalAudio();
        }
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        LogUtils.d(TAG, " enabled:" + enabled);

        if (!enableVideoFlag) {
            return -1;
        }

        if (enabled) {
            // Preview opens the front camera into localVideoView, whereas startPreview uses the
            // side chosen by setCameraCapturerConfiguration.
            trtcCloud.startLocalPreview(true, localVideoView);
        } else {
            trtcCloud.stopLocalPreview();
        }

        return 0;
    }

    @Override
    public int enableSoundPositionIndication(boolean enabled) {
        if (!enableAudioFlag) {
            return -1;
        }

        return 0;
    }

    @Override
    public int enableVideo() {
        enableVideoFlag = true;

        return 0;
    }

    @Override
    public IAudioEffectManager getAudioEffectManager() {
        return sTRTCEffectManager;
    }

    @Override
    public int getAudioMixingCurrentPosition() {
        if (!enableAudioFlag) {
            return -1;
        }

        // Position is looked up by the current effect id, but duration (below) by the file path,
        // which stopAudioMixing resets to empty.
        return (int) trtcCloud.getAudioEffectManager().getMusicCurrentPosInMS(mBGMId);
    }

    @Override
    public int getAudioMixingDuration() {
        if (!enableAudioFlag) {
            return -1;
        }

        return (int) trtcCloud.getAudioEffectManager().getMusicDurationInMS(mBgmFilePath);
    }

    @Override
    public int getAudioMixingPlayoutVolume() {
        if (!enableAudioFlag) {
            return -1;
        }

        return mMusicPlayoutVolume;
    }

    @Override
    public int getAudioMixingPublishVolume() {
        if (!enableAudioFlag) {
            return -1;
        }

        return mMusicPublishVolume;
    }

    @Override
    public float getCameraMaxZoomFactor() {
        // A fixed value, not read from the device. setCameraZoomFactor truncates its float
        // argument, so 2.7 becomes zoom 2.
        return 5;
    }

    @Override
    public boolean isCameraAutoFocusFaceModeSupported() {
        return trtcCloud.isCameraAutoFocusFaceModeSupported();
    }

    @Override
    public boolean isCameraExposurePositionSupported() {
        return false;
    }

    @Override
    public boolean isCameraFocusSupported() {
        return trtcCloud.isCameraFocusPositionInPreviewSupported();
    }

    @Override
    public boolean isCameraTorchSupported() {
        return trtcCloud.isCameraTorchSupported();
    }

    @Override
    public boolean isCameraZoomSupported() {
        return trtcCloud.isCameraZoomSupported();
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        return speakerphoneEnableFlag;
    }

    /**
     * Builds fresh entry parameters: token becomes userSig and optionalUid the user id, and the
     * numeric room id comes from RoomIdHelper using the channel name and the current room uid from
     * AvRoomDataManager. optionalInfo is ignored. enterRoom only starts the join; success arrives
     * as onEnterRoom and failure through onError, and this method returns 0 either way.
     */
    @Override
    public int joinChannel(String token, String channel, String optionalInfo, int optionalUid) {
        mTRTCParams = new TRTCCloudDef.TRTCParams();
        this.mTRTCParams.userSig = token;
        this.mTRTCParams.userId = String.valueOf(optionalUid);
        this.mTRTCParams.sdkAppId = TRTCAppId;
        this.mTRTCParams.role = userRole;

        mTRTCParams.roomId = RoomIdHelper.getRoomId(channel, (int) AvRoomDataManager.get().getRoomUid());

        sUid = String.valueOf(optionalUid);
        // The local uid is listed so that setLiveTranscoding can include the local user's own
        // layout entry in the mix.
        users.add(sUid);

        trtcCloud.enterRoom(mTRTCParams, appScene);
        return 0;
    }

    /**
     * exitRoom is requested first and the session state is reset afterwards; onExitRoom then
     * reports lastStats, which is not cleared here.
     */
    @Override
    public int leaveChannel() {
        trtcCloud.exitRoom();

        sUid = "";

        // The fields below return to their initial values so the next joinChannel starts clean.
        // Among the fields not reset here are userRole, appScene, mBGMId, lastStats,
        // lastVideoBitrate, mUseFontCamera and videoEncoderConfiguration.
        speakerphoneEnableFlag = true;
        dataStreamReliable = false;
        dataStreamOrdered = false;
        remoteVideoMap.clear();
        localVideoView = null;
        bgmProcess = 0;
        bgmDuration = 0;
        pushmode = false;

        curSendStreamCnt = 0;

        userVoiceVolumeSum.clear();

        userVoiceVolumeCnt = 0;
        enableAudioFlag = true;
        enableVideoFlag = true;
        lastSecondSendStreamTime = 0;
        sendStreamSizeInSecond = 0;
        enableExternalVideo = false;
        onUserVideoAvailableCnt = 0;
        externalVideoUseTexture = false;
        remoteVideoAvaibleCnt.clear();
        remoteAudioAvaibleCnt.clear();
        users.clear();

        setLiveTransCodingFlag = false;
        isStartPreview = false;
        bSetExternalAudioSource = false;
        bDefaultMuteAllRemoteVideoStreams = false;
        bDefaultMuteAllRemoteAudioStreams = false;
        bBigVideoParamSet = false;
        bShouldSetSmallVideo = false;
        // Clearing the dual-stream bookkeeping keeps a small-stream request from the old session
        // from being replayed by the next session's first setVideoEncoderConfiguration.
        bEnableDualMode = false;
        return 0;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        if (!enableAudioFlag) {
            return -1;
        }

        trtcCloud.muteAllRemoteAudio(muted);
        return 0;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        LogUtils.d(TAG, " muted:" + muted);

        if (!enableVideoFlag) {
            return -1;
        }

        trtcCloud.muteAllRemoteVideoStreams(muted);
        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        if (!enableAudioFlag) {
            return -1;
        }

        trtcCloud.muteLocalAudio(muted);
        return 0;
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        LogUtils.d(TAG, " muted:" + muted);

        if (!enableVideoFlag) {
            return -1;
        }

        trtcCloud.muteLocalVideo(muted);
        return 0;
    }

    @Override
    public int muteRemoteAudioStream(int uid, boolean mute) {
        if (!enableAudioFlag) {
            return -1;
        }

        trtcCloud.muteRemoteAudio(String.valueOf(uid), mute);
        return 0;
    }

    @Override
    public int muteRemoteVideoStream(int uid, boolean muted) {
        LogUtils.d(TAG, " uid:" + uid + " muted:" + muted);

        if (!enableVideoFlag) {
            return -1;
        }

        trtcCloud.muteRemoteVideoStream(String.valueOf(uid), muted);
        return 0;
    }

    @Override
    public int pauseAudioMixing() {
        if (!enableAudioFlag) {
            return -1;
        }

        sTRTCEffectManager.pauseEffect(mBGMId);
        return 0;
    }

    @Override
    @Unsupport
    public int pullPlaybackAudioFrame(byte[] data, int lengthInByte) {
        return 0;
    }

    /**
     * Frames are accepted only after setExternalAudioSource has succeeded, which requires a 48000
     * Hz rate. Each frame is stamped with the stored rate and channel count, not with anything
     * from the caller.
     */
    @Override
    public int pushExternalAudioFrame(byte[] data, long timeStamp) {
        LogUtils.d(TAG, " timeStamp:" + timeStamp);

        if (!enableAudioFlag || !bSetExternalAudioSource) {
            LogUtils.d(TAG, "pushExternalAudioFrame error: " + "enableAudioFlag:" + enableAudioFlag + " bSetExternalAudioSource:" + bSetExternalAudioSource);
            return -1;
        }

        TRTCCloudDef.TRTCAudioFrame trtcAudioFrame = new TRTCCloudDef.TRTCAudioFrame();
        trtcAudioFrame.data = data;
        trtcAudioFrame.timestamp = timeStamp;
        trtcAudioFrame.channel = externalAudioChannels;
        trtcAudioFrame.sampleRate = externalAudioSampleRate;

        trtcCloud.sendCustomAudioData(trtcAudioFrame);
        return 0;
    }

    /**
     * Frames are sent only when setExternalVideoSource enabled push mode and video is not
     * disabled; a return of false tells the caller the frame was dropped.
     */
    @Override
    public boolean pushExternalVideoFrame(AgoraVideoFrame frame) {
        LogUtils.d(TAG, " videoFrame:" + frame);

        if (!enableVideoFlag || !enableExternalVideo || !pushmode) {
            return false;
        }

        TRTCCloudDef.TRTCVideoFrame trtcVideoFrame = new TRTCCloudDef.TRTCVideoFrame();

        // map the frame format to the TRTC pixel format
        switch (frame.format) {
        // Caller format codes are translated one by one; any unlisted format gets the same pixel
        // format as format 4.
        case 1:
            trtcVideoFrame.pixelFormat = 1;
            break;
        case 3:
            trtcVideoFrame.pixelFormat = 4;
            break;
        case 4:
            trtcVideoFrame.pixelFormat = 0;
            break;
        case 10:
            trtcVideoFrame.pixelFormat = 2;
            break;
        case 11:
            trtcVideoFrame.pixelFormat = 3;
            break;
        default:
            trtcVideoFrame.pixelFormat = 0;
            break;
        }

        // Texture input and buffer input use different TRTC buffer types, chosen by the useTexture
        // flag given to setExternalVideoSource.
        if (externalVideoUseTexture) {
            trtcVideoFrame.bufferType = 3;
        } else {
            trtcVideoFrame.bufferType = 2;
        }

        trtcVideoFrame.data = frame.buf;
        // The width is taken from the frame's stride. The texture fields are copied even for
        // buffer frames.
        trtcVideoFrame.width = frame.stride;
        trtcVideoFrame.height = frame.height;
        trtcVideoFrame.timestamp = frame.timeStamp;
        trtcVideoFrame.rotation = frame.rotation;
        trtcVideoFrame.texture.textureId = frame.textureID;
        trtcVideoFrame.texture.eglContext10 = frame.eglContext10;
        trtcVideoFrame.texture.eglContext14 = frame.eglContext14;

        trtcCloud.sendCustomVideoData(trtcVideoFrame);
        return true;
    }

    @Override
    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        if (!enableAudioFlag) {
            return -1;
        }

        TRTCCloudListener.TRTCAudioFrameListener mAudioFrameObserver = new TRTCCloudListener.TRTCAudioFrameListener() {
            @Override
            public void onCapturedRawAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

            }

            @Override
            public void onLocalProcessedAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

            }

            @Override
            public void onRemoteUserAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame, String userId) {

            }

            @Override
            public void onMixedPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

            }

            @Override
            public void onMixedAllAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

            }
        };
        trtcCloud.setAudioFrameListener(mAudioFrameObserver);
        return 0;
    }

    @Override
    public int registerMediaMetadataObserver(IMetadataObserver observer, int type) {
        return 0;
    }

    /**
     * stopPublishCDNStream takes no url, so whatever push is active stops, whichever url is given;
     * the argument is only logged.
     */
    @Override
    public int removePublishStreamUrl(String url) {
        LogUtils.d(TAG, " url:" + url);

        trtcCloud.stopPublishCDNStream();
        return 0;
    }

    @Override
    public int resumeAudioMixing() {
        if (!enableAudioFlag) {
            return -1;
        }

        sTRTCEffectManager.resumeEffect(mBGMId);
        return 0;
    }

    @Override
    public void selectMotionTmpl(String motionPath) {
        trtcCloud.selectMotionTmpl(motionPath);
    }

    /**
     * Rate accounting runs before the size check. The first call only starts the window. On later
     * calls, once more than a second has passed, the average bytes per second is computed; above
     * 8, error 115 is reported and the window restarts. Example: 3000 bytes over 1500 ms gives
     * 2000. Below the threshold the window keeps growing.
     */
    @Override
    public int sendStreamMessage(int streamId, byte[] message) {
        LogUtils.d(TAG, "cmdID:" + streamId);

        sendStreamSizeInSecond += message.length;

        if (0 == lastSecondSendStreamTime) {
            lastSecondSendStreamTime = System.currentTimeMillis();
        } else {
            long diff = System.currentTimeMillis() - lastSecondSendStreamTime;

            if (diff > 1000) {
                long bps = sendStreamSizeInSecond * 1000 / diff;
                if (bps > 8) {
                    TRTCEngineAdapterListener.onError(115);
                    lastSecondSendStreamTime = System.currentTimeMillis();
                    sendStreamSizeInSecond = 0;
                }
            }
        }

        // A message over 1024 bytes reports 114 and is not sent, although its length was already
        // added to the rate window; for example, 2048 bytes returns -1.
        if (message.length > 1024) {
            TRTCEngineAdapterListener.onError(114);
            return -1;
        }

        // Reliability and ordering come from the latest createDataStream call, whatever streamId
        // is.
        trtcCloud.sendCustomCmdMsg(streamId, message, dataStreamReliable, dataStreamOrdered);
        return 0;
    }

    @Override
    public int setAudioMixingPosition(int pos) {
        if (!enableAudioFlag) {
            return -1;
        }

        trtcCloud.getAudioEffectManager().seekMusicToPosInMS(mBGMId, pos);
        return 0;
    }

    @Override
    public int setAudioProfile(int profile, int scenario) {
        if (!enableAudioFlag) {
            return -1;
        }

        // Profile 1 maps to speech quality, 2 to default, and 3 or 4 to music; any other value
        // leaves the quality unchanged, and scenario is ignored.
        switch (profile) {
        case 1:
            trtcCloud.setAudioQuality(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
            break;
        case 2:
            trtcCloud.setAudioQuality(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
            break;
        case 3:
        case 4:
            trtcCloud.setAudioQuality(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC);
            break;
        default:
            break;
        }

        return 0;
    }

    @Override
    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        LogUtils.d(TAG, " enabled:" + enabled + " smoothnessLevel:" + options.smoothnessLevel + " lighteningLevel:" + options.lighteningLevel + " rednessLevel:" + options.rednessLevel);

        if (!enableVideoFlag) {
            return -1;
        }

        // Style 1 is chosen only when lighteningContrastLevel is 1, otherwise style 0. Turning
        // beauty off applies style 1 with all levels at 0.
        int style = options.lighteningContrastLevel == 1 ? 1 : 0;
        if (enabled) {

            // Each level is scaled by 0.9, rounded and capped at 9. Examples: 8 becomes round(7.2)
            // = 7, 5 becomes round(4.5) = 5, and 12 becomes round(10.8) = 11, which is capped to
            // 9.
            int smoothnessLevel = (int) Math.round(options.smoothnessLevel * 0.9);
            int lighteningLevel = (int) Math.round(options.lighteningLevel * 0.9);
            int rednessLevel = (int) Math.round(options.rednessLevel * 0.9);

            if (smoothnessLevel > 9) {
                smoothnessLevel = 9;
            }
            if (lighteningLevel > 9) {
                lighteningLevel = 9;
            }
            if (rednessLevel > 9) {
                rednessLevel = 9;
            }
            trtcCloud.setBeautyStyle(style, smoothnessLevel, lighteningLevel, rednessLevel);
        } else {
            trtcCloud.setBeautyStyle(1, 0, 0, 0);
        }

        return 0;
    }

    @Override
    public int setCameraAutoFocusFaceModeEnabled(boolean enabled) {
        LogUtils.d(TAG, " enabled:" + enabled);

        if (!enableVideoFlag) {
            return -1;
        }

        return 0;
    }

    /**
     * Camera side for startPreview: true by default and set by setCameraCapturerConfiguration.
     * enableLocalVideo and switchCamera do not consult it.
     */
    private boolean mUseFontCamera = true;

    @Override
    public int setCameraCapturerConfiguration(CameraCapturerConfiguration config) {
        mUseFontCamera = config.cameraDirection == CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT;
        return 0;
    }

    @Override
    public int setCameraExposurePosition(float positionXinView, float positionYinView) {
        LogUtils.d(TAG, " positionXinView:" + positionXinView + " positionYinView:" + positionYinView);

        if (!enableVideoFlag) {
            return -1;
        }

        // Exposure uses TRTC's focus position; both coordinates are truncated to int, so 120.9
        // becomes 120.
        trtcCloud.setFocusPosition((int) positionXinView, (int) positionYinView);
        return 0;
    }

    @Override
    public int setCameraFocusPositionInPreview(float positionX, float positionY) {
        if (!enableVideoFlag) {
            return -1;
        }

        trtcCloud.setFocusPosition((int) positionX, (int) positionY);
        return 0;
    }

    @Override
    public int setCameraTorchOn(boolean isOn) {
        LogUtils.d(TAG, " isOn:" + isOn);

        if (!enableVideoFlag) {
            return -1;
        }

        trtcCloud.enableTorch(isOn);
        return 0;
    }

    @Override
    public int setCameraZoomFactor(float factor) {
        if (!enableVideoFlag) {
            return -1;
        }

        trtcCloud.setZoom((int) factor);
        return 0;
    }

    @Override
    public int setChannelProfile(int profile) {
        // 0 selects the video-call scene and 1 the live scene; other values keep the current
        // scene. The scene applies from the next joinChannel.
        if (profile == 0) {
            appScene = TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL;
        } else if (profile == 1) {
            appScene = TRTCCloudDef.TRTC_APP_SCENE_LIVE;
        }

        return 0;
    }

    @Override
    public void setChinLevel(int level) {
        trtcCloud.setChinLevel(level);
    }

    /**
     * 1 makes the user an anchor and starts music-quality capture unless
     * TRtcEngineManager.get().isMute is true; 2 makes an audience member and stops capture. Any
     * other value keeps the current role, but switchRole is still called, and onSwitchRole later
     * reports based on userRole.
     */
    @Override
    public int setClientRole(int role) {
        if (role == 1) {
            userRole = TRTCCloudDef.TRTCRoleAnchor;

            if (!TRtcEngineManager.get().isMute) {
                trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC);
            }
        } else if (role == 2) {
            userRole = TRTCCloudDef.TRTCRoleAudience;
            trtcCloud.stopLocalAudio();
        }

        trtcCloud.switchRole(userRole);
        return 0;
    }

    @Override
    public void setDebugViewMargin(int uid, TRTCCloud.TRTCViewMargin margin) {
        trtcCloud.setDebugViewMargin(String.valueOf(uid), margin);
    }

    /**
     * Routes the same way as setEnableSpeakerphone: both switch the route immediately and record
     * the choice for isSpeakerphoneEnabled.
     */
    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        if (!enableAudioFlag) {
            return -1;
        }

        if (defaultToSpeaker) {
            trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
        } else {
            trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
        }

        speakerphoneEnableFlag = defaultToSpeaker;

        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        if (!enableAudioFlag) {
            return -1;
        }

        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        LogUtils.d(TAG, " muted:" + mute);

        if (!enableVideoFlag) {
            return -1;
        }

        return 0;
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        if (!enableAudioFlag) {
            return -1;
        }

        if (enabled) {
            trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
        } else {
            trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
        }

        speakerphoneEnableFlag = enabled;

        return 0;
    }

    @Override
    @Unsupport
    public int setExternalAudioSink(boolean enabled, int sampleRate, int channels) {
        return 0;
    }

    /**
     * Only 48000 Hz is accepted; 44100, for example, returns -1 and changes nothing. On success,
     * the rate and channel count are kept for pushExternalAudioFrame and bSetExternalAudioSource
     * is set.
     */
    @Override
    public int setExternalAudioSource(boolean enabled, int sampleRate, int channels) {
        LogUtils.d(TAG, " enabled:" + enabled + " sampleRate:" + sampleRate + " channels:" + channels);

        if (!enableAudioFlag) {
            return -1;
        }

        if (sampleRate != 48000) {
            LogUtils.d(TAG, "setExternalAudioSource unsupport sampleRate: " + sampleRate);
            return -1;
        }

        externalAudioSampleRate = sampleRate;
        externalAudioChannels = channels;
        trtcCloud.enableCustomAudioCapture(enabled);
        bSetExternalAudioSource = true;
        return 0;
    }

    /**
     * Not gated by enableVideoFlag. The three flags are stored for pushExternalVideoFrame, and
     * custom capture is switched on or off in TRTC.
     */
    @Override
    public void setExternalVideoSource(boolean enabled, boolean useTexture, boolean pushMode) {
        LogUtils.d(TAG, " enable:" + enabled + " useTexture:" + useTexture + " pushMode:" + pushMode);

        enableExternalVideo = enabled;
        externalVideoUseTexture = useTexture;
        pushmode = pushMode;

        trtcCloud.enableCustomVideoCapture(enabled);
    }

    @Override
    public void setEyeScaleLevel(int level) {
        trtcCloud.setEyeScaleLevel(level);
    }

    @Override
    public void setFaceShortLevel(int level) {
        trtcCloud.setFaceShortLevel(level);
    }

    @Override
    public void setFaceSlimLevel(int level) {
        trtcCloud.setFaceSlimLevel(level);
    }

    @Override
    public void setFaceVLevel(int level) {
        trtcCloud.setFaceVLevel(level);
    }

    @Override
    public void setFilter(Bitmap image) {
        trtcCloud.setFilter(image);
    }

    @Override
    public void setFilterConcentration(float concentration) {
        trtcCloud.setFilterConcentration(concentration);
    }

    @Override
    public void setGSensorMode(int mode) {
        trtcCloud.setGSensorMode(mode);
    }

    @Override
    public boolean setGreenScreenFile(String file) {
        return trtcCloud.setGreenScreenFile(file);
    }

    @Override
    public int setHighQualityAudioParameters(boolean fullband, boolean stereo, boolean fullBitRate) {
        return 0;
    }

    @Override
    public int setInEarMonitoringVolume(int volume) {
        if (!enableAudioFlag) {
            return -1;
        }

        trtcCloud.getAudioEffectManager().setVoiceEarMonitorVolume(volume);
        return 0;
    }

    /**
     * Stores the layout for replay on membership changes, then converts it. Size, bitrate and
     * frame rate copy over, the GOP becomes a count of seconds, and only users currently in users
     * get a mix slot. The app and business ids come from SDKConfig.
     */
    @Override
    public int setLiveTranscoding(LiveTranscoding transcoding) {
        setLiveTransCodingFlag = true;
        currentTranscodingConfig = transcoding;

        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        ArrayList<TRTCCloudDef.TRTCMixUser> mixUsers = new ArrayList<>();
        config.mixUsers = new ArrayList<>();

        config.appId = SDKConfig.TX_APPID;
        config.bizId = SDKConfig.TX_BIZID;
        config.videoWidth = transcoding.width;
        config.videoHeight = transcoding.height;
        config.videoBitrate = transcoding.videoBitrate;
        config.videoFramerate = transcoding.videoFramerate;

        // Example: a videoGop of 30 at 15 fps gives 2. The result is clamped to 1..10, so 0
        // becomes 1, and 300 at 15 fps becomes 10.
        float fGop = transcoding.videoGop / config.videoFramerate;

        config.videoGOP = (int) Math.floor(fGop);
        if (config.videoGOP < 1) {
            config.videoGOP = 1;
        }

        if (config.videoGOP > 10) {
            config.videoGOP = 10;
        }

        mixUsers.clear();
        for (LiveTranscoding.TranscodingUser iter : transcoding.getUsers()) {
            // Layout entries for uids not yet in the room are left out; onRemoteUserEnterRoom
            // replays this method, so they are added once the user arrives.
            if (users.contains(String.valueOf(iter.uid))) {
                TRTCCloudDef.TRTCMixUser mixUser = new TRTCCloudDef.TRTCMixUser();
                mixUser.userId = String.valueOf(iter.uid);
                mixUser.zOrder = iter.zOrder;
                mixUser.x = iter.x;
                mixUser.y = iter.y;
                mixUser.width = iter.width;
                mixUser.height = iter.height;
                mixUsers.add(mixUser);
            }
        }

        config.mixUsers = mixUsers;
        // The sample-rate enum is converted to its numeric value through
        // LiveTranscoding.AudioSampleRateType.getValue.
        config.audioSampleRate = LiveTranscoding.AudioSampleRateType.getValue(transcoding.audioSampleRate);
        config.audioBitrate = transcoding.audioBitrate;
        config.audioChannels = transcoding.audioChannels;

        trtcCloud.setMixTranscodingConfig(config);
        return 0;
    }

    @Override
    public int setLocalRenderMode(int renderMode) {
        LogUtils.d(TAG, " mode:" + renderMode);

        if (!enableVideoFlag) {
            return -1;
        }

        // 1 maps to fill and 2 to fit; anything else falls back to fill. setRemoteRenderMode uses
        // the same mapping per uid.
        switch (renderMode) {
        case 1:
            trtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
            break;
        case 2:
            trtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
            break;
        default:
            trtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
            break;
        }

        return 0;
    }

    @Override
    public int setLocalVideoMirrorMode(int mirrorMode) {
        LogUtils.d(TAG, " mode:" + mirrorMode);

        if (!enableVideoFlag) {
            return -1;
        }

        trtcCloud.setLocalViewMirror(mirrorMode);
        return 0;
    }

    @Override
    public void setLocalViewRotation(int rotation) {
        trtcCloud.setLocalViewRotation(rotation);
    }

    @Override
    public int setLocalVoiceEqualization(int bandFrequency, int bandGain) {
        if (!enableAudioFlag) {
            return -1;
        }

        return 0;
    }

    @Override
    public int setLocalVoicePitch(double pitch) {
        if (!enableAudioFlag) {
            return -1;
        }

        return 0;
    }

    @Override
    public int setLocalVoiceReverb(int reverb_key, int reverb_value) {
        if (!enableAudioFlag) {
            return -1;
        }
        return 0;
    }

    @Override
    public int setLogFile(String filePath) {
        LogUtils.d(TAG, " filePath:" + filePath);

        TRTCCloud.setLogDirPath(filePath);
        return 0;
    }

    @Override
    public int setLogFileSize(int fileSizeInKBytes) {
        LogUtils.d(TAG, " fileSizeInKBytes:" + fileSizeInKBytes);

        return 0;
    }

    @Override
    public int setLogFilter(int filter) {
        LogUtils.d(TAG, " filter:" + filter);

        int level;
        // Only the exact values 0, 8, 12, 14 and 15 have their own TRTC level; any other filter
        // gets level 1. Example: 14 gives 3, while 9 gives 1.
        switch (filter) {
        case 0:
            level = 6;
            break;
        case 8:
            level = 5;
            break;
        case 12:
            level = 4;
            break;
        case 14:
            level = 3;
            break;
        case 15:
            level = 2;
            break;
        default:
            level = 1;
            break;
        }

        TRTCCloud.setLogLevel(level);

        return 0;
    }

    @Override
    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        trtcCloud.setMixTranscodingConfig(config);
    }

    @Override
    public int setMixedAudioFrameParameters(int sampleRate, int samplesPerCall) {
        if (!enableAudioFlag) {
            return -1;
        }
        return 0;
    }

    @Override
    public void setMotionMute(boolean value) {
        trtcCloud.setMotionMute(value);
    }

    @Override
    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam qosParam) {
        trtcCloud.setNetworkQosParam(qosParam);
    }

    @Override
    public void setNoseSlimLevel(int level) {
        trtcCloud.setNoseSlimLevel(level);
    }

    @Override
    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        if (!enableAudioFlag) {
            return -1;
        }
        return 0;
    }

    @Override
    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        if (!enableAudioFlag) {
            return -1;
        }
        return 0;
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) {
        LogUtils.d(TAG, " streamType:" + streamType);

        trtcCloud.setPriorRemoteVideoStreamType(streamType);
        return 0;
    }

    @Override
    public int setRemoteRenderMode(int uid, int renderMode) {
        LogUtils.d(TAG, " uid:" + uid + " mode:" + renderMode);

        if (!enableVideoFlag) {
            return -1;
        }

        switch (renderMode) {
        case 1:
            trtcCloud.setRemoteViewFillMode(String.valueOf(uid), TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
            break;
        case 2:
            trtcCloud.setRemoteViewFillMode(String.valueOf(uid), TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
            break;
        default:
            trtcCloud.setRemoteViewFillMode(String.valueOf(uid), TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
            break;
        }

        return 0;
    }

    @Override
    public int setRemoteVideoStreamType(int uid, int defaultStream) {
        LogUtils.d(TAG, " uid:" + uid + " streamType:" + defaultStream);

        trtcCloud.setRemoteVideoStreamType(String.valueOf(uid), defaultStream);
        return 0;
    }

    @Override
    public int setRemoteVoicePosition(int uid, double pan, double gain) {
        if (!enableAudioFlag) {
            return -1;
        }
        return 0;
    }

    @Override
    public void setRemoteSubStreamViewFillMode(int uid, int mode) {
        trtcCloud.setRemoteSubStreamViewFillMode(String.valueOf(uid), mode);
    }

    /**
     * Swaps width and height to match a fixed orientation and reuses the last bitrate when given
     * 0. It then sends the result as main-stream parameters, records them, and replays any
     * deferred small-stream request.
     */
    @Override
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        LogUtils.d(TAG, " config:" + config + " width:" + config.dimensions.width + " height:" + config.dimensions.height + " fps:" + config.frameRate + " bitrate:" + config.bitrate + " orientationMode:" + config.orientationMode);

        if (!enableVideoFlag) {
            return -1;
        }

        int width = config.dimensions.width;
        int height = config.dimensions.height;

        TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
        param.videoBitrate = config.bitrate;
        param.videoFps = config.frameRate;

        switch (config.orientationMode) {
        case ORIENTATION_MODE_FIXED_LANDSCAPE:
            param.videoResolutionMode = TRTCCloudDef.TRTCVideoResolutionModeLandscape;
            break;
        case ORIENTATION_MODE_FIXED_PORTRAIT:
            param.videoResolutionMode = TRTCCloudDef.TRTCVideoResolutionModePortrait;
            break;
        default:
            break;
        }

        JSONObject function = new JSONObject();
        JSONObject params = new JSONObject();

        // Example: a call with 800 kbps followed by one with 0 sends 800 both times; if no
        // non-zero bitrate was ever given, 0 is sent.
        int bitrate = config.bitrate;
        if (bitrate == 0) {
            bitrate = lastVideoBitrate;
        }

        if (bitrate != 0) {
            lastVideoBitrate = bitrate;
        }

        // Fixed portrait makes the height at least the width, and fixed landscape makes the width
        // at least the height: 1280x720 in portrait becomes 720x1280. Adaptive mode keeps the
        // given size.
        if (config.orientationMode == VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT) {
            if (config.dimensions.width > config.dimensions.height) {
                int temp = width;
                width = config.dimensions.height;
                height = temp;
            }
        }

        if (config.orientationMode == VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE) {
            if (config.dimensions.width < config.dimensions.height) {
                int temp = width;
                width = config.dimensions.height;
                height = temp;
            }
        }

        try {
            params.put("videoWidth", width);
            params.put("videoHeight", height);
            params.put("videoFps", config.frameRate);
            params.put("videoBitrate", bitrate);
            params.put("streamType", 0);

            function.put("api", "setVideoEncodeParamEx");
            function.put("params", params);
        } catch (JSONException e) {
            LogUtils.d(TAG, "setVideoEncoderConfiguration err :JSONException");
            return -1;
        }

        // Dual-stream halving and the watermark ratios read this stored configuration, so it holds
        // the size after any swap.
        videoEncoderConfiguration.orientationMode = config.orientationMode;
        videoEncoderConfiguration.dimensions.width = width;
        videoEncoderConfiguration.dimensions.height = height;
        videoEncoderConfiguration.frameRate = config.frameRate;
        videoEncoderConfiguration.bitrate = config.bitrate;

        trtcCloud.callExperimentalAPI(function.toString());

        // Marks that main-stream dimensions exist; enableDualStreamMode checks it before sizing
        // the small stream.
        bBigVideoParamSet = true;

        // bShouldSetSmallVideo stays true after the replay, so each later call here refreshes the
        // small stream from the new main size.
        if (bShouldSetSmallVideo) {
            enableDualStreamMode(bEnableDualMode);
        }

        return 0;
    }

    @Override
    public void setVideoEncoderMirror(boolean mirror) {
        trtcCloud.setVideoEncoderMirror(mirror);
    }

    @Override
    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    /**
     * Sends the size, rate and bitrate as given, with no orientation handling, and records
     * adaptive orientation. Unlike setVideoEncoderConfiguration, it does not replay a deferred
     * small-stream request.
     */
    @Override
    public int setVideoProfile(int width, int height, int frameRate, int bitrate) {
        LogUtils.d(TAG, " width:" + width + " height:" + height + " frameRate:" + frameRate + " bitrate:" + bitrate);

        if (!enableVideoFlag) {
            return -1;
        }

        JSONObject function = new JSONObject();
        JSONObject params = new JSONObject();

        try {
            params.put("videoWidth", width);
            params.put("videoHeight", height);
            params.put("videoFps", frameRate);
            params.put("videoBitrate", bitrate);
            params.put("streamType", 0);

            function.put("api", "setVideoEncodeParamEx");
            function.put("params", params);
        } catch (JSONException e) {
            LogUtils.d(TAG, "setVideoProfile err :JSONException");
            return -1;
        }

        videoEncoderConfiguration.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE;
        videoEncoderConfiguration.dimensions.width = width;
        videoEncoderConfiguration.dimensions.height = height;
        videoEncoderConfiguration.frameRate = frameRate;
        videoEncoderConfiguration.bitrate = bitrate;

        trtcCloud.callExperimentalAPI(function.toString());

        bBigVideoParamSet = true;
        return 0;
    }

    @Override
    public int setVideoQualityParameters(boolean preferFrameRateOverImageQuality) {
        LogUtils.d(TAG, " preferFrameRateOverImageQuality:" + preferFrameRateOverImageQuality);

        if (!enableVideoFlag) {
            return -1;
        }

        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();

        // Smooth preference is used when frame rate is preferred and clear preference otherwise;
        // control is handed to the server.
        if (preferFrameRateOverImageQuality) {
            qosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_SMOOTH;
        } else {
            qosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_CLEAR;
        }
        qosParam.controlMode = TRTCCloudDef.VIDEO_QOS_CONTROL_SERVER;

        trtcCloud.setNetworkQosParam(qosParam);
        return 0;
    }

    /**
     * A canvas with no view reports error 8 and returns -1. Otherwise the view is wrapped and
     * preview starts at once, with the camera side chosen by setCameraCapturerConfiguration.
     */
    @Override
    public int setupLocalVideo(VideoCanvas local) {
        LogUtils.d(TAG, " local:" + local);

        if (!enableVideoFlag) {
            return -1;
        }

        if (local.view == null) {
            TRTCEngineAdapterListener.onError(8);
            return -1;
        }

        localVideoView = toCloudVideoView(local.view);
        isStartPreview = true;
        startPreview();
        return 0;
    }

    @Override
    public int setupRemoteVideo(VideoCanvas remote) {
        LogUtils.d(TAG, " remote:" + remote);

        if (!enableVideoFlag) {
            return -1;
        }

        // A null canvas stops every remote view. A canvas with a null view only removes that uid
        // from remoteVideoMap and returns -1.
        if (remote != null) {
            if (remote.view == null) {
                remoteVideoMap.remove(remote.uid);
                return -1;
            } else {
                TXCloudVideoView remoteView = toCloudVideoView(remote.view);
                remoteVideoMap.put(remote.uid, remoteView);
                trtcCloud.startRemoteView(String.valueOf(remote.uid), remoteView);
            }
        } else {
            trtcCloud.stopAllRemoteView();
        }

        return 0;
    }

    @Override
    public void showDebugView(int mode) {
        trtcCloud.showDebugView(mode);
    }

    /**
     * A cycle of -1 or 0 sets the loop flag, and any other count clears it; curBgmcycle starts at
     * 1 and totalBgmcycle is set to cycle. loopback and replace are ignored.
     */
    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (!enableAudioFlag) {
            return -1;
        }

        mBgmFilePath = filePath;
        if (cycle == -1 || cycle == 0) {
            bgmisLoop = true;
        } else {
            bgmisLoop = false;
        }

        curBgmcycle = 1;
        totalBgmcycle = cycle;

        // The current track is stopped before the id moves on, so only one mixing track plays. The
        // new track uses the incremented id, which the other mixing methods target.
        sTRTCEffectManager.stopEffect(mBGMId);
        mBGMId += 1;
        sTRTCEffectManager.playEffect(mBGMId, filePath, 0, 0.0, 0.0, 0.0, true);
        return 0;
    }

    /**
     * Only the path is used. quality is ignored here, and the three-argument overload below also
     * drops sampleRate.
     */
    @Override
    public int startAudioRecording(String filePath, int quality) {
        if (!enableAudioFlag) {
            return -1;
        }

        TRTCCloudDef.TRTCAudioRecordingParams params = new TRTCCloudDef.TRTCAudioRecordingParams();
        params.filePath = filePath;

        trtcCloud.startAudioRecording(params);
        return 0;
    }

    @Override
    public int startAudioRecording(String filePath, int sampleRate, int quality) {
        startAudioRecording(filePath, quality);
        return 0;
    }

    /**
     * Plays a CDN stream through the TXLivePlayer made in the constructor, independent of the
     * room; stopCdnPlayer and unInit stop it and detach the view.
     */
    @Override
    public void startCdnPlayerWithUrl(String url, TXCloudVideoView remote) {
        if (mLivePlayer != null) {
            mLivePlayer.setPlayerView(remote);
            mLivePlayer.setRenderRotation(0);
            mLivePlayer.setRenderMode(1);
            mLivePlayer.startPlay(url, 1);
        }
    }

    @Override
    public int startPreview() {
        if (!enableVideoFlag) {
            return -1;
        }

        // localVideoView is null until setupLocalVideo has run, and again after leaveChannel.
        trtcCloud.startLocalPreview(mUseFontCamera, localVideoView);
        return 0;
    }

    /**
     * Dual-stream bookkeeping: whether main-stream dimensions have been recorded, whether a
     * small-stream request is waiting for them, and the last enabled value to replay. leaveChannel
     * resets all three.
     */
    private boolean bBigVideoParamSet = false;
    private boolean bShouldSetSmallVideo = false;
    private boolean bEnableDualMode = false;

    @Override
    public void startRemoteSubStreamView(int uid, TXCloudVideoView view) {
        trtcCloud.startRemoteSubStreamView(String.valueOf(uid), view);
    }

    /**
     * Clears the mixing bookkeeping but keeps mBGMId, so the next startAudioMixing moves on to a
     * new id.
     */
    @Override
    public int stopAudioMixing() {
        if (!enableAudioFlag) {
            return -1;
        }

        bgmProcess = 0;
        bgmDuration = 0;
        mBgmFilePath = "";
        bgmisLoop = false;
        totalBgmcycle = 0;

        sTRTCEffectManager.stopEffect(mBGMId);
        return 0;
    }

    @Override
    public int stopAudioRecording() {
        if (!enableAudioFlag) {
            return -1;
        }

        trtcCloud.stopAudioRecording();
        return 0;
    }

    @Override
    public void stopCdnPlayer() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mLivePlayer.setPlayerView(null);
        }

    }

    @Override
    public int stopPreview() {
        if (!enableVideoFlag) {
            return -1;
        }

        trtcCloud.stopLocalPreview();
        isStartPreview = false;
        return 0;
    }

    @Override
    public void stopRemoteSubStreamView(int uid) {
        trtcCloud.stopRemoteSubStreamView(String.valueOf(uid));
    }

    /**
     * The flag check only logs, and only when video is disabled and no preview was started. The
     * camera is switched and 0 returned in every case.
     */
    @Override
    public int switchCamera() {
        if (!enableVideoFlag && !isStartPreview) {
            LogUtils.d(TAG, "switchCamera error enableVideoFlag:" + enableVideoFlag + " isStartPreview:" + isStartPreview);
        }

        trtcCloud.switchCamera();
        return 0;
    }

    /**
     * Rejoins with the uid of the current session. If this is called while not joined, sUid is
     * null or empty and Integer.valueOf throws NumberFormatException. The new join uses a fresh
     * RoomIdHelper room id and the same role.
     */
    @Override
    public int switchChannel(String token, String channel) {
        String oldUid = sUid;
        leaveChannel();
        joinChannel(token, channel, null, Integer.valueOf(oldUid));

        return 0;
    }

    //TRTC
    private int TRTCAppId;
    private TXLivePlayer mLivePlayer;
    public final static int ERR_NULL = 0;
    /**
     * Named raw TRTC codes; onError's mapping and getErrorDescription use the same values as
     * literals.
     */
    public final static int ERR_CAMERA_START_FAIL = -1301;
    public final static int ERR_MIC_START_FAIL = -1302;
    public final static int ERR_MIC_STOP_FAIL = -1320;
    public final static int ERR_SPEAKER_START_FAIL = -1321;
    public final static int ERR_SPEAKER_STOP_FAIL = -1323;
    public final static int ERR_CAMERA_NOT_AUTHORIZED = -1314;
    public final static int ERR_SDK_APPID_INVALID = -3317;
    public final static int ERR_ROOM_ID_INVALID = -3318;
    public final static int ERR_ROOM_ENTER_FAIL = -3301;
    public final static int ERR_PLAY_LIVE_STREAM_NET_DISCONNECT = -2301;
    private TRTCEffectManager sTRTCEffectManager;

    /**
     * Order: the CDN player stops, the effect manager is destroyed, and the listener is removed
     * before the shared instance is destroyed, so no further events reach this adapter's handler.
     * Afterwards the effect manager is null and the adapter is finished; destroy drops it.
     */
    public void unInit() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mLivePlayer.setPlayerView(null);
        }
        sTRTCEffectManager.destroy();
        trtcCloud.setListener(null);
        TRTCCloud.destroySharedInstance();
        sTRTCEffectManager = null;
    }

    @Override
    public void ConnectOtherRoom(String param) {
        trtcCloud.ConnectOtherRoom(param);
    }

    @Override
    public void DisconnectOtherRoom() {
        trtcCloud.DisconnectOtherRoom();
    }

    /**
     * Only one push runs at a time: any current CDN push is stopped before the new url starts, and
     * transcodingEnabled is only logged. The app and business ids come from SDKConfig, and the
     * result arrives in onStartPublishCDNStream.
     */
    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {

        LogUtils.d(TAG, " url:" + url + " transcodingEnabled:" + transcodingEnabled);
        TRTCCloudDef.TRTCPublishCDNParam param = new TRTCCloudDef.TRTCPublishCDNParam();
        param.appId = SDKConfig.TX_APPID;
        param.bizId = SDKConfig.TX_BIZID;
        param.url = url;
        trtcCloud.stopPublishCDNStream();
        trtcCloud.startPublishCDNStream(param);
        return 0;
    }

    /**
     * Downloads the image synchronously on the calling thread, with a 5-second connect timeout,
     * then places it by ratios of the recorded main-stream size. A non-200 response or an
     * IOException leaves the bitmap null, so setWatermark gets null, the same value
     * clearVideoWatermarks passes.
     */
    @Override
    public int addVideoWatermark(AgoraImage watermark) {
        if (!enableVideoFlag) {
            return -1;
        }

        Bitmap watermarkBitmap = null;
        int videoWidth = videoEncoderConfiguration.dimensions.width;
        int videoHeight = videoEncoderConfiguration.dimensions.height;

        // download the watermark image
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(watermark.url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == 200) {
                try (InputStream in = connection.getInputStream()) {
                    watermarkBitmap = BitmapFactory.decodeStream(in);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Example: with a recorded 1280x720 stream, x 64, y 36 and width 256 give ratios 0.05,
        // 0.05 and 0.2. The image height is not passed; only the width ratio is.
        float xRatio = watermark.x / (float) videoWidth;
        float yRatio = (float) watermark.y / videoHeight;
        float wRatio = watermark.width / (float) videoWidth;
        trtcCloud.setWatermark(watermarkBitmap, 0, xRatio, yRatio, wRatio);
        return 0;
    }

    @Override
    public int addVideoWatermark(String watermarkFilePath, WatermarkOptions options) {
        int videoWidth = videoEncoderConfiguration.dimensions.width;
        int videoHeight = videoEncoderConfiguration.dimensions.height;
        float xRatio = 0, yRatio = 0, wRatio = 0,
                width = 0, height = 0;

        // Fixed portrait picks the portrait rectangle, and every other mode, adaptive included,
        // picks the landscape one; the ratios follow the same division as in the URL variant.
        if (videoEncoderConfiguration.orientationMode == VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT) {
            width = options.positionInPortraitMode.width;
            height = options.positionInPortraitMode.height;
            wRatio = width / videoWidth;
            xRatio = options.positionInPortraitMode.x / (float) videoWidth;
            yRatio = (float) options.positionInPortraitMode.y / videoHeight;
        } else {
            width = options.positionInLandscapeMode.width;
            height = options.positionInLandscapeMode.height;
            wRatio = width / videoWidth;
            xRatio = options.positionInLandscapeMode.x / (float) videoWidth;
            yRatio = (float) options.positionInLandscapeMode.y / videoHeight;
        }

        // The bitmap is loaded through Utils.getBitmap with the rectangle's width and height
        // truncated to int.
        Bitmap watermarkBitmap = Utils.getBitmap(watermarkFilePath, (int) width, (int) height);
        trtcCloud.setWatermark(watermarkBitmap, 0, xRatio, yRatio, wRatio);
        return 0;
    }

    @Override
    public String getCallId() {
        return null;
    }

    @Override
    public boolean isTextureEncodeSupported() {
        return true;
    }

    @Override
    public int startChannelMediaRelay(ChannelMediaRelayConfiguration channelMediaRelayConfiguration) {
        return 0;
    }

    @Override
    public int startDumpVideoReceiveTrack(int uid) {
        return 0;
    }

    @Override
    public int stopChannelMediaRelay() {
        return 0;
    }

    @Override
    public int stopDumpVideoReceiveTrack() {
        return 0;
    }

    @Override
    public int updateChannelMediaRelay(ChannelMediaRelayConfiguration channelMediaRelayConfiguration) {
        return 0;
    }

}
