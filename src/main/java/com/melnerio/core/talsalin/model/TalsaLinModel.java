/*
 * Wraps one Retrofit interface, created once for the eager singleton. Each public method builds a
 * request and passes the Single through an RxHelper transformer: handleCommon for data,
 * handleStringData for plain actions, and handleSchAndExce where the caller needs the whole
 * answer. Methods that take no uid fill it from AuthModel's current user at the moment they are
 * called. Nothing is sent until the returned Single is subscribed, because Retrofit's Single calls
 * are lazy. reportActive is package-private and is called from TalsaLinHelper.
 */
package com.melnerio.core.talsalin.model;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.talsalin.bean.AudioPartyInfo;
import com.melnerio.core.talsalin.bean.AudioPartyListInfo;
import com.melnerio.core.talsalin.bean.MWChatInfo;
import com.melnerio.core.talsalin.bean.TalsaLinCategoryInfo;
import com.melnerio.core.talsalin.bean.TalsaLinDetailInfo;
import com.melnerio.core.talsalin.bean.TalsaLinInfo;
import com.melnerio.core.talsalin.bean.TalsaLinMainInfo;
import com.melnerio.core.talsalin.bean.TalsaLinMemberListInfo;
import com.melnerio.core.talsalin.bean.TopicInfo;
import com.melnerio.core.utils.net.RxHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

/**
 * Talsalins (worlds): interest groups with a group chat and voice parties. Answers arrive on the
 * main thread; a failed answer is an error carrying the server's message.
 */
public class TalsaLinModel extends BaseModel {
    /**
     * Built when the class loads, and getInstance always returns this one object, so the Api proxy
     * below is made only once.
     */
    private static final TalsaLinModel INSTANCE = new TalsaLinModel();

    /**
     * The Retrofit proxy for Api; every request in this class goes through it.
     */
    private final Api api = ApiFactory.create(Api.class);

    public static TalsaLinModel getInstance() {
        return INSTANCE;
    }

    /**
     * Read when a method is called, not when its Single is subscribed, so a request built before
     * an account switch keeps the uid it was built with.
     */
    private static long uid() {
        return AuthModel.get().getCurrentUid();
    }

    /**
     * The world square: banners and each category with some of its worlds.
     */
    public Single<TalsaLinMainInfo> getTalsaLinMainData(long uid) {
        // Takes uid as an argument instead of using uid(), so the caller chooses whose square is
        // loaded.
        return api.getMainData(uid).compose(RxHelper.handleCommon());
    }

