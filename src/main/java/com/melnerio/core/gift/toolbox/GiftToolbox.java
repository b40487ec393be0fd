/*
 * Builds gift custom messages and sends them through the NetEase IM SDK to a team, a private chat,
 * the public chat hall, or the audio room the user is currently in. It also converts between the
 * single-receiver and multi-receiver gift beans. Most senders start from the cached login user or
 * from AvRoomDataManager's current room, then fill an attachment with sender, target and gift
 * data. Several of them swap in GiftModel's cached GiftInfo when it has a gift URL. Team, private
 * and chat hall sends return a Single to the caller, while room sends subscribe themselves and
 * report success to GiftModel and IMNetEaseManager. The converters copy fields between the beans
 * and take the first target user as the single receiver.
 */
package com.melnerio.core.gift.toolbox;

import android.text.TextUtils;

import io.reactivex.Single;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.gift.GiftModel;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.bean.GiftMultiReceiverInfo;
import com.melnerio.core.gift.bean.GiftReceiveInfo;
import com.melnerio.core.gift.bean.GiftReceiver;
import com.melnerio.core.gift.bean.LuckyBagGifts;
import com.melnerio.core.gift.bean.MultiGiftReceiveInfo;
import com.melnerio.core.im.custom.bean.DrawGiftAttachment;
import com.melnerio.core.im.custom.bean.GiftAttachment;
import com.melnerio.core.im.custom.bean.GiftBatchAttachment;
import com.melnerio.core.im.custom.bean.MultiGiftAttachment;
import com.melnerio.core.im.custom.bean.MultiLuckyGiftAttachment;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.public_chat_hall.manager.PublicChatHallDataManager;
import com.melnerio.core.public_chat_hall.model.PublicChatHallModel;
import com.melnerio.core.retry.ImRetryManager;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A stateless utility: only static methods and int codes that are written into the attachment
 * header and sub type of each outgoing message.
 */
public class GiftToolbox {

