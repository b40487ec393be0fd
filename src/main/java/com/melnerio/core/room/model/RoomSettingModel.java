/*
 * Wraps a Retrofit service for room settings: inviting users, opening and closing leave mode,
 * loading room info, sort options and tags, and updating room fields. Each method calls one
 * endpoint and turns its ServiceResult into either a value or an error for the caller. Invite and
 * the leave-mode methods replace a successful result with a fixed text and turn a failure into an
 * error carrying the server message. The update methods share one chain: io scheduling, common
 * error mapping, unwrapping, then delivery on the Android main thread. The current user's id is
 * read from AuthModel at call time wherever it is sent.
 */
package com.melnerio.core.room.model;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.BaseMvpModel;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.bean.RoomSettingTabInfo;
import com.melnerio.core.room.bean.SingleRoomSortInfo;
import com.melnerio.core.utils.net.RxHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Function;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

import we.ApiFactory;

import callback.RequestCallback2;

public class RoomSettingModel extends BaseMvpModel {

    /**
     * Unlike the singleton models, each new RoomSettingModel builds its own service proxy through
     * ApiFactory.
     */
    private final RoomSettingService mRoomSettingService;

    public RoomSettingModel() {
        mRoomSettingService = ApiFactory.create(RoomSettingService.class);
    }

