package com.melnerio.core.module_hall.hall;

import bi.v_2;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.event.LogoutEvent;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.module_hall.hall.bean.ApplyResult;
import com.melnerio.core.module_hall.hall.bean.AuthInfo;
import com.melnerio.core.module_hall.hall.bean.AuthListResult;
import com.melnerio.core.module_hall.hall.bean.ClanAndHallInfo;
import com.melnerio.core.module_hall.hall.bean.ClanInfo;
import com.melnerio.core.module_hall.hall.bean.HallInfo;
import com.melnerio.core.module_hall.hall.bean.HallMenuByUidResult;
import com.melnerio.core.module_hall.hall.bean.ListMemberInfo;
import com.melnerio.core.module_hall.hall.bean.OptionInfo;
import com.melnerio.core.module_hall.hall.bean.OwnerHallInfo;
import com.melnerio.core.module_hall.hall.bean.SuperAdminHall;
import com.melnerio.core.module_hall.hall.bean.SuperAdminInfo;
import com.melnerio.core.module_hall.hall.event.UserHallUpdateEvent;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.user.event.LoginUserInfoUpdateEvent;
import com.melnerio.core.utils.net.RxHelper;

import fk.e;
import fk.f_2;
import fk.k_2;
import fk.o_2;
import fk.t_2;
import fk.y_2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import pj.c_2;
import pj.i_2;

import we.ApiFactory;

/**
 * 公会
 */
public class HallModel extends BaseModel implements IHallModel {

    /**
     * Hall of the logged-in user, read from the cached login user info. 0 is treated as "no hall"
     * and is restored on logout.
     */
    private long hallId;
    /**
     * Built once per instance. The constructor is private and Helper creates the only instance, so
     * one Api serves every caller.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * Private so that Helper.INSTANCE stays the only HallModel.
     */
    private HallModel() {
        c_2.c().o(this);
    }

    /**
     * Holder idiom: INSTANCE is created when Helper is first loaded, on the first call here. JVM
     * class initialization makes that happen once, even across threads.
     */
    public static HallModel get() {
        return HallModel.Helper.INSTANCE;
    }


    @Override
    public long getHallId() {
        return hallId;
    }