    /**
     * Header 3 with sub type 31 marks the single-receiver gift attachment that the team, private
     * chat and room senders below all build.
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_GIFT = 3;
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_GIFT = 31;
    //接收普通礼物
    public static final int RECEIVE_NORMALE_GIFT = 34;
    //接收全部麦上用户礼物
    public static final int RECEIVE_ALL_MIC__NORMALEI_GIFT = 35;
    //接收多人礼物
    public static final int RECEIVE_MUTLT_NORMALEI_GIFT = 53;
    //接收幸运礼物
    public static final int RECEIVE_LUCKY_GIFT = 61;
    //接收多人幸运礼物
    public static final int RECEIVE_MULTI_LUCKY_GIFT = 62;
    //接收全部麦上用户幸运礼物
    public static final int RECEIVE_ALL_MIC_LUCKY_GIFT = 64;

    /**
     * Header 12 is paired with sub type 121 for the all-mic message and with 123 for the batch
     * message built by the room senders below.
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT = 12;
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_MULTI_GIFT = 121;
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_ALL_MIC_LUCKY_GIFT = 122;
    public static final int CUSTOM_MSG_SUB_TYPE_BATCH_SEND_GIFT = 123;

    //给多个用户发送幸运礼物
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_MULTI_LUCK_GIFT = 124;

    public static final int CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_GIFT = 33;

    /**
     * Sends one gift to a team session and addresses it to the first target user. With no cached
     * login user it returns an error Single instead of building a message.
     */
    public static Single<IMMessage> sendGiftTeamMessage(String teamAccount, GiftMultiReceiverInfo giftMultiReceiverInfo) {
        UserInfo user = UserModel.get().getCacheLoginUserInfo();
        if (user == null) {
            return Single.error(new Throwable("current cached user is null"));
        }
        GiftInfo giftInfo = giftMultiReceiverInfo.getGift();

        int giftId = giftMultiReceiverInfo.getGiftId();
        // A request gift id of zero or below falls back to the id of the attached GiftInfo, or to
        // 0 if there is none. For example, getGiftId() 0 with a gift whose id is 17 gives 17, and
        // with no gift it gives 0.
        if (giftId <= 0) {
            if (null != giftInfo)
                giftId = giftInfo.getGiftId();
            else
                giftId = 0;
        }

        // When no GiftInfo came in, a minimal one holding just the resolved id and the requested
        // count is made, so the receive info never carries a null gift.
        if (null == giftInfo) {
            giftInfo = new GiftInfo();
            giftInfo.setGiftId(giftId);
            giftInfo.setCount(giftMultiReceiverInfo.getGiftNum());
        }

        // The receiver is taken from index 0, so the request must hold at least one target user.
        // An empty list throws IndexOutOfBoundsException here, before any message is built.
        Long targetId = giftMultiReceiverInfo.getTargetUsers().get(0).getUid();
        String targetNick = giftMultiReceiverInfo.getTargetUsers().get(0).getNick();

        GiftAttachment giftAttachment = new GiftAttachment(CUSTOM_MSG_HEADER_TYPE_GIFT, CUSTOM_MSG_SUB_TYPE_SEND_GIFT);
        giftAttachment.setUid(user.getUid() + "");
        GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
        giftReceiveInfo.setNick(user.getNick());
        giftReceiveInfo.setTargetUid(targetId);
        giftReceiveInfo.setTargetNick(targetNick);
        giftReceiveInfo.setAvatar(user.getAvatar());
        giftReceiveInfo.setGiftId(giftId);
        giftReceiveInfo.setUid(user.getUid());
        giftReceiveInfo.setGiftNum(giftMultiReceiverInfo.getGiftNum());
        giftReceiveInfo.setGift(giftInfo);
        giftAttachment.setGiftReceiveInfo(giftReceiveInfo);

        // The cached GiftInfo from GiftModel replaces the gift only when it exists and has a
        // non-empty gift URL. Otherwise the else branch keeps the gift that was set above.
        GiftInfo giftInfo2 = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        if (null != giftInfo2 && !TextUtils.isEmpty(giftInfo2.getGiftUrl())) {
            giftReceiveInfo.setGift(giftInfo2);
        } else {
            giftReceiveInfo.setGift(giftReceiveInfo.getGift());
        }
        giftAttachment.setGiftReceiveInfo(giftReceiveInfo);

        // Push is turned off through this config, which is passed to createCustomMessage together
        // with the attachment.
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        //发送消息时禁止推送
        IMMessage msg = MessageBuilder.createCustomMessage(teamAccount, SessionTypeEnum.Team, "", giftAttachment, config);
        // Whether the message reaches the team depends on what IMNetEaseManager does with the
        // returned Single; nothing is subscribed here.
        return IMNetEaseManager.get().sendMessageSingle(msg);
    }

