package com.melnerio.core.module_hall.team;

import bi.v_2;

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

import fk.f_2;
import fk.o_2;
import fk.t_2;

import java.util.ArrayList;
import java.util.List;

import pj.c_2;

import we.a_2;

/**
 * Calls that need the acting user read AuthModel's current uid when the method runs, so a request
 * built before an account switch keeps the old uid.
 */
public class HTeamModel extends BaseModel implements IHTeamModel {

    private final Api api = a_2.b(Api.class);

    public static HTeamModel get() {
        return HTeamModel.Helper.INSTANCE;
    }

    /**
     * The JVM initialises this holder on the first get(), so INSTANCE is created once and lazily,
     * without locking.
     */
    private static final class Helper {
        public static final HTeamModel INSTANCE = new HTeamModel();
    }

    private interface Api {

        //增加群聊
        @o_2("/hall/group/create")
        v_2<ServiceResult<HTeamInfo>> createHTeam(
                @t_2("uid") long uid,
                @t_2("hallId") long hallId,
                @t_2("icon") String icon,      //群头像
                @t_2("name") String name,      //群名
                @t_2("members") String members,  //群成员
                @t_2("type") int type,
                @t_2("notice") String notice);

        //修改群信息
        @o_2("/hall/group/update")
        v_2<ServiceResult<String>> updateTeamInfo(
                @t_2("uid") long uid,
                @t_2("chatId") long chatId,
                @t_2("icon") String icon,      //群头像
                @t_2("name") String name,      //群名
                @t_2("notice") String notice);

        //获取群所有成员
        @f_2("/hall/group/getAllMembers")
        v_2<ServiceResult<ListHTeamMember>> getTeamAllMembers(
                @t_2("chatId") long chatId,
                @t_2("page") int page,
                @t_2("pageSize") int pageSize);

        //获取所有群聊
        @f_2("/hall/group/getGroupChatList")
        v_2<ServiceResult<List<HTeamInfo>>> getGroupChatList(
                @t_2("hallId") long hallId,
                @t_2("uid") long uid,
                @t_2("type") String type);

        //获取群信息
        @f_2("/hall/group/getGroupChat")
        v_2<ServiceResult<HTeamInfo>> getGroupChat(
                @t_2("tid") String tId,
                @t_2("uid") long uid);

        //邀请好友入群
        @o_2("/hall/group/addMember")
        v_2<ServiceResult<Void>> inviteHteamMember(
                @t_2("chatId") long chatId,
                @t_2("uid") long uid,
                @t_2("targetUids") String targetUids);

        //加入群聊
        @o_2("/hall/group/join")
        v_2<ServiceResult<Void>> joinHteam(
                @t_2("uid") long uid,
                @t_2("chatId") long chatId);

        //设置管理员
        @o_2("/hall/group/setManager")
        v_2<ServiceResult<Void>> setHteamManager(
                @t_2("chatId") long chatId,
                @t_2("uid") long uid,
                @t_2("targetUid") long targetUid);

        //解散群聊
        @o_2("/hall/group/remove")
        v_2<ServiceResult<Void>> deleteHteam(
                @t_2("uid") long uid,
                @t_2("chatId") long chatId);

        //设置/取消 禁言
        @o_2("/hall/group/banned")
        v_2<ServiceResult<Void>> banTeamMember(
                @t_2("chatId") long chatId,
                @t_2("uid") long uid,
                @t_2("targetUid") long targetUid,
                @t_2("mute") boolean mute);

        //设置/取消群消息免打扰
        @o_2("/hall/group/prompt")
        v_2<ServiceResult<Void>> updateTeamPrompt(
                @t_2("chatId") long chatId,
                @t_2("uid") long uid,
                @t_2("promptStatus") boolean promptStatus);

        //移除群内管理员
        @o_2("/hall/group/unManager")
        v_2<ServiceResult<Void>> removeHteamManager(
                @t_2("chatId") long chatId,
                @t_2("uid") long uid,
                @t_2("targetUid") long targetUid);

        /**
         * Takes many targets in one string, like addMember; setManager, banned and unManager take
         * one long targetUid.
         */
        @o_2("/hall/group/kickMember")
        v_2<ServiceResult<Void>> kickHteamMember(
                @t_2("chatId") long chatId,
                @t_2("uid") long uid,
                @t_2("targetUids") String targetUids);

