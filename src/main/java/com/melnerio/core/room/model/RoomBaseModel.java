/*
 * Implements room data operations for audio rooms: server calls go through a Retrofit Api proxy
 * built by ApiFactory, and chat room calls go through the NIM chat room SDK, wrapped as RxJava
 * Observable or Single or reported through RequestCallback2. Most methods read state shared
 * through the AvRoomDataManager singleton, namely the current RoomInfo and mMicQueueMemberMap, a
 * SparseArray of RoomQueueInfo keyed by mic position. Getting on a mic follows one path. The SDK
 * queue is read (upMicroPhone only), its entries are merged into that map, and the target position
 * is checked as free and allowed. A user already on another mic is taken down first, and then
 * updateQueueEx writes the user's profile JSON into the queue slot. Member list queries all pass
 * through fetchRoomMembers, which needs a current room.
 */
package com.melnerio.core.room.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.util.Entry;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.RoomMicInfo;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.decoration.headwear.bean.HeadWearInfo;
import com.melnerio.core.exception.ErrorThrowable;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.home.bean.BannerInfo;
import com.melnerio.core.home.bean.HomeRoomInfo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.room.activitytimer.TimerBean;
import com.melnerio.core.room.bean.BroadcastInfo;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.bean.RoomResult;
import com.melnerio.core.room.bean.RoomWelcomeConfig;
import com.melnerio.core.room.bean.SearchHijackInfo;
import com.melnerio.core.room.bean.SearchKeyInfo;
import com.melnerio.core.room.bean.SearchRoomInfo;
import com.melnerio.core.room.bean.SimplePartyRoomInfo;
import com.melnerio.core.room.giftvalue.helper.GiftValueMrg;
import com.melnerio.core.room.model.inteface.IRoomBaseModel;
import com.melnerio.core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.melnerio.core.room.pk.model.PkModel;
import com.melnerio.core.room.queue.bean.MicMemberInfo;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.BaseInfo;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.core.vip.UserVipInfo;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.NumberUtils;
import com.melnerio.library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Function;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.schedulers.Schedulers;

import app.log.Logger2;

import we.ApiFactory;

import callback.RequestCallback2;

import java.util.ArrayList;
import java.util.List;

/**
 * Base room model. Its protected members, mRoomService, fetchRoomMembers, checkRoomInfoNull and
 * both updateQueueEx overloads, are open to subclasses, while the public methods implement
 * IRoomBaseModel.
 */
public class RoomBaseModel extends BaseModel implements IRoomBaseModel {
    /**
     * Member page size of 50, visible to subclasses.
     */
    protected static final int ROOM_MEMBER_SIZE = 50;
    /**
     * Retrofit proxy for the Api interface below, created once in the constructor; every server
     * request in this class goes through it.
     */
    protected final Api mRoomService;
    /**
     * One Gson instance, reused by dealMicMemberFromIMNet to turn queue entry JSON into
     * MicMemberInfo.
     */
    private Gson gson;
    /**
     * Code passed to the up-mic callback's onFail when the chosen position already holds a member.
     */
    public static final int CODE_UPDATE_MIC = 110;

    /**
     * Sets up the Gson and the Api proxy; neither is reassigned elsewhere in this class, so an
     * instance can issue calls right after construction.
     */
    public RoomBaseModel() {
        gson = new Gson();
        mRoomService = ApiFactory.create(Api.class);
    }

    public interface Api {

        /**
         * Banner lookup for a room; getRoomBanner calls it with a fixed type string and turns the
         * Observable into a Single.
         */
        @GET("/home/banner")
        Observable<ServiceResult<List<BannerInfo>>> getActionDialog(
                @Query("type") String type, @Query("roomId") long roomId);

        @FormUrlEncoded
        @POST("charge/activity/visit/log")
        Single<ServiceResult<String>> activityClickLog(
                @Field("type") String type, @Field("actId") String actId);

        @GET("/activities/draw/getRoomRunawayTime")
        Single<ServiceResult<TimerBean>> apiGetRoomActTimer(@Query("roomUid") long roomUid);

        @GET("/welcome/room/msg/getOne")
        Single<ServiceResult<RoomWelcomeConfig>> apiGetWelcomeConfig(@Query("toUid") long uid);

        @FormUrlEncoded
        @POST("/room/clear/history/recrod")
        Single<ServiceResult<String>> cleanScreen(@Field("roomUid") long roomUid, @Field("uid") long uid);

        /**
         * Not form-encoded, so all four values, the ticket included, are sent as URL query
         * parameters of the POST.
         */
        @POST("room/setCloseScreen")
        Single<ServiceResult<RoomInfo>> closeScreen(@Query("roomId") long roomId, @Query("uid") long uid,
                                                    @Query("isCloseScreen") boolean isCloseScreen, @Query("ticket") String ticket);