    @Override
    public v_2<String> applyJoinHall(long hallId) {
        return api.applyHall(AuthModel.get().getCurrentUid(), hallId)
                .e(RxHelper.handleSchedulers())
                .e(RxHelper.handleException())
                .q(response -> {
                    // A response that is not successful becomes a Throwable carrying
                    // RxHelper.getValidMessage's text. Success maps to a fixed confirmation string
                    // rather than response data.
                    if (response.isSuccess()) {
                        return v_2.r("申请成功");
                    } else {
                        return v_2.n(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    @Override
    public v_2<ListMemberInfo> getAllMembers(long hallId, int pageNum, int pageSize) {
        return api.getAllMembers(hallId, pageNum, pageSize)
                .e(RxHelper.handleCommon(ListMemberInfo::new));
    }

    @Override
    public v_2<ListMemberInfo> queryMembers(String query, int pageNum, int pageSize) {
        return api.queryMembers(AuthModel.get().getCurrentUid(), query, pageNum, pageSize)
                .e(RxHelper.handleCommon(ListMemberInfo::new));
    }

    @Override
    public v_2<List<AuthInfo>> getHallAuths(long targetUid, long hallId, int role) {
        return api.getHallAuths(targetUid, hallId, role).e(RxHelper.handleCommon(ArrayList::new));
    }


    @Override
    public v_2<List<AuthInfo>> getHallManagerAuths(long uid) {
        // The current uid is the acting user and uid is the manager whose rights are read. Failure
        // text comes from res.getMessage() rather than RxHelper.getValidMessage.
        return api.getHallManagerAuths(AuthModel.get().getCurrentUid(), uid)
                .B(ki.a_2.c()).t(di.a_2.a())
                .q(res -> {
                    if (res.isSuccess()) {
                        return v_2.r(res.getData());
                    }
                    return v_2.n(new Throwable(res.getMessage()));
                });
    }

    @Override
    public v_2<ListMemberInfo> getHallManager(long erbanNo) {
        return api.getHallManager(erbanNo).e(RxHelper.handleCommon(ListMemberInfo::new));
    }

    @Override
    public v_2<String> setManager(long uid, long hallId) {
        // The current uid is sent as the acting user, uid as targetUid. Success yields the literal
        // "success", not server data.
        return api.setManager(AuthModel.get().getCurrentUid(), uid, hallId)
                .B(ki.a_2.c()).t(di.a_2.a())
                .q(res -> {
                    if (res.isSuccess()) {
                        return v_2.r("success");
                    }
                    return v_2.n(new Throwable(res.getMessage()));
                });
    }

    @Override
    public v_2<String> removeManager(long uid, long hallId) {
        return api.removeManager(AuthModel.get().getCurrentUid(), uid, hallId)
                .B(ki.a_2.c()).t(di.a_2.a())
                .q(res -> {
                    if (res.isSuccess()) {
                        return v_2.r("success");
                    }
                    return v_2.n(new Throwable(res.getMessage()));
                });
    }

    @Override
    public v_2<String> setHallManagerAuths(long uid, long hallId, String auths) {
        // auths is forwarded unchanged as authStr. Its format is whatever the server accepts, and
        // no checking is done here.
        return api.setHallManagerAuths(AuthModel.get().getCurrentUid(), uid, hallId, auths)
                .e(RxHelper.handleSchAndExce())
                .q(res -> {
                    if (res.isSuccess()) {
                        return v_2.r("success");
                    }
                    return v_2.n(new Throwable(res.getMessage()));
                });
    }

    @Override
    public v_2<String> quit(long hallId) {
        return api.quit(hallId).e(RxHelper.handleSchAndExce())
                .q(res -> {
                    if (res.isSuccess()) {
                        // Success reports that a request was submitted, not that the user has
                        // already left.
                        return v_2.r("您的申请已提交");
                    } else {
                        return v_2.n(new Throwable(res.getMessage()));
                    }
                });
    }

    @Override
    public v_2<String> inviteMember(long hallId, long erbanNo) {
        // The current uid goes out as "uid" and erbanNo as "targetUid", matching the form field
        // order in Api.invite.
        return api.invite(hallId, AuthModel.get().getCurrentUid(), erbanNo)
                .e(RxHelper.handleSchAndExce())
                .q(response -> {
                    if (response.isSuccess()) {
                        return v_2.r("邀请成功");
                    } else {
                        return v_2.n(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }

    @Override
    public v_2<String> removeFromHall(long hallId, long erbanNo) {
        return api.remove(hallId, AuthModel.get().getCurrentUid(), erbanNo)
                .e(RxHelper.handleSchAndExce())
                .q(response -> {
                    if (response.isSuccess()) {
                        return v_2.r("移除厅成员成功");
                    } else {
                        return v_2.n(new Throwable(RxHelper.getValidMessage(response)));
                    }
                });
    }


    @Override
    public v_2<ApplyResult> dealApply(String applyId, int applyState) {
        // The current uid is converted to a string because Api.dealApply declares its uid
        // parameter as String.
        return api.dealApply(applyId, applyState, String.valueOf(AuthModel.get().getCurrentUid()))
                .e(RxHelper.handleCommon(ApplyResult::new));
    }

    @Override
    public v_2<HallInfo> getHallInfo(long uid, long erbanNo) {
        return api.getHallInfo(AuthModel.get().getCurrentUid(), erbanNo)
                .e(RxHelper.handleCommon(HallInfo::new));
    }

    @Override
    public v_2<List<OptionInfo>> getHallMenusByUid(long uid) {
        return api.getHallMenusByUid(uid).e(RxHelper.handleCommon(ArrayList::new));
    }

    @Override
    public v_2<List<SuperAdminInfo>> getRoomSuperAdminList(long erbanNo) {
        return api.getRoomSuperAdminList(erbanNo).e(RxHelper.handleCommon());
    }

    @Override
    public v_2<List<SuperAdminHall>> getSuperAdminHallList(long erbanNo, long roomUid) {
        return api.getSuperAdminHallList(erbanNo, roomUid).e(RxHelper.handleCommon());
    }

    @Override
    public v_2<SuperAdminInfo> searchSuperAdminInfo(long erbanNo) {
        return api.searchSuperAdminInfo(erbanNo).e(RxHelper.handleCommon());
    }

    @Override
    public v_2<ClanAndHallInfo> getUserHallAndClan(long erbanNo) {
        return api.getUserHallAndClan(erbanNo).e(RxHelper.handleCommon());
    }

    @Override
    public v_2<String> setSuperAdmin(String roomUids, long erbanNo) {
        return api.setSuperAdmin(roomUids, erbanNo).e(RxHelper.handleStringData());
    }

    @Override
    public v_2<OwnerHallInfo> getOwnerHallInfo(long targetUid) {
        return api.getOwnerHallInfo(AuthModel.get().getCurrentUid(), targetUid)
                .e(RxHelper.handleCommon(OwnerHallInfo::new));
    }

    @Override
    public v_2<String> removeSuperAdmin(long targetUid) {
        return api.removeSuperAdmin(targetUid).e(RxHelper.handleStringData());
    }

    @Override
    public v_2<ListMemberInfo> getClanAllMembers(long clanNo, int pageNum, int pageSize) {
        return api.getClanAllMembers(clanNo, pageNum, pageSize)
                .e(RxHelper.handleCommon(ListMemberInfo::new));
    }

    @Override
    public v_2<List<SuperAdminInfo>> getClanSuperAdminList(long clanNo) {
        return api.getClanSuperAdminList(clanNo)
                .e(RxHelper.handleCommon());
    }

    @Override
    public v_2<List<HallInfo>> getClanHallList(long clanNo) {
        return api.getClanHallList(clanNo).e(RxHelper.handleCommon());
    }

    /**
     * Public setter outside IHallModel. onLoginInfoUpdate also goes through it.
     */
    public void setHallId(long hallId) {
        this.hallId = hallId;
    }

    //------------------ eventbus begin ------------------------

    /**
     * UserModel中的LoginUserInfo完成更新事件
     */
    @i_2(threadMode = ThreadMode.MAIN)
    public void onLoginInfoUpdate(LoginUserInfoUpdateEvent event) {
        // Nothing changes when no cached login user exists. hallId keeps its old value and no
        // UserHallUpdateEvent is created.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            setHallId(userInfo.getHallId());
            // Created only after setHallId, so code reacting to it reads the new value from
            // getHallId().
            c_2.c().j(new UserHallUpdateEvent());
            // Runs on every login info update for a user with a nonzero hall, not only once per
            // app start.
            if (hallId != 0L) {
                //公会成员启动app时的统计事件
                StatisticManager.Instance().onEvent("app_launch_gh", "公会成员启动应用");
            }
        }
    }


    /**
     * 登出事件
     */
    @i_2(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // Only hallId is cleared. No UserHallUpdateEvent is created on logout.
        hallId = 0L;
    }

    //------------------ eventbus end ------------------------

    private interface Api {

        @o_2("/hall/apply")
        @e
        v_2<ServiceResult<Void>> applyHall(
                @fk.c_2("uid") long uid,
                @fk.c_2("hallId") long hallId
        );

        @f_2("/hall/getAllMembers")
        v_2<ServiceResult<ListMemberInfo>> getAllMembers(@t_2("hallId") long hallId,
                                                         @t_2("page") int pageNum,
                                                         @t_2("pageSize") int pageSize);

        /**
         * Same path as queryMembers. This call sends no queryStr, while queryMembers adds one.
         */
        @f_2("/clan/listMember")
        v_2<ServiceResult<ListMemberInfo>> getClanAllMembers(@t_2("uid") long hallId,
                                                             @t_2("page") int pageNum,
                                                             @t_2("pageSize") int pageSize);

        @f_2("/clan/listHall")
        v_2<ServiceResult<List<HallInfo>>> getClanHallList(@t_2("clanId") long clanId);

        @f_2("/hall/superManager/listSuperManageInClan")
        v_2<ServiceResult<List<SuperAdminInfo>>> getClanSuperAdminList(@t_2("clanId") long clanId);


        @f_2("/clan/getUserClanInfo")
        v_2<ServiceResult<ClanInfo>> getUserClanInfo(@t_2("uid") long uid);


        @f_2("/clan/listMember")
        v_2<ServiceResult<ListMemberInfo>> queryMembers(@t_2("uid") long erbanNo, @t_2("queryStr") String query, @t_2("page") int pageNum, @t_2("pageSize") int pageSize);

        /**
         * This endpoint answers with AuthListResult instead of a ServiceResult wrapper, as do
         * getHallManagerAuths and getHallMenusByUid.
         */
        @o_2("/hallAuth/getHallAuths")
        v_2<AuthListResult> getHallAuths(@t_2("uid") long erbanNo, @t_2("hallId") long hallId, @t_2("roleType") int role);

        @o_2("/hall/setManager")
        v_2<ServiceResult> setManager(@t_2("uid") long uid, @t_2("targetUid") long targetUid, @t_2("hallId") long hallId);

        @o_2("/hall/removeManager")
        v_2<ServiceResult> removeManager(@t_2("uid") long uid, @t_2("targetUid") long targetUid, @t_2("hallId") long hallId);


        @o_2("/hallAuth/setHallManagerAuths")
        v_2<ServiceResult> setHallManagerAuths(@t_2("uid") long uid, @t_2("managerUid") long managerUid, @t_2("hallId") long hallId, @t_2("authStr") String authStr);

        @o_2("/hall/quit")
        v_2<ServiceResult> quit(@t_2("uid") long uid);


        @o_2("/hallAuth/getHallManagerAuths")
        v_2<AuthListResult> getHallManagerAuths(@t_2("uid") long uid, @t_2("managerUid") long managerUid);


        @f_2("/hall/getHallManager")
        v_2<ServiceResult<ListMemberInfo>> getHallManager(@t_2("hallId") long hallId);


        @e
        @o_2("/hall/remove")
        v_2<ServiceResult<ListMemberInfo>> remove(
                @fk.c_2("hallId") long erbanNo,
                @fk.c_2("uid") long roomUid,
                @fk.c_2("targetUid") long targetUid
        );

        @e
        @o_2("/hall/invite")
        v_2<ServiceResult<Void>> invite(
                @fk.c_2("hallId") long hallId,
                @fk.c_2("uid") long erbanNo,
                @fk.c_2("targetUid") long targetUid
        );

        @k_2("need_update_url:false")
        @o_2
        v_2<ServiceResult<ApplyResult>> dealApply(@y_2 String hallId, @t_2("type") int type, @t_2("uid") String erbanNo);


        @f_2("/hall/getHallInfo")
        v_2<ServiceResult<HallInfo>> getHallInfo(@t_2("uid") long longerNo, @t_2("hallId") long erbanNo);

        @o_2("/hallAuth/getHallMenusByUid")
        v_2<HallMenuByUidResult> getHallMenusByUid(@t_2("uid") long erbanNo);

        @f_2("/hall/superManager/listSuperManageInRoom")
        v_2<ServiceResult<List<SuperAdminInfo>>> getRoomSuperAdminList(@t_2("roomUid") long erbanNo);

        @f_2("/hall/superManager/listHallInClan")
        v_2<ServiceResult<List<SuperAdminHall>>> getSuperAdminHallList(@t_2("clanId") long clanId, @t_2("uid") long roomUid);

        @f_2("/hall/superManager/search")
        v_2<ServiceResult<SuperAdminInfo>> searchSuperAdminInfo(@t_2("erbanNo") long erbanNo);

        @f_2("/clan/getUserHallAndClan")
        v_2<ServiceResult<ClanAndHallInfo>> getUserHallAndClan(@t_2("uid") long erbanNo);

        @e
        @o_2("/hall/superManager/setSuperManage")
        v_2<ServiceResult<String>> setSuperAdmin(@fk.c_2("roomUids") String roomUids, @fk.c_2("uid") long erbanNo);

        @f_2("/hall/getOwnerHallInfo")
        v_2<ServiceResult<OwnerHallInfo>> getOwnerHallInfo(@t_2("uid") long uid, @t_2("targetUid") long targetUid);

        @f_2("/hall/superManager/remove")
        v_2<ServiceResult<String>> removeSuperAdmin(@t_2("targetUid") long targetUid);

    }

    /**
     * Loaded on first use of HallModel.get(), which is what makes INSTANCE lazy.
     */
    private static final class Helper {
        public static final HallModel INSTANCE = new HallModel();
    }
}