        @o_2("/hall/group/leave")
        v_2<ServiceResult<Void>> quitHteam(
                @t_2("uid") long uid,
                @t_2("chatId") long chatId);

        @f_2("/hall/getNotExistChat")
        v_2<ServiceResult<ListMemberInfo>> getHallMemberButChat(
                @t_2("chatId") long chatId,
                @t_2("page") int page,
                @t_2("pageSize") int pageSize);

        /**
         * Sends no uid or hall id.
         */
        @f_2("/hall/group/getGroupChatLimit")
        v_2<ServiceResult<HTeamChatLimit>> getGroupChatLimit();

    }

    /**
     * 创建群聊
     */
    @Override
    public v_2<HTeamInfo> createHTeam(long hallId, String iconUrl, String name, String members, int type) {

        // The notice is always sent as an empty string, and handleCommon gets null here where the
        // read calls pass a supplier.
        return api.createHTeam(AuthModel.get().getCurrentUid(), hallId, iconUrl, name, members, type, "")
                .e(RxHelper.handleCommon(null))
                .m(hTeamInfo -> {

                    // The created info is ignored; HteamListChangeEvent carries no data, so it
                    // only signals that the list changed.
                    c_2.c().j(new HteamListChangeEvent());

                });
    }

    /**
     * 更新群
     */
    @Override
    public v_2<String> updateTeamInfo(long chatId, String logoName, String name, String notice) {

        // The supplier given to handleCommon returns the fixed text 操作成功, and nothing is handed to
        // c_2 after an update.
        return api.updateTeamInfo(AuthModel.get().getCurrentUid(), chatId, logoName, name, notice)
                .e(RxHelper.handleCommon(() -> "操作成功"));
    }

