/*
 * Caches the gift catalogue, the knapsack gifts and the privilege cards fetched over Retrofit,
 * validates and sends gifts, and turns chat room gift attachments into room events. A send looks
 * up the gift in a cache and posts it to the server. On success it updates the local gold or
 * knapsack count and broadcasts a room message whose first/second attachment pair matches a branch
 * of parseChatRoomAttachment. Incoming and self-sent gift attachments go into giftQueue, and
 * UiHandler drains it one item every 150 ms into parseChatRoomAttachment. Cache getters return an
 * empty list and start a load while nothing is cached.
 */
package com.melnerio.core.gift;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.bean.GiftListInfo;
import com.melnerio.core.gift.bean.GiftMultiReceiverInfo;
import com.melnerio.core.gift.bean.GiftPrivilegeInfo;
import com.melnerio.core.gift.bean.LuckyBagGifts;
import com.melnerio.core.gift.bean.LuckyBagNoticeInfo;
import com.melnerio.core.gift.bean.MultiGiftReceiveInfo;
import com.melnerio.core.gift.bean.SimpleVipInfo;
import com.melnerio.core.gift.bean.WeekStarInfo;
import com.melnerio.core.gift.event.UpdateKnapEvent;
import com.melnerio.core.gift.exception.GiftOutOfDateException;
import com.melnerio.core.gift.toolbox.GiftToolbox;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.im.custom.bean.GiftAttachment;
import com.melnerio.core.im.custom.bean.GiftBatchAttachment;
import com.melnerio.core.im.custom.bean.MultiGiftAttachment;
import com.melnerio.core.im.custom.bean.MultiLuckyGiftAttachment;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.melnerio.core.room.giftvalue.helper.GiftValueMrg;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.BalanceNotEnoughExeption;
import com.melnerio.core.utils.net.RadishNotEnoughException;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.core.utils.net.VipLevelNotEnoughException;
import com.melnerio.core.vip.UserVipInfo;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import we.ApiFactory;

public class GiftModel extends BaseModel implements IGiftModel {

    /**
     * Lazily created singleton; volatile makes the double-checked locking in get() publish a fully
     * constructed instance to other threads.
     */
    private static volatile IGiftModel model;

    /**
     * Retrofit proxy for the private Api interface below, built once per model instance.
     */
    private Api api = ApiFactory.create(Api.class);

    /**
     * Null until requestKnapGiftInfos succeeds once; a failed request leaves it null, so the next
     * getKnapList call requests it again.
     */
    private List<GiftInfo> knapList; // 包裹里面的所有礼物

    /**
     * Same lazy rule as knapList: only a successful requestPrivilegeGiftInfos result replaces it.
     */
    private List<GiftPrivilegeInfo> privilegeList; // 特权卡列表

    /**
     * FIFO of gift attachments waiting to be parsed; addGiftMessage appends and UiHandler removes
     * from index 0, so events come out in arrival order.
     */
    private List<CustomAttachment> giftQueue = new ArrayList<>();

    /**
     * Created during construction, so the plain Handler constructor binds it to the Looper of the
     * thread that first calls get().
     */
    private UiHandler handler = new UiHandler(this);

    /**
     * Whole gift catalogue from the last successful loadGiftInfoList; every catalogue lookup and
     * type query reads from it, and null means nothing has loaded yet.
     */
    private GiftListInfo allGiftListInfo;

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from both constructing
     * one.
     */
    public static IGiftModel get() {
        if (model == null) {
            synchronized (GiftModel.class) {
                if (model == null) {
                    model = new GiftModel();
                }
            }
        }
        return model;
    }

    /**
     * Construction fires a catalogue load with no room uid so the cache is warm before the first
     * lookup; the result is only stored, not awaited.
     */
    private GiftModel() {
        // 缓存礼物信息
        loadGiftInfoList(null).subscribe();
    }

    /**
     * Schedules the drain only when the queue goes from empty to one item; while items remain,
     * UiHandler keeps rescheduling itself. Example: three attachments added together give one
     * pending message, and they are parsed at about 150, 300 and 450 ms.
     */
    private void addGiftMessage(CustomAttachment attachment) {
        giftQueue.add(attachment);
        if (giftQueue.size() == 1) {
            handler.sendEmptyMessageDelayed(0, 150);
        }
    }

