/*
 * Wraps the hall group-chat server endpoints in RxJava Singles and broadcasts some changes over
 * EventBus. Each server call is built from the Retrofit Api interface. Most calls take the current
 * uid from AuthModel, and the chat list also takes the hall id from HallModel, both read when the
 * method is called. Mutating calls pass through RxHelper.handleSchAndExce and then branch on
 * response.isSuccess(): success emits a fixed message text, failure emits an error. Create,
 * delete, invite, join and quit also post HteamListChangeEvent on success. Reads pass through
 * handleCommon with a supplier. Clearing history goes to the NIM MsgService instead of the server.
 */
package com.melnerio.core.module_hall.team;

import io.reactivex.Single;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.module_hall.hall.bean.HTeamInfo;
import com.melnerio.core.module_hall.hall.bean.ListHTeamMember;
import com.melnerio.core.module_hall.hall.bean.ListMemberInfo;
import com.melnerio.core.module_hall.team.bean.HTeamChatLimit;
import com.melnerio.core.module_hall.team.event.HteamInfoUpdateInfoEvent;
import com.melnerio.core.module_hall.team.event.HteamListChangeEvent;
import com.melnerio.core.module_hall.team.event.HteamMemberNumChangeEvent;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import we.ApiFactory;

public class HTeamModel extends BaseModel implements IHTeamModel {

    /**
     * Created once per instance; since get() hands out the single holder instance, all callers
     * share this proxy.
     */
    private final Api api = ApiFactory.create(Api.class);

    public static HTeamModel get() {
        return HTeamModel.Helper.INSTANCE;
    }

    /**
     * The JVM runs this holder's static initializer only on first access, so HTeamModel is created
     * lazily and once, without locking.
     */
    private static final class Helper {
        public static final HTeamModel INSTANCE = new HTeamModel();
    }

    /**
     * Every parameter, including those of the POST calls, is sent as a URL query parameter rather
     * than a form body, unlike SecretCodeModel's form-encoded POSTs. Paths start with '/', which
     * Retrofit resolves against the host root of the base URL, dropping any path part the base URL
     * has.
     */
    private interface Api {

        //增加群聊
        @POST("/hall/group/create")
        Single<ServiceResult<HTeamInfo>> createHTeam(
                @Query("uid") long uid,
                @Query("hallId") long hallId,
                @Query("icon") String icon,      //群头像
                @Query("name") String name,      //群名
                @Query("members") String members,  //群成员
                @Query("type") int type,
                @Query("notice") String notice);

        //修改群信息
        @POST("/hall/group/update")
        Single<ServiceResult<String>> updateTeamInfo(
                @Query("uid") long uid,
                @Query("chatId") long chatId,
                @Query("icon") String icon,      //群头像
                @Query("name") String name,      //群名
                @Query("notice") String notice);

        //获取群所有成员
        @GET("/hall/group/getAllMembers")
        Single<ServiceResult<ListHTeamMember>> getTeamAllMembers(
                @Query("chatId") long chatId,
                @Query("page") int page,
                @Query("pageSize") int pageSize);

        //获取所有群聊
        @GET("/hall/group/getGroupChatList")
        Single<ServiceResult<List<HTeamInfo>>> getGroupChatList(
                @Query("hallId") long hallId,
                @Query("uid") long uid,
                @Query("type") String type);

        //获取群信息
        @GET("/hall/group/getGroupChat")
        Single<ServiceResult<HTeamInfo>> getGroupChat(
                @Query("tid") String tId,
                @Query("uid") long uid);

        //邀请好友入群
        @POST("/hall/group/addMember")
        Single<ServiceResult<Void>> inviteHteamMember(
                @Query("chatId") long chatId,
                @Query("uid") long uid,
                @Query("targetUids") String targetUids);

        //加入群聊
        @POST("/hall/group/join")
        Single<ServiceResult<Void>> joinHteam(
                @Query("uid") long uid,
                @Query("chatId") long chatId);

        //设置管理员
        @POST("/hall/group/setManager")
        Single<ServiceResult<Void>> setHteamManager(
                @Query("chatId") long chatId,
                @Query("uid") long uid,
                @Query("targetUid") long targetUid);

        //解散群聊
        @POST("/hall/group/remove")
        Single<ServiceResult<Void>> deleteHteam(
                @Query("uid") long uid,
                @Query("chatId") long chatId);

        //设置/取消 禁言
        @POST("/hall/group/banned")
        Single<ServiceResult<Void>> banTeamMember(
                @Query("chatId") long chatId,
                @Query("uid") long uid,
                @Query("targetUid") long targetUid,
                @Query("mute") boolean mute);