        @GET("/every/one/search/getRoomList")
        Single<ServiceResult<List<SearchRoomInfo>>> commonSearch(@Query("wordId") String wordId);

        @FormUrlEncoded
        @POST("room/mic/downmic")
        Single<ServiceResult<String>> downMicroPhone(@Field("position") int position, @Field("micUid") String micUid, @Field("roomId") String roomId);

        @GET("/broad/getMsg")
        Single<ServiceResult<BroadcastInfo>> getBroadcastConfig(@Query("type") int type);

        @GET("/every/one/search/getList")
        Single<ServiceResult<List<SearchKeyInfo>>> getCommonSearchList();

        @GET("/gift/newUser/inRoom")
        Single<ServiceResult<GiftInfo>> getNewUserGift(@Query("roomUid") long uid);

        /**
         * Returns RoomResult itself rather than a ServiceResult wrapper, as getNextSingleRoomInfo,
         * getUserRoom and openRoom also do.
         */
        @GET("/room/get")
        Single<RoomResult> getRoomInfo(@Query("uid") String uid, @Query("intoUid") long roomUid);

        @GET("/single/broadcast/room/page")
        Single<RoomResult> getNextSingleRoomInfo(@Query("roomUid") long roomUid);

        @GET("/room/chat/party/get")
        Single<ServiceResult<List<SimplePartyRoomInfo>>> getPartyRoomList(@Query("uid") long uid);

        @GET("/roominsiderecommend/recommendRoomList")
        Single<ServiceResult<List<HomeRoomInfo>>> getRecommendRoomList(@Query("roomId") String roomId);

        @GET("/userroom/get")
        Single<RoomResult> getUserRoom(@Query("uid") String uid);

        @GET("/search/hijack/get")
        Single<ServiceResult<SearchHijackInfo>> hijackSearch(@Query("key") String key);

        /**
         * POST with only a query parameter; the uid travels in the URL.
         */
        @POST("room/inRoomForParent")
        Single<ServiceResult<JsonElement>> inRoomForParent(@Query("uid") long uid);

        /**
         * Used by openRoom, which fills the ticket from AuthModel and may swap an empty title for
         * a default one.
         */
        @FormUrlEncoded
        @POST("room/open")
        Single<RoomResult> openRoom(@Field("uid") long uid, @Field("ticket") String ticket,
                                    @Field("type") int type, @Field("title") String title, @Field("roomDesc") String roomDesc,
                                    @Field("backPic") String backPic, @Field("rewardId") String rewardId, @Field("mgId") long mgId);

        @FormUrlEncoded
        @POST("userroom/out")
        Observable<ServiceResult<String>> quitUserRoom(@Field("uid") String uid, @Field("ticket") String ticket, @Field("roomUid") String roomUid);

        @FormUrlEncoded
        @POST("userroom/outV2")
        Observable<ServiceResult<String>> quitUserRoomV2(@Field("uid") String uid, @Field("roomUid") long roomUid, @Field("ticket") String ticket);


        @FormUrlEncoded
        @POST("room/close")
        Observable<ServiceResult<String>> quiteRoomForOurService(@Field("uid") String uid, @Field("ticket") String ticket);


        @FormUrlEncoded
        @POST("room/removeIsomerismPoolForRoom")
        Single<ServiceResult<String>> removeIsomerism(@Field("uid") long uid, @Field("roomId") long roomId);


        /**
         * Two overloads share the same path; the second one adds a type query parameter whose
         * value is the caller's pageIndex.
         */
        @GET("/search/room")
        Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(@Query("key") String key);

        @GET("/search/room")
        Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(@Query("key") String key, @Query("type") int pageIndex);

        @FormUrlEncoded
        @POST("/broad/send")
        Single<ServiceResult<String>> sendRoomBroadcast(@Field("msg") String roomBroadcastMsg, @Field("roomId") long roomId);

        /**
         * All five values, including the notifyExt string, go into the query string of this POST.
         */
        @POST("super/set/chatroom/role")
        Single<ServiceResult<JsonElement>> setChatRoomRole(@Query("roomUid") long uid, @Query("targetUid") long targetUid,
                                                           @Query("opt") int opt, @Query("isSet") boolean isSet, @Query("notifyExt") String notifyExt);


        @FormUrlEncoded
        @POST("room/mic/upmic")
        Single<ServiceResult<String>> upMicroPhone(@Field("position") int position, @Field("micUid") String micUid, @Field("roomId") String roomId);


        @FormUrlEncoded
        @POST("/wujie/audio/updateMediaToken")
        Single<ServiceResult<String>> updateMicToken(@Field("token") String mediaToken);

