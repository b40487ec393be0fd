/*
 * Declares the base room operations: opening a room, closing the screen, mic invites and slot
 * moves, mic queue queries, paged member lists by role, and manager and blacklist marking. Results
 * arrive either as RxJava streams or through RequestCallback2. Several operations exist in both an
 * Rx form and a callback form, or as overloads with extra trailing arguments.
 */
package com.melnerio.core.room.model.inteface;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.util.Entry;
import com.melnerio.core.base.IModel;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.bean.RoomResult;
import com.melnerio.core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.melnerio.core.user.bean.BaseInfo;
import com.melnerio.core.user.bean.UserInfo;

import java.util.List;

import callback.RequestCallback2;

public interface IRoomBaseModel extends IModel {

	Single<RoomResult> openRoom(long roomUid, int tagId, String cover, String title, String welcome, String announce, long linkRoomId);

	Single<RoomInfo> closeScreen(long roomUid, boolean isClose);

	/**
	 * Returns an Observable, which, unlike the Single calls here, may emit more than one
	 * ChatRoomInfo.
	 */
	Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(long roomUid);

	Single<ChatRoomMessage> inviteMicroPhone(BaseInfo info, int position);

	/**
	 * Identifies the invitee by a long id instead of a BaseInfo.
	 */
	Single<ChatRoomMessage> inviteMicroPhone(long chatroodId, int position);

	Observable<List<Entry<String, String>>> queryRoomMicInfo(String roomUid);

	Single<String> updateOrUpMic(RoomPKInvitedUpMicMember roomPKInvitedUpMicMember);

	void upMicroPhone(int positon, String account, String roomUid, boolean isClose, RequestCallback2<String> callback);

	/**
	 * Same as the overload above, with an extra int showDataType at the end.
	 */
	void upMicroPhone(int positon, String account, String roomUid, boolean isClose, RequestCallback2<String> callback,int showDataType);

	void downMicroPhone(int positon, RequestCallback2<String> callback);

	Single<String> updateMyMicQueue(int newPost, String oldIndex, UserInfo info);

	/**
	 * Adds an isRefresh flag to the overload above.
	 */
	Single<String> updateMyMicQueue(int newPost, String oldIndex, UserInfo info, boolean isRefresh);

	/**
	 * Each paged list query takes int next as its paging argument. queryGuestList also has a form
	 * that adds a long uid.
	 */
	Single<List<ChatRoomMember>> queryOnlineList(int next);

	Single<List<ChatRoomMember>> queryManagerList(int next);

	Single<List<ChatRoomMember>> queryGuestList(int next);
	Single<List<ChatRoomMember>> queryGuestList(int next,long uid);

	Single<List<ChatRoomMember>> queryNormalList(int next);

	Single<List<ChatRoomMember>> queryBlackList(int next);

	void markManagerList(long roomUid, String account, boolean isAdd, RequestCallback2<ChatRoomMember> callBack);

	/**
	 * Emits the updated ChatRoomMember for a blacklist change by account. markBlackList below
	 * reports the same kind of result through a callback and also takes a roomUid.
	 */
	Single<ChatRoomMember> markMemberBlack(String account, boolean isAdd);

	void markBlackList(long roomUid, String account, boolean isAdd, RequestCallback2<ChatRoomMember> callBack);
}
