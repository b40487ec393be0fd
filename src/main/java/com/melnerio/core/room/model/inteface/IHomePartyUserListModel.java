/*
 * Declares updates to an online member list that the caller holds. Each method takes the current
 * serverList and emits a List<OnlineChatMember>, after a manager change, after a mic up or down,
 * or for a new page of a room's members.
 */
package com.melnerio.core.room.model.inteface;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.room.bean.OnlineChatMember;

import java.util.List;

public interface IHomePartyUserListModel extends IModel {
	Single<List<OnlineChatMember>> onUpdateMemberManager(String uid, boolean isAdd, List<OnlineChatMember> serverList);

	Single<List<OnlineChatMember>> getOnLinePageMembers(int page, long roomUid, List<OnlineChatMember> serverList);

	Single<List<OnlineChatMember>> onMemberDownUpMic(String uid, boolean isUp, List<OnlineChatMember> serverList);
}
