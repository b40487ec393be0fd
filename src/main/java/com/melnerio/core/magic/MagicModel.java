/*
 * Implements the magic features as a process-wide singleton: it fetches and caches the non-noble
 * magic catalogue, calls the server to send magic, deducts the price from the local gold balance
 * and posts a custom chat-room message for the send. Each message sent successfully is shown
 * locally at once, and its attachment is appended to a FIFO queue. A Handler drains that queue one
 * attachment every 150 ms, emitting a room event and a mic charm update for each. Send calls need
 * the catalogue loaded first, because price and animation fields come from the cached entry.
 */
package com.melnerio.core.magic;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import io.reactivex.Single;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.exception.UnKnowException;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.im.custom.bean.MagicAllMicAttachment;
import com.melnerio.core.im.custom.bean.MagicAttachment;
import com.melnerio.core.im.custom.bean.MagicBatchAttachment;
import com.melnerio.core.magic.bean.MagicInfo;
import com.melnerio.core.magic.bean.MagicMultiReceiverInfo;
import com.melnerio.core.magic.bean.MagicReceivedInfo;
import com.melnerio.core.magic.bean.MultiMagicReceivedInfo;
import com.melnerio.core.magic.exception.MagicOutOfDateException;
import com.melnerio.core.magic.toolbox.MagicToolbox;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.retry.ImRetryManager;
import com.melnerio.core.retry.RetryChatRoomMessage;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.melnerio.core.room.giftvalue.helper.GiftValueMrg;
import com.melnerio.core.utils.net.BalanceNotEnoughExeption;
import com.melnerio.core.utils.net.FreezeException;
import com.melnerio.library.utils.CollectionUtils;

import io.reactivex.functions.Consumer;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import we.ApiFactory;

/**
 * 魔法
 */
public class MagicModel extends BaseModel implements IMagicModel {

    /**
     * Volatile so the double-checked locking in get() never hands another thread a reference to a
     * partly constructed instance.
     */
    private static volatile IMagicModel model;
    private Api mApi;
    /**
     * Cache of the filtered catalogue; null until getRemoteMagicList succeeds, and read by
     * getLocalMagicList and getMagicInfo.
     */
    private List<MagicInfo> mMagicInfos;
    /**
     * FIFO of sent magic attachments awaiting dispatch; only an add to an empty queue schedules
     * the handler, which then reschedules itself while entries remain.
     */
    private List<CustomAttachment> magicQueue = new ArrayList<>();

    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of whichever
     * thread first calls get().
     */
    private UiHandler handler = new UiHandler(this);

    private MagicModel() {
        mApi = ApiFactory.create(Api.class);
    }

    /**
     * Returns a new list holding only entries whose isNobleMagic() is false; a null input gives an
     * empty list. Every element, kept or dropped, has its magic type set to 0 before the check,
     * and these are the same objects the input list holds.
     */
    private List<MagicInfo> filterNobleMagic(List<MagicInfo> infoList) {
        List<MagicInfo> magicInfoList = new ArrayList<>();
        if (infoList == null) {
            return magicInfoList;
        }
        for (int i = 0; i < infoList.size(); i++) {
            //非贵族 过滤掉贵族用魔法
            infoList.get(i).setMagicType(0);
            if (!infoList.get(i).isNobleMagic()) {
                magicInfoList.add(infoList.get(i));
            }
        }
        return magicInfoList;
    }

    /**
     * Lazy singleton: the unsynchronized null check keeps later calls lock-free, and the second
     * check inside the lock stops two racing first callers from each building an instance.
     */
    public static IMagicModel get() {
        if (model == null) {
            synchronized (MagicModel.class) {
                if (model == null) {
                    model = new MagicModel();
                }
            }
        }
        return model;
    }

    /**
     * Static with a weak reference so a delayed message still waiting in the Looper does not keep
     * the model reachable; if the model has been collected, the message is dropped.
     */
    private static class UiHandler extends Handler {