    /**
     * Same steps as the team sender, but the session is a P2P chat whose account is the first
     * target user's uid.
     */
    public static Single<IMMessage> sendGiftPrivateChatMessage(GiftMultiReceiverInfo giftMultiReceiverInfo) {
        UserInfo user = UserModel.get().getCacheLoginUserInfo();
        if (user == null) {
            return Single.error(new Throwable("current cached user is null"));
        }
        GiftInfo giftInfo = giftMultiReceiverInfo.getGift();

        int giftId = giftMultiReceiverInfo.getGiftId();
        if (giftId <= 0) {
            if (null != giftInfo)
                giftId = giftInfo.getGiftId();
            else
                giftId = 0;
        }

        if (null == giftInfo) {
            giftInfo = new GiftInfo();
            giftInfo.setGiftId(giftId);
            giftInfo.setCount(giftMultiReceiverInfo.getGiftNum());
        }

        // The first target user serves twice: as the displayed receiver and, through targetId, as
        // the P2P session account.
        Long targetId = giftMultiReceiverInfo.getTargetUsers().get(0).getUid();
        String targetName = giftMultiReceiverInfo.getTargetUsers().get(0).getNick();

        GiftAttachment giftAttachment = new GiftAttachment(CUSTOM_MSG_HEADER_TYPE_GIFT, CUSTOM_MSG_SUB_TYPE_SEND_GIFT);
        giftAttachment.setUid(user.getUid() + "");
        GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
        giftReceiveInfo.setNick(user.getNick());
        giftReceiveInfo.setTargetUid(targetId);
        giftReceiveInfo.setTargetNick(targetName);
        giftReceiveInfo.setAvatar(user.getAvatar());
        giftReceiveInfo.setGiftId(giftId);
        giftReceiveInfo.setUid(user.getUid());
        giftReceiveInfo.setGiftNum(giftMultiReceiverInfo.getGiftNum());
        giftReceiveInfo.setGift(giftInfo);
        giftAttachment.setGiftReceiveInfo(giftReceiveInfo);

        GiftInfo giftInfo2 = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        if (null != giftInfo2 && !TextUtils.isEmpty(giftInfo2.getGiftUrl())) {
            giftReceiveInfo.setGift(giftInfo2);
        } else {
            giftReceiveInfo.setGift(giftReceiveInfo.getGift());
        }
        giftAttachment.setGiftReceiveInfo(giftReceiveInfo);

        // The session account is the target uid turned into a string, e.g. uid 1024 becomes
        // "1024".
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        //发送消息时禁止推送
        IMMessage msg = MessageBuilder.createCustomMessage(targetId + "", SessionTypeEnum.P2P, "", giftAttachment, config);
        return IMNetEaseManager.get().sendMessageSingle(msg);
    }

    /**
     * Sends a gift notice to the public chat hall. With no cached user it returns null rather than
     * an error Single, so callers must check for null before subscribing.
     */
    public static Single<ChatRoomMessage> sendGiftPublicChatHallMessage(GiftMultiReceiverInfo giftMultiReceiverInfo) {
        UserInfo user = UserModel.get().getCacheLoginUserInfo();
        if (user == null) {
            return null;
        }

        GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();

        // Header 28 and sub type 281 are fixed literals here, not one of the named constants
        // above.
        GiftAttachment msgAttachment = new GiftAttachment(28, 281);
        msgAttachment.setUid(user.getUid() + "");

        giftReceiveInfo.setUid(user.getUid());
        giftReceiveInfo.setNick(user.getNick());
        giftReceiveInfo.setAvatar(user.getAvatar());

        List<GiftReceiver> receiverList = giftMultiReceiverInfo.getTargetUsers();
        // Target fields are only filled when at least one target user exists. For an empty or null
        // list the message goes out with no target uid, nick or avatar.
        if (!CollectionUtils.isEmpty(receiverList) && receiverList.size() >= 1) {
            giftReceiveInfo.setTargetUid(receiverList.get(0).getUid());
            giftReceiveInfo.setTargetNick(receiverList.get(0).getNick());
            giftReceiveInfo.setTargetAvatar(receiverList.get(0).getAvatar());
        }
        giftReceiveInfo.setGiftNum(giftMultiReceiverInfo.getGiftNum());
        msgAttachment.setGiftReceiveInfo(giftReceiveInfo);

        //礼物对象
        giftReceiveInfo.setGift(giftMultiReceiverInfo.getGift());
        // The gift is used exactly as passed in, with no GiftModel lookup. The chat room id is the
        // hall id from PublicChatHallDataManager turned into a string.
        ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(PublicChatHallDataManager.get().getPublicChatHallId() + "", msgAttachment);

        return PublicChatHallModel.get().sendChatRoomMessage(msg, true);
    }

