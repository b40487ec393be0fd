/*
 * Declares the gift operations the rest of the app goes through. Network calls load or refresh a
 * room's gift catalogue, fetch the backpack and privilege cards, and send gifts; each returns an
 * RxJava Single that emits one result or an error. Synchronous methods look up gifts in lists the
 * implementation keeps. Two hooks take incoming chat room messages and messages just sent. The
 * send methods differ in how targets are given (a list of Long uids, one String uid, or a String
 * of uids) and in the extra context they carry, such as a chat session id.
 */
package com.melnerio.core.gift;

import io.reactivex.Single;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.bean.GiftListInfo;
import com.melnerio.core.gift.bean.GiftMultiReceiverInfo;
import com.melnerio.core.gift.bean.GiftPrivilegeInfo;
import com.melnerio.core.gift.bean.LuckyBagNoticeInfo;
import com.melnerio.core.gift.bean.WeekStarInfo;

import java.util.List;

/**
 * 礼物: the catalogue, the backpack and privilege cards, and sending gifts.
 */
public interface IGiftModel extends IModel {

    Single<ServiceResult<GiftListInfo>> loadGiftInfoList(String roomUid);

    Single<ServiceResult<GiftListInfo>> refreshGiftList(String roomUid);

    boolean canUseNobleGiftOrNot(GiftInfo giftInfo);

    void onReceiveChatRoomMessages(List<ChatRoomMessage> messages);

    void onSendRoomMessageSuccess(ChatRoomMessage chatRoomMessage);

    GiftInfo findGiftInfoById(int giftId);

    GiftInfo findGiftInfoByIdInKnapList(int giftId);

    List<GiftInfo> getGiftInfoList(int type);

    List<GiftInfo> getGiftInfosByType(String roomUid, int type);

    List<GiftInfo> getKnapList();

    List<GiftPrivilegeInfo> getPrivilegeList();

    void addNewGift(GiftInfo giftInfo);

    Single<ServiceResult<List<GiftInfo>>> requestKnapGiftInfos();

    Single<ServiceResult<List<GiftPrivilegeInfo>>> requestPrivilegeGiftInfos();

    Single<ServiceResult<GiftMultiReceiverInfo>> sendPersonalGift(int giftId, String uid, int giftNum, String msg, boolean knap);

    Single<ServiceResult<GiftMultiReceiverInfo>> sendPersonalGiftInPublicChatHall(int giftId, String targetUid, int giftNum, String msg, boolean knap);

    Single<ServiceResult<GiftMultiReceiverInfo>> sendRoomGift(int giftId, List<Long> targetUids, int giftNum, String msg, boolean knap, boolean isWholeMicSend, List<List<Integer>> drawList);

    Single<ServiceResult<GiftMultiReceiverInfo>> sendTeamGift(int giftId, String targetUids, int giftNum, String msg, boolean knap, String chatSessionId);

    Single<ServiceResult<GiftMultiReceiverInfo>> sendFansTeamGift(int giftId, String targetUid);

    /**
     * Its parameters include every input the narrower send methods above declare, with the kind of
     * send and the gift source as plain ints; the overload below is the same call plus
     * doodleIndexes.
     */
    Single<ServiceResult<GiftMultiReceiverInfo>> sendGift(int giftId, int giftNum, List<Long> targetUids, int sendType,
                                                          int giftSource, String msg, boolean knapGift, boolean isWholeMicSend,
                                                          String chatSessionId);

    Single<ServiceResult<GiftMultiReceiverInfo>> sendGift(int giftId, int giftNum, List<Long> targetUids, int sendType,
                                                          int giftSource, String msg, boolean knapGift, boolean isWholeMicSend,
                                                          String chatSessionId, List<List<Integer>> doodleIndexes);

    Single<ServiceResult<String>> givePrivilegeCard(String cardId, String roomUid, String targetUid);

    Single<WeekStarInfo> getLastRankFirst();

    Single<List<LuckyBagNoticeInfo>> getLuckyGiftMsgList();
}
