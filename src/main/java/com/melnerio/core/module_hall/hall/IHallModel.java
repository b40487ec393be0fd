package com.melnerio.core.module_hall.hall;

import bi.v_2;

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

/**
 * Hall and clan operations. HallModel implements every method by calling the server, and results
 * that are not successful are turned into a Throwable holding the server's message.
 */
public interface IHallModel {

    /**
     * Cached hall of the logged-in user. It is 0 when none is known or after logout.
     */
    long getHallId();

    v_2<String> applyJoinHall(long hallId);

    v_2<ListMemberInfo> getAllMembers(long hallId, int pageNum, int pageSize);

    v_2<ListMemberInfo> queryMembers(String query, int pageNum, int pageSize);

    v_2<List<AuthInfo>> getHallAuths(long targetUid, long hallId, int role);

    v_2<HallInfo> getHallInfo(long targetUid, long erbanNo);

    v_2<List<OptionInfo>> getHallMenusByUid(long erbanNo);

    v_2<List<AuthInfo>> getHallManagerAuths(long uid);

    v_2<ListMemberInfo> getHallManager(long erbanNo);

    /**
     * 将用户设置为公会厅管理员
     */
    v_2<String> setManager(long uid, long hallId);

    /**
     * 将用户移除公会厅管理员
     */
    v_2<String> removeManager(long uid, long hallId);

    /**
     * 更改用户权限
     */
    v_2<String> setHallManagerAuths(long uid, long hallId, String auths);

    /**
     * 用户退出公会
     */
    v_2<String> quit(long hallId);

    /**
     * 邀请用户加入公会
     */
    v_2<String> inviteMember(long hallId, long erbanNo);

    /**
     * 移除公会厅成员
     */
    v_2<String> removeFromHall(long hallId, long erbanNo);


    /**
     * applyId and applyState are forwarded as given. The current user is added by the
     * implementation.
     */
    v_2<ApplyResult> dealApply(String applyId, int applyState);

    v_2<List<SuperAdminInfo>> getRoomSuperAdminList(long erbanNo);

    v_2<List<SuperAdminHall>> getSuperAdminHallList(long erbanNo, long roomUid);


    v_2<SuperAdminInfo> searchSuperAdminInfo(long erbanNo);

    /**
     * uid holds the room uids string, sent unchanged.
     */
    v_2<String> setSuperAdmin(String uid, long erbanNo);

    v_2<ClanAndHallInfo> getUserHallAndClan(long uid);

    v_2<OwnerHallInfo> getOwnerHallInfo(long targetUid);

    v_2<String> removeSuperAdmin(long targetUid);

    v_2<ListMemberInfo> getClanAllMembers(long hallId, int pageNum, int pageSize);

    v_2<List<HallInfo>> getClanHallList(long clanId);

    v_2<List<SuperAdminInfo>> getClanSuperAdminList(long clanId);


}
