/*
 * Implements IKtvModel as a lazily created singleton that turns each KTV operation into an HTTP
 * call through the private Retrofit-annotated Api interface. Each action method composes
 * RxHelper.handleSchedulers and then flatMaps the ServiceResult. On success it emits a fixed
 * message string or true, and on failure it emits a Single error that carries the server's
 * message. The listing methods hand back the ServiceResult itself, and getKtvRooms skips the
 * scheduler step. Callers reach the instance only through get(), because the constructor is
 * private.
 */
package com.melnerio.core.room.ktv;

import io.reactivex.Single;

import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.ktv.bean.KtvRoomInfo;
import com.melnerio.core.room.ktv.bean.MusicInfo;
import com.melnerio.core.room.ktv.bean.RoomMusicInfo;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import we.ApiFactory;

public class KtvModel extends BaseModel implements IKtvModel {

    @Override
    public Single<String> chooseMusic(int musicId, long uid, long roomUid) {
        // The success check runs after the scheduler transformer. The result's payload is never
        // read, so every successful choice emits the same fixed string.
        return api.chooseMusic(musicId, uid, roomUid)
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just("点歌成功");
                    }
                    // A failed result becomes an error so subscribers deal with it in onError, and
                    // the Throwable's message is exactly result.getMessage().
                    return Single.error(new Throwable(result.getMessage()));
                });
    }

    @Override
    public Single<Boolean> closeKtvMode(long uid) {
        // The parameter is named uid here but is posted as the roomUid field, matching the
        // interface's roomUid.
        return api.closeKtvMode(uid)
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just(true);
                    }
                    // The error text comes from RxHelper.getValidMessage, unlike the
                    // String-returning methods, which pass getMessage through directly.
                    return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                });
    }

    @Override
    public Single<String> deleteRoomAllChooseMusic(long uid) {
        // The given uid is posted as roomUid, so it selects the room whose whole chosen list is
        // cleared.
        return api.deleteRoomAllChooseMusic(uid)
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just("删除成功");
                    }
                    return Single.error(new Throwable(result.getMessage()));
                });
    }

    @Override
    public Single<String> deleteUserAllChooseMusic(long targetUid, long roomUid) {
        // targetUid picks the user whose chosen songs are all removed, and roomUid picks the room
        // they are removed from.
        return api.deleteUserAllChooseMusic(targetUid, roomUid)
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just("删除全部歌曲成功");
                    }
                    return Single.error(new Throwable(result.getMessage()));
                });
    }

    @Override
    public Single<String> deleteUserChooseMusic(int musicId, long targetUid, long roomUid) {
        // Removes just one song, identified by musicId, from targetUid's list in roomUid.
        return api.deleteUserChooseMusic(musicId, targetUid, roomUid)
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just("删除歌曲成功");
                    }
                    return Single.error(new Throwable(result.getMessage()));
                });
    }

    @Override
    public Single<ServiceResult<List<KtvRoomInfo>>> getKtvRooms(int type, int page, int pageSize) {
        // Returned as the Api proxy produces it, with no RxHelper.handleSchedulers step composed
        // and no success check.
        return api.getKtvRooms(type, page, pageSize);
    }

    @Override
    public Single<ServiceResult<RoomMusicInfo>> getRoomMusic(long roomUid) {
        // The envelope is emitted unchanged whether or not it reports success, so subscribers must
        // check isSuccess themselves.
        return api.getRoomMusic(roomUid)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<MusicInfo>>> hotMusic(int page, int pageSize) {
        return api.hotMusic(page, pageSize)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> musicError(int musicId, long errorUid, String errorMsg) {
        // errorMsg is forwarded as a form field without any checks, and success yields a fixed
        // acknowledgement string.
        return api.musicError(musicId, errorUid, errorMsg)
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just("提交成功");
                    }
                    return Single.error(new Throwable(result.getMessage()));
                });
    }

    @Override
    public Single<Boolean> openKtvMode(long roomUid) {
        // Mirrors closeKtvMode: true on success, or an error built from RxHelper.getValidMessage.
        return api.openKtvMode(roomUid)
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just(true);
                    }
                    return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                });
    }

    @Override
    public Single<String> popMusic(int musicId, long targetUid, long roomUid) {
        // Moves musicId to the top of the room's chosen list, with targetUid sent as the user
        // doing the topping.
        return api.popMusic(musicId, targetUid, roomUid)
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just("歌曲置顶成功");
                    }
                    return Single.error(new Throwable(result.getMessage()));
                });
    }

    @Override
    public Single<ServiceResult<List<MusicInfo>>> searchMusic(String searchKey, int page, int pageSize) {
        // searchKey goes out as a query parameter, which Retrofit URL-encodes, together with the
        // paging values as given.
        return api.searchMusic(searchKey, page, pageSize)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<Boolean> switchMusic(long roomUid) {
        // Emits true once the server accepts the switch, and carries no information about which
        // song plays next.
        return api.switchMusic(roomUid)
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just(true);
                    }
                    return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                });
    }

    /**
     * The POST methods send form-encoded fields and the GET methods send query parameters. Each
     * POST returns a ServiceResult with a String payload that KtvModel never reads.
     */
    private interface Api {

        /**
         * 用户点歌
         * musicId,点歌音乐ID
         */
        @POST("ktv/chooseMusic")
        @FormUrlEncoded
        Single<ServiceResult<String>> chooseMusic(@Field("musicId") int musicId,
                                               @Field("uid") long uid,
                                               @Field("roomUid") long roomUid);

        /**
         * 关闭KTV模式
         */
        @POST("room/closeKTVMode")
        @FormUrlEncoded
        Single<ServiceResult<String>> closeKtvMode(@Field("roomUid") long roomUid);

        /**
         * 删除当前房间所有歌曲
         */
        @POST("ktv/deleteRoomAllChooseMusic")
        @FormUrlEncoded
        Single<ServiceResult<String>> deleteRoomAllChooseMusic(@Field("roomUid") long roomUid);

        /**
         * 删除对应用户点歌列表所有歌曲
         */
        @POST("ktv/deleteUserAllChooseMusic")
        @FormUrlEncoded
        Single<ServiceResult<String>> deleteUserAllChooseMusic(@Field("targetUid") long targetUid,
                                                            @Field("roomUid") long roomUid);

        /**
         * 删除对应用户点歌列表中的指定歌曲
         */
        @POST("ktv/deleteUserChooseMusic")
        @FormUrlEncoded
        Single<ServiceResult<String>> deleteUserChooseMusic(@Field("musicId") int musicId,
                                                         @Field("targetUid") long targetUid,
                                                         @Field("roomUid") long roomUid);

        /**
         * 房间列表获取
         */
        @GET("room/listKTVRooms")
        Single<ServiceResult<List<KtvRoomInfo>>> getKtvRooms(@Query("orderType") int type,
                                                           @Query("page") int page,
                                                           @Query("pageSize") int pageSize);

        /**
         * 获取房间内含有的所有音乐相关
         */
        @GET("ktv/getRoomChooseMusics")
        Single<ServiceResult<RoomMusicInfo>> getRoomMusic(@Query("roomUid") long roomUid);

        /**
         * 获取热门曲库列表
         */
        @GET("ktv/listHotMusic")
        Single<ServiceResult<List<MusicInfo>>> hotMusic(@Query("page") int page,
                                                     @Query("pageSize") int pageSize);

        /**
         * 歌曲错误提交
         * musicId,点歌音乐ID
         * errorUid,错误提交者的uid
         * errorMsg,错误信息
         */
        @POST("ktv/musicError")
        @FormUrlEncoded
        Single<ServiceResult<String>> musicError(@Field("musicId") int musicId,
                                              @Field("errorUid") long errorUid,
                                              @Field("errorMsg") String errorMsg);

        /**
         * 开启KTV模式
         */
        @POST("room/openKTVMode")
        @FormUrlEncoded
        Single<ServiceResult<String>> openKtvMode(@Field("roomUid") long roomUid);

        /**
         * 点歌列表置顶操作
         * musicId,点歌音乐ID
         * targetUid,置顶用户ID
         */
        @POST("ktv/popMusic")
        @FormUrlEncoded
        Single<ServiceResult<String>> popMusic(@Field("musicId") int musicId,
                                            @Field("targetUid") long targetUid,
                                            @Field("roomUid") long roomUid);

        /**
         * 搜索歌曲
         */
        @GET("ktv/searchMusic")
        Single<ServiceResult<List<MusicInfo>>> searchMusic(@Query("searchKey") String searchKey,
                                                        @Query("page") int page,
                                                        @Query("pageSize") int pageSize);

        /**
         * 切歌操作
         */
        @POST("ktv/switchMusic")
        @FormUrlEncoded
        Single<ServiceResult<String>> switchMusic(@Field("roomUid") long roomUid);
    }

    /**
     * Assigned once in the private constructor and shared by every operation. It is not final, but
     * nothing here reassigns it.
     */
    private Api api;

    /**
     * Private, so instances come only from KtvModelHelper.
     */
    private KtvModel() {
        api = ApiFactory.create(Api.class);
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so builds the single KtvModel, on
     * the first getInstance call. Class initialisation gives thread safety without locking.
     */
    private static class KtvModelHelper {

        private static IKtvModel instance = new KtvModel();

        static IKtvModel getInstance() {
            return instance;
        }

    }

    /**
     * Returns the same instance on every call.
     */
    public static IKtvModel get() {
        return KtvModelHelper.getInstance();
    }

}