    public Single<List<TalsaLinCategoryInfo>> getCategoryList() {
        // The list calls hand handleCommon a supplier of a new ArrayList, whereas the
        // single-object calls pass nothing.
        return api.getCategoryList().compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * A page of the worlds of category type (-1: the user's, -2: to discover).
     */
    public Single<List<TalsaLinInfo>> getCategoryTalsaLinList(String type, int page, int pageSize) {
        // type goes out as the typeId query parameter, so a call with "-1", 0 and 20 sends
        // typeId=-1, page=0 and pageSize=20 together with the current uid.
        return api.getCategoryWorlds(uid(), type, page, pageSize).compose(RxHelper.handleCommon(ArrayList::new));
    }

    public Single<List<TalsaLinInfo>> searchTalsaLinList(String keyword, int page, int pageSize) {
        // The request carries only the keyword and paging, with no uid.
        return api.searchWorlds(keyword, page, pageSize).compose(RxHelper.handleCommon(ArrayList::new));
    }

    public Single<TalsaLinDetailInfo> getWorldDetailInfo(String worldId, String uid) {
        // worldId and uid are Strings here, unlike in most methods, and go into the query
        // unchanged.
        return api.getWorldDetail(worldId, uid).compose(RxHelper.handleCommon());
    }

    /**
     * Saves the world worldId's settings; only its owner may.
     */
    public Single<String> editWorld(String worldId, String uid, String typeId, String name, String description,
                                    String notice, String icon, boolean agreeFlag) {
        // This is the only form-encoded request, so its fields travel in the POST body. Retrofit
        // skips a field whose value is null, so a null name or icon is not sent at all, while the
        // primitive agreeFlag is always sent.
        return api.editWorld(worldId, uid, typeId, name, description, notice, icon, agreeFlag).compose(RxHelper.handleStringData());
    }

    /**
     * Ends the world; only its owner may.
     */
    public Single<String> dissolveWorld(String worldId, String uid) {
        // Sent as query parameters on a bodyless POST, as is every POST here except editWorld.
        return api.dissolveWorld(worldId, uid).compose(RxHelper.handleStringData());
    }

    /**
     * Joins the world, bringing the room roomUid along as a voice party when it is given.
     */
    public Single<String> worldJoin(Long worldId, String roomUid) {
        // Retrofit leaves out a query parameter whose value is null, so passing null as roomUid
        // joins without a room. worldId stays a boxed Long all the way to Api, so a null there is
        // likewise left out rather than unboxed.
        return api.joinWorld(worldId, uid(), roomUid).compose(RxHelper.handleStringData());
    }

    public Single<String> worldExit(Long worldId) {
        // Leaves as the current uid; worldId gets the same boxed-Long handling as in worldJoin.
        return api.exitWorld(worldId, uid()).compose(RxHelper.handleStringData());
    }

    /**
     * getMemberList and searchMember cover the world's members. getChatMemberList and
     * searchChatMember below ask the same of its group chat, and all four answer with
     * TalsaLinMemberListInfo.
     */
    public Single<TalsaLinMemberListInfo> getMemberList(long worldId, int page, int pageSize) {
        return api.getMemberList(worldId, page, pageSize).compose(RxHelper.handleCommon());
    }

    public Single<TalsaLinMemberListInfo> searchMember(long worldId, String key) {
        // The search has no paging parameters: one answer holds the matches for key.
        return api.searchMember(worldId, key).compose(RxHelper.handleCommon());
    }

    /**
     * The owner (uid) removes member targetUid from the world.
     */
    public Single<String> removeMember(long worldId, long targetUid, long uid) {
        // Here uid is an argument rather than uid(), so the request carries both the owner's id
        // and the removed member's id.
        return api.removeMember(worldId, targetUid, uid).compose(RxHelper.handleStringData());
    }

    public Single<TalsaLinMemberListInfo> getChatMemberList(long worldId, int page, int pageSize) {
        return api.getChatMemberList(worldId, page, pageSize).compose(RxHelper.handleCommon());
    }

    public Single<TalsaLinMemberListInfo> searchChatMember(long worldId, String key) {
        return api.searchChatMember(worldId, key).compose(RxHelper.handleCommon());
    }

    /**
     * The group chat of the IM team tid.
     */
    public Single<MWChatInfo> groupChatGet(String tid) {
        // Looks the chat up by its IM team tid, which TalsaLinDetailInfo also carries. The answer
        // holds the server's chatId, which the update, exit and mute calls below need.
        return api.groupChatGet(tid, uid()).compose(RxHelper.handleCommon());
    }

    /**
     * Renames the group chat or sets its theme; a null argument is left as it is.
     */
    public Single<String> groupChatUpdate(long chatId, String name, String topic) {
        // Null query values are dropped, so groupChatUpdate(id, null, "x") sends only the topic.
        return api.groupChatUpdate(chatId, uid(), name, topic).compose(RxHelper.handleStringData());
    }

    /**
     * Themes to suggest, from list tab.
     */
    public Single<List<TopicInfo>> groupChatTopicList(int tab) {
        return api.groupChatTopicList(tab).compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * Joins the world's group chat. The whole answer is handed on: code 7907 asks to start a party
     * first, 7908 that the chat is full.
     */
    public Single<ServiceResult<String>> worldGroupChatJoinByWorldId(long worldId, long uid) {
        return api.groupChatJoin(worldId, uid).compose(RxHelper.handleSchAndExce());
    }

    public Single<String> worldGroupChatExit(long chatId, long uid) {
        // Keyed by chatId, from groupChatGet, not by worldId as the join above is; the uid is the
        // caller's argument.
        return api.groupChatExit(chatId, uid).compose(RxHelper.handleStringData());
    }

    /**
     * Turns the group chat's notifications off (mute) or on for the user.
     */
    public Single<String> muteGroupChat(long chatId, long uid, boolean mute) {
        return api.groupChatMute(chatId, uid, mute).compose(RxHelper.handleStringData());
    }

    public Single<AudioPartyListInfo> worldRoomList(long worldId, int page, int pageSize) {
        // Sends the current uid along with the page. worldRoomQuery below sends only the world and
        // answers with a plain list, with no paging.
        return api.worldRoomList(worldId, uid(), page, pageSize).compose(RxHelper.handleCommon());
    }

    public Single<List<AudioPartyInfo>> worldRoomQuery(long worldId) {
        return api.worldRoomQuery(worldId).compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * Makes room roomUid a voice party of the world.
     */
    public Single<String> roomWorldModeOpen(long worldId, long roomUid) {
        // No uid is sent; only the world and room ids make up the request.
        return api.roomWorldModeOpen(worldId, roomUid).compose(RxHelper.handleStringData());
    }

    /**
     * The address of a picture to share the world with.
     */
    public Single<String> getWorldSharePicUrl(long worldId, long uid) {
        // Uses handleCommon like the data calls, not handleStringData, even though its answer is
        // also a String.
        return api.getWorldSharePic(worldId, uid).compose(RxHelper.handleCommon());
    }

    Single<String> reportActive(long worldId, int type) {
        // TalsaLinHelper.report calls this only after adding the kind to the world's report set,
        // and it discards the result; the user is always the current uid.
        return api.reportActive(worldId, uid(), type).compose(RxHelper.handleStringData());
    }

    /**
     * Each path begins with a slash, which Retrofit resolves from the root of the base URL's host
     * rather than beneath any path the base URL has.
     */
    private interface Api {
        @GET("/world/main")
        Single<ServiceResult<TalsaLinMainInfo>> getMainData(@Query("uid") long uid);

        @GET("/world/type/list")
        Single<ServiceResult<List<TalsaLinCategoryInfo>>> getCategoryList();

        @GET("/world/type/worlds")
        Single<ServiceResult<List<TalsaLinInfo>>> getCategoryWorlds(@Query("uid") long uid, @Query("typeId") String typeId,
                                                                    @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/world/search")
        Single<ServiceResult<List<TalsaLinInfo>>> searchWorlds(@Query("key") String key, @Query("page") int page,
                                                               @Query("pageSize") int pageSize);

        @GET("/world/detail")
        Single<ServiceResult<TalsaLinDetailInfo>> getWorldDetail(@Query("worldId") String worldId, @Query("uid") String uid);

        /**
         * Retrofit requires FormUrlEncoded for the Field parameters. Field is written fully
         * qualified because only Query and the method annotations are imported.
         */
        @FormUrlEncoded
        @POST("/world/edit")
        Single<ServiceResult<String>> editWorld(@retrofit2.http.Field("worldId") String worldId, @retrofit2.http.Field("uid") String uid,
                                                @retrofit2.http.Field("typeId") String typeId, @retrofit2.http.Field("name") String name,
                                                @retrofit2.http.Field("description") String description,
                                                @retrofit2.http.Field("notice") String notice, @retrofit2.http.Field("icon") String icon,
                                                @retrofit2.http.Field("agreeFlag") boolean agreeFlag);

        @POST("/world/dissolve")
        Single<ServiceResult<String>> dissolveWorld(@Query("worldId") String worldId, @Query("uid") String uid);

        /**
         * worldId is a boxed Long here and in exitWorld, so a null can reach Retrofit, which omits
         * that parameter.
         */
        @POST("/world/join")
        Single<ServiceResult<String>> joinWorld(@Query("worldId") Long worldId, @Query("uid") long uid, @Query("roomUid") String roomUid);

        @POST("/world/exit")
        Single<ServiceResult<String>> exitWorld(@Query("worldId") Long worldId, @Query("uid") long uid);

        @GET("/world/member/list")
        Single<ServiceResult<TalsaLinMemberListInfo>> getMemberList(@Query("worldId") long worldId, @Query("page") int page,
                                                                    @Query("pageSize") int pageSize);

        @GET("/world/member/search")
        Single<ServiceResult<TalsaLinMemberListInfo>> searchMember(@Query("worldId") long worldId, @Query("key") String key);

        @POST("/world/member/remove")
        Single<ServiceResult<String>> removeMember(@Query("worldId") long worldId, @Query("targetUid") long targetUid,
                                                   @Query("uid") long uid);

        @GET("/world/groupChat/member/list")
        Single<ServiceResult<TalsaLinMemberListInfo>> getChatMemberList(@Query("worldId") long worldId, @Query("page") int page,
                                                                        @Query("pageSize") int pageSize);

        @GET("/world/groupChat/member/search")
        Single<ServiceResult<TalsaLinMemberListInfo>> searchChatMember(@Query("worldId") long worldId, @Query("key") String key);

        @GET("/world/groupChat/get")
        Single<ServiceResult<MWChatInfo>> groupChatGet(@Query("tid") String tid, @Query("uid") long uid);

        @POST("/world/groupChat/update")
        Single<ServiceResult<String>> groupChatUpdate(@Query("chatId") long chatId, @Query("uid") long uid, @Query("name") String name,
                                                      @Query("topic") String topic);

        @GET("/world/groupChat/topic/list")
        Single<ServiceResult<List<TopicInfo>>> groupChatTopicList(@Query("tab") int tab);

        @POST("/world/groupChat/join")
        Single<ServiceResult<String>> groupChatJoin(@Query("worldId") long worldId, @Query("uid") long uid);

        @POST("/world/groupChat/exit")
        Single<ServiceResult<String>> groupChatExit(@Query("chatId") long chatId, @Query("uid") long uid);

        @POST("/world/groupChat/mute")
        Single<ServiceResult<String>> groupChatMute(@Query("chatId") long chatId, @Query("uid") long uid, @Query("mute") boolean mute);

        @GET("/world/room/list")
        Single<ServiceResult<AudioPartyListInfo>> worldRoomList(@Query("worldId") long worldId, @Query("uid") long uid,
                                                                @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/world/room/query")
        Single<ServiceResult<List<AudioPartyInfo>>> worldRoomQuery(@Query("worldId") long worldId);

        @POST("/world/room/open")
        Single<ServiceResult<String>> roomWorldModeOpen(@Query("worldId") long worldId, @Query("roomUid") long roomUid);

        @GET("/world/share/pic")
        Single<ServiceResult<String>> getWorldSharePic(@Query("worldId") long worldId, @Query("uid") long uid);

        @POST("/world/active/report")
        Single<ServiceResult<String>> reportActive(@Query("worldId") long worldId, @Query("uid") long uid, @Query("type") int type);
    }
}
