/*
 * Sends seat and blind-date requests to the server through a Retrofit interface built once in the
 * constructor, and loads chat room members from the NIM chat room SDK into AvRoomDataManager.
 * Muting and unmuting go through openOrCloseMicroPhone, and locking and unlocking go through the
 * lockpos endpoint. Each of these requests adds the current uid from AuthModel. When the current
 * user is a super admin, a successful mute or lock also sends a chat room message, and KickModel
 * is told when that send succeeds. closeMicroPhone checks the seated member's noble level first
 * and can refuse without making any request.
 */
package com.melnerio.core.room.model;

import android.text.TextUtils;

import io.reactivex.Single;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.kick.KickModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.room.model.inteface.IHomePartyModel;
import com.melnerio.core.super_admin.util.SaAttachmentFactory;
import com.melnerio.core.super_admin.util.SuperAdminUtil;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;

import app.log.Logger2;

import we.ApiFactory;

import callback.RequestCallback2;

public class HomePartyModel extends RoomBaseModel implements IHomePartyModel {

    private final HomePartyService mHomePartyService;

    public HomePartyModel() {
        mHomePartyService = ApiFactory.create(HomePartyService.class);
    }

    /**
     * Super admins skip the noble check. Otherwise the member at position is read from
     * mMicQueueMemberMap, and an empty seat or a member with an empty level goes straight to the
     * request. If canKickMicroOrNot rejects the level, a toast is shown and an error Single is
     * returned, so no request is made. The mute sends state 1 with the stored ticket, and the uid
     * argument fills the roomUid field.
     */
    @Override
    public Single<String> closeMicroPhone(int position, long uid) {
        RoomQueueInfo owerRoomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(position);
        if (!SuperAdminUtil.isSuperAdmin() && owerRoomQueueInfo != null) {
            String noGradeStrig = (String) NobleUtil.getResource("level", owerRoomQueueInfo.mChatRoomMember);
            if (!TextUtils.isEmpty(noGradeStrig)) {
                // The level resource must parse as a decimal int, because Integer.valueOf throws
                // on anything else.
                if (!NobleUtil.canKickMicroOrNot(Integer.valueOf(noGradeStrig))) {
                    String tips = "不能禁麦" + NobleUtil.getNobleName(Integer.valueOf(noGradeStrig)) + "陛下哦";
                    ToastUtils.show(tips);
                    return Single.error(new Throwable(tips));
                }
            }
        }
        return openOrCloseMicroPhone(position, 1, uid, AuthModel.get().getTicket());
    }


    @Override
    public Single<String> datingClose(long roomUid) {
        // Each dating call posts its form fields and applies RxHelper's scheduler and string-data
        // transformers. The returned string comes from those transformers.
        return mHomePartyService.datingClose(roomUid).compose(RxHelper.handleSchedulers()).compose(RxHelper.handleStringData());
    }


    @Override
    public Single<String> datingNext(long roomUserId) {
        // The path blind-date/state has no leading slash, unlike disable and enable, so Retrofit
        // resolves it relative to the base URL's path instead of the host root.
        return mHomePartyService
                .datingNext(roomUserId).compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<String> datingOpen(long roomUid) {
        return mHomePartyService
                .datingOpen(roomUid).compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData());
    }

