/*
 * Implements the room model as a lazily created singleton. It joins the chat room through the NIM
 * SDK, loads members and message history into the shared AvRoomDataManager state, and wraps the
 * app's room endpoints on mRoomService as RxJava streams. Entering goes through enterRoom, which
 * builds an extension map from the cached login user, and getNormalChatMember then pages fixed
 * members before guests. exitRoom tears down queues, statistics and server-side state before
 * quitRoom leaves the SDK session and releases local data. Most remote calls choose schedulers and
 * unwrap ServiceResult through RxHelper transformers, and several post RoomInfoEvent or
 * ActivityTimerEvent on EventBus as a side effect.
 */
package com.melnerio.core.room.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.decoration.car.bean.CarInfo;
import com.melnerio.core.decoration.headwear.bean.HeadWearInfo;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.home.bean.HomeRoomInfo;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.initial.bean.InitInfo;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.noble.NobleInfo;
import com.melnerio.core.patriarch.exception.PmRoomLimitException;
import com.melnerio.core.room.activitytimer.ActivityTimerEvent;
import com.melnerio.core.room.activitytimer.TimerBean;
import com.melnerio.core.room.bean.BroadcastInfo;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.bean.RoomResult;
import com.melnerio.core.room.bean.RoomWelcomeConfig;
import com.melnerio.core.room.bean.SearchHijackInfo;
import com.melnerio.core.room.bean.SearchKeyInfo;
import com.melnerio.core.room.bean.SearchRoomInfo;
import com.melnerio.core.room.bean.SimplePartyRoomInfo;
import com.melnerio.core.room.event.RoomInfoEvent;
import com.melnerio.core.room.giftvalue.helper.GiftValueMrg;
import com.melnerio.core.room.model.inteface.IAvRoomModel;
import com.melnerio.core.room.pk.model.PkModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.super_admin.bean.KickOutExtBean;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.NumberUtils;

import io.reactivex.functions.Consumer;

import io.reactivex.observers.DisposableObserver;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import app.log.Logger2;