        WeakReference<MagicModel> mReference;

        UiHandler(MagicModel magicModel) {
            mReference = new WeakReference<>(magicModel);
        }

        @Override
        public void handleMessage(Message msg) {
            MagicModel magicModel = mReference.get();
            if (magicModel == null) {
                return;
            }

            super.handleMessage(msg);
            // Handles exactly one attachment per message, so attachments queued together are
            // dispatched in order at roughly 150 ms intervals.
            if (magicModel.magicQueue.size() > 0) {
                CustomAttachment customAttachment = magicModel.magicQueue.remove(0);
                if (customAttachment != null) {
                    magicModel.parseChatRoomAttachment(customAttachment);
                }
            }

            // Reschedules only while entries remain, so at most one delayed message is pending;
            // once the queue empties, the next add in onSendRoomMessageSuccess starts a new chain.
            if (magicModel.magicQueue.size() > 0) {
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }

    /**
     * Receives the outcome of a room-message send: a non-null message is shown in the local list
     * at once and queued for event dispatch; otherwise throwable is expected to be non-null and is
     * only printed.
     */
    private void onSendMagicMessage(final ChatRoomMessage chatRoomMessage, Throwable throwable) {
        if (chatRoomMessage != null) {
            //本地消息立马显示
            IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
            onSendRoomMessageSuccess(chatRoomMessage);
        } else {
            //发送失败的处理
            throwable.printStackTrace();
        }
    }

    /**
     * Non-custom messages, and custom ones whose first type is not 16, are ignored; the cast
     * assumes any custom message carries a CustomAttachment.
     */
    private void onSendRoomMessageSuccess(ChatRoomMessage roomMessage) {
        if (roomMessage.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment customAttachment = (CustomAttachment) roomMessage.getAttachment();
            // 16: 魔法消息
            if (customAttachment.getFirst() == 16) {
                magicQueue.add(customAttachment);
                // Size 1 means the queue was empty before this add, so no drain is pending yet; a
                // larger size means one is already scheduled and will reach this entry.
                if (magicQueue.size() == 1) {
                    handler.sendEmptyMessageDelayed(0, 150);
                }
            }
        }
    }

    /**
     * Turns one queued attachment into a room event on the chat-room event stream and then into a
     * charm update. Second types outside 161 to 163 emit no event but still pass to
     * handleMagicGiftValue, which ignores them.
     */
    private void parseChatRoomAttachment(CustomAttachment customAttachment) {
        if (customAttachment.getFirst() != 16) {
            return;
        }

        // 161: 单个魔法, 162: 全麦魔法, 163: 批量魔法
        if (customAttachment.getSecond() == 161) {
            MagicAttachment magicAttachment = (MagicAttachment) customAttachment;
            IMNetEaseManager.get().getChatRoomEventObservable()
                    .onNext(
                            new RoomEvent().setEvent(39)
                                    .setMagicReceivedInfo(magicAttachment.getMagicReceivedInfo()));
        } else if (customAttachment.getSecond() == 162) {
            MagicAllMicAttachment magicAttachment = (MagicAllMicAttachment) customAttachment;
            IMNetEaseManager.get().getChatRoomEventObservable()
                    .onNext(
                            new RoomEvent().setEvent(40)
                                    .setMultiMagicReceivedInfo(magicAttachment.getMultiMagicReceivedInfo()));
        } else if (customAttachment.getSecond() == 163) {
            // The batch payload is converted to the multi-receiver shape, so subscribers to event
            // 40 receive the same type for whole-mic and batch sends.
            MagicBatchAttachment magicAttachment = (MagicBatchAttachment) customAttachment;
            IMNetEaseManager.get().getChatRoomEventObservable()
                    .onNext(
                            new RoomEvent().setEvent(40)
                                    .setMultiMagicReceivedInfo(
                                            MagicToolbox.transformToMultiMagicReceivedInfo(
                                                    magicAttachment.getMagicMultiReceiverInfo())));
        }
        handleMagicGiftValue(customAttachment);
    }

    /**
     * Wraps a batch result in a MagicBatchAttachment addressed to the current room and hands it to
     * ImRetryManager; sendBatchMagic unwraps the resulting RetryChatRoomMessage with getMessage.
     */
    private Single<RetryChatRoomMessage> sendBatchMagicMessage(
            MagicMultiReceiverInfo magicMultiReceiverInfo) {
        //发送房间消息
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Fails without building a message when there is no current room or no result to announce.
        if (roomInfo == null || magicMultiReceiverInfo == null) {
            return Single.error(new Throwable("房间信息或者收到魔法为空"));
        }
        long currentUserUid = AuthModel.get().getCurrentUid();
        MagicBatchAttachment magicAttachment = new MagicBatchAttachment();
        magicAttachment.setMagicMultiReceiverInfo(magicMultiReceiverInfo);
        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()),
                        magicAttachment);
        return ImRetryManager.sendRoomGiftMsg(chatRoomMessage);
    }

