/*
 * Contract for hall and clan membership, manager rights, member lists and super-admin calls,
 * implemented by HallModel. Every operation except getHallId returns an RxJava Single that emits
 * one result or fails. Write operations mostly emit a status string on success and fail with the
 * server's message. The only state exposed is the current hall id.
 */
package com.melnerio.core.module_hall.hall;

import io.reactivex.Single;

import com.melnerio.core.module_hall.hall.bean.ApplyResult;
import com.melnerio.core.module_hall.hall.bean.AuthInfo;
import com.melnerio.core.module_hall.hall.bean.ClanAndHallInfo;
import com.melnerio.core.module_hall.hall.bean.HallInfo;
import com.melnerio.core.module_hall.hall.bean.ListMemberInfo;
import com.melnerio.core.module_hall.hall.bean.OptionInfo;
import com.melnerio.core.module_hall.hall.bean.OwnerHallInfo;
import com.melnerio.core.module_hall.hall.bean.SuperAdminHall;
import com.melnerio.core.module_hall.hall.bean.SuperAdminInfo;

import java.util.List;

public interface IHallModel {

    /**
     * HallModel returns its cached id: 0 until a login-info update supplies one, and 0 again after
     * logout.
     */
    long getHallId();

    Single<String> applyJoinHall(long hallId);

    Single<ListMemberInfo> getAllMembers(long hallId, int pageNum, int pageSize);

    /**
     * HallModel scopes the search by the current uid; no hall or clan id is passed.
     */
    Single<ListMemberInfo> queryMembers(String query, int pageNum, int pageSize);

    Single<List<AuthInfo>> getHallAuths(long targetUid, long hallId, int role);

    Single<HallInfo> getHallInfo(long targetUid, long erbanNo);

    Single<List<OptionInfo>> getHallMenusByUid(long erbanNo);

    Single<List<AuthInfo>> getHallManagerAuths(long uid);

    Single<ListMemberInfo> getHallManager(long erbanNo);

    /**
     * 将用户设置为公会厅管理员
     */
    Single<String> setManager(long uid, long hallId);

    /**
     * 将用户移除公会厅管理员
     */
    Single<String> removeManager(long uid, long hallId);

    /**
     * 更改用户权限
     */
    Single<String> setHallManagerAuths(long uid, long hallId, String auths);

    /**
     * 用户退出公会
     */
    Single<String> quit(long hallId);

    /**
     * 邀请用户加入公会
     */
    Single<String> inviteMember(long hallId, long erbanNo);

    /**
     * 移除公会厅成员
     */
    Single<String> removeFromHall(long hallId, long erbanNo);


    /**
     * HallModel uses applyId as the request URL itself and sends applyState as the type parameter,
     * together with the current uid.
     */
    Single<ApplyResult> dealApply(String applyId, int applyState);

    Single<List<SuperAdminInfo>> getRoomSuperAdminList(long erbanNo);

    Single<List<SuperAdminHall>> getSuperAdminHallList(long erbanNo, long roomUid);


    Single<SuperAdminInfo> searchSuperAdminInfo(long erbanNo);

    Single<String> setSuperAdmin(String uid, long erbanNo);

    Single<ClanAndHallInfo> getUserHallAndClan(long uid);

    Single<OwnerHallInfo> getOwnerHallInfo(long targetUid);

    Single<String> removeSuperAdmin(long targetUid);

    Single<ListMemberInfo> getClanAllMembers(long hallId, int pageNum, int pageSize);

    Single<List<HallInfo>> getClanHallList(long clanId);

    Single<List<SuperAdminInfo>> getClanSuperAdminList(long clanId);


}