    /**
     * 解散群
     */
    @Override
    public v_2<String> deleteHteam(long chatId) {

        // handleSchAndExce leaves the raw ServiceResult, so isSuccess picks between a fixed
        // success text and an error; the write calls below follow the same shape.
        return api.deleteHteam(AuthModel.get().getCurrentUid(), chatId)
                .e(RxHelper.handleSchAndExce())
                .q(response -> {
                    if (response.isSuccess()) {
                        c_2.c().j(new HteamListChangeEvent());

                        return v_2.r("解散群聊成功");
                    } else {
                        // new Throwable keeps only the message text, so the server's result code
                        // is lost and callers cannot branch on it.
                        return v_2.n(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    /**
     * 群里添加人
     */
    @Override
    public v_2<String> invateHteamMember(long chatId, String targetUids) {

        // chatId and uid are both long, so swapping them would still compile; this follows the Api
        // order chatId, uid.
        return api.inviteHteamMember(chatId, AuthModel.get().getCurrentUid(), targetUids)
                .e(RxHelper.handleSchAndExce())
                .q(response -> {
                    if (response.isSuccess()) {

                        // One invite gives two events: the member count of this chat and the chat
                        // list.
                        c_2.c().j(new HteamMemberNumChangeEvent(chatId));
                        c_2.c().j(new HteamListChangeEvent());

                        return v_2.r("添加成功");
                    } else {
                        return v_2.n(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    /**
     * 加入群
     */
    @Override
    public v_2<String> joinHteam(long chatId) {

        return api.joinHteam(AuthModel.get().getCurrentUid(), chatId)
                .e(RxHelper.handleSchAndExce())
                .q(response -> {
                    if (response.isSuccess()) {
                        // Only the list event follows a join; no HteamMemberNumChangeEvent is
                        // handed to c_2 here.
                        c_2.c().j(new HteamListChangeEvent());

                        return v_2.r("加入群聊成功");
                    } else {
                        return v_2.n(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    /**
     * 退群
     */
    @Override
    public v_2<String> quitHteam(long chatId) {

        return api.quitHteam(AuthModel.get().getCurrentUid(), chatId)
                .e(RxHelper.handleSchAndExce())
                .q(response -> {
                    if (response.isSuccess()) {

                        c_2.c().j(new HteamListChangeEvent());

                        return v_2.r("退出群聊成功");
                    } else {
                        return v_2.n(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    @Override
    public v_2<HTeamInfo> getDetailHTeamInfo(String tid) {
        // The fetched info is also wrapped in an HteamInfoUpdateInfoEvent and handed to c_2.c().j.
        return api.getGroupChat(tid, AuthModel.get().getCurrentUid())
                .e(RxHelper.handleCommon())
                .m(info -> c_2.c().j(new HteamInfoUpdateInfoEvent(info)));
    }

    @Override
    public v_2<ListHTeamMember> getAllMembers(long chatId, int page, int pagesize) {
        // page and pagesize are passed on unchecked; the supplier given to handleCommon builds an
        // empty ListHTeamMember.
        return api.getTeamAllMembers(chatId, page, pagesize)
                .e(RxHelper.handleCommon(ListHTeamMember::new));
    }

    @Override
    public void clearChattingHistory(String chatId) {
        // Goes to the NIM SDK, not the Api, and takes chatId as a String team session id instead
        // of a long.
        NIMClient.getService(MsgService.class).clearChattingHistory(chatId, SessionTypeEnum.Team);
    }

    @Override
    public v_2<List<HTeamInfo>> getGroupChatList(String type) {
        // The hall id comes from HallModel when this runs; the supplier builds an empty ArrayList.
        return api.getGroupChatList(HallModel.get().getHallId(), AuthModel.get().getCurrentUid(), type)
                .e(RxHelper.handleCommon(ArrayList::new));
    }

    @Override
    public v_2<String> kickHteamMember(long chatId, String targetUids) {

        return api.kickHteamMember(chatId, AuthModel.get().getCurrentUid(), targetUids)
                .e(RxHelper.handleSchAndExce())
                .q(response -> {
                    // No event is handed to c_2 after a kick, unlike an invite.
                    if (response.isSuccess()) {

                        return v_2.r("踢出成功");
                    } else {
                        return v_2.n(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    /**
     * 设置/取消 群里成员禁言
     */
    @Override
    public v_2<String> banHteamMember(long chatId, long targetUid, boolean banned) {

        return api.banTeamMember(chatId, AuthModel.get().getCurrentUid(), targetUid, banned)
                .e(RxHelper.handleSchAndExce())
                .q(response -> {
                    if (response.isSuccess()) {

                        // The text follows banned, which is sent as mute: true gives 禁言成功, false
                        // gives 取消禁言成功.
                        return v_2.r(banned ? "禁言成功" : "取消禁言成功");
                    } else {
                        return v_2.n(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    /**
     * 设置群管理员
     */
    @Override
    public v_2<String> setHteamManager(long chatId, long targetUid) {

        return api.setHteamManager(chatId, AuthModel.get().getCurrentUid(), targetUid)
                .e(RxHelper.handleSchAndExce())
                .q(response -> {
                    if (response.isSuccess()) {

                        return v_2.r("设置管理员成功");
                    } else {
                        return v_2.n(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    /**
     * 取消群管理员
     */
    @Override
    public v_2<String> removeHteamManager(long chatId, long targetUid) {

        return api.removeHteamManager(chatId, AuthModel.get().getCurrentUid(), targetUid)
                .e(RxHelper.handleSchAndExce())
                .q(response -> {
                    if (response.isSuccess()) {

                        return v_2.r("取消管理员成功");
                    } else {
                        return v_2.n(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    @Override
    public v_2<ListMemberInfo> getHallMemberButChat(long chatId, int page, int pagesize) {
        return api.getHallMemberButChat(chatId, page, pagesize)
                .e(RxHelper.handleCommon(ListMemberInfo::new));
    }

    @Override
    public v_2<String> updateTeamPrompt(long chatId, boolean promptStatus) {

        // The success text is the same whether promptStatus is true or false.
        return api.updateTeamPrompt(chatId, AuthModel.get().getCurrentUid(), promptStatus)
                .e(RxHelper.handleSchAndExce())
                .q(response -> {
                    if (response.isSuccess()) {

                        return v_2.r("操作成功");
                    } else {
                        return v_2.n(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    @Override
    public v_2<HTeamChatLimit> getHTeamLimitInfo() {
        // The supplier builds an empty HTeamChatLimit.
        return api.getGroupChatLimit()
                .e(RxHelper.handleCommon(HTeamChatLimit::new));
    }

}
