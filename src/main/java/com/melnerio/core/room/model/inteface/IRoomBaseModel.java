package com.melnerio.core.room.model.inteface;

import bi.o_2;
import bi.v_2;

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

/**
 * Base room operations. Some report through a RequestCallback2, the rest yield a result.
 */
public interface IRoomBaseModel extends IModel {

	v_2<RoomResult> openRoom(long roomUid, int tagId, String cover, String title, String welcome, String announce, long linkRoomId);

	v_2<RoomInfo> closeScreen(long roomUid, boolean isClose);

	o_2<ChatRoomInfo> startGetOnlineMemberNumberJob(long roomUid);

	v_2<ChatRoomMessage> inviteMicroPhone(BaseInfo info, int position);

	/**
	 * Overload that takes a numeric id instead of a BaseInfo.
	 */
	v_2<ChatRoomMessage> inviteMicroPhone(long chatroodId, int position);

	o_2<List<Entry<String, String>>> queryRoomMicInfo(String roomUid);

	v_2<String> updateOrUpMic(RoomPKInvitedUpMicMember roomPKInvitedUpMicMember);

	void upMicroPhone(int positon, String account, String roomUid, boolean isClose, RequestCallback2<String> callback);

	/**
	 * Same as the overload above, plus a trailing showDataType.
	 */
	void upMicroPhone(int positon, String account, String roomUid, boolean isClose, RequestCallback2<String> callback,int showDataType);

	void downMicroPhone(int positon, RequestCallback2<String> callback);

	v_2<String> updateMyMicQueue(int newPost, String oldIndex, UserInfo info);

	/**
	 * Same as the overload above, plus an isRefresh flag.
	 */
	v_2<String> updateMyMicQueue(int newPost, String oldIndex, UserInfo info, boolean isRefresh);

	v_2<List<ChatRoomMember>> queryOnlineList(int next);

	v_2<List<ChatRoomMember>> queryManagerList(int next);

	v_2<List<ChatRoomMember>> queryGuestList(int next);
	/**
	 * Overload that adds a uid to the next argument.
	 */
	v_2<List<ChatRoomMember>> queryGuestList(int next,long uid);

	v_2<List<ChatRoomMember>> queryNormalList(int next);

	v_2<List<ChatRoomMember>> queryBlackList(int next);

	/**
	 * Reports through callBack. markMemberBlack below yields its result instead and takes no
	 * roomUid.
	 */
	void markManagerList(long roomUid, String account, boolean isAdd, RequestCallback2<ChatRoomMember> callBack);

	v_2<ChatRoomMember> markMemberBlack(String account, boolean isAdd);

	void markBlackList(long roomUid, String account, boolean isAdd, RequestCallback2<ChatRoomMember> callBack);
}
