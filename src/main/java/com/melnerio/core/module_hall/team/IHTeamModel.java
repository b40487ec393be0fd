/*
 * Most calls return RxJava Singles, but clearChattingHistory returns void and takes chatId as a
 * String, unlike the long chatId used elsewhere. getDetailHTeamInfo looks a chat up by its IM team
 * id rather than by chatId. Member changes take the acting user from the session, not from a
 * parameter.
 */
package com.melnerio.core.module_hall.team;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.module_hall.hall.bean.HTeamInfo;
import com.melnerio.core.module_hall.hall.bean.ListHTeamMember;
import com.melnerio.core.module_hall.hall.bean.ListMemberInfo;
import com.melnerio.core.module_hall.team.bean.HTeamChatLimit;

import java.util.List;

/**
 * Hall group chats: IM teams of a hall (chatId is the server's id, tid the IM team), acting as the
 * logged-in user.
 */
public interface IHTeamModel extends IModel {

    /**
     * Yields the created chat's HTeamInfo, whose chatId the other calls take. Its members are
     * passed as one String.
     */
    Single<HTeamInfo> createHTeam(long hallId, String iconUrl, String name, String members, int type);

    Single<String> updateTeamInfo(long chatId, String logoName, String name, String notice);

    Single<String> deleteHteam(long chatId);

    /**
     * targetUids is a single String, unlike the single long targetUid of the ban and manager
     * calls.
     */
    Single<String> invateHteamMember(long chatId, String targetUids);

    Single<String> joinHteam(long chatId);

    Single<String> quitHteam(long chatId);

    Single<HTeamInfo> getDetailHTeamInfo(String tid);

    Single<ListHTeamMember> getAllMembers(long chatId, int page, int pagesize);

    void clearChattingHistory(String chatId);

    /**
     * Here type is a String, though HTeamInfo.type is an int.
     */
    Single<List<HTeamInfo>> getGroupChatList(String type);

    /**
     * Like the invite call, this takes targetUids as one String.
     */
    Single<String> kickHteamMember(long chatId, String targetUids);

    Single<String> banHteamMember(long chatId, long targetUid, boolean banned);

    Single<String> setHteamManager(long chatId, long targetUid);

    Single<String> removeHteamManager(long chatId, long targetUid);

    /**
     * Returns hall members as MemberInfo pages, not the HTeamMember type that getAllMembers uses.
     */
    Single<ListMemberInfo> getHallMemberButChat(long chatId, int page, int pagesize);

    Single<String> updateTeamPrompt(long chatId, boolean promptStatus);

    Single<HTeamChatLimit> getHTeamLimitInfo();
}
