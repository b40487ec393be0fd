package com.melnerio.core.room.giftvalue.helper;

import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.room.giftvalue.GiftValueModel;
import com.melnerio.core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.melnerio.core.room.giftvalue.bean.IndexGiftValue;
import com.melnerio.core.room.giftvalue.bean.RoomGiftValue;

import java.util.List;

/**
 * Keeps the seats' gift values (what each seat's GiftValueData shows) in step: from gift and magic
 * messages, from the server when someone takes or leaves a seat, and from the values another
 * client sends to the room (a GIFT_VALUE_FIRST message). Values older than the last ones shown
 * are ignored.
 */
public class GiftValueMrg {
    /** The room message that carries a RoomGiftValue. */
    public static final int GIFT_VALUE_FIRST = 19;
    public static final int GIFT_VALUE_SECOND = 191;

    private long lastUpdateTime;

    private static final class Helper {
        private static final GiftValueMrg INSTANCE = new GiftValueMrg();
    }

    public static GiftValueMrg get() {
        return Helper.INSTANCE;
    }

    private GiftValueMrg() {
    }

    /** The values a gift or magic message carried. */
    public void updateMicQueueCharm(GiftValueCommonUpdate update) {
        if (update == null || update.getGiftValueVos() == null) {
            return;
        }
        apply(update.getGiftValueVos(), update.getCurrentTime(), false);
    }

    public void updateRoomGiftValue(RoomGiftValue value, boolean force) {
        if (value == null || value.getGiftValueVos() == null) {
            return;
        }
        apply(value.getGiftValueVos(), value.getCurrentTime(), force);
    }

    public void updateAllMicGiftValueByMsg(RoomGiftValue value) {
        updateRoomGiftValue(value, false);
    }

    private void apply(List<IndexGiftValue> values, long time, boolean force) {
        if (!force && time < lastUpdateTime) {
            return;
        }
        lastUpdateTime = Math.max(lastUpdateTime, time);
        boolean show = AvRoomDataManager.get().isShowGiftValue();
        SparseArray<RoomQueueInfo> seats = AvRoomDataManager.get().mMicQueueMemberMap;
        for (IndexGiftValue value : values) {
            RoomQueueInfo seat = seats.get(value.getMicIndex());
            if (seat == null) {
                continue;
            }
            seat.giftValueData.getLdShow().setValue(show);
            seat.giftValueData.getLdValue().setValue(value.getGiftValue());
            seat.giftValueData.getLdHeadWear().setValue(value.getLevel());
        }
    }

    /** Someone took the seat: their value there starts counting. */
    public void requestUpMic(int micIndex, String uid) {
        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }
        GiftValueModel.get().upMic(Long.parseLong(uid), micIndex).subscribe(this::onServerValue, Throwable::printStackTrace);
    }

    /** Someone left the seat. */
    public void requestDownMic(int micIndex, String uid) {
        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }
        GiftValueModel.get().downMic(micIndex, uid).subscribe(this::onServerValue, Throwable::printStackTrace);
    }

    /** The owner's seat is left (leave mode ended). */
    public void handleDownMic(int micIndex, String uid) {
        requestDownMic(micIndex, uid);
    }

    /** After the chat room reconnected: the values are asked for again through this user's seat. */
    public void handleReconnect(boolean reconnected) {
        if (!reconnected) {
            return;
        }
        long me = com.melnerio.core.auth.AuthModel.get().getCurrentUid();
        int position = AvRoomDataManager.get().getMicPosition(me);
        if (position != AvRoomDataManager.NO_POSITION) {
            requestUpMic(position, String.valueOf(me));
        }
    }

    private void onServerValue(RoomGiftValue value) {
        updateRoomGiftValue(value, true);
        sendRoomGiftValueMsg(value);
    }

    /** Tells the room's other clients the values. */
    public void sendRoomGiftValueMsg(RoomGiftValue value) {
        if (value == null || AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        CustomAttachment attachment = new CustomAttachment(GIFT_VALUE_FIRST, GIFT_VALUE_SECOND);
        attachment.setData(JSON.parseObject(new Gson().toJson(value)));
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                String.valueOf(AvRoomDataManager.get().getRoomId()), attachment);
        IMNetEaseManager.get().sendChatRoomMessage(message, false).subscribe(sent -> {
        }, Throwable::printStackTrace);
    }

    /** The values another client sent to the room. */
    public void onReceiveGiftValueMsg(CustomAttachment attachment) {
        if (attachment.getData() != null) {
            updateAllMicGiftValueByMsg(new Gson().fromJson(attachment.getData().toJSONString(), RoomGiftValue.class));
        }
    }

    /** Before the seats are rebuilt: no seat view keeps watching the old values. */
    public void clearObsever() {
        SparseArray<RoomQueueInfo> seats = AvRoomDataManager.get().mMicQueueMemberMap;
        for (int i = 0; i < seats.size(); i++) {
            seats.valueAt(i).giftValueData.removeObserver();
        }
        lastUpdateTime = 0;
    }
}