    /**
     * uids goes out unchanged as a single form field, so joining several ids into one string is
     * left to the caller.
     */
    public Single<String> invite(long roomUid, String uids) {
        return mRoomSettingService.invite(roomUid, uids)
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> result) throws Exception {
                        // isSuccess alone picks the branch; a successful result's payload string
                        // is discarded in favour of the fixed text.
                        if (result.isSuccess()) {
                            return Single.just("邀请成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only roomUid. Scheduling is left to RxHelper.handleSchAndExce, whereas invite sets its
     * schedulers itself.
     */
    public Single<String> leaveModeClose(long roomUid) {
        return mRoomSettingService.leaveModeClose(roomUid).flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> apply(ServiceResult<String> result) throws Exception {
                if (result.isSuccess()) {
                    return Single.just("关闭成功");
                } else {
                    return Single.error(new Throwable(result.getMessage()));
                }
            }
        }).compose(RxHelper.handleSchAndExce());
    }

    public Single<String> leaveModeOpen(long roomUid) {
        // Unlike close, opening also sends the caller's own id, converted with String.valueOf
        // because the service declares uid as a String.
        return mRoomSettingService.leaveModeOpen(roomUid, String.valueOf(AuthModel.get().getCurrentUid()))
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("开启成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                }).compose(RxHelper.handleSchAndExce());
    }

    /**
     * Callback style rather than a returned Single: the Observable goes to BaseMvpModel.execute
     * with callback. uid is the room to load, and intoUid is the caller's own id from AuthModel.
     */
    public void requestRoomInfoFromService(String uid, RequestCallback2<RoomInfo> callback) {
        execute(mRoomSettingService.requestRoomInfoFromService(uid, AuthModel.get().getCurrentUid())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * handleSchAndExce is composed before handleBeanData, which unwraps
     * ServiceResult<List<SingleRoomSortInfo>> into the bare list.
     */
    public Single<List<SingleRoomSortInfo>> requestSingleRoomSort() {
        return mRoomSettingService.requestSingleRoomSort()
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleBeanData());
    }

    public Single<List<RoomSettingTabInfo>> requestTagAll(String tag) {
        // The uid sent is AvRoomDataManager's current room uid, read at call time, not any
        // argument of this method.
        return mRoomSettingService.requestTagAll(AvRoomDataManager.get().getRoomUid())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts to room/updateByAdmin with uid as roomUid. The form field named uid is filled from
     * mgId, by position in the call below.
     */
    public Single<RoomInfo> updateByAdmin(long uid, String title, String roomDesc, String introduction, String roomPwd,
                                          String roomTag, int tagId, long mgId, String info,
                                          boolean hasAnimationEffect, int audioQuality, boolean isPureMode) {
        return mRoomSettingService.updateByAdmin(uid,
                title,
                roomDesc,
                introduction,
                roomPwd,
                roomTag,
                tagId,
                mgId,
                hasAnimationEffect,
                audioQuality,
                isPureMode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<RoomInfo> updateRoomInfo(String title, String roomDesc, String introduction, String roomPwd, String roomTag, int tagId, long mgId,
                                           String info, boolean hasAnimationEffect, int audioQuality, String limitType, boolean isPureMode, int type, long or) {
        return updateRoomInfo(title, roomDesc, introduction, roomPwd, roomTag, tagId, mgId, info, hasAnimationEffect, audioQuality, limitType, isPureMode,
                type, or, null);
    }

    /**
     * 修改用户房间的纯聊模式
     */
    public Single<RoomInfo> updateRoomPureMode(long uid, String title, String roomDesc, String introduction, String roomPwd, String roomTag, int tagId,
                                               boolean hasAnimationEffect, int audioQuality, boolean isPureMode) {
        // Same endpoint and fields as updateByAdmin, but the uid field carries the caller's own id
        // from AuthModel instead of a passed value.
        return mRoomSettingService.updateRoomPureMode(uid, title, roomDesc, introduction, roomPwd, roomTag, tagId, AuthModel.get().getCurrentUid(),
                hasAnimationEffect, audioQuality, isPureMode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改房主房间的纯聊模式
     */
    public Single<RoomInfo> updateRoomPureModeForOwner(String title, String roomDesc, String introduction, String roomPwd, String roomTag, int tagId,
                                                       boolean hasAnimationEffect, int audioQuality, String limitType, boolean isPureMode) {
        // Posts to room/update like updateRoomInfo, but sends no type, mgId or singleRoomSortId,
        // and uid is always the current user's id.
        return mRoomSettingService.updateRoomPureModeOwner(title, roomDesc, introduction, roomPwd, roomTag, tagId, AuthModel.get().getCurrentUid(),
                hasAnimationEffect, audioQuality, limitType, isPureMode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<RoomInfo> updateRoomInfo(String title, String roomDesc, String introduction, String roomPwd, String roomTag, int tagId, long uid, String info,
                                           boolean hasAnimationEffect, int audioQuality, String limitType, boolean isPureMode, int type, long mgId,
                                           Long singleRoomSortId) {
        // doOnSuccess follows observeOn, so its check runs on the main thread before the
        // subscriber's onSuccess receives the RoomInfo.
        return mRoomSettingService.updateRoomInfo(title, roomDesc, introduction, roomPwd, roomTag, tagId, uid,
                hasAnimationEffect, audioQuality, limitType, isPureMode, type, mgId, singleRoomSortId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread()).doOnSuccess(roomInfo -> {
                    // a password or limit type was set, so drop the isomerism state
                    if (!TextUtils.isEmpty(roomPwd) || !TextUtils.isEmpty(limitType)) {
                        // The disposable returned by subscribe() is not kept. TextUtils.isEmpty
                        // treats null and "" alike, so a call with both roomPwd and limitType null
                        // skips this step.
                        AvRoomModel.get().removeIsomerism().subscribe();
                    }
                });
    }

    /**
     * None of these paths has a leading slash, so each resolves relative to the base URL's path,
     * unlike RoomContributeListModel's /room/... paths.
     */
    public interface RoomSettingService {
        //获取房间信息
        @GET("room/get")
        Observable<ServiceResult<RoomInfo>> requestRoomInfoFromService(@Query("uid") String uid, @Query("intoUid") long intoUid);

        @FormUrlEncoded
        @POST("room/tag/v4/all")
        Single<ServiceResult<List<RoomSettingTabInfo>>> requestTagAll(@Field("uid") long uid);

        /**
         * updateRoomPureMode below posts to the same path with the same eleven fields.
         */
        @FormUrlEncoded
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateByAdmin(@Field("roomUid") long roomUid,
                                                      @Field("title") String title,
                                                      @Field("roomDesc") String roomDesc,
                                                      @Field("introduction") String introduction,
                                                      @Field("roomPwd") String roomPwd,
                                                      @Field("roomTag") String roomTag,
                                                      @Field("tagId") int tagId,
                                                      @Field("uid") long uid,
                                                      @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                      @Field("audioQuality") int audioQuality,
                                                      @Field("isPureMode") boolean isPureMode);

        /**
         * singleRoomSortId is a boxed Long so that callers can pass null and omit the field.
         * updateRoomPureModeOwner posts to this path with only the first eleven of these fields.
         */
        @FormUrlEncoded
        @POST("room/update")
        Single<ServiceResult<RoomInfo>> updateRoomInfo(@Field("title") String title,
                                                       @Field("roomDesc") String roomDesc,
                                                       @Field("introduction") String introduction,
                                                       @Field("roomPwd") String roomPwd,
                                                       @Field("roomTag") String roomTag,
                                                       @Field("tagId") int tagId,
                                                       @Field("uid") long uid,
                                                       @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                       @Field("audioQuality") int audioQuality,
                                                       @Field("limitType") String limitType,
                                                       @Field("isPureMode") boolean isPureMode,
                                                       @Field("type") int type,
                                                       @Field("mgId") long mgId,
                                                       @Field("singleRoomSortId") Long singleRoomSortId);

        /**
         * 修改房间的纯聊模式
         */
        @FormUrlEncoded
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateRoomPureMode(@Field("roomUid") long roomUid,
                                                           @Field("title") String title,
                                                           @Field("roomDesc") String roomDesc,
                                                           @Field("introduction") String introduction,
                                                           @Field("roomPwd") String roomPwd,
                                                           @Field("roomTag") String roomTag,
                                                           @Field("tagId") int tagId,
                                                           @Field("uid") long uid,
                                                           @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                           @Field("audioQuality") int audioQuality,
                                                           @Field("isPureMode") boolean isPureMode);

        /**
         * 修改房间的纯聊模式
         */
        @FormUrlEncoded
        @POST("room/update")
        Single<ServiceResult<RoomInfo>> updateRoomPureModeOwner(@Field("title") String title,
                                                                @Field("roomDesc") String roomDesc,
                                                                @Field("introduction") String introduction,
                                                                @Field("roomPwd") String roomPwd,
                                                                @Field("roomTag") String roomTag,
                                                                @Field("tagId") int tagId,
                                                                @Field("uid") long uid,
                                                                @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                                @Field("audioQuality") int audioQuality,
                                                                @Field("limitType") String limitType,
                                                                @Field("isPureMode") boolean isPureMode);

        @FormUrlEncoded
        @POST("room/invite")
        Single<ServiceResult<String>> invite(@Field("roomUid") long roomUid,
                                             @Field("uids") String uids);

        /**
         * Takes no room or user parameter, so every caller gets the same list request.
         */
        @GET("single/broadcast/sort")
        Single<ServiceResult<List<SingleRoomSortInfo>>> requestSingleRoomSort();

        //开启离开模式
        @POST("room/leave/mode/open")
        Single<ServiceResult<String>> leaveModeOpen(@Query("roomUid") long roomUid, @Query("uid") String uid);

        //关闭离开模式
        @POST("room/leave/mode/close")
        Single<ServiceResult<String>> leaveModeClose(@Query("roomUid") long roomUid);


    }

}