    /**
     * 请求礼物信息列表，成功后缓存
     */
    @Override
    public Single<ServiceResult<GiftListInfo>> loadGiftInfoList(String roomUid) {
        // The cache is written in doOnSuccess, so it only updates when a caller subscribes; a
        // result whose isSuccess is false leaves the previous catalogue in place.
        return api.requestGiftInfos(roomUid)
                .compose(new Transformer<>())
                .doOnSuccess(new Consumer<ServiceResult<GiftListInfo>>() {
                    @Override
                    public void accept(ServiceResult<GiftListInfo> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            GiftModel.this.allGiftListInfo = serviceResult.getData();
                        }
                    }
                });
    }

    /**
     * 是否可以使用贵族礼物
     */
    @Override
    public boolean canUseNobleGiftOrNot(GiftInfo giftInfo) {
        // A null gift is never usable.
        if (giftInfo == null) {
            return false;
        }
        // A gift with no VIP info or VIP level 0 has no level requirement, so any user can send
        // it.
        SimpleVipInfo simpleVipInfo = giftInfo.getGiftVipInfo();
        if (simpleVipInfo == null || simpleVipInfo.getVipLevel() == 0) {

            return true;
        }
        // Without a cached logged-in user the level cannot be checked, so the gift is refused.
        UserInfo cacheUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheUserInfo == null) {
            return false;
        }
        // A user with no VIP info counts as level 0. Example: gift level 3, user level 2 returns
        // false; user level 3 or higher returns true.
        int userVipLevel = cacheUserInfo.getUserVipInfoVO() == null ? 0 : cacheUserInfo.getUserVipInfoVO().getVipLevel();
        if (userVipLevel >= simpleVipInfo.getVipLevel()) {
            return true;
        }
        return false;
    }

    /**
     * Only custom messages are looked at, and of those only attachments whose first value is 3 or
     * 12, the two groups parseChatRoomAttachment handles; everything else is dropped.
     */
    @Override
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> messages) {
        if (messages == null || messages.size() <= 0) {
            return;
        }
        for (ChatRoomMessage message : messages) {
            AbsNimLog.i("onReceiveChatRoomMessages", "count--->" + messages.size());
            if (message.getMsgType() == MsgTypeEnum.custom) {
                // The cast assumes every custom message carries a CustomAttachment; another
                // attachment type would throw ClassCastException here.
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                if (attachment.getFirst() == 3 || attachment.getFirst() == 12) {
                    addGiftMessage(attachment);
                }
            }
        }
    }

    /**
     * 直接发送自定义礼物消息成功之后，本地收到消息回调，去解析并分发
     */
    @Override
    public void onSendRoomMessageSuccess(ChatRoomMessage chatRoomMessage) {
        // Unlike the receive path, every custom attachment is queued whatever its first value;
        // parseChatRoomAttachment simply ignores pairs it has no branch for.
        if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
            if (attachment.getFirst() == 3) {

            } else if(attachment.getFirst() == 12){

            }
            addGiftMessage(attachment);
        }
    }

    /**
     * 从队列中逐个取出后解析并分发
     */
    private void parseChatRoomAttachment(CustomAttachment attachment) {
        // Each known first/second pair selects an attachment subclass, a RoomEvent type and the
        // receive info attached to that event, then feeds the same info to GiftValueMrg to update
        // mic charm. Unmatched pairs do nothing.
        if (attachment.getFirst() == 3) {
            if (attachment.getSecond() == 31) {
                GiftAttachment giftAttachment = (GiftAttachment) attachment;
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                        .setEvent(34)
                        .setGiftReceiveInfo(giftAttachment.getGiftReceiveInfo()));
                // 加魅力值
                GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(giftAttachment.getGiftReceiveInfo()));
            } else if (attachment.getSecond() == 34) {
                // Pair 3/34 is the one sendGift broadcasts for a single-target lucky gift (gift
                // type 3).
                MultiLuckyGiftAttachment giftAttachment = (MultiLuckyGiftAttachment) attachment;
                LuckyBagGifts multiGiftReceiveInfo = giftAttachment.getMultiLuckyGiftReceiveInfo();
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                        .setEvent(61)
                        .setLuckyGiftMultiReceiverInfo(multiGiftReceiveInfo));

                GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(giftAttachment.getMultiLuckyGiftReceiveInfo()));
            }

        } else if (attachment.getFirst() == 12) {
            if (attachment.getSecond() == 121) {
                // Pair 12/121 is not produced by sendGift here; it carries a MultiGiftReceiveInfo
                // and posts event 35.
                MultiGiftAttachment giftAttachment = (MultiGiftAttachment) attachment;
                MultiGiftReceiveInfo multiGiftReceiveInfo = giftAttachment.getMultiGiftReceiveInfo();
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                        .setEvent(35)
                        .setMultiGiftReceiveInfo(multiGiftReceiveInfo));

                GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(giftAttachment.getMultiGiftReceiveInfo()));

            } else if (attachment.getSecond() == 124) {
                // Pairs 12/124 and 12/125 both carry lucky-gift data and differ only in event
                // type: 124 comes from a multi-target send, 125 from a whole-mic send.
                MultiLuckyGiftAttachment giftAttachment = (MultiLuckyGiftAttachment) attachment;
                LuckyBagGifts multiGiftReceiveInfo = giftAttachment.getMultiLuckyGiftReceiveInfo();
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                        .setEvent(62)
                        .setLuckyGiftMultiReceiverInfo(multiGiftReceiveInfo));

                GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(giftAttachment.getMultiLuckyGiftReceiveInfo()));

            } else if (attachment.getSecond() == 125) {
                MultiLuckyGiftAttachment giftAttachment = (MultiLuckyGiftAttachment) attachment;
                LuckyBagGifts multiGiftReceiveInfo = giftAttachment.getMultiLuckyGiftReceiveInfo();
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                        .setEvent(64)
                        .setLuckyGiftMultiReceiverInfo(multiGiftReceiveInfo));

                GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(giftAttachment.getMultiLuckyGiftReceiveInfo()));

            } else if (attachment.getSecond() == 123) {
                // Pair 12/123 carries a GiftMultiReceiverInfo for a batch send and posts event 53.
                GiftBatchAttachment giftBatchAttachment = (GiftBatchAttachment) attachment;
                GiftMultiReceiverInfo giftMultiReceiverInfo = giftBatchAttachment.getGiftMultiReceiverInfo();
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                        .setEvent(53)
                        .setGiftMultiReceiverInfo(giftMultiReceiverInfo));

                GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(giftBatchAttachment.getGiftMultiReceiverInfo()));
            }
        }
    }


    /**
     * Same request as loadGiftInfoList, so a successful refresh also replaces the cached
     * catalogue.
     */
    @Override
    public Single<ServiceResult<GiftListInfo>> refreshGiftList(String roomUid) {
        return loadGiftInfoList(roomUid);
    }


    /**
     * Searches the cached lists in a fixed order: normal, VIP, lucky bag, lucky pool, twelve star,
     * draw, single popular, penalty. The first match wins, so an id present in two lists resolves
     * to the earlier one. Returns null while the catalogue is not loaded.
     */
    @Override
    public GiftInfo findGiftInfoById(int giftId) {
        GiftInfo giftInfo = null;
        if (allGiftListInfo != null) {
            giftInfo = findGiftInfoById(allGiftListInfo.getNormalGift(), giftId);
            if (giftInfo == null) { // 贵族礼物列表
                giftInfo = findGiftInfoById(allGiftListInfo.getVipGift(), giftId);
            }
            if (giftInfo == null) {
                giftInfo = findGiftInfoById(allGiftListInfo.getLuckyBagGift(), giftId);
            }
            if (giftInfo == null) {
                giftInfo = findGiftInfoById(allGiftListInfo.getLuckyPoolGift(), giftId);
            }
            if (giftInfo == null) {
                giftInfo = findGiftInfoById(allGiftListInfo.getTwelveStarGiftList(), giftId);
            }
            if (giftInfo == null) {
                giftInfo = findGiftInfoById(allGiftListInfo.getDrawGift(), giftId);
            }
            if (giftInfo == null) {
                giftInfo = findGiftInfoById(allGiftListInfo.getSinglePopularGift(), giftId);
            }
            if (giftInfo == null) {
                giftInfo = findGiftInfoById(allGiftListInfo.getPenaltyGift(), giftId);
            }
        }
        return giftInfo;
    }

    /**
     * Linear scan; null or empty lists return null without iterating.
     */
    @Nullable
    private GiftInfo findGiftInfoById(List<GiftInfo> giftInfoList, int giftId) {
        if (CollectionUtils.isEmpty(giftInfoList)) {
            return null;
        }
        for (GiftInfo giftInfo : giftInfoList) {
            if (giftInfo.getGiftId() == giftId) {
                return giftInfo;
            }
        }
        return null;
    }

    /**
     * Searches only the knapsack cache; returns null when it has not loaded, without starting a
     * request.
     */
    @Override
    public GiftInfo findGiftInfoByIdInKnapList(int giftId) {
        if (knapList != null) {
            for (GiftInfo giftInfo : knapList) {
                if (giftInfo.getGiftId() == giftId) {
                    return giftInfo;
                }
            }
        }
        return null;
    }

    /**
     * Catalogue query with no room uid; when the cache is empty the triggered load also uses a
     * null room uid.
     */
    @Override
    public List<GiftInfo> getGiftInfoList(int type) {
        return getGiftInfosByType(null, type);
    }

    /**
     * When nothing is cached yet this starts a load and returns an empty list at once, so callers
     * get no gifts until a later call after the load succeeds.
     */
    @Override
    public List<GiftInfo> getGiftInfosByType(String roomUid, int type) {
        List<GiftInfo> result = null;
        if (allGiftListInfo == null) {
            // 加载礼物数据
            requestGiftInfos(roomUid).subscribe();
            return new ArrayList<>();
        }


        // Type codes select one catalogue list; any other code, such as one for the lucky pool,
        // falls to default and yields an empty list.
        switch (type) {
            case 7: // 贵族礼物
                result = allGiftListInfo.getVipGift();
                break;
            case 2: // 普通礼物
                result = allGiftListInfo.getNormalGift();
                break;
            case 3: // 幸运礼物
                result = allGiftListInfo.getLuckyBagGift();
                break;
            case 10: // 抽奖礼物
                result = allGiftListInfo.getDrawGift();
                break;
            case 11:
                result = allGiftListInfo.getSinglePopularGift();
                break;
            case 12: // 惩罚礼物
                result = allGiftListInfo.getPenaltyGift();
                break;
            case 13: // 十二星座礼物
                result = allGiftListInfo.getTwelveStarGiftList();
                break;
            default:
                break;
        }
        // A selected list that the server left null is also turned into an empty list, so callers
        // never receive null.
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }


    /**
     * 获取背包列表
     */
    @Override
    public List<GiftInfo> getKnapList() {
        // Returns the cached list as held; while it is null a background request starts and an
        // empty list is returned.
        if (knapList != null) {
            return knapList;
        }
        requestKnapGiftInfos().subscribe();
        return new ArrayList<>();
    }

    /**
     * 获取特权卡列表
     */
    @Override
    public List<GiftPrivilegeInfo> getPrivilegeList() {
        // Same lazy pattern as getKnapList, for privilege cards.
        if (privilegeList != null) {
            return privilegeList;
        }
        requestPrivilegeGiftInfos().subscribe();
        return new ArrayList<>();
    }

    @Override
    public void addNewGift(GiftInfo giftInfo) {

    }

    @Override
    public Single<ServiceResult<List<GiftInfo>>> requestKnapGiftInfos() {
        // The uid is turned into a string by concatenation for the query parameter; the list is
        // cached only when the result reports success.
        return api.getGiftKnapList("" + AuthModel.get().getCurrentUid())
                .compose(new Transformer<>())
                .doOnSuccess(new Consumer<ServiceResult<List<GiftInfo>>>() {
                    @Override
                    public void accept(ServiceResult<List<GiftInfo>> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            GiftModel.this.knapList = serviceResult.getData();
                        }
                    }
                });
    }

    /**
     * 请求可选的特权卡
     */
    @Override
    public Single<ServiceResult<List<GiftPrivilegeInfo>>> requestPrivilegeGiftInfos() {
        // Both the current uid and the current room uid are sent, so the cached card list belongs
        // to the room that was current at request time.
        return api.getGiftPrivilegeList("" + AuthModel.get().getCurrentUid(), "" + AvRoomDataManager.get().getRoomUid())
                .compose(new Transformer<>())
                .doOnSuccess(new Consumer<ServiceResult<List<GiftPrivilegeInfo>>>() {
                    @Override
                    public void accept(ServiceResult<List<GiftPrivilegeInfo>> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            GiftModel.this.privilegeList = serviceResult.getData();
                        }
                    }
                });
    }

    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendPersonalGift(int giftId, String uid, int giftNum, String msg, boolean knap) {
        List<Long> targetUids = new ArrayList<>();
        targetUids.add(Long.valueOf(uid));
        // giftSource: 2 背包, 1 金币
        return sendGift(giftId, giftNum, targetUids, 2, knap ? 2 : 1, msg, knap, false, null);
    }

    /**
     * 公聊大厅内送出的礼物
     */
    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendPersonalGiftInPublicChatHall(int giftId, String targetUid, int giftNum, String msg, boolean knap) {
        List<Long> targetUids = new ArrayList<>();
        targetUids.add(Long.valueOf(targetUid));
        // Send type 5 makes sendGift use the public chat hall uid as the room uid.
        return sendGift(giftId, giftNum, targetUids, 5, knap ? 2 : 1, msg, knap, false, null);
    }

    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendRoomGift(int giftId, List<Long> targetUids, int giftNum, String msg, boolean knap, boolean isWholeMicSend, List<List<Integer>> drawList) {
        Log.e("GiftDialog", "sendRoomGift() called with: giftId = [" + giftId + "], targetUids = [" + targetUids + "], giftNum = [" + giftNum + "], msg = [" + msg + "], isKnap = [" + knap + "], isWholeMic = [" + isWholeMicSend + "]");
        // Send type 3 requires a current room, and drawList is passed through as doodle indexes,
        // which can override giftNum.
        return sendGift(giftId, giftNum, targetUids, 3, knap ? 2 : 1, msg, knap, isWholeMicSend, null, drawList);
    }

    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendTeamGift(int giftId, String targetUids, int giftNum, String msg, boolean knap, String chatSessionId) {
        List<Long> targetUidList = new ArrayList<>();
        targetUidList.add(Long.valueOf(targetUids));
        // Send type 6 passes the chat session id through to the server; no room uid is resolved
        // for this type.
        return sendGift(giftId, giftNum, targetUidList, 6, knap ? 2 : 1, msg, knap, false, chatSessionId);
    }

    /**
     * 发送粉丝团加团礼物
     *
     * @param giftId    礼物id
     * @param targetUid 礼物接受者的id
     */
    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendFansTeamGift(int giftId, String targetUid) {
        // Posts straight to the join-team endpoint with count 1, send type 1 and source 1,
        // skipping sendGift's checks, its local gold or knapsack update and its room message
        // broadcast.
        return api.sendJoinFansGift(AuthModel.get().getCurrentUid(),
                targetUid,
                String.valueOf(AvRoomDataManager.get().getRoomUid()),
                giftId,
                1,
                "",
                1,
                1,
                null)
                .compose(RxHelper.<ServiceResult<GiftMultiReceiverInfo>>handleSchAndExce());
    }


    /**
     * 送礼物
     *
     * @param giftId
     * @param targetUids     礼物接受者的id列表
     * @param giftNum        礼物数量
     * @param sendType       发送类型
     * @param giftSource     礼物来源
     * @param msg            附带的消息
     * @param knapGift       是否是背包里面来的
     * @param isWholeMicSend 是否全麦赠送
     * @param chatSessionId  会话id
     */
    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendGift(int giftId, int giftNum,
                                                                 List<Long> targetUids, int sendType,
                                                                 int giftSource, String msg,
                                                                 boolean knapGift, boolean isWholeMicSend, String chatSessionId) {
        // Same as the overload below, with no doodle indexes.
        return sendGift(giftId, giftNum, targetUids, sendType, giftSource, msg, knapGift, isWholeMicSend, chatSessionId, null);
    }

    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendGift(int giftId, int giftNum,
                                                                 List<Long> targetUids, int sendType,
                                                                 int giftSource, String msg,
                                                                 boolean knapGift, boolean isWholeMicSend,
                                                                 String chatSessionId,
                                                                 @Nullable List<List<Integer>> doodleIndexes) {
        // Checks run in this order and each fails the Single without a network call: no targets,
        // then a count that is not positive, then a gift missing from the chosen cache, then a
        // room send with no current room.
        if (CollectionUtils.isEmpty(targetUids)) {
            return Single.error(new Throwable("targetUids is empty"));
        }
        if (!CollectionUtils.isEmpty(doodleIndexes)) {
            // A doodle send counts one gift per stroke: 5 index lists make giftNum 5 whatever the
            // caller passed.
            giftNum = doodleIndexes.size();
        }
        if (giftNum <= 0) {
            return Single.error(new Throwable("giftNum must larger than 0"));
        }
        GiftInfo giftInfo;
        // Knapsack gifts must exist in the knapsack cache and others in the catalogue, so the same
        // id can be found for one source and not the other.
        if (knapGift) { // 背包中找
            giftInfo = findGiftInfoByIdInKnapList(giftId);
        } else {
            giftInfo = findGiftInfoById(giftId);
        }
        if (giftInfo == null) {
            return Single.error(new Throwable("giftInfo doesn't exist"));
        }

        long uid = AuthModel.get().getCurrentUid();
        String giftRoomUid = null;
        // Room uid depends on send type: 1 and 3 take the current room's uid, 5 takes the public
        // chat hall uid, and any other type sends null.
        if (sendType == 1 || sendType == 3) {
            RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (mCurrentRoomInfo == null) {
                return Single.error(new Throwable("current room info is empty"));
            } else {
                giftRoomUid = String.valueOf(mCurrentRoomInfo.getUid());
            }
        } else if (sendType == 5) {
            // 公聊大厅
            giftRoomUid = InitialModel.get().getPublicChatHallUid();
        }
        // Targets go to the server as one comma-separated string.
        String targets = joinTargetUidsToString(targetUids);

        // Effectively final copies for the anonymous flatMap function; giftNum and the room uid
        // are reassigned above, so they cannot be captured directly.
        int finalSendType = sendType;
        int finalGiftNum = giftNum;
        boolean finalIsWholeMicSend = isWholeMicSend;
        String finalRoomUid = giftRoomUid;
        List<List<Integer>> finalDoodles = doodleIndexes;

        return api.sendGift(uid, targets, giftRoomUid, giftInfo.getGiftId(), giftNum, msg, sendType, giftSource, chatSessionId)
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<GiftMultiReceiverInfo>, SingleSource<ServiceResult<GiftMultiReceiverInfo>>>() {
                    @Override
                    public SingleSource<ServiceResult<GiftMultiReceiverInfo>> apply(ServiceResult<GiftMultiReceiverInfo> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            if (knapGift) {
                                // Both updates scale by target count: 2 gifts to 3 targets removes
                                // 6 from the knapsack, or 10 gold × 2 × 3 = 60 gold. This runs
                                // before the returned gift id is compared.
                                EventBus.getDefault().post(new UpdateKnapEvent(giftId, finalGiftNum * targetUids.size()));
                            } else {
                                // 本地扣减金币
                                PayModel.get().minusGold(giftInfo.getGoldPrice() * finalGiftNum * targetUids.size());
                            }
                            GiftMultiReceiverInfo result = serviceResult.getData();
                            // A returned gift id that differs from the requested one fails the
                            // Single even though the server reported success.
                            if (giftId != result.getGiftId()) { // 返回的礼物与请求的不一致
                                return Single.error(RxHelper.createThrowable(serviceResult));
                            }
                            // Room messages go out only for send types 1 and 3. Personal, hall and
                            // team sends just return the result.
                            if (finalSendType == 1 || finalSendType == 3) {
                                // Counts as single only when both the request and the server
                                // result have exactly one target; otherwise the multi-target
                                // branch is taken.
                                if (targetUids.size() == 1 && result.getTargetUsers().size() == 1) { // 单一目标
                                    // Gift type 3 goes out as a lucky-gift message with the pair
                                    // 3/34; every other gift type is converted into a single
                                    // GiftReceiveInfo.
                                    if (result.getGift().getGiftType() == 3) {
                                        GiftToolbox.sendLuckyGiftRoomMessage(serviceResult.getData(), 3, 34);
                                    } else {
                                        GiftToolbox.sendGiftRoomMessage(GiftToolbox.transformToGiftReceiveInfo(result));
                                    }
                                } else { // 多个目标
                                    // Multi-target lucky gifts use pair 12/125 for whole-mic sends
                                    // and 12/124 otherwise; non-lucky gifts use the all-mic or
                                    // multi-gift message.
                                    if (finalIsWholeMicSend) {
                                        // 全麦礼物消息
                                        if (result.getGift().getGiftType() == 3) {
                                            GiftToolbox.sendMultiLuckyGiftRoomMessage(serviceResult.getData(), 12, 125);
                                        } else {
                                            GiftToolbox.sendAllMicGiftRoomMessage(GiftToolbox.transformToMultiGiftReceiveInfo(result));
                                        }
                                    } else {
                                        if (result.getGift().getGiftType() == 3) {
                                            GiftToolbox.sendMultiLuckyGiftRoomMessage(serviceResult.getData(), 12, 124);
                                        } else {
                                            GiftToolbox.sendMultiGiftRoomMessage(serviceResult.getData());
                                        }
                                    }
                                }
                            }

                            // A doodle message is sent for any send type whenever doodle indexes
                            // were given, after any room message.
                            if (!CollectionUtils.isEmpty(finalDoodles)) {
                                GiftToolbox.sendDrawGiftRoomMessage(giftId, finalDoodles);
                            }
                            return Single.just(serviceResult);
                        } else {
                            // Each failure code maps to its own handling; codes not matched below
                            // and with a null message end in the generic throwable at the bottom.
                            if (serviceResult.getCode() == 31005) { // 余额不足
                                IMNetEaseManager.get().getChatRoomEventObservable()
                                        .onNext(new RoomEvent().setEvent(16));
                                return Single.error(new BalanceNotEnoughExeption(serviceResult.getMessage()));
                            } else if (serviceResult.getCode() == 8535) {
                                // Raised without posting any room event.
                                return Single.error(new VipLevelNotEnoughException(serviceResult.getMessage()));
                            } else if (881201 == serviceResult.getCode()) {
                                // This code posts event 54 and then falls through to the generic
                                // throwable, since its branch does not return.
                                IMNetEaseManager.get().getChatRoomEventObservable()
                                        .onNext(new RoomEvent().setEvent(54));
                            } else if (serviceResult.getCode() == 8000) {
                                // 礼物已过期，刷新礼物列表
                                IMNetEaseManager.get().getChatRoomEventObservable()
                                        .onNext(new RoomEvent().setEvent(36)
                                                .setMessage(serviceResult.getMessage()));
                                // Reloads the catalogue for the room the send used so the expired
                                // gift is replaced in the cache; the reload runs in the background
                                // and is not awaited.
                                requestGiftInfos(finalRoomUid).subscribe();
                                return Single.error(new GiftOutOfDateException(serviceResult.getMessage()));
                            } else if (null != serviceResult.getMessage()) {
                                // Any other failure that has a message is shown as a toast and
                                // reported as RadishNotEnoughException, whatever its code.
                                ToastUtils.show(serviceResult.getMessage());
                                return Single.error(new RadishNotEnoughException(serviceResult.getMessage()));
                            }
                        }
                        return Single.error(RxHelper.createThrowable(serviceResult));
                    }
                });
    }

    @Override
    public Single<ServiceResult<String>> givePrivilegeCard(String cardId, String roomUid, String targetUid) {
        // The server result is passed through unchanged; nothing is cached for privilege cards
        // here.
        return api.givePrivilegeCard(cardId, roomUid, targetUid)
                .compose(new Transformer<>())
                .doOnSuccess(new Consumer<ServiceResult<String>>() {
                    @Override
                    public void accept(ServiceResult<String> serviceResult) throws Exception {
                    }
                });
    }


    /**
     * Example: [101, 202] gives "101,202". For an empty list deleteCharAt(-1) throws, the catch
     * swallows it and an empty string comes back; sendGift rejects empty lists before calling
     * this.
     */
    private String joinTargetUidsToString(List<Long> targets) {
        StringBuilder uids = new StringBuilder();
        try {
            for (int i = 0; i < targets.size(); i++) {
                uids.append(targets.get(i).longValue());
                uids.append(",");
            }
            uids.deleteCharAt(uids.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uids.toString();
    }

    /**
     * Delegates to loadGiftInfoList, so the retry paths also refresh the cache on success.
     */
    private Single<ServiceResult<GiftListInfo>> requestGiftInfos(String roomUid) {
        return loadGiftInfoList(roomUid);
    }

    @Override
    public Single<WeekStarInfo> getLastRankFirst() {
        // Uses the room uid current at the moment of the call.
        return api.getLastRankFirst(AvRoomDataManager.get().getRoomUid()).
                compose(RxHelper.handleCommon());
    }

    @Override
    public Single<List<LuckyBagNoticeInfo>> getLuckyGiftMsgList() {
        // handleBeanData is applied before handleSchAndExce, so the data is unwrapped before the
        // scheduler and error handling transformer.
        return api.getLuckyGiftMsgList().compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * Static nested class holding only a weak reference, so a pending delayed message does not
     * keep the model reachable.
     */
    private static class UiHandler extends Handler {
        WeakReference<GiftModel> mReference;

        UiHandler(GiftModel model) {
            mReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the model has been collected, queued work is dropped silently.
            GiftModel manager = mReference.get();
            if (manager == null) {
                return;
            }

            super.handleMessage(msg);
            // Handles at most one attachment per message, which spaces parsed gift events at least
            // 150 ms apart.
            if (manager.giftQueue.size() > 0) {
                CustomAttachment customAttachment = manager.giftQueue.remove(0);
                if (customAttachment != null) {
                    manager.parseChatRoomAttachment(customAttachment);
                }
            }

            // Reschedules only while items remain, which keeps addGiftMessage's rule that one
            // delayed message is pending while the queue is non-empty.
            if (manager.giftQueue.size() > 0) {
                this.sendEmptyMessageDelayed(0, 150);
            }
        }
    }

    /**
     * Retrofit endpoint declarations. Paths starting with a slash resolve from the host root,
     * while the relative backpack path resolves against the base URL.
     */
    private interface Api {

        /**
         * Form-encoded post; targetUids is the comma-joined string, and the chatSessionId field is
         * filled from the team reference argument.
         */
        @FormUrlEncoded
        @POST("/gift/sendV4")
        Single<ServiceResult<GiftMultiReceiverInfo>> sendGift(@Field("uid") long uid,
                                                              @Field("targetUids") String targetUids,
                                                              @Field("roomUid") String roomUid,
                                                              @Field("giftId") int giftId,
                                                              @Field("giftNum") int giftNum,
                                                              @Field("msg") String msg,
                                                              @Field("sendType") int sendType,
                                                              @Field("giftSource") int giftSource,
                                                              @Field("chatSessionId") String teamReferId);

        /**
         * 送加团礼物
         */
        @FormUrlEncoded
        @POST("/anchorFansTeam/sendJoinTeamGift")
        Single<ServiceResult<GiftMultiReceiverInfo>> sendJoinFansGift(@Field("uid") long uid,
                                                                      @Field("targetUids") String targetUids,
                                                                      @Field("roomUid") String roomUid,
                                                                      @Field("giftId") int giftId,
                                                                      @Field("giftNum") int giftNum,
                                                                      @Field("msg") String msg,
                                                                      @Field("sendType") int sendType,
                                                                      @Field("giftSource") int giftSource,
                                                                      @Field("chatSessionId") String teamReferId);


        /**
         * Parameterless read of lucky-bag notice records.
         */
        @GET("/gift/luckyBag/serviceMsg/record")
        Single<ServiceResult<List<LuckyBagNoticeInfo>>> getLuckyGiftMsgList();

        /*请求背包礼物列表*/
        @GET("backpack/listUserBackpackV2")
        Single<ServiceResult<List<GiftInfo>>> getGiftKnapList(@Query("uid") String uid);

        /*请求用户特权卡列表*/
        @GET("/privilegeCard/tab")
        Single<ServiceResult<List<GiftPrivilegeInfo>>> getGiftPrivilegeList(@Query("uid") String uid,
                                                                            @Query("roomUid") String roomUid);

        /**
         * A null roomUid makes Retrofit leave the query parameter out, which is what the
         * constructor's initial load sends.
         */
        @GET("/gift/listV4")
        Single<ServiceResult<GiftListInfo>> requestGiftInfos(@Query("roomUid") String roomUid);


        /*赠送特权卡*/
        @FormUrlEncoded
        @POST("/privilegeCard/send")
        Single<ServiceResult<String>> givePrivilegeCard(@Field("cardId") String cardId,
                                                        @Field("roomUid") String roomUid,
                                                        @Field("sendUid") String targetUid);

        /**
         * roomUid is a primitive long here, unlike the string room uids sent by the other
         * endpoints.
         */
        @GET("/twelveStar/getLastRankFirst")
        Single<ServiceResult<WeekStarInfo>> getLastRankFirst(@Query("roomUid") long roomUid);
    }
}
