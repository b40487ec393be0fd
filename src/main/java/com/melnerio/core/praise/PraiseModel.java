/*
 * Handles likes between users: liking and unliking, checking like state, paging a user's list and
 * posting tips into the current chat room. Requests go through a Retrofit service held by a lazily
 * created singleton. isPraised(uid, likedUid) and praise write their results into an in-memory
 * cache, which isPraised(likedUid) reads without a request. praise posts its success or failure on
 * the default EventBus. A like on the owner of the current room also sends a room tip built from
 * the liker's and the target's profiles.
 */
package com.melnerio.core.praise;

import android.annotation.SuppressLint;
import android.util.LongSparseArray;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bean.response.result.BooleanResult;
import com.melnerio.core.im.custom.bean.RoomTipAttachment;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.praise.event.IsLikedEvent;
import com.melnerio.core.praise.event.PraiseEvent;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.super_admin.util.SuperAdminUtil;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.RxHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import org.greenrobot.eventbus.EventBus;

import we.ApiFactory;

public class PraiseModel extends BaseModel implements IPraiseModel {

    /**
     * Like state keyed by liked user id. Only the two network methods write it, after
     * observeOn(mainThread), so writes land on the main thread. An id that was never fetched reads
     * as false.
     */
    private final LongSparseArray<Boolean> praiseCache = new LongSparseArray<Boolean>();

    private Api api;

    private PraiseModel() {
        api = ApiFactory.create(Api.class);
    }

    private static final class Helper {
        public static final PraiseModel INSTANCE = new PraiseModel();
    }

    public static PraiseModel get() {
        return Helper.INSTANCE;
    }