        @FormUrlEncoded
        @POST("room/update")
        Single<ServiceResult<RoomInfo>> updateRoomInfo(@Field("title") String title, @Field("roomDesc") String roomDesc, @Field("roomPwd") String roomPwd,
                                                       @Field("roomTag") String roomTag, @Field("tagId") int tagId, @Field("uid") long uid, @Field("ticket") String ticket,
                                                       @Field("hasAnimationEffect") boolean hasAnimationEffect, @Field("audioQuality") int audioQuality);

        /**
         * Room entry request with every value, including behaveType and inviteUid, posted as form
         * fields.
         */
        @FormUrlEncoded
        @POST("userroom/inV2")
        Single<ServiceResult<RoomInfo>> userRoomInV2(@Field("uid") String uid,
                                                     @Field("ticket") String ticket,
                                                     @Field("roomUid") String roomId,
                                                     @Field("behaveType") int behaveType,
                                                     @Field("inviteUid")String inviteUid);


        /**
         * Paired with removeIsomerism; the wrapper methods below fill both values from the
         * logged-in uid and the current room id.
         */
        @FormUrlEncoded
        @POST("room/addIsomerismPoolForRoom")
        Single<ServiceResult<String>> addIsomerism(@Field("uid") long uid, @Field("roomId") long roomId);

    }


