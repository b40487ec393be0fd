/*
 * Sends a room gift chat message through IMNetEaseManager's retry send, passing a limit of
 * MAX_RETRY_COUNT and a gap of RETRY_DISTANCE_TIME, and reports the outcome to logs and
 * statistics. Failures arrive through a ReconnectListener with a count, while success and the
 * final error arrive on the returned Single.
 */
package com.melnerio.core.retry;

import android.util.Log;

import io.reactivex.Single;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.statistic.StatisticManager;

/**
 * 发送不成功，重连3次，每次30秒
 */
public class ImRetryManager {
    private static final String LOG_TAG = "MessageRetry";
    public static final int MAX_RETRY_COUNT = 3;

    public static final long RETRY_DISTANCE_TIME = 30_000;

    /**
     * Writes through the NIM SDK log wrapper, while logIde below writes to Android logcat instead.
     */
    public static void log(String msg) {
        AbsNimLog.e(LOG_TAG, msg);
    }

    public static void logIde(String msg) {
        Log.e(LOG_TAG, msg);
    }

    public static Single<RetryChatRoomMessage> sendRoomGiftMsg(ChatRoomMessage msg) {
        RetryChatRoomMessage retryChatRoomMessage = new RetryChatRoomMessage();
        retryChatRoomMessage.setMessage(msg);
        retryChatRoomMessage.setRetryCount(0);

        return IMNetEaseManager.get().sendChatRoomMessageWithRetry(retryChatRoomMessage, MAX_RETRY_COUNT, RETRY_DISTANCE_TIME, new ReconnectListener() {
            @Override
            public void onFailed(int count, String error) {
                log("failed count:" + count + ", error:" + error);
                if (count == 1) {
                    String msg = "房间礼物消息发送失败, error:" + error;
                    log(msg);
                    StatisticManager.Instance().onEvent("room_gift_failed", msg);
                } else if (count == MAX_RETRY_COUNT + 1) {
                    String msg = "房间礼物消息重发失败, error:" + error;
                    log(msg);
                    StatisticManager.Instance().onEvent("room_gift_retry_failed", msg);
                }
            }
        }).doOnSuccess(retryMsg -> {
            log("success and connect count:" + retryMsg.getRetryCount());

            // A count above 1 records a retry success with the count less one, so a count of 3
            // reports 2.
            if (retryMsg.getRetryCount() > 1) {
                String text = "房间礼物消息重发成功-区分重连次数:" + (retryMsg.getRetryCount() - 1);
                log(text);
                StatisticManager.Instance().onEvent("room_gift_retry_succeed", text);
            }
        }).doOnError(throwable -> {
            log("final result:" + throwable.getMessage());
        });
    }
}