    /**
     * 送关注房间消息
     */
    @SuppressLint("CheckResult")
    private void sendAttentionRoomTipMsg(long targetUid) {
        //不是房主 不发送
        if (!AvRoomDataManager.get().isRoomOwner(targetUid)) {
            return;
        }
        if (SuperAdminUtil.isSuperAdmin()) {//超级管理员 关注房间 不发送消息
            return;
        }

        // Fetches the target's profile, then builds the tip only if a room is current, the profile
        // is non-null and the login profile is cached. If any is missing, the tip is dropped
        // silently. The subscription's Disposable is discarded, hence the CheckResult suppression.
        UserModel.get().getUserInfo(targetUid)
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        // The room is read when the profile arrives, so a room left in the
                        // meantime drops the tip.
                        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        if (currentRoomInfo != null && userInfo != null) {
                            //自己的信息
                            UserInfo loginUserInfo = UserModel.get().getCacheLoginUserInfo();
                            if (loginUserInfo == null) return;
                            // The sender's uid and nick come from the cached login profile, and
                            // the target's nick from the fetched profile.
                            RoomTipAttachment tipAttachment = new RoomTipAttachment(2, 22);
                            tipAttachment.setUid(loginUserInfo.getUid());
                            tipAttachment.setNick(loginUserInfo.getNick());
                            tipAttachment.setTargetUid(targetUid);
                            tipAttachment.setTargetNick(userInfo.getNick());

                            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(currentRoomInfo.getRoomId() + "", tipAttachment);
                            IMNetEaseManager.get().sendChatRoomMessage(message, true)
                                    .subscribe(chatRoomMessage -> {
                                        // A null result from the send adds nothing; otherwise the
                                        // sent message is passed to addMessagesImmediately.
                                        if (chatRoomMessage == null) {
                                            return;
                                        }
                                        IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                                    });
                        }
                    }
                });
    }

    @Override
    public Single<String> deleteLike(long likedUid) {
        // Cancels a like with the ticket and the current uid. Success maps to a fixed string, and
        // failure to a Throwable with the server message. Unlike praise, it neither updates
        // praiseCache nor posts an event. The request runs on io, and results arrive on the main
        // thread.
        return api.deleteLike(AuthModel.get().getTicket(), String.valueOf(AuthModel.get().getCurrentUid()), likedUid + "")
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {

                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("成功");
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> getAllFans(long uid, int page, int pagesize) {
        // Arguments follow the Api order uid, pageSize, pageNo, so pagesize comes before page
        // here. handleBeanData turns the response into the String returned.
        return api.getAllFans(String.valueOf(uid), String.valueOf(pagesize), String.valueOf(page))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Boolean> isPraised(final long uid, final long isLikeUid) {
        // doOnSuccess comes after observeOn, so the event post and the cache write both run on the
        // main thread, the event first. Example: checking user 42 with a true result posts
        // IsLikedEvent(true, 42) and then stores 42 → true.
        return api.isLike(String.valueOf(uid), String.valueOf(isLikeUid))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isLiked) throws Exception {
                        EventBus.getDefault().post(new IsLikedEvent(isLiked, isLikeUid));
                        getPraiseCache().put(isLikeUid, isLiked);
                    }
                });
    }

    @Override
    public boolean isPraised(long likedUid) {
        // A cache read with no request: it returns the last value stored for likedUid, or false if
        // none.
        return praiseCache.get(likedUid, false);
    }

    @Override
    public Single<String> praise(long likedUid, final boolean isPraise) {
        // type is "1" to like and "2" to unlike. The request runs on a new thread, and results
        // arrive on the main thread. doOnError comes after doOnSuccess, so it also catches an
        // exception thrown inside that consumer. Either error is posted as a PraiseEvent with its
        // message.
        return api.praise(AuthModel.get().getTicket(),
                String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(isPraise ? 1 : 2),
                likedUid + "")
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {

                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(isPraise ? "点赞成功" : "取消点赞成功");
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<String>() {

                    @Override
                    public void accept(String s) throws Exception {
                        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        // The tip is sent only for a like, not an unlike, on the owner of the
                        // current room, and the callee checks ownership again and skips super
                        // admins. Example: liking uid 7 in a room whose owner is 7 sends it;
                        // unliking 7 or liking 8 does not.
                        if (currentRoomInfo != null && currentRoomInfo.getUid() == likedUid && isPraise) {
                            sendRoomTipMsg(likedUid);//如果点赞的是房主,并且点赞在房间中
                        }

                        // The cache is written before the event is posted, so listeners that call
                        // isPraised(likedUid) see the new state. The user-info refresh has empty
                        // handlers, so its result and any error are ignored.
                        getPraiseCache().put(likedUid, isPraise);
                        UserModel.get().updateCurrentUserInfo().subscribe(userInfo -> { }, throwable -> { });
                        EventBus.getDefault().post(new PraiseEvent(isPraise, likedUid));
                    }
                })
                .doOnError(throwable -> EventBus.getDefault().post(new PraiseEvent(likedUid, throwable.getMessage())));
    }

    private LongSparseArray<Boolean> getPraiseCache() {
        return praiseCache;
    }

    /**
     * Only forwards to sendAttentionRoomTipMsg.
     */
    private void sendRoomTipMsg(long targetUid) {
        sendAttentionRoomTipMsg(targetUid);
    }

    /**
     * 关注房间成功后，需要在房间发送一条提示信息
     *
     * @param targetUid
     */
    @SuppressLint("CheckResult")
    public void setFollowRoomSuccessRoomTip(long targetUid) {
        // Runs once each time isFirstFollow is true. The flag is cleared before the profile fetch.
        // If the fetch fails, or no room or login profile is present, the tip is not retried until
        // the flag is set true again.
        if (!AvRoomDataManager.get().isFirstFollow) return;
        AvRoomDataManager.get().isFirstFollow = false;

        UserModel.get().getUserInfo(targetUid)
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        if (currentRoomInfo != null && userInfo != null) {
                            //自己的信息
                            UserInfo loginUserInfo = UserModel.get().getCacheLoginUserInfo();
                            if (loginUserInfo == null) return;
                            // Built and sent the same way as the attention tip, but with a
                            // different attachment type pair.
                            RoomTipAttachment tipAttachment = new RoomTipAttachment(59, 591);
                            tipAttachment.setUid(loginUserInfo.getUid());
                            tipAttachment.setNick(loginUserInfo.getNick());
                            tipAttachment.setTargetUid(targetUid);
                            tipAttachment.setTargetNick(userInfo.getNick());

                            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(currentRoomInfo.getRoomId() + "", tipAttachment);
                            IMNetEaseManager.get().sendChatRoomMessage(message, true)
                                    .subscribe(chatRoomMessage -> {
                                        if (chatRoomMessage == null) {
                                            return;
                                        }
                                        IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                                    });
                        }
                    }
                });
    }

    /**
     * 封装API
     */
    interface Api {
        /**
         * GET with both ids as query strings; handleBeanData in isPraised turns the BooleanResult
         * into the Boolean.
         */
        @GET("/fans/islike")
        Single<BooleanResult> isLike(@Query("uid") String uid,
                                  @Query("isLikeUid") String isLikeUid);

        //点赞
        @POST("/fans/like")
        Single<ServiceResult<String>> praise(@Query("ticket") String ticket,
                                          @Query("uid") String uid,
                                          @Query("type") String type,
                                          @Query("likedUid") String likedUid);

        //取消点赞
        @POST("/fans/fdelete")
        Single<ServiceResult<String>> deleteLike(@Query("ticket") String ticket,
                                              @Query("uid") String uid,
                                              @Query("likedUid") String likedUid);

        //获取全部粉丝
        @POST("/fans/following")
        Single<ServiceResult<String>> getAllFans(@Query("uid") String uid,
                                              @Query("pageSize") String pageSize,
                                              @Query("pageNo") String pageNo);

    }
}