    /**
     * Wraps the SDK's fetchQueue for roomId as a one-shot Observable. Success emits the whole list
     * of key/JSON entries once and then completes. A failure code becomes a Throwable whose
     * message is that code, so failure 414 gives the message "414".
     */
    @Override
    public Observable<List<Entry<String, String>>> queryRoomMicInfo(String roomId) {
        return Observable.create(new ObservableOnSubscribe<List<Entry<String, String>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Entry<String, String>>> emitter) throws Exception {
                // The request starts only when someone subscribes, and each new subscription sends
                // a new fetchQueue request.
                NIMChatRoomSDK.getChatRoomService()
                        .fetchQueue(roomId)
                        .setCallback(new RequestCallback<List<Entry<String, String>>>() {
                            @Override
                            public void onSuccess(List<Entry<String, String>> entries) {
                                // onNext followed right away by onComplete makes this Observable
                                // act like a Single, so upMicroPhone's map and flatMap each run
                                // exactly once per successful fetch.
                                emitter.onNext(entries);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(int i) {
                                emitter.onError(new Throwable(String.valueOf(i)));
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                emitter.onError(throwable);
                            }
                        });
            }
        }).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation());
    }

    /**
     * 查询当前房间的成员列表
     * @param type  成员类型
     * @param time  查询时间
     * @param limit 查询数量
     * @return list
     */
    protected Single<List<ChatRoomMember>> fetchRoomMembers(MemberQueryType type, long time, int limit) {

        // The current room is read when this method is called, not at subscription. Without a
        // room, the returned Single fails at once with ErrorThrowable("50012") and the SDK is
        // never asked.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }

        return Single.create(new SingleOnSubscribe<List<ChatRoomMember>>() {
            @Override
            public void subscribe(SingleEmitter<List<ChatRoomMember>> emitter) throws Exception {
                // The room id is sent to the SDK as a decimal string; type, time and limit pass
                // through unchanged. Callers here pass time 0, except queryGuestList(limit, time),
                // which forwards its own value.
                NIMChatRoomSDK.getChatRoomService().fetchRoomMembers(String.valueOf(roomInfo.getRoomId()), type, time, limit)
                        .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                            @Override
                            public void onSuccess(List<ChatRoomMember> chatRoomMembers) {
                                emitter.onSuccess(chatRoomMembers);
                            }

                            @Override
                            public void onFailed(int i) {
                                // Only the integer failure code survives, as the Throwable
                                // message, e.g. "404"; callers cannot tell it from other errors by
                                // type.
                                emitter.onError(new Throwable(String.valueOf(i)));
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                emitter.onError(throwable);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * 查询 GUEST 类型成员列表
     *
     * @param limit 查询数量
     * @return list
     */
    @Override
    public Single<List<ChatRoomMember>> queryGuestList(int limit) {
        // Delegates with time 0L, so it sends the same request as queryGuestList(limit, 0).
        return queryGuestList(limit, 0L);
    }

    @Override
    public Single<List<ChatRoomMember>> queryGuestList(int limit, long time) {
        // Only this overload lets a caller pass a time other than 0 to fetchRoomMembers.
        return fetchRoomMembers(MemberQueryType.GUEST, time, limit);
    }

    /**
     * 查询管理员列表
     *
     * @param limit 查询数量
     * @return list
     */
    @Override
    public Single<List<ChatRoomMember>> queryManagerList(int limit) {
        //拿普通成员，里面筛选管理员
        return queryNormalList(limit)
                .map(new Function<List<ChatRoomMember>, List<ChatRoomMember>>() {
                    @Override
                    public List<ChatRoomMember> apply(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        // Admins are not fetched with a type of their own: one NORMAL page of up
                        // to limit members is fetched and filtered. The result therefore holds at
                        // most limit members, all taken from that single page.
                        List<ChatRoomMember> result = null;
                        if (!CollectionUtils.isEmpty(chatRoomMembers)) {
                            result = new ArrayList<>();
                            for (ChatRoomMember member : chatRoomMembers) {
                                // Only MemberType.ADMIN passes the filter; for example, a page of
                                // 50 members containing 3 admins yields a list of 3.
                                if (member.getMemberType() == MemberType.ADMIN) {
                                    result.add(member);
                                }
                            }
                        }
                        return result;
                    }
                });
    }

    /**
     * 查询普通成员列表
     *
     * @param limit 查询数量
     * @return list
     */
    @Override
    public Single<List<ChatRoomMember>> queryNormalList(int limit) {
        return fetchRoomMembers(MemberQueryType.NORMAL, 0, limit);
    }

    /**
     * 查询黑名单列表
     *
     * @param limit 查询数量
     * @return list
     */
    @Override
    public Single<List<ChatRoomMember>> queryBlackList(int limit) {
        // Same pattern as queryManagerList: one NORMAL page of up to limit members, keeping only
        // those whose isInBlackList() is true.
        return queryNormalList(limit).map(new Function<List<ChatRoomMember>, List<ChatRoomMember>>() {
            @Override
            public List<ChatRoomMember> apply(List<ChatRoomMember> chatRoomMembers) throws Exception {
                List<ChatRoomMember> result = null;
                if (!CollectionUtils.isEmpty(chatRoomMembers)) {
                    result = new ArrayList<>();
                    for (ChatRoomMember member : chatRoomMembers) {
                        if (member.isInBlackList()) {
                            result.add(member);
                        }
                    }
                }
                return result;
            }
        });
    }

    /**
     * 查询在线列表
     *
     * @param limit 查询数量
     * @return list
     */
    @Override
    public Single<List<ChatRoomMember>> queryOnlineList(int limit) {
        // ONLINE_NORMAL query with time 0, built on the same current-room check as the other
        // member queries.
        return fetchRoomMembers(MemberQueryType.ONLINE_NORMAL, 0, limit);
    }

    /**
     * Puts user uid on position using the locally cached mic map, with no fresh SDK queue fetch,
     * unlike upMicroPhone. The map entry must exist, have a RoomMicInfo and hold no member.
     * Otherwise the method returns without calling callBack, and the lock state is not checked
     * here.
     */
    @SuppressLint("CheckResult")
    public void upAiMicroPhone(int position, String uid, String roomId, RequestCallback2<String> callBack) {
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        RoomQueueInfo tmp = mMicQueueMemberMap.get(position);
        if (tmp == null) {
            return;
        }
        MicMemberInfo micMemberInfo = tmp.mChatRoomMember;
        RoomMicInfo roomMicInfo = tmp.mRoomMicInfo;
        if (roomMicInfo != null && micMemberInfo == null) {//麦位信息存在且麦位没有用户才能抱人上麦
            //抱人上麦
            UserModel.get().getUserInfo(NumberUtils.parseLong(uid)).subscribe(userInfo -> {
                if (userInfo != null) {
                    //用户已经上麦，要先下麦
                    if (AvRoomDataManager.get().isOnMic(userInfo.getUid())) {
                        downMicroPhone(AvRoomDataManager.get().getMicPosition(userInfo.getUid()), new RequestCallback2<String>() {

                            @Override
                            public void onSuccess(String s) {
                                updateQueueEx(position, roomId, callBack, userInfo);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                if (callBack != null) {
                                    callBack.onFail(-1, "上麦导致下麦失败");
                                }
                            }
                        });
                    } else {
                        updateQueueEx(position, roomId, callBack, userInfo);
                    }
                }
            }, throwable -> {
                if (callBack != null) {
                    callBack.onFail(-1, throwable.getMessage());
                }
            });
        }
    }

    /**
     * Finds the group type for uid in PkModel's PK member list and delegates to the six-argument
     * overload with it.
     */
    @Override
    public void upMicroPhone(int position, String uid, String roomId, boolean isOwnerHandUp, RequestCallback2<String> callback) {

        upMicroPhone(position, uid, roomId, isOwnerHandUp, callback, PkModel.get().getTeamIdInPKMemberList(String.valueOf(uid)));
    }

    /**
     * Unlike upAiMicroPhone, this refreshes the mic map from the SDK first. The queue entries are
     * merged into AvRoomDataManager's shared map, and the position checks then run on the main
     * thread against that map object. An error anywhere in the chain, including a queue key that
     * is not a number, reaches callback as -1 with the throwable's message.
     */
    @SuppressLint("CheckResult")
    @Override
    public void upMicroPhone(int position, String uid, String roomId, boolean isOwnerHandUp,
                             RequestCallback2<String> callback, int groupType) {
        queryRoomMicInfo(roomId)
                .map(array -> dealMicMemberFromIMNet(array))
                .flatMap(uids -> dealMicChatRoomMemberFromIMNet(uids))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(queueMemberMap -> {
                    // A position with no map entry ends the flow quietly; callback is not called
                    // on this path.
                    RoomQueueInfo tmp = queueMemberMap.get(position);
                    if (tmp == null) {
                        return;
                    }
                    MicMemberInfo micMemberInfo = tmp.mChatRoomMember;
                    RoomMicInfo roomMicInfo = tmp.mRoomMicInfo;
                    // An occupied position shows a toast and fails with CODE_UPDATE_MIC (110),
                    // before any lock check.
                    if (micMemberInfo != null) {
                        ToastUtils.show("该麦位已经有人了哦~");
                        callback.onFail(CODE_UPDATE_MIC, "该麦位已经有人了");
                        return;
                    }

                    //正常上麦的时候才判断是否是锁麦
                    if (roomMicInfo != null && (!roomMicInfo.isMicLock()//锁麦
                            || AvRoomDataManager.get().isRoomOwner(uid)
                            || AvRoomDataManager.get().isRoomAdmin(uid)
                            ||isOwnerHandUp)){

                        // The entry written is built from the cached logged-in user, not from uid;
                        // uid only feeds the owner and admin checks. groupType is stored on that
                        // cached user object before the JSON is built, and with no cached user
                        // nothing is written and callback is not called.
                        UserInfo mUserInfo = UserModel.get().getCacheLoginUserInfo();
                        if (mUserInfo != null) {
                            mUserInfo.setGroupType(groupType);
                            // callBackTmp only forwards to callback, so the release-first path and
                            // the direct path report through the same object.
                            RequestCallback2<String> callBackTmp = new RequestCallback2<String>() {
                                @Override
                                public void onFail(int code, String msg) {
                                    callback.onFail(code, msg);
                                }

                                @Override
                                public void onSuccess(String data) {
                                    callback.onSuccess(data);
                                }
                            };
                            //用户已经上麦，要先下麦
                            if (AvRoomDataManager.get().isOnMic(mUserInfo.getUid())) {
                                downMicroPhone(AvRoomDataManager.get().getMicPosition(mUserInfo.getUid()), new RequestCallback2<String>() {

                                    @Override
                                    public void onSuccess(String s) {
                                        updateQueueEx(position, roomId, callBackTmp, mUserInfo);


                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        callBackTmp.onFail(-1, "上麦导致下麦失败");
                                    }
                                });
                            } else {
                                updateQueueEx(position, roomId, callBackTmp, mUserInfo);
                            }

                        }
                    }
                }, throwable -> callback.onFail(-1, throwable.getMessage()));

    }


    /**
     * With an empty or null uid list the shared map is returned as it is. Otherwise the members
     * for those uids are fetched, and each member's extension is applied to the map on the main
     * thread. The same map object is then emitted, not a copy built here.
     */
    private Observable<SparseArray<RoomQueueInfo>> dealMicChatRoomMemberFromIMNet (List<String> uidList) {
        if (CollectionUtils.isEmpty(uidList)) {
            return Observable.just(AvRoomDataManager.get().mMicQueueMemberMap);
        }
        return IMNetEaseManager.get().fetchRoomMembersByIds(uidList)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(fetchUserInfos -> {
                    for (ChatRoomMember chatRoomMember : fetchUserInfos) {
                        AvRoomDataManager.get().updateQueueChatRoomMemberExtension(chatRoomMember);
                    }
                   return Single.just(AvRoomDataManager.get().mMicQueueMemberMap);
                }).toObservable();
    }

    /**
     * Merges SDK queue entries into the shared mic map: each key is a position as a decimal string
     * and each value is a JSON member record. Only positions present in the map and without a
     * member are filled, so a locally known member is kept and unknown positions are skipped. For
     * example, entry "3" with a JSON record fills an empty position 3 with a MicMemberInfo.
     */
    private List<String> dealMicMemberFromIMNet(List<Entry<String, String>> list) {
        List<String> uidList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            JsonParser jsonParser = new JsonParser();
            for (Entry<String, String> entry : list) {
                // Integer.parseInt throws on a non-numeric key, and parse or getAsJsonObject throw
                // on a value that is not a JSON object. Either exception propagates out of the map
                // step in upMicroPhone and ends its chain as an error.
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(Integer.parseInt(entry.key));
                if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember == null) {
                    JsonObject jsonObject = jsonParser.parse(entry.value).getAsJsonObject();
                    if (jsonObject != null) {
                        roomQueueInfo.mChatRoomMember = gson.fromJson(jsonObject, MicMemberInfo.class);
                    }
                    AvRoomDataManager.get().mMicQueueMemberMap.put(Integer.parseInt(entry.key), roomQueueInfo);
                }

            }
        }
        return uidList;
    }


    /**
     * Both inviteMicroPhone overloads hand the invitation to IMNetEaseManager's SDK call; this one
     * passes the caller's BaseInfo unchanged.
     */
    @Override

    public Single<ChatRoomMessage> inviteMicroPhone(BaseInfo memberInfo, int position) {
        return IMNetEaseManager.get().inviteMicroPhoneBySdk(memberInfo, position);
    }

    @Override
    public Single<ChatRoomMessage> inviteMicroPhone(long uid, int position) {
        // Only the uid is known here, so a new BaseInfo carrying just that id is built before
        // delegating.
        BaseInfo baseInfo = new BaseInfo(uid);
        return IMNetEaseManager.get().inviteMicroPhoneBySdk(baseInfo, position);
    }

    /**
     * Releases a position through IMNetEaseManager's SDK wrapper rather than the downMicroPhone
     * server endpoint in Api. upAiMicroPhone and upMicroPhone call this to free a user's old
     * position before writing a new one.
     */
    @Override
    public void downMicroPhone(int position, final RequestCallback2<String> callBack) {
        IMNetEaseManager.get().downMicroPhoneBySdk(position, callBack);
    }

    /**
     * roomUid is converted to a decimal string before the SDK wrapper is called; isAddManager
     * picks adding or removing.
     */
    @Override
    public void markManagerList(long roomUid, String markAccount, boolean isAddManager, RequestCallback2<ChatRoomMember> callBack) {
        IMNetEaseManager.get().markManagerListBySdk(String.valueOf(roomUid), markAccount, isAddManager, callBack);
    }

    @Override
    public Single<ChatRoomMember> markMemberBlack(final String account, final boolean mark) {
        // Unlike markBlackList, this calls ChatRoomService directly and uses the current room's id
        // rather than a caller-given room. Without a current room it fails at once with
        // ErrorThrowable("50012").
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }

        return Single.create(new SingleOnSubscribe<ChatRoomMember>() {
            @Override
            public void subscribe(SingleEmitter<ChatRoomMember> emitter) throws Exception {
                // The first argument of markChatRoomBlackList selects adding (true) or removing
                // (false) the account on the room's black list. Success emits the updated
                // ChatRoomMember, and a failure code becomes the Throwable message.
                NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(mark, new MemberOption(String.valueOf(roomInfo.getRoomId()), account))
                        .setCallback(new RequestCallback<ChatRoomMember>() {
                            @Override
                            public void onSuccess(ChatRoomMember chatRoomMember) {
                                emitter.onSuccess(chatRoomMember);
                            }

                            @Override
                            public void onFailed(int i) {
                                emitter.onError(new Throwable(String.valueOf(i)));
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                emitter.onError(throwable);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }


    @Override
    public void markBlackList(long roomUid, String markAccount, boolean isAddBlackList, RequestCallback2<ChatRoomMember> callBack) {
        // Callback-based counterpart of markMemberBlack, taking the room uid from the caller and
        // delegating to IMNetEaseManager.
        IMNetEaseManager.get().markBlackListBySdk(String.valueOf(roomUid), markAccount, isAddBlackList, callBack);
    }


    @Override
    public Single<RoomResult> openRoom(long uid, int roomType, String title, String roomDesc, String backPic, String rewardId, long mgId) {
        // An empty or null title is replaced by the owner's nick plus "的房间"; for example, nick Mia
        // gives "Mia的房间". That path first loads UserInfo for uid and opens the room with
        // userInfo.getUid().
        if (TextUtils.isEmpty(title)) {
            return UserModel.get().getUserInfo(uid)
                    .flatMap(new Function<UserInfo, SingleSource<RoomResult>>() {
                        @Override
                        public SingleSource<RoomResult> apply(UserInfo userInfo) throws Exception {
                            String diefaultTitle = userInfo.getNick() + "的房间";
                            return mRoomService.openRoom(userInfo.getUid(), AuthModel.get().getTicket(), roomType, diefaultTitle, roomDesc, backPic, rewardId, mgId)
                                    .subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                        }
                    });
        } else {
            // With a title given, no user lookup happens. Both paths send the current AuthModel
            // ticket, run the request on io and deliver on the main thread.
            return mRoomService.openRoom(uid, AuthModel.get().getTicket(), roomType, title, roomDesc, backPic, rewardId, mgId)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    public Single<String> addIsomerism() {
        // The uid and room id are read when the method is called, and result handling is left to
        // RxHelper.singleMainResult, as it is for removeIsomerism.
        return mRoomService.addIsomerism(AuthModel.get().getCurrentUid(), AvRoomDataManager.get().getRoomId())
                .compose(RxHelper.<String>singleMainResult());
    }

    public Single<String> removeIsomerism() {
        return mRoomService.removeIsomerism(AuthModel.get().getCurrentUid(), AvRoomDataManager.get().getRoomId())
                .compose(RxHelper.<String>singleMainResult());
    }

    public Single<List<BannerInfo>> getRoomBanner() {
        // singleOrError turns the banner Observable into a Single, which fails if the request
        // emits no item or more than one.
        return mRoomService.getActionDialog("2", AvRoomDataManager.get().getRoomId())
                .singleOrError()
                .compose(RxHelper.<List<BannerInfo>>singleMainResult());
    }

    public Single<String> activityClickLog(String type, String id) {
        return mRoomService.activityClickLog(type, id)
                .compose(RxHelper.<String>singleMainResult());
    }

    /**
     * 设置房间是否关屏
     * @param roomId       roomId
     * @param isCloseScreen 是否关屏
     * @return 房间信息
     */
    @Override
    public Single<RoomInfo> closeScreen(long roomId, boolean isCloseScreen) {
        // Sends the caller's room id with the logged-in uid and ticket. Bean handling and
        // scheduling come from two RxHelper transformers, applied in that order.
        return mRoomService.closeScreen(roomId, AuthModel.get().getCurrentUid(), isCloseScreen, AuthModel.get().getTicket())
                .compose(RxHelper.<RoomInfo>handleBeanData())
                .compose(RxHelper.<RoomInfo>handleSchedulers());
    }


    /**
     * 获取聊天室信息（含在线人数）
     */
    @Override
    public Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(final long roomId) {
        // Each subscription sends a single fetchRoomInfo request, emits the ChatRoomInfo once and
        // completes; any repetition is left to the subscriber. A failure becomes "错误码:" plus the
        // code, for example "错误码:408".
        return Observable.create(new ObservableOnSubscribe<ChatRoomInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChatRoomInfo> e) throws Exception {
                NIMChatRoomSDK.getChatRoomService().fetchRoomInfo(String.valueOf(roomId))
                        .setCallback(new RequestCallback<ChatRoomInfo>() {
                            @Override
                            public void onSuccess(ChatRoomInfo chatRoomInfo) {
                                e.onNext(chatRoomInfo);
                                e.onComplete();
                            }

                            @Override
                            public void onFailed(int i) {
                                e.onError(new Throwable("错误码:" + i));
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                e.onError(throwable);
                            }
                        });
            }
        }).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation());
    }

    /**
     * Gives subclasses the current room as a Single, read at call time, or an immediate
     * ErrorThrowable("50012") when no room is set.
     */
    protected Single<RoomInfo> checkRoomInfoNull() {
        RoomInfo mCurRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurRoomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.just(mCurRoomInfo);
    }


    /**
     * 更新我的麦位队列
     *
     * @param uInfo 是自己的信息
     */
    @Override
    public Single<String> updateMyMicQueue(int position, String roomId, final UserInfo uInfo) {
        // Delegates with isNoProhibitMic false, so the written entry carries isNoProhibitMic
        // false.
        return updateMyMicQueue(position, roomId, uInfo, false);
    }

    /**
     * @param isNoProhibitMic 写入麦位扩展字段 isNoProhibitMic
     */
    @Override
    public Single<String> updateMyMicQueue(int position, String roomId, final UserInfo uInfo, boolean isNoProhibitMic) {
        // Only the logged-in user's own entry may be written. Any other uid fails at once, with no
        // SDK call.
        if (uInfo.getUid() != AuthModel.get().getCurrentUid()) {
            return Single.error(new Throwable("该方法只能更新自己的麦序，不要更新别人的麦序信息。"));
        }
        // Adapts updateQueueEx's callback to a Single. Success emits the fixed text "更新成功".
        // updateQueueEx reports every failure as -1, so the error text always ends in "code:-1".
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                updateQueueEx(position, roomId, new RequestCallback2<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger2.error("更新麦序额外字段成功 code:" + uInfo.getNick());
                        emitter.onSuccess("更新成功");
                    }

                    @Override
                    public void onFail(int i, String s) {
                        Logger2.error("更新麦序额外字段失败 code:" + i);
                        emitter.onError(new Throwable("更新麦序额外字段失败 code:" + i));
                    }
                }, uInfo,isNoProhibitMic);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新自己或者抱人上麦
     */
    @Override
    public Single<String> updateOrUpMic(final RoomPKInvitedUpMicMember member) {
        // Two paths, chosen by whether member's uid already holds a mic. If it does, the cached
        // logged-in user is written straight to member.getPosition() with no release step. If it
        // does not, upMicroPhone runs with isOwnerHandUp true, so a locked mic does not block it.
        // On success of that second path, GiftValueMrg is told the new position and uid.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                if (AvRoomDataManager.get().isOnMic(member.getUid())) {//用户已经上麦，进行更新如果同意上麦的用户进行更新在麦上
                    int oldMicPosition = AvRoomDataManager.get().getMicPosition(member.getUid());
                    RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(oldMicPosition);
                    UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                    // The member's group type is stored on the cached login user, and the queue
                    // entry below is built from the cached login user.
                    userInfo.setGroupType(member.getGroupType());
                    updateQueueEx(member.getPosition(), String.valueOf(AvRoomDataManager.get().getRoomId()),
                            new RequestCallback2<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    emitter.onSuccess(s);
                                }

                                @Override
                                public void onFail(int i, String s) {
                                    emitter.onError(new Throwable("code:" + i + " error:" + s));
                                }
                            }, UserModel.get().getCacheLoginUserInfo());
                } else {//用户没有 添加上麦
                    upMicroPhone(member.getPosition(), member.getUid(), String.valueOf(AvRoomDataManager.get().getRoomId()), true,
                            new RequestCallback2<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    GiftValueMrg.get().requestUpMic(member.getPosition(), member.getUid());
                                    emitter.onSuccess(s);
                                }

                                @Override
                                public void onFail(int i, String s) {
                                    emitter.onError(new Throwable("code:" + i + " error:" + s));
                                }
                            },
                            member.getGroupType());
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新麦队列信息
     *
     * @param position 位置
     * @param bossId   房间id
     */
    protected void updateQueueEx(final int position, String bossId, final RequestCallback2<String> callBack, final UserInfo uInfo) {
        // Delegates with isNoProhibitMic false, the value every two-argument-style caller in this
        // class ends up writing.
        updateQueueEx(position, bossId, callBack, uInfo, false);
    }



    /**
     * Serializes the user's mic profile into a fastjson object and writes it as the queue value at
     * key String.valueOf(position) in room bossId. For example, position 2 uses key "2", which is
     * the same decimal form dealMicMemberFromIMNet parses back. The uid is stored as a string,
     * while gender, groupType and gameStatus keep their getter types.
     */
    protected void updateQueueEx(final int position, String bossId, final RequestCallback2<String> callBack, final UserInfo uInfo,boolean isNoProhibitMic) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", String.valueOf(uInfo.getUid()));
        jsonObject.put("nick", uInfo.getNick());
        jsonObject.put("avatar", uInfo.getAvatar());
        jsonObject.put("gender", uInfo.getGender());
        jsonObject.put("groupType", uInfo.getGroupType());
        jsonObject.put("gameStatus", uInfo.getGameStatus());
        HeadWearInfo headWearInfo = uInfo.getUserHeadwear();
        if (headWearInfo != null) {
            // A non-null effect wins over the static picture even when it is empty. Effect ""
            // gives picUrl "" and no headWearUrl is written, while effect null with pic "p.png"
            // writes "p.png".
            String picUrl = (headWearInfo.getEffect() != null) ? headWearInfo.getEffect() : headWearInfo.getPic();
            if (!TextUtils.isEmpty(picUrl)) {
                jsonObject.put("headWearUrl", picUrl);
            }
        }
        // The keys vipMic, micNickColor, micCircle and preventKick are written only when set, so a
        // missing key means the feature was off or empty at write time. isNoProhibitMic, by
        // contrast, is always written.
        boolean isVipMic = AvRoomDataManager.get().isDatingVip(uInfo.getUid());
        if (isVipMic) {
            jsonObject.put("vipMic", true);
        }
        String micNickColor = uInfo.getMicNickColor();
        if (!TextUtils.isEmpty(micNickColor)) {
            jsonObject.put("micNickColor", micNickColor);
        }
        String micCircle = uInfo.getMicCircle();
        if (!TextUtils.isEmpty(micCircle)) {
            jsonObject.put("micCircle", micCircle);
        }
        //防踢标签
        UserVipInfo vipInfo = uInfo.getUserVipInfoVO();
        if (vipInfo != null && vipInfo.getPreventKick()) {
            jsonObject.put("preventKick", true);
        }
        jsonObject.put("isNoProhibitMic", isNoProhibitMic);
        // Success reports the fixed text "更新成功". Failure and exception both report -1, with
        // different texts, so the SDK's own failure code does not reach callers. A null callBack
        // is accepted on every path.
        NIMChatRoomSDK.getChatRoomService()
                .updateQueueEx(bossId, String.valueOf(position), jsonObject.toJSONString(), true)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (callBack != null) {
                            callBack.onSuccess("更新成功");
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        if (callBack != null) {
                            callBack.onFail(-1, "更新失败");
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onFail(-1, "更新异常");
                        }
                    }
                });
    }

}