        //设置/取消群消息免打扰
        @POST("/hall/group/prompt")
        Single<ServiceResult<Void>> updateTeamPrompt(
                @Query("chatId") long chatId,
                @Query("uid") long uid,
                @Query("promptStatus") boolean promptStatus);

        //移除群内管理员
        @POST("/hall/group/unManager")
        Single<ServiceResult<Void>> removeHteamManager(
                @Query("chatId") long chatId,
                @Query("uid") long uid,
                @Query("targetUid") long targetUid);

        /**
         * targetUids is a single String passed through unchanged, as in inviteHteamMember; this
         * model neither builds nor checks its format.
         */
        @POST("/hall/group/kickMember")
        Single<ServiceResult<Void>> kickHteamMember(
                @Query("chatId") long chatId,
                @Query("uid") long uid,
                @Query("targetUids") String targetUids);

        @POST("/hall/group/leave")
        Single<ServiceResult<Void>> quitHteam(
                @Query("uid") long uid,
                @Query("chatId") long chatId);

        /**
         * Unlike getTeamAllMembers, the result is a ListMemberInfo page rather than a
         * ListHTeamMember, and no uid is sent.
         */
        @GET("/hall/getNotExistChat")
        Single<ServiceResult<ListMemberInfo>> getHallMemberButChat(
                @Query("chatId") long chatId,
                @Query("page") int page,
                @Query("pageSize") int pageSize);

        /**
         * The request carries no parameters at all, neither the current uid nor the hall id.
         */
        @GET("/hall/group/getGroupChatLimit")
        Single<ServiceResult<HTeamChatLimit>> getGroupChatLimit();

    }

    /**
     * 创建群聊
     */
    @Override
    public Single<HTeamInfo> createHTeam(long hallId, String iconUrl, String name, String members, int type) {

        // notice is always sent as an empty string, so a notice cannot be set at creation through
        // this method; updateTeamInfo is the call here that carries one. doOnSuccess runs only
        // when the Single succeeds, so a failed create posts no HteamListChangeEvent.
        return api.createHTeam(AuthModel.get().getCurrentUid(), hallId, iconUrl, name, members, type, "")
                .compose(RxHelper.handleCommon(null))
                .doOnSuccess(hTeamInfo -> {

                    EventBus.getDefault().post(new HteamListChangeEvent());

                });
    }

    /**
     * 更新群
     */
    @Override
    public Single<String> updateTeamInfo(long chatId, String logoName, String name, String notice) {

        // The supplier given to handleCommon returns the fixed text 操作成功, and nothing is handed to
        // EventBus after an update.
        return api.updateTeamInfo(AuthModel.get().getCurrentUid(), chatId, logoName, name, notice)
                .compose(RxHelper.handleCommon(() -> "操作成功"));
    }