    @Override
    public Single<String> datingSelect(long chosenUserId, long electorUserId, long roomUserId) {
        // Posts both user ids along with the room user id to blind-date/connection, which has the
        // same relative path form as datingNext.
        return mHomePartyService
                .datingSelect(chosenUserId, electorUserId, roomUserId).compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData());
    }

    /**
     * 加载房间成员列表
     *
     * @param roomId 房间 id
     */
    @Override
    public void loadNormalMembers(String roomId, long time, int limit, final RequestCallback2<List<ChatRoomMember>> callback) {
        // Asks the SDK for one page of NORMAL members from time onward, at most limit entries. The
        // result arrives later in onResult, and this method returns at once.
        NIMChatRoomSDK.getChatRoomService()
                .fetchRoomMembers(roomId, MemberQueryType.NORMAL, time, limit)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> param, Throwable throwable) {
                        // A failure keeps the cached members and is passed to the callback. An
                        // empty page clears them and is passed on as it is.
                        if (code != ResponseCode.RES_SUCCESS) {
                            if (callback != null) callback.onFail(code, throwable == null ? null : throwable.getMessage());
                            return;
                        }
                        if (CollectionUtils.isEmpty(param)) {
                            AvRoomDataManager.get().clearMembers();
                            if (callback != null) callback.onSuccess(param);
                            return;
                        }
                        // Members are appended and never replaced, so each page adds to
                        // mRoomFixedMemberList, and a member that comes back in a later page is
                        // stored again.
                        AvRoomDataManager.get().mRoomFixedMemberList.addAll(param);
                        for (ChatRoomMember member : param) {
                            // Null entries have already been appended to the list above and are
                            // only skipped when roles are sorted.
                            if (member == null) continue;
                            MemberType memberType = member.getMemberType();
                            // Only ADMIN and CREATOR change any state. Every other member type
                            // leaves the switch with no action, since there is no default.
                            switch (memberType) {
                                case ADMIN:
                                    AvRoomDataManager.get().addManagerMember(member);
                                    break;
                                case CREATOR:
                                    // If a page holds more than one CREATOR, the last one wins.
                                    // Each later page can also overwrite it.
                                    AvRoomDataManager.get().mRoomCreateMember = member;
                                    break;
                            }
                        }
                        // The callback is optional.
                        if (callback != null) {
                            callback.onSuccess(param);
                        }
                    }
                });


    }

    /**
     * 锁定麦位
     *
     * @param position 坑位
     * @param roomUid  房间 Id
     */
    @Override
    public Single<String> lockMicroPhone(int position, String roomUid, String ticket) {
        // Posts state "1" to room/mic/lockpos with the current uid. unLockMicroPhone posts "0" to
        // the same endpoint.
        return mHomePartyService.lockMicroPhone(position, "1", roomUid, ticket, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleCommon(() -> ""))
                .doOnSuccess(s -> {
                    // Runs only after the lock succeeded. The super admin message uses code 2
                    // here, while a mute in openOrCloseMicroPhone uses 1.
                    if (SuperAdminUtil.isSuperAdmin()) {
                        // This send is subscribed on its own. If it fails, the stack trace is
                        // printed and the Single returned to the caller still succeeds.
                        IMNetEaseManager.get().sendChatRoomMessage(SaAttachmentFactory.createMuteOrLockChatRoomMessage(position, 2), false)
                                .doOnSuccess(chatRoomMessage -> KickModel.get().onSendRoomMessageSuccess(chatRoomMessage))
                                .subscribe(chatRoomMessage -> { }, Throwable::printStackTrace);
                    }
                });
    }

    @Override
    public Single<String> openMicroPhone(int position, long ownerUid) {
        // Unmutes with state 0, passing ownerUid in the roomUid field and the ticket stored in
        // AuthModel.
        return openOrCloseMicroPhone(position, 0, ownerUid, AuthModel.get().getTicket());
    }

    @Override
    public Single<String> openOrCloseMicroPhone(int position, int state, long roomUid, String ticket) {
        //状态 1闭麦0开麦
        return mHomePartyService.openMicroPhone(position, state, roomUid, ticket, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleCommon(() -> ""))
                .doOnSuccess(s -> {
                    //目前只有禁麦才会有超管发通知
                    if (state == 1 && SuperAdminUtil.isSuperAdmin()) {
                        IMNetEaseManager.get().sendChatRoomMessage(SaAttachmentFactory.createMuteOrLockChatRoomMessage(position, 1), false)
                                .doOnSuccess(chatRoomMessage -> KickModel.get().onSendRoomMessageSuccess(chatRoomMessage))
                                .subscribe(chatRoomMessage -> { }, Throwable::printStackTrace);
                    }
                });
    }

    /**
     * 解锁麦位
     *
     * @param position 坑位
     * @param roomUid  房间 Id
     */
    @Override
    public Single<String> unLockMicroPhone(int position, String roomUid, String ticket) {
        // Only the request is made here. No super admin message is sent for an unlock.
        return mHomePartyService.lockMicroPhone(position, "0", roomUid, ticket, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleCommon(() -> ""));
    }

    /**
     * 更新房间麦序
     */
    @Override
    public void updateMicQueue(String roomId, String key, String value) {
        // Sets key to value in the room's SDK queue. The result is not returned to the caller.
        NIMChatRoomSDK.getChatRoomService().updateQueue(roomId, key, value)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        // Logs the same line for every result code and ignores the exception.
                        Logger2.info("%1$s房间更新麦序%2$s成功", roomId, key);
                    }
                });
    }

    /**
     * Each endpoint is a form-encoded POST whose ServiceResult carries a string.
     */
    private interface HomePartyService {
        @FormUrlEncoded
        @POST("/blind-date/disable")
        Single<ServiceResult<String>> datingClose(@Field("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("blind-date/state")
        Single<ServiceResult<String>> datingNext(@Field("roomUserId") long roomUserId);

        /**
         * 开启约会
         */
        @FormUrlEncoded
        @POST("/blind-date/enable")
        Single<ServiceResult<String>> datingOpen(@Field("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("blind-date/connection")
        Single<ServiceResult<String>> datingSelect(@Field("chosenUserId") long chosenUserId, @Field("electorUserId") long electorUserId, @Field("roomUserId") long roomUserId);

        /**
         * 锁定或解锁麦位
         */
        @FormUrlEncoded
        @POST("room/mic/lockpos")
        Single<ServiceResult<String>> lockMicroPhone(@Field("position") int position, @Field("state") String state, @Field("roomUid") String roomUid, @Field("ticket") String ticket,
                                                  @Field("uid") long uid);

        /**
         * 开启或关闭麦位
         *
         * @param position 麦上坑位
         * @param status   状态 1闭麦0开麦
         */
        @FormUrlEncoded
        @POST("room/mic/lockmic")
        Single<ServiceResult<String>> openMicroPhone(@Field("position") int position, @Field("state") int status, @Field("roomUid") long roomUid, @Field("ticket") String ticket,
                                                  @Field("uid") long uid);
    }

}
