/*
 * Declares the family-group operations. Each server call returns an RxJava Single, which emits
 * either one value or one error, so callers must handle both paths. The current group and the
 * per-team cache use plain synchronous getters and setters. Most write calls emit a String, the
 * three update calls emit a TeamInfo, and the lucky-money calls emit the lucky-money beans.
 */
package com.melnerio.core.team.model;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.luckymoney.LuckyMoneyInfo;
import com.melnerio.core.luckymoney.LuckyMoneyRecordsInfo;
import com.melnerio.core.team.bean.RespTeamMemberInfo;
import com.melnerio.core.team.bean.TeamInfo;
import com.melnerio.core.team.bean.TeamMemberInfo;
import com.melnerio.core.team.bean.TeamTransactionInfo;

import java.util.List;

/**
 * Family groups (IM teams the server keeps for a family) and their lucky money. teamId is the
 * group's IM team id; the current group and a cache by team id are kept in memory.
 */
public interface ITeamModel extends IModel {

    /**
     * Paired with getCurrentTeamInfo, which reads back the group set here.
     */
    void setCurrentTeamInfo(TeamInfo teamInfo);

    Single<String> createTeam(String familyId, String uid, String icon, String name, boolean isVerify, String[] memberArray);

    Single<List<TeamInfo>> queryJoin();

    Single<String> quiteTeam(String teamId);

    Single<String> setTeamManager(String teamId, String uid, boolean isManager);

    Single<String> addMemberToTeam(String teamId, String[] memberArray);

    Single<Integer> getTeamMemberCount(String teamId);

    /**
     * page is passed as a String, unlike the int pages of queryErbanNo and the two transaction
     * queries.
     */
    Single<RespTeamMemberInfo> getTeamMemberList(String teamId, String page);

    TeamInfo getCurrentTeamInfo();

    /**
     * Paired with getTeamInfoCache, which reads by the same key (accid).
     */
    void setTeamInfoCache(String accid, TeamInfo teamInfo);

    TeamInfo getTeamInfoCache(String accid);

    Single<TeamInfo> getTeamInfo(String teamId);

    Single<String> deleteTeam(String teamId, String uid);

    Single<String> kickOutTeamMember(String teamId, String uid);

    Single<String> muteNotification(String teamId, String uid, Boolean isMute);

    Single<String> muteTeamMember(String teamId, String uid, Boolean isMute);

    Single<List<TeamMemberInfo>> queryErbanNo(String teamId, String key, int page);

    Single<TeamInfo> updateTeamName(String teamId, String teamName);

    Single<TeamInfo> updateTeamIcon(String teamId, String teamIcon);

    Single<TeamInfo> updateTeamJoinAuthMethod(String teamId, Boolean isVerify);

    void clearChattingHistory(String teamId);

    Single<LuckyMoneyInfo> sendLuckyMoney(String teamId, double amount, int distributeNum, String messageText);

    Single<TeamTransactionInfo> queryTeamTransactionRecords(String groupId, int page);

    Single<TeamTransactionInfo> searchTeamTransactionRecords(String groupId, String erbanNo, int page);

    /**
     * Unlike the other calls, this emits the whole ServiceResult envelope rather than only its
     * data, so the caller unwraps it.
     */
    Single<ServiceResult<LuckyMoneyInfo>> receiveLuckyMoney(String redPacketId);

    Single<LuckyMoneyRecordsInfo> receiveLuckyMoneyRecords(String redPackedId);
}