    /**
     * 解散群
     */
    @Override
    public Single<String> deleteHteam(long chatId) {

        // handleSchAndExce leaves the ServiceResult in the stream, which is why the branch below
        // can still call isSuccess(). On success the list event is posted before the success text
        // reaches the caller.
        return api.deleteHteam(AuthModel.get().getCurrentUid(), chatId)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(response -> {
                    if (response.isSuccess()) {
                        EventBus.getDefault().post(new HteamListChangeEvent());

                        return Single.just("解散群聊成功");
                    } else {
                        // The failure is a plain Throwable carrying only the text from
                        // RxHelper.getValidMessage, so no result code travels with it.
                        // SecretCodeModel.joinByCode uses RxHelper.createThrowable instead.
                        return Single.error(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    /**
     * 群里添加人
     */
    @Override
    public Single<String> invateHteamMember(long chatId, String targetUids) {

        // chatId comes first and the current uid second, matching the Api's parameter order. Both
        // are long, so swapping them would still compile but send the wrong values.
        return api.inviteHteamMember(chatId, AuthModel.get().getCurrentUid(), targetUids)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(response -> {
                    if (response.isSuccess()) {

                        // On success two events are posted in this order:
                        // HteamMemberNumChangeEvent carrying the chatId, then
                        // HteamListChangeEvent.
                        EventBus.getDefault().post(new HteamMemberNumChangeEvent(chatId));
                        EventBus.getDefault().post(new HteamListChangeEvent());

                        return Single.just("添加成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    /**
     * 加入群
     */
    @Override
    public Single<String> joinHteam(long chatId) {

        return api.joinHteam(AuthModel.get().getCurrentUid(), chatId)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(response -> {
                    if (response.isSuccess()) {
                        // Only the list event follows a join; no HteamMemberNumChangeEvent is
                        // handed to EventBus here.
                        EventBus.getDefault().post(new HteamListChangeEvent());

                        return Single.just("加入群聊成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    /**
     * 退群
     */
    @Override
    public Single<String> quitHteam(long chatId) {

        // Leaving is keyed on the current uid alone, with no target uid, unlike kickHteamMember.
        return api.quitHteam(AuthModel.get().getCurrentUid(), chatId)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(response -> {
                    if (response.isSuccess()) {

                        EventBus.getDefault().post(new HteamListChangeEvent());

                        return Single.just("退出群聊成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    /**
     * tid is a String here, while the other group calls take a long chatId. It is sent as the
     * Api's tid query parameter.
     */
    @Override
    public Single<HTeamInfo> getDetailHTeamInfo(String tid) {
        // The fetched info is also wrapped in an HteamInfoUpdateInfoEvent and posted to EventBus.getDefault().
        return api.getGroupChat(tid, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleCommon())
                .doOnSuccess(info -> EventBus.getDefault().post(new HteamInfoUpdateInfoEvent(info)));
    }

    @Override
    public Single<ListHTeamMember> getAllMembers(long chatId, int page, int pagesize) {
        // page and pagesize go to the server unchanged, with no range check here, and this read
        // sends no uid.
        return api.getTeamAllMembers(chatId, page, pagesize)
                .compose(RxHelper.handleCommon(ListHTeamMember::new));
    }

    @Override
    public void clearChattingHistory(String chatId) {
        // Runs through the NIM SDK rather than the server Api, using chatId as a Team session id.
        // It returns nothing, so callers get no Single to observe, and no event is posted.
        NIMClient.getService(MsgService.class).clearChattingHistory(chatId, SessionTypeEnum.Team);
    }

    @Override
    public Single<List<HTeamInfo>> getGroupChatList(String type) {
        // The hall id is read from HallModel when this method runs, so it follows whichever hall
        // is current at that moment. type is a String here, though createHTeam takes an int type.
        return api.getGroupChatList(HallModel.get().getHallId(), AuthModel.get().getCurrentUid(), type)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    @Override
    public Single<String> kickHteamMember(long chatId, String targetUids) {

        return api.kickHteamMember(chatId, AuthModel.get().getCurrentUid(), targetUids)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(response -> {
                    // No event is handed to EventBus after a kick, unlike an invite.
                    if (response.isSuccess()) {

                        return Single.just("踢出成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    /**
     * 设置/取消 群里成员禁言
     */
    @Override
    public Single<String> banHteamMember(long chatId, long targetUid, boolean banned) {

        // banned is sent to the server as the mute flag and also picks the success text: true
        // yields the ban text, false the unban text.
        return api.banTeamMember(chatId, AuthModel.get().getCurrentUid(), targetUid, banned)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(response -> {
                    if (response.isSuccess()) {

                        return Single.just(banned ? "禁言成功" : "取消禁言成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    /**
     * 设置群管理员
     */
    @Override
    public Single<String> setHteamManager(long chatId, long targetUid) {

        // Like removeHteamManager and banHteamMember, success emits only a fixed text, and no
        // EventBus event follows a manager change.
        return api.setHteamManager(chatId, AuthModel.get().getCurrentUid(), targetUid)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(response -> {
                    if (response.isSuccess()) {

                        return Single.just("设置管理员成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    /**
     * 取消群管理员
     */
    @Override
    public Single<String> removeHteamManager(long chatId, long targetUid) {

        return api.removeHteamManager(chatId, AuthModel.get().getCurrentUid(), targetUid)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(response -> {
                    if (response.isSuccess()) {

                        return Single.just("取消管理员成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    @Override
    public Single<ListMemberInfo> getHallMemberButChat(long chatId, int page, int pagesize) {
        // page and pagesize are passed through unchanged, and no uid is sent.
        return api.getHallMemberButChat(chatId, page, pagesize)
                .compose(RxHelper.handleCommon(ListMemberInfo::new));
    }

    @Override
    public Single<String> updateTeamPrompt(long chatId, boolean promptStatus) {

        // Success yields the same fixed 操作成功 text that updateTeamInfo uses, and no event is posted
        // after a prompt change.
        return api.updateTeamPrompt(chatId, AuthModel.get().getCurrentUid(), promptStatus)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(response -> {
                    if (response.isSuccess()) {

                        return Single.just("操作成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    @Override
    public Single<HTeamChatLimit> getHTeamLimitInfo() {
        // Takes no arguments and sends none. handleCommon receives the HTeamChatLimit constructor
        // as its supplier, in the same way the list reads pass their own constructors.
        return api.getGroupChatLimit()
                .compose(RxHelper.handleCommon(HTeamChatLimit::new));
    }

}