    /**
     * Same flow as sendBatchMagicMessage, but builds a whole-mic attachment stamped with the
     * current user's uid.
     */
    private Single<RetryChatRoomMessage> sendMultiMagicMessage(
            MultiMagicReceivedInfo multiMagicReceivedInfo) {
        //发送房间消息
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || multiMagicReceivedInfo == null) {
            return Single.error(new Throwable("房间信息或者收到魔法为空"));
        }
        long currentUserUid = AuthModel.get().getCurrentUid();
        MagicAllMicAttachment magicAttachment =
                new MagicAllMicAttachment();
        magicAttachment.setUid(String.valueOf(currentUserUid));
        magicAttachment.setMultiMagicReceivedInfo(multiMagicReceivedInfo);
        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()),
                        magicAttachment);
        return ImRetryManager.sendRoomGiftMsg(chatRoomMessage);
    }

    /**
     * Serves the cached list when it has entries; a null or empty cache falls through to a server
     * fetch, which fills the cache on success.
     */
    @Override
    public Single<List<MagicInfo>> getLocalMagicList() {
        if (!CollectionUtils.isEmpty(mMagicInfos)) {
            return Single.just(mMagicInfos);
        } else {
            return getRemoteMagicList();
        }
    }


    /**
     * Looks up by indexOf on a probe MagicInfo built from magicId, so it matches only as far as
     * MagicInfo.equals compares that id. Returns null while the cache is empty, which makes both
     * send methods fail with UnKnowException until a list has been loaded.
     */
    @Nullable
    @Override
    public MagicInfo getMagicInfo(int magicId) {
        if (CollectionUtils.isEmpty(mMagicInfos)) {
            return null;
        }
        int indexOf = mMagicInfos.indexOf(new MagicInfo(magicId));
        return indexOf == -1 ? null : mMagicInfos.get(indexOf);
    }

    /**
     * Maps the ServiceResult: a null result, a success with null data and a failure code each
     * become errors, and only a success with data yields the noble-filtered list. On success the
     * cache is replaced, so a later getLocalMagicList skips the network.
     */
    @Override
    public Single<List<MagicInfo>> getRemoteMagicList() {
        return mApi.getMagicList()
                .compose(new Transformer<>())
                .flatMap(listServiceResult -> {
                    if (listServiceResult == null) {
                        return Single.error(new Throwable("获取魔法列表失败,未知错误"));
                    } else if (listServiceResult.isSuccess()
                            && listServiceResult.getData() != null) {
                        return Single.just(filterNobleMagic(listServiceResult.getData()));
                    } else if (listServiceResult.isSuccess()
                            && listServiceResult.getData() == null) {
                        return Single.error(new Throwable("获取魔法列表失败,魔法列表信息为null"));
                    } else {
                        return Single.error(
                                new Throwable("获取魔法列表失败,错误码：" + listServiceResult.getCode()));
                    }
                })
                .doOnSuccess(magicInfos -> mMagicInfos = filterNobleMagic(magicInfos));
    }

    /**
     * Fetches the magic a user has received, with orderType 1; the branches mirror
     * getRemoteMagicList, but the list is neither filtered nor cached.
     */
    @Override
    public Single<List<MagicInfo>> getTargetMagicWall(long uid) {
        return mApi.getReceivedMagicList(uid, 1)
                .compose(new Transformer<>())
                .flatMap(listServiceResult -> {
                    if (listServiceResult == null) {
                        return Single.error(new Throwable("获取魔法墙失败,未知错误"));
                    } else if (listServiceResult.isSuccess()
                            && listServiceResult.getData() != null) {
                        return Single.just(listServiceResult.getData());
                    } else if (listServiceResult.isSuccess()
                            && listServiceResult.getData() == null) {
                        return Single.error(new Throwable("获取魔法墙失败,魔法墙信息为null"));
                    } else {
                        return Single.error(
                                new Throwable("获取魔法墙失败,错误码：" + listServiceResult.getCode()));
                    }
                });
    }

    /**
     * Pushes the receiver data of a magic attachment into GiftValueMrg as a charm update; null
     * attachments, non-magic ones and unknown second types are ignored. It runs from
     * parseChatRoomAttachment, so locally sent magic updates charm only when the queue reaches it.
     */
    @Override
    public void handleMagicGiftValue(CustomAttachment customAttachment) {
        if (customAttachment == null) {
            return;
        }
        if (customAttachment.getFirst() != 16) {
            return;
        }
        // Each branch casts by second type, so an attachment whose class does not match its second
        // type fails with a ClassCastException.
        if (customAttachment.getSecond() == 161) {
            MagicAttachment magicAttachment = (MagicAttachment) customAttachment;
            GiftValueMrg.get()
                    .updateMicQueueCharm(
                            GiftValueCommonUpdate.transformMagic(
                                    magicAttachment.getMagicReceivedInfo()));
        } else if (customAttachment.getSecond()
                == 162) {
            MagicAllMicAttachment magicAllMicAttachment = (MagicAllMicAttachment) customAttachment;
            GiftValueMrg.get()
                    .updateMicQueueCharm(
                            GiftValueCommonUpdate.transformMagic(
                                    magicAllMicAttachment.getMultiMagicReceivedInfo()));
        } else if (customAttachment.getSecond()
                == 163) {
            MagicBatchAttachment magicBatchAttachment = (MagicBatchAttachment) customAttachment;
            GiftValueMrg.get()
                    .updateMicQueueCharm(
                            GiftValueCommonUpdate.transformMagic(
                                    magicBatchAttachment.getMagicMultiReceiverInfo()));
        }
    }

    /**
     * Sends one magic to several receivers; isWholeMic changes only which room message is built
     * afterwards. The gold deduction and room message run in doOnSuccess, once per successful
     * subscription.
     */
    @Override
    public Single<MagicMultiReceiverInfo> sendBatchMagic(int magicId, int magicNum,
                                                         List<Long> targetUids,
                                                         boolean isWholeMic) {
        MagicInfo info = getMagicInfo(magicId);
        // Rejects an id missing from the cache and a null or empty receiver list; the non-empty
        // check also keeps the deleteCharAt below in range.
        if (info == null || targetUids == null || targetUids.size() <= 0) {
            return Single.error(new UnKnowException());
        }
        long uid = AuthModel.get().getCurrentUid();
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        // Joins the receiver uids into a comma list: [101, 202] builds "101,202," and deleting the
        // last character leaves "101,202".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < targetUids.size(); i++) {
            builder.append(targetUids.get(i)).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);

        return mApi.sendBatchMagic(uid, roomUid, builder.toString(), magicId, magicNum).compose(
                new Transformer<>())
                .flatMap(serviceResult -> {
                    // On success the path animation, explosion animation and position are copied
                    // from the cached MagicInfo onto the server result, so callers can play it
                    // without another lookup. Codes 31005, 8000 and 402 map to typed exceptions;
                    // anything else becomes UnKnowException.
                    MagicMultiReceiverInfo receiverInfo = serviceResult.getData();
                    if (serviceResult.isSuccess() && receiverInfo != null) {
                        receiverInfo.setPathAnim(info.getPathAnim());
                        receiverInfo.setExplodeAnim(info.getExplodeAnim());
                        receiverInfo.setPosition(info.getPosition());
                        return Single.just(receiverInfo);
                    } else if (serviceResult.getCode() == 31005) {
                        // 余额不足
                        return Single.error(new BalanceNotEnoughExeption((serviceResult.getMessage())));
                    } else if (serviceResult.getCode() == 8000) {
                        // 魔法已过期
                        return Single.error(new MagicOutOfDateException((serviceResult.getMessage())));
                    } else if (serviceResult.getCode() == 402) {
                        // 账号被冻结
                        return Single.error(new FreezeException((serviceResult.getMessage())));
                    } else {
                        return Single.error(new UnKnowException());
                    }
                })
                .doOnSuccess(new Consumer<MagicMultiReceiverInfo>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void accept(MagicMultiReceiverInfo magicMultiReceiverInfo) throws Exception {
                        // Local gold drops by price times receiver count times magicNum. For example,
                        // price 20 to 3 receivers with magicNum 1 deducts 60.
                        PayModel.get().minusGold(info.getPrice() * targetUids.size() * magicNum);
                        //发消息
                        Single<RetryChatRoomMessage> sendSingle =
                                sendBatchMagicMessage(magicMultiReceiverInfo);
                        // Whole-mic sends announce an all-mic attachment built from the result
                        // converted by MagicToolbox; other sends announce the batch attachment.
                        if (isWholeMic) {
                            sendSingle =
                                    sendMultiMagicMessage(
                                            MagicToolbox.transformToMultiMagicReceivedInfo(magicMultiReceiverInfo));
                        }
                        // The room-message result is not returned to the caller; the wrapper's
                        // inner message, or null on failure, goes to onSendMagicMessage.
                        sendSingle.subscribe(

                                (chatRoomMessage, throwable) -> {
                                    MagicModel.this.onSendMagicMessage(
                                            chatRoomMessage != null ? chatRoomMessage.getMessage() : null,
                                            throwable);
                                });
                    }
                });
    }

    /**
     * Sends one magic to one receiver. The flow matches sendBatchMagic, but the price is deducted
     * once and code 402 has no mapping here, so it surfaces as UnKnowException.
     */
    @Override
    public Single<MagicReceivedInfo> sendMagic(int magicId, long targetUid) {
        // A null entry means the id is not in the cache or the cache is empty.
        MagicInfo info = getMagicInfo(magicId);
        if (info == null) {
            return Single.error(new UnKnowException());
        }
        long uid = AuthModel.get().getCurrentUid();
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        String ticket = AuthModel.get().getTicket();

        return mApi.sendSingleMagic(uid, targetUid, magicId, roomUid, ticket)
                .compose(new Transformer<>())
                .flatMap(serviceResult -> {
                    MagicReceivedInfo magicReceivedInfo = serviceResult.getData();
                    if (serviceResult.isSuccess() && magicReceivedInfo != null) {
                        magicReceivedInfo.setPathAnim(info.getPathAnim());
                        magicReceivedInfo.setExplodeAnim(info.getExplodeAnim());
                        magicReceivedInfo.setPosition(info.getPosition());
                        return Single.just(magicReceivedInfo);
                    } else if (serviceResult.getCode() == 31005) {
                        // 余额不足
                        return Single.error(new BalanceNotEnoughExeption((serviceResult.getMessage())));
                    } else if (serviceResult.getCode() == 8000) {
                        // 魔法已过期
                        return Single.error(new MagicOutOfDateException((serviceResult.getMessage())));
                    } else {
                        return Single.error(new UnKnowException());
                    }
                })
                .doOnSuccess(new Consumer<MagicReceivedInfo>() {
                    @Override
                    public void accept(MagicReceivedInfo magicReceivedInfo) throws Exception {
                        // Deducts only the cached price, since a single magic goes to one
                        // receiver; a price of 20 lowers local gold by 20.
                        PayModel.get().minusGold(info.getPrice());
                        //发消息
                        MagicModel.get().sendSingleMagicMessage(magicReceivedInfo)
                                .subscribe((chatRoomMessage, throwable) -> {
                                    // This room message goes through IMNetEaseManager directly
                                    // rather than ImRetryManager, so the callback gets the
                                    // ChatRoomMessage itself.
                                    onSendMagicMessage(chatRoomMessage, throwable);
                                });
                    }
                });
    }

    /**
     * Builds a single-magic attachment stamped with the current user's uid and addresses it to the
     * current room; it fails early when there is no room or no result.
     */
    @Override
    public Single<ChatRoomMessage> sendSingleMagicMessage(MagicReceivedInfo magicReceivedInfo) {
        //发送房间消息
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || magicReceivedInfo == null) {
            return Single.error(new Throwable("房间信息或者收到魔法为空"));
        }
        long currentUserUid = AuthModel.get().getCurrentUid();
        MagicAttachment magicAttachment = new MagicAttachment();
        magicAttachment.setUid(String.valueOf(currentUserUid));
        magicAttachment.setMagicReceivedInfo(magicReceivedInfo);
        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()),
                        magicAttachment);
        return IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false);
    }

    //魔法相关接口
    private interface Api {

        /**
         * 获取魔法列表
         */
        @POST("/giftmagic/list")
        Single<ServiceResult<List<MagicInfo>>> getMagicList();

        /**
         * 获得魔法墙
         *
         * @param uid 用户的uid
         * @param orderType 1返回收到的魔法
         */
        @GET("/magicwall/get")
        Single<ServiceResult<List<MagicInfo>>> getReceivedMagicList(
                @Query("uid") long uid,
                @Query("orderType") int orderType);

        /**
         * 发魔法
         *
         * @param uid 发魔法的uid
         * @param targetUid 收礼者的uid
         * @param roomUid 房间uid
         * @param ticket 用户票信
         */
        @FormUrlEncoded
        @POST("/giftmagic/v1/send/single")
        Single<ServiceResult<MagicReceivedInfo>> sendSingleMagic(
                @Field("uid") long uid,
                @Field("targetUid") long targetUid,
                @Field("giftMagicId") int giftMagicId,
                @Field("roomUid") long roomUid,
                @Field("ticket") String ticket
        );

        /**
         * 批量送魔法
         *
         * @param uid 发魔法的uid
         * @param roomUid 房间uid
         * @param targetUids 多个收礼者用逗号分隔
         */
        @FormUrlEncoded
        @POST("/giftmagic/v1/batch/send")
        Single<ServiceResult<MagicMultiReceiverInfo>> sendBatchMagic(
                @Field("uid") long uid,
                @Field("roomUid") long roomUid,
                @Field("targetUids") String targetUids,
                @Field("giftMagicId") int giftMagicId,
                @Field("giftMagicNum") int giftMagicNum
        );

        /**
         * 房间内全麦魔法发魔法
         *
         * @param uid 发魔法的uid
         * @param roomUid 房间uid
         * @param ticket 用户票信
         */
        @FormUrlEncoded
        @POST("/giftmagic/v1/send/wholemicro")
        Single<ServiceResult<MultiMagicReceivedInfo>> sendAllMicMagic(
                @Field("uid") long uid,
                @Field("targetUids") String targetUids,
                @Field("giftMagicId") int giftMagicId,
                @Field("roomUid") long roomUid,
                @Field("ticket") String ticket
        );
    }
}
