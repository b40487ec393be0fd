package com.melnerio.core.room.ktv;

import bi.v_2;

import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.ktv.bean.KtvRoomInfo;
import com.melnerio.core.room.ktv.bean.MusicInfo;
import com.melnerio.core.room.ktv.bean.RoomMusicInfo;
import com.melnerio.core.utils.net.RxHelper;

import fk.c_2;
import fk.e;
import fk.f_2;
import fk.o_2;
import fk.t_2;

import java.util.List;

import we.a_2;

/**
 * Wraps the private Api endpoints. Write calls turn a failed ServiceResult into a Throwable; read
 * calls hand the raw ServiceResult back, so their callers must check isSuccess themselves.
 */
public class KtvModel extends BaseModel implements IKtvModel {

    @Override
    public v_2<String> chooseMusic(int musicId, long uid, long roomUid) {
        // On success the server's payload is dropped and a fixed text is emitted instead; on
        // failure the server message becomes the Throwable message.
        return api.chooseMusic(musicId, uid, roomUid)
                .e(RxHelper.handleSchedulers())
                .q(result -> {
                    if (result.isSuccess()) {
                        return v_2.r("点歌成功");
                    }
                    return v_2.n(new Throwable(result.getMessage()));
                });
    }

    /**
     * The parameter is sent as roomUid. The error text comes from RxHelper.getValidMessage, not
     * result.getMessage as in the String-returning calls.
     */
    @Override
    public v_2<Boolean> closeKtvMode(long uid) {
        return api.closeKtvMode(uid)
                .e(RxHelper.handleSchedulers())
                .q(result -> {
                    if (result.isSuccess()) {
                        return v_2.r(true);
                    }
                    return v_2.n(new Throwable(RxHelper.getValidMessage(result)));
                });
    }

    @Override
    public v_2<String> deleteRoomAllChooseMusic(long uid) {
        // uid is sent as the roomUid field, so the call targets every song chosen in that room.
        return api.deleteRoomAllChooseMusic(uid)
                .e(RxHelper.handleSchedulers())
                .q(result -> {
                    if (result.isSuccess()) {
                        return v_2.r("删除成功");
                    }
                    return v_2.n(new Throwable(result.getMessage()));
                });
    }

    @Override
    public v_2<String> deleteUserAllChooseMusic(long targetUid, long roomUid) {
        return api.deleteUserAllChooseMusic(targetUid, roomUid)
                .e(RxHelper.handleSchedulers())
                .q(result -> {
                    if (result.isSuccess()) {
                        return v_2.r("删除全部歌曲成功");
                    }
                    return v_2.n(new Throwable(result.getMessage()));
                });
    }

    @Override
    public v_2<String> deleteUserChooseMusic(int musicId, long targetUid, long roomUid) {
        return api.deleteUserChooseMusic(musicId, targetUid, roomUid)
                .e(RxHelper.handleSchedulers())
                .q(result -> {
                    if (result.isSuccess()) {
                        return v_2.r("删除歌曲成功");
                    }
                    return v_2.n(new Throwable(result.getMessage()));
                });
    }

    @Override
    public v_2<ServiceResult<List<KtvRoomInfo>>> getKtvRooms(int type, int page, int pageSize) {
        // Returned straight from the Api with no RxHelper.handleSchedulers step and no success
        // check; type is sent as orderType.
        return api.getKtvRooms(type, page, pageSize);
    }

    @Override
    public v_2<ServiceResult<RoomMusicInfo>> getRoomMusic(long roomUid) {
        // No success check here: a failed ServiceResult reaches the caller as a normal value.
        return api.getRoomMusic(roomUid)
                .e(RxHelper.handleSchedulers());
    }

    @Override
    public v_2<ServiceResult<List<MusicInfo>>> hotMusic(int page, int pageSize) {
        return api.hotMusic(page, pageSize)
                .e(RxHelper.handleSchedulers());
    }

    @Override
    public v_2<String> musicError(int musicId, long errorUid, String errorMsg) {
        return api.musicError(musicId, errorUid, errorMsg)
                .e(RxHelper.handleSchedulers())
                .q(result -> {
                    if (result.isSuccess()) {
                        return v_2.r("提交成功");
                    }
                    return v_2.n(new Throwable(result.getMessage()));
                });
    }

    @Override
    public v_2<Boolean> openKtvMode(long roomUid) {
        return api.openKtvMode(roomUid)
                .e(RxHelper.handleSchedulers())
                .q(result -> {
                    if (result.isSuccess()) {
                        return v_2.r(true);
                    }
                    return v_2.n(new Throwable(RxHelper.getValidMessage(result)));
                });
    }

    @Override
    public v_2<String> popMusic(int musicId, long targetUid, long roomUid) {
        // Moves musicId to the top of targetUid's list in roomUid; success and failure are handled
        // the same way as in chooseMusic.
        return api.popMusic(musicId, targetUid, roomUid)
                .e(RxHelper.handleSchedulers())
                .q(result -> {
                    if (result.isSuccess()) {
                        return v_2.r("歌曲置顶成功");
                    }
                    return v_2.n(new Throwable(result.getMessage()));
                });
    }

