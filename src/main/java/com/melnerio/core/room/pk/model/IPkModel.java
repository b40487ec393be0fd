/*
 * Declares the room PK operations a model must provide. The Single-returning methods are server
 * requests: switching PK mode on and off, joining, leaving and listing the PK mic queue, creating
 * a PK, inviting into it and beginning it, and loading records or PK data. The void onReceive and
 * onClose methods take PK messages as they arrive. getCurPkInfo, isFighting and the team lookups
 * read the state the model holds.
 */
package com.melnerio.core.room.pk.model;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.room.pk.bean.PKMemberInfo;
import com.melnerio.core.room.pk.bean.PKRecordListInfo;
import com.melnerio.core.room.pk.bean.PKRespQueuingMicListInfo;
import com.melnerio.core.room.pk.bean.PKTeamInfo;
import com.melnerio.core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.melnerio.core.room.pk.bean.RoomPkData;
import com.melnerio.core.user.bean.UserInfo;

import java.util.List;

/**
 * 房间PK: the PK mode of a room, its teams and queue, and the PK in progress.
 */
public interface IPkModel extends IModel {

    PKTeamInfo findTeamByTeamId(int teamId);

    void syncPkList(UserInfo userInfo, int teamId);

    boolean isFighting();

    void onReceivePKBegin(RoomPkData curPkInfo);

    void onReceivePKCreate(RoomPkData roomPkInfo);

    void onReceivePKResult(RoomPkData curPkInfo);

    void onClosePk();

    void onTeamMemberExitRoom(String account);

    Single<PKRecordListInfo> loadPKRecordList(long roomUid, int page, int pageSize);

    Single<RoomPkData> loadPKDataByRoomId(long roomUid);

    Single<RoomPkData> loadPKDataById(String pkId);

    RoomPkData getCurPkInfo();

    int getTeamIdInPKMemberList(String account);

    List<PKMemberInfo> getPkMemberInfoList();

    Single<String> openPKMode();

    Single<String> closePKMode();

    Single<PKRespQueuingMicListInfo> joinPKMicQueue(int groupType);

    Single<PKRespQueuingMicListInfo> leavePKMicQueue();

    Single<String> toPKAgain();

    Single<PKRespQueuingMicListInfo> loadPKMicQueueList(int page, int pageSize);

    Single<String> loadPKMicQueueSize(long roomUid);

    /**
     * The two lists carry each team's members, and the result is the server's plain string.
     */
    Single<String> createPK(int pkMode, int vote, long duration, List<UserInfo> redTeamMembers, List<UserInfo> blueTeamMembers);

    Single<String> inviteInTeam(List<RoomPKInvitedUpMicMember> roomPKInvitedUpMicMemberList);

    Single<String> beginPK();

    void reloadPkInfo();
}