    /**
     * Fire-and-forget room send for one receiver. It does nothing when there is no current room or
     * the info is null. The caller's GiftReceiveInfo itself gets its gift field replaced.
     */
    public static void sendGiftRoomMessage(GiftReceiveInfo giftReceiveInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || giftReceiveInfo == null) {
            return;
        }
        // The sender uid comes from AuthModel's current uid, not from the cached UserInfo as in
        // the team and private senders.
        long myUid = AuthModel.get().getCurrentUid();

        GiftAttachment giftAttachment = new GiftAttachment(CUSTOM_MSG_HEADER_TYPE_GIFT, CUSTOM_MSG_SUB_TYPE_SEND_GIFT);
        giftAttachment.setUid(myUid + "");
        giftAttachment.setGiftReceiveInfo(giftReceiveInfo);

        int giftId = giftReceiveInfo.getGiftId();
        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftId);
        // Same rule as elsewhere: the cached gift is taken only if its URL is non-empty, otherwise
        // the existing gift stays.
        if (null != giftInfo && !TextUtils.isEmpty(giftInfo.getGiftUrl())) {
            giftReceiveInfo.setGift(giftInfo);
        } else {
            giftReceiveInfo.setGift(giftReceiveInfo.getGift());
        }

        // The room id becomes the chat room session id, and the three log lines record it together
        // with the built message's session id.
        ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", giftAttachment);
        LogUtil.print("roomId:" + roomInfo.getRoomId());
        LogUtil.print("message sessionID:" + msg.getSessionId());
        LogUtil.print("single send gift");
        // On success, GiftModel is told first and then the message is added to the local message
        // list right away. On failure, neither call runs.
        ImRetryManager.sendRoomGiftMsg(msg)
                .doOnSuccess(o -> {GiftModel.get().onSendRoomMessageSuccess(msg);IMNetEaseManager.get().addMessagesImmediately(msg);})
                .subscribe();
    }

    /**
     * Sends one batch message to the current room carrying every target user. It does nothing
     * without a current room or info.
     */
    public static void sendMultiGiftRoomMessage(GiftMultiReceiverInfo giftMultiReceiverInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null && giftMultiReceiverInfo != null) {

            GiftBatchAttachment msgAttachment = new GiftBatchAttachment(CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT, CUSTOM_MSG_SUB_TYPE_BATCH_SEND_GIFT);

            // The Gson round trip produces a separate copy, so clearing avatars and setting
            // targetUids below change only the copy and leave the caller's receivers untouched.
            GiftMultiReceiverInfo sendInfo = new Gson().fromJson(new Gson().toJson(giftMultiReceiverInfo), GiftMultiReceiverInfo.class);

            List<Long> targetUids = new ArrayList<>();
            // Receiver uids are collected in list order, e.g. receivers with uids 5 and 9 give
            // targetUids [5, 9]. Each receiver's avatar is cleared in the copy.
            for (GiftReceiver giftReceiver : sendInfo.getTargetUsers()) {
                giftReceiver.setAvatar(null);
                targetUids.add(giftReceiver.getUid());
            }

            sendInfo.setTargetUids(targetUids);

            msgAttachment.setGiftMultiReceiverInfo(sendInfo);

            int giftId = sendInfo.getGiftId();
            GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftId);
            // The lookup uses the copy's gift id, and the copy's own gift is kept when the cached
            // one is missing or has an empty URL.
            if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                sendInfo.setGift(sendInfo.getGift());
            } else {
                sendInfo.setGift(giftInfo);
            }

            ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", msgAttachment);

            LogUtil.print("multi send gift");
            ImRetryManager.sendRoomGiftMsg(msg)
                    .doOnSuccess(o -> {
                        GiftModel.get().onSendRoomMessageSuccess(msg);
                        IMNetEaseManager.get().addMessagesImmediately(msg);
                    })
                    .subscribe();
        }
    }

    /**
     * 发送幸运礼物房间消息
     *
     * @param giftMultiReceiverInfo
     * @param headerType
     * @param subType
     */
    public static void sendLuckyGiftRoomMessage(GiftMultiReceiverInfo giftMultiReceiverInfo, int headerType, int subType) {
        // Sends one room message per lucky-bag entry, mutating the entries in the caller's list.
        // The request must have non-null lucky-bag and gift values and at least one target user,
        // or a NullPointerException or IndexOutOfBoundsException is thrown inside the loop.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null && giftMultiReceiverInfo != null) {
            for (int i = 0; i < giftMultiReceiverInfo.getLuckyBagGifts().size(); i++) {
                LuckyBagGifts luckyBagGifts = giftMultiReceiverInfo.getLuckyBagGifts().get(i);
                // Only the first entry is flagged to show the animation. With three entries, three
                // messages go out, flagged true, false and false.
                luckyBagGifts.setShowAnimation(i == 0);
                luckyBagGifts.setNick(giftMultiReceiverInfo.getNick());
                luckyBagGifts.setLuckyGiftSvgaUrl(giftMultiReceiverInfo.getGift().getLuckyGiftSvgaUrl());
                luckyBagGifts.setDisplayGift(giftMultiReceiverInfo.getDisplayGift());
                luckyBagGifts.setGiftName(giftMultiReceiverInfo.getGift().getGiftName());
                luckyBagGifts.setCurrentTime(giftMultiReceiverInfo.getCurrentTime());
                // Every entry gets the request's gift count and the first target user as its
                // receiver. The full uid list is rebuilt for each entry with the same content.
                luckyBagGifts.setGiftNum(giftMultiReceiverInfo.getGiftNum());
                luckyBagGifts.setTargetNick(giftMultiReceiverInfo.getTargetUsers().get(0).getNick());
                luckyBagGifts.setTargetUid(giftMultiReceiverInfo.getTargetUsers().get(0).getUid());
                List<Long> targetUids = new ArrayList<>();
                for (GiftReceiver giftReceiver : giftMultiReceiverInfo.getTargetUsers()) {
                    targetUids.add(giftReceiver.getUid());
                }
                luckyBagGifts.setTargetUids(targetUids);
                luckyBagGifts.setGiftValueVos(giftMultiReceiverInfo.getGiftValueVos());
                luckyBagGifts.setUid(giftMultiReceiverInfo.getUid());
                luckyBagGifts.setGiftId(giftMultiReceiverInfo.getGiftId());

                MultiLuckyGiftAttachment msgAttachment = new MultiLuckyGiftAttachment(headerType, subType);
                msgAttachment.setMultiLuckyGiftAttachment(luckyBagGifts);
                ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", msgAttachment);
                LogUtil.print("multi send gift");
                // Each entry is sent and subscribed separately, so one failure does not stop the
                // later entries from being sent.
                ImRetryManager.sendRoomGiftMsg(msg)
                        .doOnSuccess(o -> {
                            GiftModel.get().onSendRoomMessageSuccess(msg);
                            IMNetEaseManager.get().addMessagesImmediately(msg);
                        })
                        .doOnError(throwable -> {

                        }).subscribe();
            }
        }
    }

    /**
     * 发送多人幸运礼物
     *
     * @param giftMultiReceiverInfo
     * @param headerType
     * @param subType
     */
    public static void sendMultiLuckyGiftRoomMessage(GiftMultiReceiverInfo giftMultiReceiverInfo, int headerType,
                                                     int subType) {
        // Like sendLuckyGiftRoomMessage, but each entry keeps its own receiver and the gift count
        // is not copied onto the entries.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null && giftMultiReceiverInfo != null) {
            for (int i = 0; i < giftMultiReceiverInfo.getLuckyBagGifts().size(); i++) {
                LuckyBagGifts luckyBagGifts = giftMultiReceiverInfo.getLuckyBagGifts().get(i);
                luckyBagGifts.setShowAnimation(i == 0);
                luckyBagGifts.setNick(giftMultiReceiverInfo.getNick());
                luckyBagGifts.setLuckyGiftSvgaUrl(giftMultiReceiverInfo.getGift().getLuckyGiftSvgaUrl());
                luckyBagGifts.setDisplayGift(giftMultiReceiverInfo.getDisplayGift());
                luckyBagGifts.setGiftName(giftMultiReceiverInfo.getGift().getGiftName());
                luckyBagGifts.setCurrentTime(giftMultiReceiverInfo.getCurrentTime());
                List<Long> targetUids = new ArrayList<>();
                for (GiftReceiver receiver : giftMultiReceiverInfo.getTargetUsers()) {
                    targetUids.add(receiver.getUid());
                }
                luckyBagGifts.setTargetUids(targetUids);
                luckyBagGifts.setGiftValueVos(giftMultiReceiverInfo.getGiftValueVos());
                luckyBagGifts.setUid(giftMultiReceiverInfo.getUid());
                luckyBagGifts.setGiftId(giftMultiReceiverInfo.getGiftId());
                // The receiver comes from the entry's own user, which must be non-null. So with
                // entries for users 5 and 9, the two messages target 5 and 9 respectively.
                luckyBagGifts.setTargetUid(luckyBagGifts.getUser().getUid());
                luckyBagGifts.setTargetNick(luckyBagGifts.getUser().getNick());

                MultiLuckyGiftAttachment msgAttachment = new MultiLuckyGiftAttachment(headerType, subType);
                msgAttachment.setMultiLuckyGiftAttachment(luckyBagGifts);
                ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", msgAttachment);
                LogUtil.print("multi send gift");
                //发送事件
                ImRetryManager.sendRoomGiftMsg(msg)
                        .doOnSuccess(o -> {
                            GiftModel.get().onSendRoomMessageSuccess(msg);
                            IMNetEaseManager.get().addMessagesImmediately(msg);
                        })
                        .doOnError(throwable -> {

                        }).subscribe();
            }
        }
    }

    /**
     * Sends one all-mic message using header 12 and sub type 121. Unlike the batch sender, it
     * works on the caller's object directly, so the gift replacement below is visible to the
     * caller.
     */
    public static void sendAllMicGiftRoomMessage(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null && multiGiftReceiveInfo != null) {

            MultiGiftAttachment multiGiftAttachment = new MultiGiftAttachment(CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT, CUSTOM_MSG_SUB_TYPE_SEND_MULTI_GIFT);
            multiGiftAttachment.setMultiGiftAttachment(multiGiftReceiveInfo);
            int giftId = multiGiftReceiveInfo.getGiftId();
            GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftId);
            if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                multiGiftReceiveInfo.setGift(multiGiftReceiveInfo.getGift());
            } else {
                multiGiftReceiveInfo.setGift(giftInfo);
            }

            ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", multiGiftAttachment);

            LogUtil.print("all mic send gift");
            ImRetryManager.sendRoomGiftMsg(msg)
                    .doOnSuccess(o -> {
                        GiftModel.get().onSendRoomMessageSuccess(msg);
                        IMNetEaseManager.get().addMessagesImmediately(msg);
                    })
                    .subscribe();
        }
    }


    /**
     * Sends a drawn-gift message with header 94 and sub type 941 literals. The point lists are
     * passed through unchanged. It does nothing when there is no current room.
     */
    public static void sendDrawGiftRoomMessage(int giftId, List<List<Integer>> drawFixedArray) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        DrawGiftAttachment giftAttachment = new DrawGiftAttachment(94, 941);
        giftAttachment.setGiftId(giftId);
        giftAttachment.setDrawFixedArray(drawFixedArray);

        ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", giftAttachment);

        //发送消息播放礼物
        ImRetryManager.sendRoomGiftMsg(msg)
                .doOnSuccess(chatRoomMessage -> {
                    // Success here fires room event 98 through IMNetEaseManager instead of
                    // notifying GiftModel and adding the message to the list, as the other room
                    // senders do.
                    IMNetEaseManager.get().noticeRoomEvent(msg, 98);
                })
                .subscribe();

    }

    /**
     * Turns a multi-receiver service result into a single-receiver one. Code and message are
     * always copied; data is filled only when the source data is non-null, and is otherwise left
     * unset.
     */
    public static ServiceResult<GiftReceiveInfo> multiToSingleGiftReceiveInfoResult(ServiceResult<GiftMultiReceiverInfo> multiReceiverInfoServiceResult) {
        ServiceResult<GiftReceiveInfo> result = new ServiceResult<>();
        result.setCode(multiReceiverInfoServiceResult.getCode());
        result.setMessage(multiReceiverInfoServiceResult.getMessage());
        GiftMultiReceiverInfo giftMultiReceiverInfo = multiReceiverInfoServiceResult.getData();
        if (null != giftMultiReceiverInfo) {
            GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
            result.setData(giftReceiveInfo);
            giftReceiveInfo.setUid(giftMultiReceiverInfo.getUid());
            giftReceiveInfo.setGiftId(giftMultiReceiverInfo.getGiftId());
            giftReceiveInfo.setGiftNum(giftMultiReceiverInfo.getGiftNum());
            giftReceiveInfo.setNick(giftMultiReceiverInfo.getNick());
            giftReceiveInfo.setAvatar(giftMultiReceiverInfo.getAvatar());
            giftReceiveInfo.setGift(giftMultiReceiverInfo.getGift());
            // The first receiver becomes the target only when the list is non-empty. For example,
            // receivers [5, 9] give target uid 5, and the second receiver is dropped.
            if (!CollectionUtils.isEmpty(giftMultiReceiverInfo.getTargetUsers())) {
                GiftReceiver giftReceiver = giftMultiReceiverInfo.getTargetUsers().get(0);
                giftReceiveInfo.setTargetUid(giftReceiver.getUid());
                giftReceiveInfo.setTargetNick(giftReceiver.getNick());
                giftReceiveInfo.setTargetAvatar(giftReceiver.getAvatar());
            }
        }
        return result;
    }

    //赠送单人--转化为发送多人的形式
    public static GiftMultiReceiverInfo transformToGiftMultiReceiverInfo(GiftReceiveInfo giftReceiveInfo) {
        // Gift value list and current time are not copied in this direction, while
        // transformToGiftReceiveInfo does copy them, so a round trip through both methods loses
        // those two fields.
        GiftMultiReceiverInfo giftMultiReceiverInfo = new GiftMultiReceiverInfo();
        giftMultiReceiverInfo.setUid(giftReceiveInfo.getUid());
        giftMultiReceiverInfo.setNick(giftReceiveInfo.getNick());
        giftMultiReceiverInfo.setAvatar(giftReceiveInfo.getAvatar());
        giftMultiReceiverInfo.setGift(giftReceiveInfo.getGift());
        giftMultiReceiverInfo.setGiftId(giftReceiveInfo.getGiftId());
        giftMultiReceiverInfo.setGiftNum(giftReceiveInfo.getGiftNum());
        giftMultiReceiverInfo.setLuckyBagGifts(giftReceiveInfo.getLuckyBagGifts());
        giftMultiReceiverInfo.setDisplayGift(giftReceiveInfo.getDisplayGift());
        // The single target becomes a one-element receiver list, which keeps the get(0) lookups in
        // the senders valid.
        List<GiftReceiver> giftReceivers = new ArrayList<>();
        GiftReceiver receiver = new GiftReceiver();
        receiver.setUid(giftReceiveInfo.getTargetUid());
        receiver.setNick(giftReceiveInfo.getTargetNick());
        receiver.setAvatar(giftReceiveInfo.getTargetAvatar());
        giftReceivers.add(receiver);
        giftMultiReceiverInfo.setTargetUsers(giftReceivers);

        return giftMultiReceiverInfo;
    }

    //多人所使用的字段进行转化
    public static GiftReceiveInfo transformToGiftReceiveInfo(GiftMultiReceiverInfo giftMultiReceiverInfo) {
        // Unlike multiToSingleGiftReceiveInfoResult, there is no emptiness check: an empty target
        // list throws IndexOutOfBoundsException, and a null one throws NullPointerException.
        GiftReceiver receiver = giftMultiReceiverInfo.getTargetUsers().get(0);
        GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
        giftReceiveInfo.setUid(giftMultiReceiverInfo.getUid());
        giftReceiveInfo.setNick(giftMultiReceiverInfo.getNick());
        giftReceiveInfo.setAvatar(giftMultiReceiverInfo.getAvatar());
        giftReceiveInfo.setGiftId(giftMultiReceiverInfo.getGiftId());
        giftReceiveInfo.setGiftNum(giftMultiReceiverInfo.getGiftNum());
        giftReceiveInfo.setGift(giftMultiReceiverInfo.getGift());
        giftReceiveInfo.setTargetUid(receiver.getUid());
        giftReceiveInfo.setTargetNick(receiver.getNick());
        giftReceiveInfo.setTargetAvatar(receiver.getAvatar());
        giftReceiveInfo.setLuckyBagGifts(giftMultiReceiverInfo.getLuckyBagGifts());
        giftReceiveInfo.setDisplayGift(giftMultiReceiverInfo.getDisplayGift());
        giftReceiveInfo.setGiftValueVos(giftMultiReceiverInfo.getGiftValueVos());
        giftReceiveInfo.setCurrentTime(giftMultiReceiverInfo.getCurrentTime());
        return giftReceiveInfo;
    }

    /**
     * Builds the all-mic bean that sendAllMicGiftRoomMessage sends. The target user list must be
     * non-null, because it is iterated without a check.
     */
    public static MultiGiftReceiveInfo transformToMultiGiftReceiveInfo(GiftMultiReceiverInfo giftMultiReceiverInfo) {
        MultiGiftReceiveInfo multiGiftReceiveInfo = new MultiGiftReceiveInfo();
        multiGiftReceiveInfo.setUid(giftMultiReceiverInfo.getUid());
        multiGiftReceiveInfo.setAvatar(giftMultiReceiverInfo.getAvatar());
        multiGiftReceiveInfo.setNick(giftMultiReceiverInfo.getNick());
        multiGiftReceiveInfo.setGiftId(giftMultiReceiverInfo.getGiftId());
        multiGiftReceiveInfo.setGiftNum(giftMultiReceiverInfo.getGiftNum());
        multiGiftReceiveInfo.setGift(giftMultiReceiverInfo.getGift());
        multiGiftReceiveInfo.setLuckyBagGifts(giftMultiReceiverInfo.getLuckyBagGifts());
        multiGiftReceiveInfo.setDisplayGift(giftMultiReceiverInfo.getDisplayGift());
        multiGiftReceiveInfo.setTargetUsers(giftMultiReceiverInfo.getTargetUsers());
        // Uids are gathered in receiver order, so targetUids lines up index by index with the
        // target users set above.
        List<Long> targetUids = new ArrayList<>();
        for (GiftReceiver giftReceiver : giftMultiReceiverInfo.getTargetUsers()) {
            targetUids.add(giftReceiver.getUid());
        }
        multiGiftReceiveInfo.setTargetUids(targetUids);
        multiGiftReceiveInfo.setGiftValueVos(giftMultiReceiverInfo.getGiftValueVos());
        multiGiftReceiveInfo.setCurrentTime(giftMultiReceiverInfo.getCurrentTime());

        return multiGiftReceiveInfo;
    }

}