import callback.RequestCallback2;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AvRoomModel extends RoomBaseModel implements IAvRoomModel {
    /**
     * Volatile so that a thread passing the unlocked null check in get() sees a fully constructed
     * instance, which double-checked locking needs.
     */
    private static volatile AvRoomModel instance;

    /**
     * Private so that the only way to obtain the model is get().
     */
    private AvRoomModel() {
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both passed the outer check from each building an instance.
     */
    public static AvRoomModel get() {
        if (instance == null) {
            synchronized (AvRoomModel.class) {
                if (instance == null) {
                    instance = new AvRoomModel();
                }
            }
        }
        return instance;
    }

    /**
     * Pages GUEST members 200 at a time and appends each page to mRoomAllMemberList. While a page
     * comes back full, it recurses with the last member's update time as the next anchor. For
     * example, 450 guests arrive as pages of 200, 200 and 50, and the 50 stops the chain. A null
     * or empty list ends paging silently, and the result code and exception are not inspected.
     */
    private void loadGuestChatMember(String roomId, long time) {
        NIMChatRoomSDK.getChatRoomService().fetchRoomMembers(roomId, MemberQueryType.GUEST, time, 200)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        if (CollectionUtils.isEmpty(result)) return;
                        AvRoomDataManager.get().mRoomAllMemberList.addAll(result);
                        int size = result.size();
                        Logger2.info("进入房间获取游客成员成功,人数:" + size);
                        // Only a full page can mean more members remain. If exactly 200 guests are
                        // left, one extra fetch runs, comes back empty and stops at the isEmpty
                        // check above.
                        if (size == 200) {
                            loadGuestChatMember(roomId, result.get(size - 1).getUpdateTime());
                        }
                    }
                });
    }

    /**
     * 获取固定成员与游客
     */
    private void loadNormalChatMember(String roomId, long currentUid, long time) {
        // Pages NORMAL members the same way as guests. Each member is sorted into the manager's
        // owner, admin, creator and blacklist slots, then the page is appended to both the fixed
        // and the all-member lists. When fixed paging ends, either with an empty result or a page
        // shorter than 200, control passes to loadGuestChatMember from time 0. Guests are
        // therefore fetched only after fixed members.
        NIMChatRoomSDK.getChatRoomService().fetchRoomMembers(roomId, MemberQueryType.NORMAL, time, 200)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        if (CollectionUtils.isEmpty(result)) {
                            loadGuestChatMember(roomId, 0);
                            return;
                        }
                        for (ChatRoomMember member : result) {
                            // Accounts are strings, so currentUid is compared in decimal text
                            // form. The matching member, the one whose account equals that uid, is
                            // what gets stored in mOwnerMember.
                            if (Objects.equals(member.getAccount(), String.valueOf(currentUid))) {
                                AvRoomDataManager.get().mOwnerMember = member;
                            }
                            // The checks are separate ifs, so one member can be recorded as admin
                            // or creator and also as blacklisted.
                            if (member.getMemberType() == MemberType.ADMIN) {
                                AvRoomDataManager.get().addAdminMember(member);
                            }
                            if (member.getMemberType() == MemberType.CREATOR) {
                                AvRoomDataManager.get().mRoomCreateMember = member;
                            }
                            if (member.isInBlackList()) {
                                AvRoomDataManager.get().addBlackMember(member);
                            }
                        }
                        AvRoomDataManager.get().mRoomFixedMemberList.addAll(result);
                        AvRoomDataManager.get().mRoomAllMemberList.addAll(result);
                        // Runs once per page, so listeners can see a partial admin list while
                        // paging is still going on.
                        IMNetEaseManager.get().noticeManagerChange();
                        int size = result.size();
                        Logger2.info("进入房间获取固定成员成功,人数:" + size);
                        if (size == 200) {
                            loadNormalChatMember(roomId, currentUid, result.get(size - 1).getUpdateTime());
                        } else {
                            loadGuestChatMember(roomId, 0);
                        }
                    }
                });
    }

    @Override
    public void getNormalChatMember(String roomId, long currentUid) {
        // Clearing first keeps a repeated call from adding duplicate entries to the member lists.
        // Paging then starts from time 0.
        AvRoomDataManager.get().clearMembers();
        loadNormalChatMember(roomId, currentUid, 0);
    }

    @Override
    public Observable<EnterChatRoomResultData> enterRoom(long roomId, int reconnectNumber, int position,
                                                         String uid, String recUid) {
        // Observable.create defers all work until subscription, which runs on the computation
        // scheduler. The stream emits one EnterChatRoomResultData and completes. Otherwise it
        // errors with the SDK failure code as the message or with the SDK's own exception.
        return Observable.<EnterChatRoomResultData>create(emitter -> {
            EnterChatRoomData data = new EnterChatRoomData(String.valueOf(roomId));
            // 设置用户扩展字段
            UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
            // Without a cached login user, the stream errors before the SDK is contacted.
            if (cacheLoginUserInfo == null) {
                emitter.onError(new Throwable("userInfo is null"));
                return;
            }
            NobleInfo nobleInfo = cacheLoginUserInfo.getNobleInfo();
            HeadWearInfo adornVO = cacheLoginUserInfo.getUserHeadwear();
            UserLevelVo userLevelVo = cacheLoginUserInfo.getUserLevelVo();
            CarInfo carInfo = cacheLoginUserInfo.getCarInfo();
            // The extension ends up as a single entry keyed by the user's uid text, whose value is
            // the field map built below. That single entry is why the capacity is 1.
            Map<String, Object> map = new HashMap<>(1);
            // The user's own toMap seeds the fields. The position, uid and recUid arguments are
            // then stored under fromType, fromNick and fromUid respectively.
            Map<String, Object> extend = cacheLoginUserInfo.toMap(null, cacheLoginUserInfo);
            extend.put("fromType", position);
            extend.put("fromNick", uid);
            extend.put("fromUid", recUid);
            // Level fields, and noble fields only when the noble level is above 0, are added only
            // if userLevelVo exists. A user with noble info but no level info therefore sends no
            // noble fields.
            if (userLevelVo != null) {
                if (nobleInfo != null && nobleInfo.getLevel() > 0) {
                    extend = nobleInfo.toMap(extend);
                }
                // Each toMap call returns the map to keep using, so extend is reassigned after
                // every merge.
                extend = userLevelVo.toMap(extend);
                extend.put("experLevelSeq", userLevelVo.getExperLevelSeq());
            }
            if (carInfo != null) {
                extend = carInfo.toMap(extend, carInfo);
            }
            // Both nameplate keys are written on every entry, even when their values are null.
            extend = toMap(extend, cacheLoginUserInfo.getNameplateWord(), cacheLoginUserInfo.getNameplatePic());
            // Headwear fields are included only when the headwear status equals 1.
            if (adornVO != null && adornVO.getStatus() == 1) {
                extend = adornVO.toMap(extend);
            }
            extend.put("platformRole", cacheLoginUserInfo.getPlatformRole());
            if (extend.size() > 0) {
                map.put(String.valueOf(cacheLoginUserInfo.getUid()), extend);
            }

            if (map.size() > 0) {
                data.setExtension(map);
            }
            // The reconnectNumber argument is passed straight to enterChatRoomEx, and the SDK
            // callback is bridged into the emitter.
            NIMChatRoomSDK.getChatRoomService()
                    .enterChatRoomEx(data, reconnectNumber)
                    .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                        @Override
                        public void onSuccess(EnterChatRoomResultData param) {
                            emitter.onNext(param);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(int code) {
                            // The numeric failure code becomes the error message, so a code of 414
                            // surfaces as a Throwable whose message is "414".
                            emitter.onError(new Throwable(String.valueOf(code)));
                        }

                        @Override
                        public void onException(Throwable exception) {
                            emitter.onError(exception);
                        }
                    });
        }).subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation());
    }

    /**
     * Creates a map when given null and overwrites any existing nameplate entries, so callers must
     * use the returned map.
     */
    private Map<String, Object> toMap(Map<String, Object> map, String nameplateWord, String nameplatePic) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(UserInfo.NAMEPLATE_WORD, nameplateWord);
        map.put(UserInfo.NAMEPLATE_PIC, nameplatePic);
        return map;
    }

    /**
     * 主动退出房间
     */
    @Override
    @SuppressLint("CheckResult")
    public void exitRoom(RequestCallback2<RoomInfo> requestCallback) {
        // The cleanup steps before the null check run even when there is no current room. These
        // are the PK team exit, the queue cancellations, the owner clear-out and the gift-value
        // down-mic. Once a room exists, statistics are ended, event 20 is pushed and the callback
        // reports success before the server quit finishes. The server call's outcome only reaches
        // the log.
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        long mine = AuthModel.get().getCurrentUid();
        PkModel.get().onTeamMemberExitRoom(String.valueOf(mine));
        //如果有排麦需要取消排麦
        if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
            MicQueueModel.get().cancelApplyForQueuing().subscribe();
        }
        //如果有排麦需要取消PK排麦
        if (AvRoomDataManager.get().isOpenPKMode() && AvRoomDataManager.get().myIsInQueue) {
            PkModel.get().leavePKMicQueue().subscribe();
        }
        // For the owner of a CP room, clears server-side room data for the current uid with no
        // callback.
        if (AvRoomDataManager.get().isCpRoom() && AvRoomDataManager.get().isRoomOwner()) { //如果为房主需要通知服务器清空数据
            get().quitRoomForOurService(null);
        }
        if (AvRoomDataManager.get().isShowGiftValue() && AvRoomDataManager.get().isOwnerOnMic()) {//如果为主播下麦
            // The mic position is looked up here, while room data is still held, before quitRoom
            // releases it.
            int micPosition = AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid());
            GiftValueMrg.get().requestDownMic(micPosition, String.valueOf(AuthModel.get().getCurrentUid()));
        }
        if (mCurrentRoomInfo == null) {
            if (requestCallback != null) {
                requestCallback.onFail(0, "退出房间 RoomInfo = null 没有房间信息");
            }
            return;
        }
        // This holds the room id rather than the owner uid, and is what quitRoom receives at the
        // end.
        String roomUid = String.valueOf(mCurrentRoomInfo.getRoomId());
        // When the current user owns the room, this ends the openRoom duration statistic, and also
        // the on-mic statistic if the owner is on a mic.
        if (mCurrentRoomInfo.getUid() == mine) {
            Map<String, String> durationMap = new HashMap<>(2);
            durationMap.put("roomType", "" + mCurrentRoomInfo.getType());
            durationMap.put("roomUid", "" + mCurrentRoomInfo.getUid());//房主id
            StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(), "openRoom", "开房", durationMap);
            //结束房主和上麦的统计
            if (AvRoomDataManager.get().isOwnerOnMic()) {
                Map<String, String> map = new HashMap<>(2);
                map.put("userUid", "" + AuthModel.get().getCurrentUid());//房主id
                map.put("roomUid", "" + mCurrentRoomInfo.getUid());//房主id
                StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(), "room_time_of_user_on_wheat", "用户在麦上", map);
            }
        }
        Map<String, String> map = new HashMap<>(1);
        map.put("roomUid", "" + mCurrentRoomInfo.getUid());//房主id
        StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(), "room_length_of_stay_time", "在房间内停留时长", map);
        // Room event 20, carrying the room being left, is emitted to chat-room event subscribers
        // before the caller's callback runs.
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(20).setRoomInfo(mCurrentRoomInfo));
        if (requestCallback != null) {
            requestCallback.onSuccess(mCurrentRoomInfo);
        }
        //退出房间,通知服务端
        quitUserRoomV2().subscribe(new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                if (s != null) {
                    Logger2.info("quitUserRoom 通知服务端退出房间成功:" + s);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable t) {
                // A failed server notification is only logged, and the local exit continues
                // regardless.
                Logger2.info("quitUserRoom 通知服务端退出房间失败:" + t.getMessage());
            }
        });
        // Leaving the SDK chat room and releasing local room data is the final step.
        quitRoom(roomUid);
    }

    @Override
    public void quitRoom(String uid) {
        // A null or empty id skips both the SDK exit and the release, leaving local room data in
        // place.
        if (!TextUtils.isEmpty(uid)) {
            NIMChatRoomSDK.getChatRoomService().exitChatRoom(uid);
            AvRoomDataManager.get().release();
        }
    }

    @Override
    public Observable<ServiceResult<String>> quitUserRoom() {
        // Reads mCurrentRoomInfo directly, so a current room must be set when this is called. The
        // raw ServiceResult is returned for the caller to check.
        String myUid = String.valueOf(AuthModel.get().getCurrentUid());
        String ticket = AuthModel.get().getTicket();
        String roomUid = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        return mRoomService.quitUserRoom(myUid, ticket, roomUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> quitUserRoomV2() {
        // Network errors are mapped by getCommonExceptionFunction. A result that is not successful
        // becomes an error built by RxHelper.createThrowable, and a successful one becomes the
        // fixed text "quit room success".
        String myUid = String.valueOf(AuthModel.get().getCurrentUid());
        long roomId = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
        String ticket = AuthModel.get().getTicket();
        return mRoomService.quitUserRoomV2(myUid, roomId, ticket)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getCommonExceptionFunction())
                .flatMap(r -> {
                    if (r.isSuccess()) {
                        return Observable.just("quit room success");
                    } else {
                        return Observable.error(RxHelper.createThrowable(r));
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<HomeRoomInfo>> getRecommendRoomList(String pageType) {
        return mRoomService.getRecommendRoomList(pageType)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public void requestRoomInfoFromService(String roomUid, RequestCallback2<RoomInfo> requestCallback) {
        // Uses type 0 as the type carried by the posted RoomInfoEvent.
        requestRoomInfoFromService(roomUid, 0, requestCallback);
    }


    public void requestRoomInfoFromService(String roomUid, int type,
                                           RequestCallback2<RoomInfo> requestCallback) {
        // Times out after 10 seconds. doOnSuccess posts RoomInfoEvent on the io thread, before the
        // switch to the main thread, and only for a successful result with data. execute then
        // delivers the result to requestCallback.
        Single<RoomResult> roomInfo = mRoomService.getRoomInfo(roomUid, AuthModel.get().getCurrentUid());
        execute(roomInfo
                .timeout(10L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSuccess(new Consumer<RoomResult>() {
                    @Override
                    public void accept(RoomResult s) throws Exception {
                        if (s != null && s.isSuccess() && s.getData() != null) {
                            EventBus.getDefault().post(new RoomInfoEvent(type, s.getData()));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()), requestCallback);
    }

    @Override
    public Single<RoomInfo> requestRoomInfo(String uid) {
        // Sends the logged-in user's uid as the second argument, unlike requestRoomInfoByUser,
        // which sends the queried uid parsed as a long.
        return mRoomService.getRoomInfo(uid, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<RoomInfo> requestRoomInfoByUser(String uid) {
        return mRoomService.
                getRoomInfo(uid, NumberUtils.parseLong(uid))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<RoomInfo>> userRoomIn(String roomId, long type, int platform,
                                                      String platformStr) {
        // The type is sent as text, and the raw ServiceResult is returned with only scheduler
        // handling.
        return mRoomService.userRoomInV2(roomId, AuthModel.get().getTicket(),
                String.valueOf(type), platform, platformStr)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<RoomInfo> requestRoomInfoV2(String uid, int type) {
        // Builds on requestRoomResult, so it inherits the 60-second timeout, the event post and
        // the 30000 mapping before the data is unwrapped.
        return requestRoomResult(uid, type)
                .compose(RxHelper.handleBeanData());
    }

    @Override
    public Single<RoomResult> requestRoomResult(String uid, int type) {
        // The event is posted before the code check. A result with code 30000 therefore still
        // produces RoomInfoEvent if it counts as successful with data, and then fails as
        // PmRoomLimitException.
        return mRoomService.getRoomInfo(uid, AuthModel.get().getCurrentUid())
                .timeout(60L, TimeUnit.SECONDS)
                .compose(RxHelper.handleSchAndExce())
                .doOnSuccess(roomResult -> {
                    if (roomResult != null && roomResult.isSuccess() && roomResult.getData() != null) {
                        EventBus.getDefault().post(new RoomInfoEvent(type, roomResult.getData()));
                    }
                })
                .flatMap(roomResult -> {
                    // Only code 30000 is turned into an error, with the message taken from
                    // RxHelper.getValidMessage. Every other result, failed ones included, passes
                    // through unchanged.
                    if (roomResult.getCode() == 30000) {
                        return Single.error(new PmRoomLimitException(RxHelper.getValidMessage(roomResult)));
                    }
                    return Single.just(roomResult);
                });
    }


    @Override
    public Single<List<SearchRoomInfo>> commonSearch(String searchKey) {
        // handleCommon is applied to the search results, while the roomSearch overloads below
        // return the raw ServiceResult with only scheduler handling.
        return mRoomService.commonSearch(searchKey)
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<List<SearchKeyInfo>> getCommonSearchList() {
        return mRoomService.getCommonSearchList()
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(String searchKey, int page) {
        // The page argument is passed through, and the overload without it sends only the key.
        return mRoomService.roomSearch(searchKey, page).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(String searchKey) {
        return mRoomService.roomSearch(searchKey).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<SearchHijackInfo> hijackSearch(String searchKey) {
        return mRoomService.hijackSearch(searchKey)
                .compose(RxHelper.handleCommon());
    }

    /**
     * Every role change targets the current room's uid, and the response data is ignored.
     * markBlack and removeBlack both send role -1 and differ only by the reputation flag and the
     * extension text.
     */
    private Single<String> setRole(long uid, int role, boolean reputation, String text) {
        return mRoomService.setChatRoomRole(AvRoomDataManager.get().getRoomUid(), uid, role, reputation, text)
                .compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> markManager(long uid, boolean reputation) {
        // markManager(uid, false) sends role 1, reputation false, no text.
        return setRole(uid, 1, reputation, null);
    }

    @Override
    public Single<String> markBlack(long uid) {
        KickOutExtBean kickOutExtBean = new KickOutExtBean();
        kickOutExtBean.setRole(1);
        kickOutExtBean.setHandleUid(String.valueOf(AuthModel.get().getCurrentUid()));
        // The extension text is the JSON of a KickOutExtBean whose role is 1 and whose handler is
        // the current user.
        return setRole(uid, -1, true, new Gson().toJson(kickOutExtBean));
    }

    @Override
    public Single<String> removeBlack(long uid) {
        // Same role as markBlack, but with reputation false and no extension text.
        return setRole(uid, -1, false, null);
    }

    @Override
    public Single<String> upMicroPhone(int micPosition, String uid, String roomId) {
        // Each mic call unwraps string data first and then applies schedulers.
        return mRoomService.upMicroPhone(micPosition, uid, roomId)
                .compose(RxHelper.handleStringData()).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> downMicroPhone(int micPosition, String uid, String roomId) {
        return mRoomService.downMicroPhone(micPosition, uid, roomId)
                .compose(RxHelper.handleStringData()).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> updateMicToken(String micStatus) {
        return mRoomService.updateMicToken(micStatus).compose(RxHelper.handleStringData()).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<GiftInfo> getNewUserGift() {
        // Requests the gift for the current room's uid.
        return mRoomService.getNewUserGift(AvRoomDataManager.get().getRoomUid()).compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public void loadMessageHistory(long time) {
        // Does nothing when there is no current room or when the room's screen is closed. It
        // fetches text messages only, up to getRoomMessageCount from the cached init info, or 10
        // when none is cached.
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) return;
        if (!mCurrentRoomInfo.isCloseScreen()) {
            int count = 10;
            InitInfo initInfo = InitialModel.get().getCacheInitInfo();
            if (null != initInfo) {
                count = initInfo.getRoomMessageCount();
            }
            // The anonymous callback can only capture an effectively final variable, so count is
            // copied here.
            int finalCount = count;
            ChatRoomService chatRoomService = NIMClient.getService(ChatRoomService.class);
            // Time 0 queries in the QUERY_OLD direction, and any other time queries QUERY_NEW from
            // that anchor.
            chatRoomService.pullMessageHistoryExType(String.valueOf(mCurrentRoomInfo.getRoomId()),
                    time, count, time == 0 ? QueryDirectionEnum.QUERY_OLD : QueryDirectionEnum.QUERY_NEW,
                    new MsgTypeEnum[]{MsgTypeEnum.text})
                    .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {

                        @Override
                        public void onResult(int code, List<ChatRoomMessage> messages, Throwable exception) {
                            // Results with a code other than 200, or with no messages, are dropped
                            // silently.
                            if (code == 200 && messages != null && messages.size() > 0) {
                                // A newer-direction page that fills the whole count is discarded
                                // and history is reloaded from 0. For example, with a count of 10
                                // and 10 messages returned after time T, loadMessageHistory(0)
                                // runs instead of appending.
                                if (time != 0 && messages.size() >= finalCount) {
                                    loadMessageHistory(0);
                                    return;
                                }
                                if (time == 0) {
                                    // Only time-0 results are reversed, so they are added in the
                                    // opposite order to the one the QUERY_OLD query returned them.
                                    Collections.reverse(messages);
                                }
                                AvRoomDataManager.get().addChatRoomMessages(messages);
                            }
                        }
                    });
        }
    }

    @Override
    public Single<String> sendRoomBroadcast(String msg, long roomId) {
        // The broadcast text and room id are sent, and string data is unwrapped before schedulers
        // are applied.
        return mRoomService.sendRoomBroadcast(msg, roomId)
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<SimplePartyRoomInfo>>> getPartyRoomList(long userId) {
        // The raw ServiceResult is returned with only scheduler handling.
        return mRoomService.getPartyRoomList(userId)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> cleanScreen(long roomId, long userId) {
        // Uses handleSchAndExce rather than handleSchedulers, so errors pass through RxHelper's
        // exception handling as well.
        return mRoomService.cleanScreen(roomId, userId)
                .compose(RxHelper.handleStringData()).compose(RxHelper.handleSchAndExce());
    }

    @Override
    public void quitRoomForOurService(RequestCallback2<String> requestCallback) {
        // Delegates with the logged-in user's uid.
        quitRoomForOurService(AuthModel.get().getCurrentUid(), requestCallback);
    }

    @Override
    public void quitRoomForOurService(long uid, RequestCallback2<String> requestCallback) {
        String ticket = AuthModel.get().getTicket();
        // Sends the uid as text together with the value from AuthModel.getTicket(), and execute
        // forwards the outcome to requestCallback.
        Observable<ServiceResult<String>> observable = mRoomService.quiteRoomForOurService(String.valueOf(uid), ticket)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        execute(observable, requestCallback);
    }

    @Override
    public Single<TimerBean> getRoomActTimer(long roomUid) {
        // Each successful fetch also posts an ActivityTimerEvent carrying the timer bean.
        return mRoomService.apiGetRoomActTimer(roomUid)
                .compose(RxHelper.handleCommon())
                .doOnSuccess(bean -> EventBus.getDefault().post(new ActivityTimerEvent(bean)));
    }

    @Override
    public Single<RoomWelcomeConfig> getWelcomeConfig(long roomUid) {
        // handleCommon is applied to the welcome config response.
        return mRoomService.apiGetWelcomeConfig(roomUid)
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<RoomResult> getUserRoom(long uid) {
        // Returns the raw RoomResult with only scheduler handling.
        return mRoomService.getUserRoom(String.valueOf(uid))
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<BroadcastInfo> getBroadcastConfig(int roomType) {
        // The room type selects the broadcast config, which is unwrapped by handleBeanData.
        return mRoomService.getBroadcastConfig(roomType)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<RoomInfo> getNextSingleRoomInfo() {
        // The next room is requested relative to the current room's uid.
        return mRoomService.getNextSingleRoomInfo(AvRoomDataManager.get().getRoomUid())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<JsonElement>> getLimitRoomInfo() {
        // Sends the logged-in uid, then applies handleRoomPmLimit after scheduling and exception
        // handling.
        return mRoomService
                .inRoomForParent(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleRoomPmLimit());
    }
}
