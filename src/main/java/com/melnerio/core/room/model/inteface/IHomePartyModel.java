/*
 * Declares mic slot and dating-mode operations for a party room, plus paged member loading through
 * a callback. Mic actions address a slot by int position and the mic user by a long uid.
 */
package com.melnerio.core.room.model.inteface;

import io.reactivex.Single;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.melnerio.core.base.IModel;

import java.util.List;

import callback.RequestCallback2;

public interface IHomePartyModel extends IModel {

	void updateMicQueue(String roomUid, String roomId, String type);

	void loadNormalMembers(String roomUid, long page, int limit,RequestCallback2<List<ChatRoomMember>> callBack);

	Single<String> closeMicroPhone(int pos, long micUid);

	Single<String> openMicroPhone(int pos, long micUid);

	/**
	 * Takes a micState int and an account string in addition to the position and uid that
	 * closeMicroPhone and openMicroPhone use.
	 */
	Single<String> openOrCloseMicroPhone(int pos, int micState, long micUid, String account);

	Single<String> lockMicroPhone(int pos, String roomUid, String roomId);

	Single<String> unLockMicroPhone(int pos, String roomUid, String roomId);

	Single<String> datingOpen(long roomUid);

	Single<String> datingClose(long roomUid);

	Single<String> datingNext(long roomUid);

	Single<String> datingSelect(long firstMic, long secondMic, long roomUid);

}