    @Override
    public v_2<ServiceResult<List<MusicInfo>>> searchMusic(String searchKey, int page, int pageSize) {
        // searchKey is passed through unchanged; as with hotMusic, failures arrive inside the
        // ServiceResult.
        return api.searchMusic(searchKey, page, pageSize)
                .e(RxHelper.handleSchedulers());
    }

    @Override
    public v_2<Boolean> switchMusic(long roomUid) {
        // roomUid is the only argument, so which song is switched is decided by the server.
        return api.switchMusic(roomUid)
                .e(RxHelper.handleSchedulers())
                .q(result -> {
                    if (result.isSuccess()) {
                        return v_2.r(true);
                    }
                    return v_2.n(new Throwable(RxHelper.getValidMessage(result)));
                });
    }

    /**
     * Private, so these endpoints are reached only through the KtvModel methods above. Paths under
     * room/ handle the mode and the room list; the rest sit under ktv/.
     */
    private interface Api {

        /**
         * 用户点歌
         * musicId,点歌音乐ID
         */
        @o_2("ktv/chooseMusic")
        @e
        v_2<ServiceResult<String>> chooseMusic(@c_2("musicId") int musicId,
                                               @c_2("uid") long uid,
                                               @c_2("roomUid") long roomUid);

        /**
         * 关闭KTV模式
         */
        @o_2("room/closeKTVMode")
        @e
        v_2<ServiceResult<String>> closeKtvMode(@c_2("roomUid") long roomUid);

        /**
         * 删除当前房间所有歌曲
         */
        @o_2("ktv/deleteRoomAllChooseMusic")
        @e
        v_2<ServiceResult<String>> deleteRoomAllChooseMusic(@c_2("roomUid") long roomUid);

        /**
         * 删除对应用户点歌列表所有歌曲
         */
        @o_2("ktv/deleteUserAllChooseMusic")
        @e
        v_2<ServiceResult<String>> deleteUserAllChooseMusic(@c_2("targetUid") long targetUid,
                                                            @c_2("roomUid") long roomUid);

        /**
         * 删除对应用户点歌列表中的指定歌曲
         */
        @o_2("ktv/deleteUserChooseMusic")
        @e
        v_2<ServiceResult<String>> deleteUserChooseMusic(@c_2("musicId") int musicId,
                                                         @c_2("targetUid") long targetUid,
                                                         @c_2("roomUid") long roomUid);

        /**
         * 房间列表获取
         */
        @f_2("room/listKTVRooms")
        v_2<ServiceResult<List<KtvRoomInfo>>> getKtvRooms(@t_2("orderType") int type,
                                                           @t_2("page") int page,
                                                           @t_2("pageSize") int pageSize);

        /**
         * 获取房间内含有的所有音乐相关
         */
        @f_2("ktv/getRoomChooseMusics")
        v_2<ServiceResult<RoomMusicInfo>> getRoomMusic(@t_2("roomUid") long roomUid);

        /**
         * 获取热门曲库列表
         */
        @f_2("ktv/listHotMusic")
        v_2<ServiceResult<List<MusicInfo>>> hotMusic(@t_2("page") int page,
                                                     @t_2("pageSize") int pageSize);

        /**
         * 歌曲错误提交
         * musicId,点歌音乐ID
         * errorUid,错误提交者的uid
         * errorMsg,错误信息
         */
        @o_2("ktv/musicError")
        @e
        v_2<ServiceResult<String>> musicError(@c_2("musicId") int musicId,
                                              @c_2("errorUid") long errorUid,
                                              @c_2("errorMsg") String errorMsg);

        /**
         * 开启KTV模式
         */
        @o_2("room/openKTVMode")
        @e
        v_2<ServiceResult<String>> openKtvMode(@c_2("roomUid") long roomUid);

        /**
         * 点歌列表置顶操作
         * musicId,点歌音乐ID
         * targetUid,置顶用户ID
         */
        @o_2("ktv/popMusic")
        @e
        v_2<ServiceResult<String>> popMusic(@c_2("musicId") int musicId,
                                            @c_2("targetUid") long targetUid,
                                            @c_2("roomUid") long roomUid);

        /**
         * 搜索歌曲
         */
        @f_2("ktv/searchMusic")
        v_2<ServiceResult<List<MusicInfo>>> searchMusic(@t_2("searchKey") String searchKey,
                                                        @t_2("page") int page,
                                                        @t_2("pageSize") int pageSize);

        /**
         * 切歌操作
         */
        @o_2("ktv/switchMusic")
        @e
        v_2<ServiceResult<String>> switchMusic(@c_2("roomUid") long roomUid);
    }

    /**
     * Assigned once in the private constructor and never reassigned in this class.
     */
    private Api api;

    /**
     * Private so instances come only from KtvModelHelper.
     */
    private KtvModel() {
        api = a_2.b(Api.class);
    }

    /**
     * Holder idiom: the JVM initialises this class on the first get() call, and class
     * initialisation runs once under the JVM's lock, so only one KtvModel is ever created without
     * explicit synchronisation.
     */
    private static class KtvModelHelper {

        private static IKtvModel instance = new KtvModel();

        static IKtvModel getInstance() {
            return instance;
        }

    }

    /**
     * Always returns the same instance.
     */
    public static IKtvModel get() {
        return KtvModelHelper.getInstance();
    }

}
