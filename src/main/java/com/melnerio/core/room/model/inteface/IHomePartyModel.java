package com.melnerio.core.room.model.inteface;

import bi.v_2;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.melnerio.core.base.IModel;

import java.util.List;

import callback.RequestCallback2;

/**
 * Mic and member operations for party rooms. loadNormalMembers reports through its callback; the
 * others yield a result.
 */
public interface IHomePartyModel extends IModel {

	void updateMicQueue(String roomUid, String roomId, String type);

	void loadNormalMembers(String roomUid, long page, int limit,RequestCallback2<List<ChatRoomMember>> callBack);

	v_2<String> closeMicroPhone(int pos, long micUid);

	v_2<String> openMicroPhone(int pos, long micUid);

	/**
	 * Covers both open and close, chosen by micState. It also takes the account, which
	 * closeMicroPhone and openMicroPhone do not.
	 */
	v_2<String> openOrCloseMicroPhone(int pos, int micState, long micUid, String account);

	v_2<String> lockMicroPhone(int pos, String roomUid, String roomId);

	v_2<String> unLockMicroPhone(int pos, String roomUid, String roomId);

	v_2<String> datingOpen(long roomUid);

	v_2<String> datingClose(long roomUid);

	v_2<String> datingNext(long roomUid);

	v_2<String> datingSelect(long firstMic, long secondMic, long roomUid);

}
